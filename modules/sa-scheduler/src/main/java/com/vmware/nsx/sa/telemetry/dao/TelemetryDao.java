/*
 * Declares the telemetry counters over inspection events. The time arguments mark a window, and
 * nodeType picks host (1) or gateway (2) as defined in TelemetryDaoSql.
 */
package com.vmware.nsx.sa.telemetry.dao;

public interface TelemetryDao {

    int getMaxFilesInspectedOnGateway(long syncTime, long currentTime);
    int getMaxFilesInspectedOnHost(long syncTime, long currentTime);

    /**
     * The verdict counters differ only in the score band they count.
     */
    int getTotalNumberOfMaliciousFilesInspected(long syncTime, long currentTime, int nodeType);
    int getTotalNumberOfSuspiciousFilesInspected(long syncTime, long currentTime, int nodeType);
    int getTotalNumberOfBenignFilesInspected(long syncTime, long currentTime, int nodeType);
    int getTotalNumberOfUnknownFilesInspected(long syncTime, long currentTime, int nodeType);
    int getTotalNumberOfFilesSentToCloud(long syncTime, long currentTime);
    int getTotalNumberOfFilesBlocked(long syncTime, long currentTime, int nodeType);

}
