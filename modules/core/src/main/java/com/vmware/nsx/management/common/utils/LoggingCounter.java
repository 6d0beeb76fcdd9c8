/*
 * Counts events or summed amounts in atomic counters and logs them on a schedule. Each counter
 * registers with a Group when it is constructed. The group's single daemon thread logs each of its
 * counters and zeroes the since-reset count, first at the next whole minute and then every
 * logOnceInSeconds seconds. Callers can keep incrementing from any thread while this happens.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.util.concurrent.Executors;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class LoggingCounter {
    private static Logger logger = Logger.getLogger();

    /**
     * Gets one {} slot for the since-reset count, plus a second slot for the total when logTotal
     * is set.
     */
    private String message;
    private boolean logTotal;

    private AtomicLong total = new AtomicLong();
    private AtomicLong sinceReset = new AtomicLong();


    public LoggingCounter(String messageHeader,
                          Group group,
                          boolean logTotal) {
        this.message = messageHeader + " Since reset:{}.";
        if (logTotal) {
            this.message += " Total: {}.";
        }
        this.logTotal = logTotal;
        group.counters.add(this);
    }

    public void increment() {
        sinceReset.incrementAndGet();
        if (logTotal) {
            total.incrementAndGet();
        }
    }

    public void increment(long duration) {
        sinceReset.addAndGet(duration);
        if (logTotal) {
            total.addAndGet(duration);
        }
    }

    private void log() {
        // getAndSet reads and zeroes in one atomic step, so an increment that races a log pass
        // goes into either this report or the next.
        long sinceResetLong = sinceReset.getAndSet(0);
        if (logTotal) {
            long totalLong = total.longValue();
            logger.info(this.message, sinceResetLong, totalLong);
        } else {
            logger.info(this.message, sinceResetLong);
        }
    }

    public static class Group {
        /**
         * Copy-on-write, so the logging thread iterates over a snapshot while new counters
         * register.
         */
        private Collection<LoggingCounter> counters = new CopyOnWriteArrayList<>();
        private final static Map<Integer, Group> groups = new HashMap<>();

        /**
         * Returns the single group for an interval, creating it under the registry lock on first
         * use. Calling the constructor directly starts another thread.
         */
        public static Group create(int logOnceInSeconds) {
            synchronized (groups) {
                Group g = groups.get(logOnceInSeconds);
                if (g == null) {
                    g = new Group(logOnceInSeconds);
                    groups.put(logOnceInSeconds, g);
                }

                return g;
            }
        }

        public Group(int logOnceInSeconds) {
            // At 10:15:42.3 the target is 10:16:00, so the first pass runs after 17700 ms. Later
            // passes run every 1000 * logOnceInSeconds ms, e.g. every 60000 ms for 60.
            OffsetDateTime t = OffsetDateTime.now().plusMinutes(1).truncatedTo(ChronoUnit.MINUTES);
            Duration d = Duration.between(OffsetDateTime.now(), t);
            ThreadFactory f = new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r,
                            new StringBuilder("LoggingCounterThread_")
                                    .append(Integer.toString(logOnceInSeconds))
                                    .toString());
                    // Daemon, so this thread does not keep the JVM alive.
                    t.setDaemon(true);
                    return t;
                }
            };
            Executors.newSingleThreadScheduledExecutor(f).scheduleAtFixedRate(new CounterLogger(),
                    d.toMillis(),
                    1_000L * logOnceInSeconds,
                    TimeUnit.MILLISECONDS);
        }

        class CounterLogger implements Runnable {
            public void run() {
                for (LoggingCounter c : counters) {
                    c.log();
                }
            }
        }
    }
}
