/*
 * Maps a time span in milliseconds to the nearest of six preset windows: one hour, twelve hours,
 * one day, one week, fourteen days and thirty days. Each window carries a step size and a message.
 * The ranges array holds the window lengths in ascending order, which Arrays.binarySearch
 * requires. Its positions must match the cases in getRangeForIndex, so adding or reordering
 * constants means changing both. Enum constants are built before the static array, so the array
 * reads lengths that are already set.
 */
package com.vmware.nsx.sa.webservice.constants;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.util.Arrays;

public enum SupportedTimeRange {


    LAST_ONE_HOUR_EPOCH_IN_MS(1 * 60 * 60 * 1000, 2 * 60 * 1000, "closer to last one hour and hence chosen step as per 2 minutes"),
    LAST_TWELVE_HOURS_EPOCH_IN_MS(12 * 60 * 60 * 1000, 30 * 60 * 1000, "closer to last twelve hour and hence chosen step as per 30 minutes"),
    LAST_ONE_DAY_EPOCH_IN_MS(24 * 60 * 60 * 1000, 60 * 60 * 1000, "closer to last one day and hence chosen step as per 1 hours"),
    LAST_WEEK_EPOCH_TIME_MS(7 * 24 * 60 * 60 * 1000, 6 * 60 * 60 * 1000, "closer to last one week and hence chosen step as per 6 hours"),
    LAST_FOURTEEN_DAYS_EPOCH_TIME_MS(14 * 24 * 60 * 60 * 1000, 12 * 60 * 60 * 1000, "closer to last fourteen days and hence chosen step as per 12 hours"),
    /**
     * The 30L promotes this product to long: 30 days is 2,592,000,000 ms, which is past the int
     * maximum of 2,147,483,647. The fourteen-day value, 1,209,600,000, still fits in int.
     */
    LAST_MONTH_EPOCH_TIME_MS(30L * 24 * 60 * 60 * 1000, 24 * 60 * 60 * 1000, "closer to last one month and hence chosen step as per 1 day");

    private final long epochTime;
    private final long epochStep;
    private final String message;

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private static final long[] ranges = new long[]{
            LAST_ONE_HOUR_EPOCH_IN_MS.getEpochTime(),
            LAST_TWELVE_HOURS_EPOCH_IN_MS.getEpochTime(),
            LAST_ONE_DAY_EPOCH_IN_MS.getEpochTime(),
            LAST_WEEK_EPOCH_TIME_MS.getEpochTime(),
            LAST_FOURTEEN_DAYS_EPOCH_TIME_MS.getEpochTime(),
            LAST_MONTH_EPOCH_TIME_MS.getEpochTime()
    };

    private SupportedTimeRange(long epochTime, long epochStep, String message){
        this.epochTime = epochTime;
        this.epochStep = epochStep;
        this.message = message;
    }
    public long getEpochTime() {
        return epochTime;
    }

    public long getEpochStep() {
        return epochStep;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Turns an array position back into its constant. The case order must follow the order of the
     * ranges array.
     */
    private static SupportedTimeRange getRangeForIndex(int index){
        switch(index) {
            case 0:
                return LAST_ONE_HOUR_EPOCH_IN_MS;
            case 1:
                return LAST_TWELVE_HOURS_EPOCH_IN_MS;
            case 2:
                return LAST_ONE_DAY_EPOCH_IN_MS;
            case 3:
                return LAST_WEEK_EPOCH_TIME_MS;
            case 4:
                return LAST_FOURTEEN_DAYS_EPOCH_TIME_MS;
            case 5:
                return LAST_MONTH_EPOCH_TIME_MS;
            default:
                return LAST_ONE_DAY_EPOCH_IN_MS;
        }
    }
    /**
     * Exact matches return directly. Otherwise the insertion point is used to compare the
     * neighbours on either side. A neighbour that is missing counts as Long.MAX_VALUE, so spans
     * below one hour, including zero or negative ones, resolve to one hour, and spans above thirty
     * days resolve to thirty days.
     */
    public static SupportedTimeRange getClosestTimeRange(long difference) {
        logger.info("Get closest step index for epoch time difference {}", difference);
        int index = Arrays.binarySearch(ranges, difference);
        if(index >= 0){
            logger.info("Index is positive and hence closest index is {}", index);
            return getRangeForIndex(index);
        }
        // For example, 3 hours is 10,800,000 ms. It falls between 3,600,000 and 43,200,000, so
        // binarySearch returns -2 and reIndex is 1.
        int reIndex = -index - 1;
        long left = (reIndex -1 >= 0) ? Math.abs(ranges[reIndex-1] - difference) : Long.MAX_VALUE;
        long right = (reIndex < ranges.length) ? Math.abs(ranges[reIndex] - difference) : Long.MAX_VALUE;
        // Continuing the example, left is 7,200,000 and right is 32,400,000, so index 0 (one hour)
        // is chosen. The strict comparison sends an exact midpoint tie to the larger window.
        int closestIndex = (left < right) ? reIndex-1 : reIndex;
        logger.info("Index is negative and hence closest index is {}", closestIndex);
        return getRangeForIndex(closestIndex);
    }
}
