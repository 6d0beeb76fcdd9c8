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

/**
 * An adoption of a watcher monitoring file/directory modifications.
 */
public class FileWatcher extends Thread {
    /**
     * Called on the watcher thread while it holds a lock on the observer object.
     */
    public interface FileObserver {
        /**
         * Any local class trying to watch should implement this interface.
         *
         * @param file file that was changes and handled
         */
        void update(File file);
    }

    private final File file;
    private final FileObserver observer;
    private AtomicBoolean stopFlag = new AtomicBoolean(false);
    private static final Logger logger = Logger.getLogger();

    public FileWatcher(File file, FileObserver observer) {
        this.file = file;
        this.observer = observer;
    }

    /**
     * The thread can be stopped. This method gets the state of that.
     *
     * @return true if stopped
     */
    public boolean isStopped() {
        return stopFlag.get();
    }

    /**
     * Terminate listening. Expect the thread to stop after finished current loop.
     */
    public void stopThread() {
        stopFlag.set(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        /*
         * There is no life-cycle - the thread should be stopped
         * from another thread...
         */
        try {
            try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
                // WatchService registers directories, not files, so the parent is watched. A path
                // with no parent fails here and ends the thread through the outer catch.
                Path path = file.toPath().getParent();
                path.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE);
                while (!isStopped()) {
                    WatchKey key;
                    try {
                        // The one-second poll bounds how long stopThread() takes to take effect.
                        // An interrupt ends the thread at once.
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

                        WatchEvent<Path> ev = (WatchEvent<Path>)event;
                        Path filename = ev.context();

                        if (kind == StandardWatchEventKinds.OVERFLOW) {
                            Thread.yield();
                            if (!key.reset()) {
                                break;
                            }
                            continue;
                        } else if ((kind == StandardWatchEventKinds.ENTRY_MODIFY
                                || kind == StandardWatchEventKinds.ENTRY_CREATE)
                                              && filename.toString().equals(file.getName())) {
                            synchronized (observer) {
                                // This sync is here since we're in another thread and don't want that observer to be
                                // removed from under us...
                                try {
                                    observer.update(file);
                                } catch (Throwable t) {
                                    logger.warn(t, "FileWatcher got an exception while calling observer");
                                }
                            }
                        }

                        // Reset the key -- this step is critical to receive further watch events.
                        // If the key is no longer valid, the directory is inaccessible so break out of the loop.
                        boolean valid = key.reset();
                        // The key is reset once per event. This break leaves only the event loop;
                        // the outer loop keeps polling until it is stopped.
                        if (!valid) {
                            break;
                        }
                    }

                    Thread.yield();
                }
            }
        } catch (Throwable t) {
            logger.warn(t, "FileWatcher thread got an unexpected exception.");
        }
    }
}
