/*
 * Static helpers that read the current time from Instant.now() as epoch seconds or milliseconds,
 * and turn whole days or hours into milliseconds by multiplying with the day and hour factors.
 */
package com.vmware.nsx.sa.common.core;

import java.time.Instant;

public class SaTimeUtils {

    /**
     * The product is 86,400,000, computed in int arithmetic, which fits without overflow.
     */
    public static long NUMBER_MILLISECONDS_IN_A_DAY = 24*60*60*1000;
    public static long NUMBER_MILLISECONDS_IN_A_HOUR = 60*60*1000;
    public SaTimeUtils() {
    }

    public static long getCurrentEpochTimeInSeconds() {

        Instant instant = Instant.now();
        return instant.getEpochSecond();
    }

    public static long getCurrentEpochTimeInMilliSeconds() {

        Instant instant = Instant.now();
        return instant.toEpochMilli();
    }

    public static long daysToMilliSeconds(long days) {
        // For example, 2 days gives 2 * 86,400,000 = 172,800,000; negative inputs give negative
        // results.
        return days * NUMBER_MILLISECONDS_IN_A_DAY;
    }

    public static long hoursToMilliSeconds(long hours) {
        return hours * NUMBER_MILLISECONDS_IN_A_HOUR;
    }
}
