/*
 * Holds a score threshold, the Kafka topic named in publish-failure logs, and a file type.
 */
package com.vmware.nsx.sa.eventsprocessor.utils;

public abstract class NdrConstants {

    public static final int NON_BENIGN_SCORE = 30;

    public static final String NDR_KAFKA_TOPIC = "file-event";
    
    public static final String FILE_TYPE = "executable";


    private NdrConstants() {
    }
}
