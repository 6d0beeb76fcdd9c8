/*
 * FileWatcher runs as a thread that watches the parent directory of one file and calls the
 * observer's update whenever a create or modify event names that file. The loop polls the watch
 * service once a second, so stopThread, which only sets a flag, takes effect within about a second
 * of the current poll. Observer calls are synchronized on the observer, so one observer shared by
 * several watchers is never updated by two of them at once.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileWatcher extends Thread {

    /**
     * The file observer interface
     */
    public interface FileObserver {
        public void update(File file);
    }

    private final File file;
    private final FileObserver observer;
    private AtomicBoolean stopFlag = new AtomicBoolean(false);
    private final static Logger logger = Logger.getLogger();

    /**
     * Constructs the FileWatcher
     *
     * @param file to watch
     * @param observer to update
     */
    public FileWatcher(File file, FileObserver observer) {
        this.file = file;
        this.observer = observer;
    }

    /**
     * Get stop flag
     *
     * @return true if stopped
     */
    public boolean isStopped() {
        return stopFlag.get();
    }

    /**
     * Set stop flag
     */
    public void stopThread() {
        stopFlag.set(true);
    }

    /**
     * Runs the FileWatcher thread
     */
    @Override
    public void run() {
        try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
            // A WatchService watches directories, not single files, so the parent is registered
            // and events are filtered by name below. A path with no parent gives null here, and
            // the outer catch then logs the failure and ends the thread.
            Path path = file.toPath().getParent();
            path.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE);
            while (!isStopped()) {
                WatchKey key;
                try {
                    // The bounded wait keeps the stop flag checked regularly; an interrupt ends
                    // the thread quietly, without logging.
                    key = watcher.poll(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                if (key == null) {
                    Thread.yield();
                    continue;
                }

                for (WatchEvent<?> event : key.pollEvents()) {
                    WatchEvent.Kind<?> kind = event.kind();
                    @SuppressWarnings("unchecked")
                    WatchEvent<Path> ev = (WatchEvent<Path>) event;
                    Path filename = ev.context();

                    // OVERFLOW means events were lost; the key is reset and the observer is not
                    // notified for it.
                    if (kind == StandardWatchEventKinds.OVERFLOW) {
                        Thread.yield();
                        if (!key.reset()) {
                            break;
                        }
                        continue;
                    } else if ((kind == StandardWatchEventKinds.ENTRY_MODIFY
                               || kind == StandardWatchEventKinds.ENTRY_CREATE)
                               && filename.toString().equals(file.getName())) {
                        // Only the exact file name matches, case-sensitively. For example, when
                        // watching conf.json, events for conf.json.bak are ignored.
                        synchronized (observer) {
                            try {
                                observer.update(file);
                            } catch (final Throwable e) {
                                // Catch any exceptions from the observer and continue
                                logger.warn(e, "FileWatcher got an exception while calling observer");
                            }
                        }
                    }
                    // Resetting re-arms the key for further events; false means the key is no
                    // longer valid, so the rest of this batch is skipped.
                    boolean valid = key.reset();
                    if (!valid) {
                        break;
                    }
                }
                Thread.yield();
            }
        } catch (final Throwable e) {
            // Catch any exceptions from File Watcher thread and continue
            logger.warn(e, "FileWatcher thread got an unexpected exception.");
        }
    }
}
