/*
 * Pairs a Druid scan query with an optional name for the column that holds its time interval. Both
 * values are set only through the constructors and are read back through the getters.
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import in.zapr.druid.druidry.query.scan.DruidScanQuery;

import java.util.Optional;

public class DruidScanQuerySpec {

    protected DruidScanQuery scanQuery;

    /**
     * Stays empty when the one-argument constructor is used.
     */
    protected Optional<String> timeIntervalColumnName = Optional.empty();

    public DruidScanQuerySpec(final DruidScanQuery scanQuery) {
        this.scanQuery = scanQuery;
    }

    public DruidScanQuerySpec(final DruidScanQuery scanQuery, final Optional<String> timeIntervalColumnName) {
        this.scanQuery = scanQuery;
        this.timeIntervalColumnName = timeIntervalColumnName;
    }

    public DruidScanQuery getScanQuery() {
        return this.scanQuery;
    }

    public Optional<String> getTimeIntervalColumnName() {
        return this.timeIntervalColumnName;
    }

}
