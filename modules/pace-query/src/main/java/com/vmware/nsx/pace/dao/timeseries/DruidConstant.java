/*
 * Holds a single interval from year 1 to year 5000, for queries that should not be narrowed by
 * time.
 */
package com.vmware.nsx.pace.dao.timeseries;

import java.time.LocalDateTime;

public class DruidConstant {
   public static final Interval ALL_TIME_INTERVAL =
      Interval.newBuilder()
         .withStartTime(LocalDateTime.of(1, 1, 1, 1, 1))
         .withEndTime(LocalDateTime.of(5000, 1, 1, 1, 1))
         .build();
}
