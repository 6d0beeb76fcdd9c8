/*
 * Static holder with a private constructor, so it cannot be instantiated, that returns the JDK's
 * single-thread scheduled executor built with the caller's thread factory.
 */
package com.vmware.nsx.util.concurrent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class Executors {

    private Executors() {
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory factory) {
        return java.util.concurrent.Executors.newSingleThreadScheduledExecutor(factory);
    }
}
