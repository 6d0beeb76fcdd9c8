/*
 * Carries the paging, sorting, filtering and site choice for a request that lists security
 * policies. Every field has a default: cursor "0", page size 50, ascending sort, site "default",
 * an empty filter list and no sort key. A bare new instance is therefore already a complete
 * first-page request. Callers change fields through chained fluent methods or plain setters, and
 * Jackson binds JSON to them through the snake_case names on the getters. Equality, hashing and
 * toString cover all six fields.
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
import javax.validation.constraints.Min;

/**
 * SecurityPolicyRequest
 */

@ApiModel(description = "Request model for retrieving list of Security Policy")
public class SecurityPolicyRequest implements Serializable {
    /**
     * Starts empty, meaning no filters; the setters store the caller's list as is, not a copy.
     */
    @Valid
    private List<FilterElement> filterElements = new ArrayList<>();
    /**
     * A new request starts at cursor "0"; later pages are requested with the cursor returned by
     * the previous result page, as the getter's doc states.
     */
    @Valid
    private String cursor = "0";
    @Valid
    private Integer pageSize = 50;
    /**
     * No sort key by default, while sortAscending still defaults to true.
     */
    @Valid
    private SecurityPolicySortType sortKey = null;
    @Valid
    private Boolean sortAscending = true;
    @Valid
    private String siteId = "default";

    public SecurityPolicyRequest filterElements(java.util.List<FilterElement> filterElements) {
        this.filterElements = filterElements;
        return this;
    }

    /**
     * List of filters to be applied to search on security policy
     * @return filterElements
     **/
    @ApiModelProperty(value = "List of filters to be applied to search on security policy")
    @JsonProperty("filter_elements")
    public java.util.List<FilterElement> getFilterElements() {
        return filterElements;
    }

    public void setFilterElements(java.util.List<FilterElement> filterElements) {
        this.filterElements = filterElements;
    }

    /**
     * Chains with the other fluent methods, e.g. new
     * SecurityPolicyRequest().cursor(next).pageSize(100) asks for up to 100 results from the given
     * cursor.
     */
    public SecurityPolicyRequest cursor(String cursor) {
        this.cursor = cursor;
        return this;
    }

    /**
     * Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @return cursor
     **/
    @ApiModelProperty(value = "Opaque cursor to be used for getting next page of records (supplied by current result page)")
    @JsonProperty("cursor")
    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public SecurityPolicyRequest pageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Maximum number of results to return in this page (server may return fewer)
     * minimum: 0
     * @return pageSize
     **/
    @ApiModelProperty(value = "Maximum number of results to return in this page (server may return fewer)")
    @JsonProperty("page_size")
    @Min(0)
    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public SecurityPolicyRequest sortKey(SecurityPolicySortType sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    /**
     * Get sortKey
     * @return sortKey
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("sort_key")
    public SecurityPolicySortType getSortKey() {
        return sortKey;
    }

    public void setSortKey(SecurityPolicySortType sortKey) {
        this.sortKey = sortKey;
    }

    public SecurityPolicyRequest sortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
        return this;
    }

    /**
     * Sets the sort order
     * @return sortAscending
     **/
    @ApiModelProperty(value = "Sets the sort order")
    @JsonProperty("sort_ascending")
    public Boolean getSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public SecurityPolicyRequest siteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    /**
     * SDDC Id
     * @return siteId
     **/
    @ApiModelProperty(value = "SDDC Id")
    @JsonProperty("site_id")
    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check keeps a subclass instance from equalling a plain
        // SecurityPolicyRequest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com.vmware.nsx.pace.framework.model.SecurityPolicyRequest securityPolicyRequest = (SecurityPolicyRequest) o;
        // Two default-built requests are equal, since each field is either null on both sides or
        // equal by value, lists compared element by element.
        return Objects.equals(this.filterElements, securityPolicyRequest.filterElements) &&
                Objects.equals(this.cursor, securityPolicyRequest.cursor) &&
                Objects.equals(this.pageSize, securityPolicyRequest.pageSize) &&
                Objects.equals(this.sortKey, securityPolicyRequest.sortKey) &&
                Objects.equals(this.sortAscending, securityPolicyRequest.sortAscending) &&
                Objects.equals(this.siteId, securityPolicyRequest.siteId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields equals compares; add any new field to both.
        return Objects.hash(filterElements, cursor, pageSize, sortKey, sortAscending, siteId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SecurityPolicyRequest {\n");

        sb.append("    filterElements: ").append(toIndentedString(filterElements)).append("\n");
        sb.append("    cursor: ").append(toIndentedString(cursor)).append("\n");
        sb.append("    pageSize: ").append(toIndentedString(pageSize)).append("\n");
        sb.append("    sortKey: ").append(toIndentedString(sortKey)).append("\n");
        sb.append("    sortAscending: ").append(toIndentedString(sortAscending)).append("\n");
        sb.append("    siteId: ").append(toIndentedString(siteId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field such as the default sortKey prints as null.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so a multi-line filter list stays
        // nested under its field.
        return o.toString().replace("\n", "\n    ");
    }
}
