/*
 * Runs one shared daemon thread over a single WatchService and tells each registered observer when
 * a create, modify or delete event names its file. The first call to startFileWatcher creates the
 * service and the thread, and every call registers the observer file's parent directory. The
 * thread takes each signalled key, resolves each event's name against the watched directory, and
 * calls update on every observer whose absolute path matches. Observers are kept in a
 * copy-on-write list, so the thread can iterate while observers are added or removed. An observer
 * that throws is logged and does not stop the others.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One thread that watches the files of many observers and tells each observer when its file is
 * created, modified or deleted.
 */
public class MultiFileWatcher {

    /**
     * getFile is called again for every event to match paths, not only when the observer is
     * registered.
     */
    public interface FileObserver {
        File getFile();

        void update(WatchEvent.Kind<?> eventKind);
    }

    private static final Logger logger = Logger.getLogger();

    private static final MultiFileWatcher INSTANCE = new MultiFileWatcher();

    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private WatchService watchService;
    private Thread thread;

    public static MultiFileWatcher instance() {
        return INSTANCE;
    }

    public synchronized void startFileWatcher(FileObserver observer) {
        try {
            if (watchService == null) {
                watchService = FileSystems.getDefault().newWatchService();
                thread = new Thread(this::run, "multi-file-watcher");
                thread.setDaemon(true);
                thread.start();
            }
            // The watch service watches directories, not files, so the parent directory is
            // registered; registering the same directory again returns its existing key.
            Path dir = observer.getFile().getAbsoluteFile().toPath().getParent();
            dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
            // The observer is added only after registration succeeds; on IOException it is only
            // logged and is never notified.
            observers.add(observer);
        } catch (IOException e) {
            logger.warn(e, "Unable to watch file {}", observer.getFile());
        }
    }

    public synchronized void stopFileWatcher(FileObserver observer) {
        // Only the observer is dropped; its directory stays registered and the thread keeps
        // running.
        observers.remove(observer);
    }

    private void run() {
        try {
            while (true) {
                WatchKey key = watchService.take();
                Path dir = (Path) key.watchable();
                for (WatchEvent<?> event : key.pollEvents()) {
                    // OVERFLOW events carry no file name, so they are skipped and observers get no
                    // notice of lost events.
                    if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
                        continue;
                    }
                    Path changed = dir.resolve((Path) event.context());
                    for (FileObserver observer : observers) {
                        if (observer.getFile().getAbsoluteFile().toPath().equals(changed)) {
                            try {
                                observer.update(event.kind());
                            } catch (RuntimeException e) {
                                logger.warn(e, "File observer failed on {}", changed);
                            }
                        }
                    }
                }
                // Without a reset the key is not queued again, and no further events from that
                // directory arrive.
                key.reset();
            }
        } catch (InterruptedException | ClosedWatchServiceException e) {
            Thread.currentThread().interrupt();
        }
    }
}
