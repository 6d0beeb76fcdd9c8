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

/**
 * Counters maintain a counter and log that counter once in a period of time in seconds that is configurable.<br>
 * Note, that counters <b>do not lock</b> but produce atomic values instead. Therefore, console output of data
 * might have difference by 1.
 *
 * <p>
 *     One has to create a Group of counters and let those go.
 *     For instance, the Group may have counters set to log every 60 seconds.
 * </p>
 *
 */
public class LoggingCounter {
    private static Logger logger = Logger.getLogger();

    /**
     * Once constructed, a counter will compose the log message and will reuse it every time.
     */
    private String message;

    /**
     * If needed, the class can track total counts.
     */
    private boolean  logTotal;

    /**
     * The since-reset value is set to 0 each time the counter is logged.
     */
    private AtomicLong total = new AtomicLong();
    private AtomicLong sinceReset = new AtomicLong();

    /**
     * Construct a new counter.
     *
     * @param messageHeader is the header of the log message. What's provided goes to output prefixed
     *                  to the phrase "Since reset:{}.". Can include the phrase "Total: {}" at the end,
     *                  depending on the next argument.
     * @param group is used to subscribe to the group of counters and have those logged automatically.
     * @param logTotal if true, the counter also logs the count since the creation of the counter. Otherwise,
     *                 that number is not logged.
     */
    public LoggingCounter(String messageHeader, Group group, boolean logTotal) {
        // Builds a template with {} placeholders. For example, header "Hits" with logTotal gives
        // "Hits Since reset:{}. Total: {}."
        message = messageHeader + " Since reset:{}.";
        if (logTotal) {
            message += " Total: {}.";
        }
        this.logTotal = logTotal;
        // Counters are never removed from their group, so this one is logged for as long as the
        // group's thread runs.
        group.counters.add(this);
    }

    /**
     * Increment both Since Reset and Total counters.
     */
    public void increment() {
        sinceReset.incrementAndGet();
        if (logTotal) {
            // total advances only when logTotal is set; otherwise it stays 0.
            total.incrementAndGet();
        }
    }

    /**
     * Increment both Since Reset and Total counters.
     */
    public void increment(long duration) {
        sinceReset.addAndGet(duration);
        if (logTotal) {
            total.addAndGet(duration);
        }
    }

    private void log() {
        // getAndSet reads and clears in one step, so increments made during logging count toward
        // the next period and none are lost.
        long sinceResetLong = sinceReset.getAndSet(0);
        if (logTotal) {
            long totalLong = total.longValue();
            logger.info(message, sinceResetLong, totalLong);
        } else {
            logger.info(message, sinceResetLong);
        }
    }

    /**
     * A counter needs a counter group to have the set of counters logged periodically.
     *
     * <p>A Group is a list of counters and a thread that prints those counters to output
     * log at regular intervals.</p>
     *
     * <p>The counter group is retrieved using the <code>create</code> method that obtains
     * a singleton group for a log interval, be it 60 secs, 15 secs, or whatever.</p>
     */
    public static class Group {
        private Collection<LoggingCounter> counters = new CopyOnWriteArrayList<>();

        private static final Map<Integer, Group> groups = new HashMap<>();

        /**
         * Create a new group of counters that produces its log output
         * at regular intervals.
         *
         * <p>
         *     If a group for that interval already exists, the provided group
         *     is <b>not</b> created and the existing one is used for all
         *     subsequently created counters.
         * </p>
         *
         * @param logOnceInSeconds the number of seconds to wait till its next
         *                         creation of output.
         */
        public static Group create(int logOnceInSeconds) {
            // There is one group per interval: create(60) called twice returns the same group and
            // starts only one thread.
            synchronized (groups) {
                Group g = groups.get(logOnceInSeconds);
                if (g == null) {
                    g = new Group(logOnceInSeconds);
                    groups.put(logOnceInSeconds, g);
                }
                return g;
            }
        }

        /**
         * Once created, a group creates a daemon thread that prints
         * all counters at regular intervals as specified
         * in the `logOnceInSeconds` argument, starting at the next full minute.
         *
         * @param logOnceInSeconds the number of seconds to wait till its next
         *                         creation of output.
         */
        public Group(int logOnceInSeconds) {
            // The first run is at the next full minute; for example, creation at 10:00:20 gives a
            // 40-second initial delay. After that it runs every logOnceInSeconds.
            OffsetDateTime t = OffsetDateTime.now().plusMinutes(1).truncatedTo(ChronoUnit.MINUTES);
            Duration d = Duration.between(OffsetDateTime.now(), t);
            ThreadFactory f = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "counter-logger for " +  logOnceInSeconds + " seconds.");
                    // The thread is a daemon, so it never keeps the JVM alive.
                    t.setDaemon(true);
                    return t;
                }
            };
            // Calling the constructor directly bypasses the registry and starts another thread.
            // The executor is not kept, so it cannot be shut down.
            Executors.newSingleThreadScheduledExecutor(f)
                     .scheduleAtFixedRate(new CounterLogger(), d.toMillis(), 1000L * logOnceInSeconds,
                     TimeUnit.MILLISECONDS);
        }

        class CounterLogger implements Runnable {
            @Override
            public void run() {
                for (LoggingCounter c: counters) {
                    c.log();
                }
            }
        }
    }
}
