/*
 * Carries a summary of inspection counts as a plain mutable holder: how many inspections ran
 * locally and in the cloud, plus three counts bucketed by score range. Every count is a primitive
 * long, so an unset count reads as 0 and never as null. equals, hashCode and toString each cover
 * all five counts.
 */
package com.vmware.nsx.sa.webservice.model;

/** CountSummaryDo */
public class CountSummaryDo {
    /**
     * Local and cloud counts are kept apart, and nothing here requires their sum to match the
     * score bucket counts.
     */
    private long localInspectionCount;
    private long cloudInspectionCount;

    /**
     * The field names carry the score range bounds, and the getters and setters use the same
     * underscore form, so renaming a field means renaming its accessors too.
     */
    private long score_0_10_count;
    private long score_11_20_count;
    private long score_21_30_count;

    public long getLocalInspectionCount() {
        return localInspectionCount;
    }

    public long getCloudInspectionCount() {
        return cloudInspectionCount;
    }

    public long getScore_0_10_count() {
        return score_0_10_count;
    }

    public long getScore_11_20_count() {
        return score_11_20_count;
    }

    public long getScore_21_30_count() {
        return score_21_30_count;
    }

    public void setLocalInspectionCount(final long localInspectionCount) {
        this.localInspectionCount = localInspectionCount;
    }

    public void setCloudInspectionCount(final long cloudInspectionCount) {
        this.cloudInspectionCount = cloudInspectionCount;
    }

    public void setScore_0_10_count(final long score_0_10_count) {
        this.score_0_10_count = score_0_10_count;
    }

    public void setScore_11_20_count(final long score_11_20_count) {
        this.score_11_20_count = score_11_20_count;
    }

    public void setScore_21_30_count(final long score_21_30_count) {
        this.score_21_30_count = score_21_30_count;
    }

    public String toString() {
        return "CountSummaryDo(localInspectionCount=" + this.getLocalInspectionCount() + ", cloudInspectionCount=" + this.getCloudInspectionCount() + ", score_0_10_count=" + this.getScore_0_10_count() + ", score_11_20_count=" + this.getScore_11_20_count() + ", score_21_30_count=" + this.getScore_21_30_count() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CountSummaryDo)) {
            return false;
        } else {
            CountSummaryDo other = (CountSummaryDo)o;
            // The other object's canEqual is consulted, so a subclass that narrows it cannot be
            // equal to a plain instance from either side.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getLocalInspectionCount() != other.getLocalInspectionCount()) {
                return false;
            } else if (this.getCloudInspectionCount() != other.getCloudInspectionCount()) {
                return false;
            } else if (this.getScore_0_10_count() != other.getScore_0_10_count()) {
                return false;
            } else if (this.getScore_11_20_count() != other.getScore_11_20_count()) {
                return false;
            } else {
                return this.getScore_21_30_count() == other.getScore_21_30_count();
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CountSummaryDo;
    }

    /**
     * For an instance with all counts 0, result goes 1, 59, 3481, 205379, 12117361 and ends at
     * 714924299.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $localInspectionCount = this.getLocalInspectionCount();
        // (int)(v >>> 32 ^ v) folds both halves of the long into one int. For example, 5 stays 5
        // and 1L<<32 yields 1, so counts that differ only in the high half still change the hash.
        result = result * PRIME + (int)($localInspectionCount >>> 32 ^ $localInspectionCount);
        long $cloudInspectionCount = this.getCloudInspectionCount();
        result = result * PRIME + (int)($cloudInspectionCount >>> 32 ^ $cloudInspectionCount);
        long $score_0_10_count = this.getScore_0_10_count();
        result = result * PRIME + (int)($score_0_10_count >>> 32 ^ $score_0_10_count);
        long $score_11_20_count = this.getScore_11_20_count();
        result = result * PRIME + (int)($score_11_20_count >>> 32 ^ $score_11_20_count);
        long $score_21_30_count = this.getScore_21_30_count();
        result = result * PRIME + (int)($score_21_30_count >>> 32 ^ $score_21_30_count);
        return result;
    }

    public CountSummaryDo() {
    }
}
