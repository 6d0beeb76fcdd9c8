/*
 * Keeps one process-wide map from string keys to event statistics. getMap creates it on the first
 * call and returns that same map on every later call; the private constructor blocks instances.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import java.util.HashMap;
import java.util.Map;

public class TransportNodeStatisticsMap {
    private static Map<String, TransportNodeEventStatistics> map;

    private TransportNodeStatisticsMap() {
    }

    public static Map<String, TransportNodeEventStatistics> getMap() {
        if (TransportNodeStatisticsMap.map == null) {
            TransportNodeStatisticsMap.map = new HashMap<>();
        }
        return map;
    }

}
