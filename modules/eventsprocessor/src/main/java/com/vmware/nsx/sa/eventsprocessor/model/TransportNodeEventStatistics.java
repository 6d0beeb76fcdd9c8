/*
 * Mutable holder pairing an event count with a last-update time.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import lombok.Data;

@Data
public class TransportNodeEventStatistics {
    private int eventCount;
    private long lastUpdatedTime;

}
