package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/** AllowListedSetting */
@ApiModel(
        description =
                "Conveys user specified allow-list settting for this file at different time instances using /allow-list API. ")
public class AllowListedSetting implements Serializable {

    /**
     * Boxed Boolean, so an absent setting stays null and differs from false in equals and
     * hashCode.
     */
    @Valid private Boolean lastInspectionSetting;

    @Valid private Boolean currentSetting;

    /**
     * Fluent setter that returns this so several fields can be set in one chained expression.
     */
    public AllowListedSetting lastInspectionSetting(Boolean lastInspectionSetting) {
        this.lastInspectionSetting = lastInspectionSetting;
        return this;
    }

    /**
     * Conveys whether this file is present in allow-list at the time of last inspected event for
     * this file in the requested time window of [start_time, end_time]. If true, it means the file
     * is present in allow-list when last inspected event occured.
     *
     * @return lastInspectionSetting
     */
    @ApiModelProperty(
            value =
                    "Conveys whether this file is present in allow-list at the time of last inspected event for this file in the requested time window of [start_time, end_time]. If true, it means the file is present in allow-list when last inspected event occured. ")
    @JsonProperty("last_inspection_setting")
    public Boolean getLastInspectionSetting() {
        return lastInspectionSetting;
    }

    public void setLastInspectionSetting(Boolean lastInspectionSetting) {
        this.lastInspectionSetting = lastInspectionSetting;
    }

    public AllowListedSetting currentSetting(Boolean currentSetting) {
        this.currentSetting = currentSetting;
        return this;
    }

    /**
     * Conveys whether this file is present in allow-list at the time of calling this API as user
     * specified using /allow-list API. If true, it means the file is present in allow-list.
     *
     * @return currentSetting
     */
    @ApiModelProperty(
            value =
                    "Conveys whether this file is present in allow-list at the time of calling this API as user specified using /allow-list API. If true, it means the file is present in allow-list. ")
    @JsonProperty("current_setting")
    public Boolean getCurrentSetting() {
        return currentSetting;
    }

    public void setCurrentSetting(Boolean currentSetting) {
        this.currentSetting = currentSetting;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a base instance, which
        // keeps equality symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AllowListedSetting allowListedSetting = (AllowListedSetting) o;
        // Objects.equals treats two null fields as equal and null against false as unequal.
        return Objects.equals(this.lastInspectionSetting, allowListedSetting.lastInspectionSetting)
                && Objects.equals(this.currentSetting, allowListedSetting.currentSetting);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always share a hash.
        // Null fields hash without error.
        return Objects.hash(lastInspectionSetting, currentSetting);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class AllowListedSetting {\n");

        sb.append("    lastInspectionSetting: ")
                .append(toIndentedString(lastInspectionSetting))
                .append("\n");
        sb.append("    currentSetting: ").append(toIndentedString(currentSetting)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first
     * line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Example: "a\nb" becomes "a\n    b", so a multi-line nested value lines up under its
        // field label.
        return o.toString().replace("\n", "\n    ");
    }
}
