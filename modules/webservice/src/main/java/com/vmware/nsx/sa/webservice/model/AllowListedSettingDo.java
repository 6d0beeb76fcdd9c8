/*
 * Holds a file's two allow-list flags as a mutable value object, and builds equality, hashing and
 * text form from both flags. Both flags start false, so a fresh instance reads as not allow-listed
 * until it is set.
 */
package com.vmware.nsx.sa.webservice.model;

public class AllowListedSettingDo {
    private Boolean lastInspectionSetting;
    private Boolean currentSetting;

    /**
     * Starting at false instead of null gives a definite answer to a caller that never sets a
     * flag; the setters can still store null, and equals and hashCode handle that.
     */
    public AllowListedSettingDo() {
        this.lastInspectionSetting = false;
        this.currentSetting = false;
    }

    public Boolean getLastInspectionSetting() {
        return lastInspectionSetting;
    }

    public Boolean getCurrentSetting() {
        return currentSetting;
    }

    public void setLastInspectionSetting(final Boolean lastInspectionSetting) {
        this.lastInspectionSetting = lastInspectionSetting;
    }

    public void setCurrentSetting(final Boolean currentSetting) {
        this.currentSetting = currentSetting;
    }

    public String toString() {
        return "AllowListedSettingDo(lastInspectionSetting=" + this.getLastInspectionSetting() + ", currentSetting=" + this.getCurrentSetting() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AllowListedSettingDo)) {
            return false;
        } else {
            AllowListedSettingDo other = (AllowListedSettingDo)o;
            // Asks the other object, not this one, whether it accepts the comparison, so a
            // subclass that narrows canEqual also refuses from the right-hand side and equals
            // stays symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                label47: {
                    Object this$lastInspectionSetting = this.getLastInspectionSetting();
                    Object other$lastInspectionSetting = other.getLastInspectionSetting();
                    // Two null flags count as equal; a null flag against a non-null flag does not.
                    if (this$lastInspectionSetting == null) {
                        if (other$lastInspectionSetting == null) {
                            break label47;
                        }
                    } else if (this$lastInspectionSetting.equals(other$lastInspectionSetting)) {
                        break label47;
                    }

                    return false;
                }

                Object this$currentSetting = this.getCurrentSetting();
                Object other$currentSetting = other.getCurrentSetting();
                if (this$currentSetting == null) {
                    if (other$currentSetting != null) {
                        return false;
                    }
                } else if (!this$currentSetting.equals(other$currentSetting)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AllowListedSettingDo;
    }

    /**
     * Folds each flag in as result*59 plus its hash, using 43 for null. With both flags false
     * (Boolean hash 1237), 1*59+1237 = 1296, then 1296*59+1237 = 77701.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $lastInspectionSetting = this.getLastInspectionSetting();
        result = result * PRIME + ($lastInspectionSetting == null ? 43 : $lastInspectionSetting.hashCode());
        Object $currentSetting = this.getCurrentSetting();
        result = result * PRIME + ($currentSetting == null ? 43 : $currentSetting.hashCode());
        return result;
    }
}
