/*
 * Jackson builds it from one JSON string through the @JsonCreator constructor, which splits the
 * string at "/" and parses both halves as UTC times; a string with no "/" throws
 * ArrayIndexOutOfBoundsException.
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonCreator;

import in.zapr.druid.druidry.Interval;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * An interval of a Druid segmentMetadata response, given by Druid as "start/end".
 */
public class CustomInterval {

    private final Interval interval;

    @JsonCreator
    public CustomInterval(String interval) {
        String[] startAndEnd = interval.split("/");
        this.interval = new Interval(new DateTime(startAndEnd[0], DateTimeZone.UTC),
                new DateTime(startAndEnd[1], DateTimeZone.UTC));
    }

    public Interval getInterval() {
        return interval;
    }
}
