/*
 * Table, topic and column names plus shared time and separator values for the events processor;
 * the class is abstract with a private constructor, so it is never instantiated.
 */
package com.vmware.nsx.sa.eventsprocessor.utils;

public abstract class EventsProcessorConstants {

    public static final String FILE_INSPECTION_EVENTS_TABLE = "inspection_events";

    public static final String EVENTS_TOPIC = "file_seen_event";

    public static final long NUMBER_OF_MILLISECONDS_IN_AN_MIN = 60 * 1000L;

    public static final String INSPECTION_COUNT = "inspection_count";

    /**
     * 24 × 60 × 60,000 = 86,400,000 ms, which is one day.
     */
    public static final long NUMBER_OF_HOURS_IN_A_DAY_MS = 24 * 60 * NUMBER_OF_MILLISECONDS_IN_AN_MIN;

    public static final String KAFKA_OFFSET_TABLE = "kafka_offset";

    public static final String COMMA_SEPARATOR = " , ";

    private EventsProcessorConstants() {
    }
}
