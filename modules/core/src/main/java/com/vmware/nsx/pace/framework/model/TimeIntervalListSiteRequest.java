/*
 * Request body that combines a TimeInterval with a list of FilterElement conditions, read and
 * written as "time_interval" and "filter_elements". Fields are set through setters or through
 * timeInterval(...) and filterElements(...). The fluent forms return this, so a whole request can
 * be built in one chained expression.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * Request over a time interval with filter elements.
 */
@ApiModel(description = "Request over a time interval with filter elements.")
public class TimeIntervalListSiteRequest {
    protected TimeInterval timeInterval;
    /**
     * The list is stored exactly as passed, so later changes the caller makes to it show through
     * this request. It is null when the body omits the key.
     */
    protected List<FilterElement> filterElements;

    public TimeIntervalListSiteRequest timeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("time_interval")
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    public TimeIntervalListSiteRequest filterElements(List<FilterElement> filterElements) {
        this.filterElements = filterElements;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("filter_elements")
    public List<FilterElement> getFilterElements() {
        return filterElements;
    }

    public void setFilterElements(List<FilterElement> filterElements) {
        this.filterElements = filterElements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TimeIntervalListSiteRequest that = (TimeIntervalListSiteRequest) o;
        // The nested TimeInterval is compared by its value equality. The lists are compared with
        // List.equals, which needs equal elements in the same order, so the same filters in a
        // different order make the requests unequal.
        return Objects.equals(timeInterval, that.timeInterval) && Objects.equals(filterElements, that.filterElements);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timeInterval, filterElements);
    }

    @Override
    public String toString() {
        // The nested interval is printed through TimeInterval.toString, which contains its own
        // line breaks, so the output spans several lines.
        return "class TimeIntervalListSiteRequest {" + "\n    timeInterval: " + timeInterval + "\n    filterElements: " + filterElements + "}";
    }
}
