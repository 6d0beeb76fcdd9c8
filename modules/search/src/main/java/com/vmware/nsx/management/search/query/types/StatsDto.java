/*
 * Summary statistics for one named field: min, max, sum and avg, each a nullable Long. Because avg
 * is a Long, a fractional average must be rounded or truncated before setAvg; an average of 2.5,
 * for example, cannot be stored exactly.
 */
package com.vmware.nsx.management.search.query.types;

public class StatsDto {

    private String statsField;
    private Long min;
    private Long max;
    private Long sum;
    private Long avg;

    public String getStatsField() {
        return statsField;
    }

    public void setStatsField(String statsField) {
        this.statsField = statsField;
    }

    public Long getMin() {
        return min;
    }

    public void setMin(Long min) {
        this.min = min;
    }

    public Long getMax() {
        return max;
    }

    public void setMax(Long max) {
        this.max = max;
    }

    public Long getSum() {
        return sum;
    }

    public void setSum(Long sum) {
        this.sum = sum;
    }

    public Long getAvg() {
        return avg;
    }

    public void setAvg(Long avg) {
        this.avg = avg;
    }
}
