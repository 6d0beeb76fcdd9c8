package com.vmware.nsx.pace.spark.druid.executor;

import in.zapr.druid.druidry.Interval;

import org.joda.time.DateTime;

/**
 * Druid helpers of the Spark Druid connector.
 */
public class DruidUtils {

    /**
     * Intervals that span more than this many hours are moved onto the day rollup window.
     */
    private static final int DAY_ROLLUP_START_PERIOD = 24;

    /**
     * Convert a selected interval to the rolled up interval, as the recommendation workflows do
     * (RecommendationUtils.toRolledUpInterval).
     */
    public static Interval toRolledUpInterval(Interval timeInterval) {
        DateTime startTime = timeInterval.getStartTime();
        DateTime endTime = timeInterval.getEndTime();

        if (endTime.minusHours(DAY_ROLLUP_START_PERIOD).isAfter(startTime)) {
            startTime = endTime.minusDays(30).withTime(0, 0, 0, 0);
        } else {
            startTime = startTime.hourOfDay().roundFloorCopy();
        }
        return new Interval(startTime, endTime);
    }
}
