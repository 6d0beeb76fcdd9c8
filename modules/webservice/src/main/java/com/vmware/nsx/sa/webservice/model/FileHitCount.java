/*
 * Records how often a file, identified by its SHA-256 string, was hit and when it was last
 * detected. It is a mutable holder whose equals, hashCode and toString use all three values.
 */
package com.vmware.nsx.sa.webservice.model;

/** FileHitCount */
public class FileHitCount {

    /**
     * These fields have package access, so other classes in this package can read or write them
     * without going through the accessors.
     */
    String sha256;
    long hitCount;
    /**
     * No unit is fixed here; the time is stored as whatever long the caller supplies.
     */
    long lastDetectedTime;

    public String getSha256() {
        return sha256;
    }

    public long getHitCount() {
        return hitCount;
    }

    public long getLastDetectedTime() {
        return lastDetectedTime;
    }

    public void setSha256(final String sha256) {
        this.sha256 = sha256;
    }

    public void setHitCount(final long hitCount) {
        this.hitCount = hitCount;
    }

    public void setLastDetectedTime(final long lastDetectedTime) {
        this.lastDetectedTime = lastDetectedTime;
    }

    public String toString() {
        return "FileHitCount(sha256=" + this.getSha256() + ", hitCount=" + this.getHitCount() + ", lastDetectedTime=" + this.getLastDetectedTime() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FileHitCount)) {
            return false;
        } else {
            FileHitCount other = (FileHitCount)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label35: {
                    Object this$sha256 = this.getSha256();
                    Object other$sha256 = other.getSha256();
                    // A null hash matches only another null hash; otherwise String equality
                    // decides.
                    if (this$sha256 == null) {
                        if (other$sha256 == null) {
                            break label35;
                        }
                    } else if (this$sha256.equals(other$sha256)) {
                        break label35;
                    }

                    return false;
                }

                // Hit count and detection time must also match exactly, so the same hash with a
                // different detection time is a different value.
                if (this.getHitCount() != other.getHitCount()) {
                    return false;
                } else if (this.getLastDetectedTime() != other.getLastDetectedTime()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FileHitCount;
    }

    /**
     * With sha256 null and both longs 0, result runs 1*59+43 = 102, then 102*59 = 6018, then
     * 6018*59 = 355062.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sha256 = this.getSha256();
        result = result * PRIME + ($sha256 == null ? 43 : $sha256.hashCode());
        long $hitCount = this.getHitCount();
        result = result * PRIME + (int)($hitCount >>> 32 ^ $hitCount);
        long $lastDetectedTime = this.getLastDetectedTime();
        result = result * PRIME + (int)($lastDetectedTime >>> 32 ^ $lastDetectedTime);
        return result;
    }
}
