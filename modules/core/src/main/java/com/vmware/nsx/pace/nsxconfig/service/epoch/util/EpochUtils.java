package com.vmware.nsx.pace.nsxconfig.service.epoch.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

public class EpochUtils {
    private static final ZoneOffset ZONE_OFFSET = OffsetDateTime.now().getOffset();

    /**
     * Rolls the time down to the hour
     * @param time is the time in milliseconds that is being rolled down to the hour
     * @return Time rolled down to the hour
     */
    public static long rollUpTime(long time) {
        // Truncates in system-default local time, e.g. 10:47:12.500 becomes 10:00:00.000, then
        // converts back using the system-default zone rules for that time.
        LocalDateTime dateTime = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(time), ZoneId.systemDefault());

        return dateTime.truncatedTo(ChronoUnit.HOURS)
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli();
    }

}
