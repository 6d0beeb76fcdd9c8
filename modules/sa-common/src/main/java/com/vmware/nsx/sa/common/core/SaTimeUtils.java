package com.vmware.nsx.sa.common.core;

import java.time.Instant;

/**
 * This class provides time utility methods for all Security Analytics modules.
 *
 */

public class SaTimeUtils {

    public static long NUMBER_MILLISECONDS_IN_A_DAY = 86400000;

    public static long NUMBER_MILLISECONDS_IN_A_HOUR = 3600000;

    public static long NUMBER_OF_MILLISECONDS_IN_AN_MIN = 60000;

    /**
     * Get current epoch time in seconds.
     *
     * @return epoch time in seconds
     */
    public static long getCurrentEpochTimeInSeconds() {
        return Instant.now().getEpochSecond();
    }

    /**
     * Get current epoch time in milli seconds.
     *
     * @return epoch time in milli seconds
     */
    public static long getCurrentEpochTimeInMilliSeconds() {
        return Instant.now().toEpochMilli();
    }

    public static long daysToMilliSeconds(long days) {
        return (days * NUMBER_MILLISECONDS_IN_A_DAY);
    }

    public static long hoursToMilliSeconds(long hours) {
        return hours * NUMBER_MILLISECONDS_IN_A_HOUR;
    }

    /**
     * The time is truncated to the start of its minute, for example 125000 becomes 120000. Zero or
     * negative input returns 0.
     */
    public static long nearestMinInMs(long epochTime) {
        long minuteStart = 0;
        if (epochTime > 0) {
            minuteStart = epochTime - (epochTime % NUMBER_OF_MILLISECONDS_IN_AN_MIN);
        }
        return minuteStart;

    }
}
