/*
 * Holds one time-series trend for an SDDC: the SDDC name and id, the metric key and sub-key, and
 * the list of trend values. Jackson reads and writes each field under a snake_case JSON name set
 * on the getters. Bean Validation checks the @NotNull marks on those same getters. The fluent
 * methods let a caller build an instance in one chained expression. Equality, hashing and the text
 * form all cover the same five fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * metrics trend for time series response body
 */

@ApiModel(description = "Metrics trends entity body for timeseries API")
public class MetricsTrendsEntity implements Serializable {
    @Valid
    private String sddcName;
    @Valid
    private String sddcId;
    @Valid
    private MetricsType key = null;
    @Valid
    private SubMetricsKeyType subKey = null;
    /**
     * Starts as an empty list, so a fresh instance has no trend values rather than null; the
     * setters can still replace it with null.
     */
    @Valid
    private List<com.vmware.nsx.pace.framework.model.MetricsTimeSeriesValue> trendValues = new ArrayList<>();

    /**
     * Each fluent method assigns its field and returns this so calls chain, e.g. new
     * MetricsTrendsEntity().sddcName(n).sddcId(i).key(k).subKey(s) fills every required field.
     */
    public MetricsTrendsEntity sddcName(String sddcName) {
        this.sddcName = sddcName;
        return this;
    }

    @ApiModelProperty(required = true, value = "sddc name")
    @JsonProperty("sddc_name")
    @NotNull
    public String getSddcName() {
        return sddcName;
    }

    public void setSddcName(String sddcName) {
        this.sddcName = sddcName;
    }

    public MetricsTrendsEntity sddcId(String sddcId) {
        this.sddcId = sddcId;
        return this;
    }

    @ApiModelProperty(required = true, value = "sddc id")
    @JsonProperty("sddc_id")
    @NotNull
    public String getSddcId() {
        return sddcId;
    }

    public void setSddcId(String sddcId) {
        this.sddcId = sddcId;
    }

    public MetricsTrendsEntity key(MetricsType key) {
        this.key = key;
        return this;
    }

    /**
     * Get key
     * @return key
     **/
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("key")
    @NotNull
    public MetricsType getKey() {
        return key;
    }

    public void setKey(MetricsType key) {
        this.key = key;
    }

    public MetricsTrendsEntity subKey(SubMetricsKeyType subKey) {
        this.subKey = subKey;
        return this;
    }

    /**
     * Get subKey
     * @return subKey
     **/
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("sub_key")
    @NotNull
    public SubMetricsKeyType getSubKey() {
        return subKey;
    }

    public void setSubKey(SubMetricsKeyType subKey) {
        this.subKey = subKey;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * entity and in its equals and hashCode.
     */
    public MetricsTrendsEntity trendValues(java.util.List<com.vmware.nsx.pace.framework.model.MetricsTimeSeriesValue> trendValues) {
        this.trendValues = trendValues;
        return this;
    }

    /**
     * metrics trends aggregated value
     * @return trendValues
     **/
    @ApiModelProperty(value = "metrics trends aggregated value")
    @JsonProperty("trend_values")
    public java.util.List<com.vmware.nsx.pace.framework.model.MetricsTimeSeriesValue> getTrendValues() {
        return trendValues;
    }

    public void setTrendValues(java.util.List<com.vmware.nsx.pace.framework.model.MetricsTimeSeriesValue> trendValues) {
        this.trendValues = trendValues;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain MetricsTrendsEntity, even with identical field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com.vmware.nsx.pace.framework.model.MetricsTrendsEntity metricsTrendsEntity = (MetricsTrendsEntity) o;
        // Objects.equals treats two null fields as equal, so two fresh instances with only empty
        // trend lists compare equal.
        return Objects.equals(this.sddcName, metricsTrendsEntity.sddcName) &&
                Objects.equals(this.sddcId, metricsTrendsEntity.sddcId) &&
                Objects.equals(this.key, metricsTrendsEntity.key) &&
                Objects.equals(this.subKey, metricsTrendsEntity.subKey) &&
                Objects.equals(this.trendValues, metricsTrendsEntity.trendValues);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal objects at equal
        // hash codes; add any new field to both.
        return Objects.hash(sddcName, sddcId, key, subKey, trendValues);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MetricsTrendsEntity {\n");

        sb.append("    sddcName: ").append(toIndentedString(sddcName)).append("\n");
        sb.append("    sddcId: ").append(toIndentedString(sddcId)).append("\n");
        sb.append("    key: ").append(toIndentedString(key)).append("\n");
        sb.append("    subKey: ").append(toIndentedString(subKey)).append("\n");
        sb.append("    trendValues: ").append(toIndentedString(trendValues)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces so a nested object's multi-line text
        // lines up under its field, e.g. "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
