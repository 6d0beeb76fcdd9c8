/*
 * Holds the body of an autocompletion request: a time interval, a request scope, a search query,
 * an optional flag asking for reference ids, and a list of filters. Jackson reads and writes each
 * of these under a snake_case JSON name. The fluent setters return this same instance so calls can
 * be chained, while the plain getters and setters serve Jackson and bean validation. Getters
 * marked @NotNull make validation reject a request whose time interval, scope or query is null.
 * @Valid on each field carries validation into the nested objects.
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
 * Request body for AutoCompletion APIs
 */
@ApiModel(description = "Request body for AutoCompletion APIs")
public class AutoCompletionRequest extends TimeIntervalListSiteRequest  implements Serializable {
    /**
     * A field of this class; the overridden time-interval accessors below read and write this
     * field, so the value a caller sets is the one validation and JSON see.
     */
    @Valid
    private TimeInterval timeInterval = null;
    @Valid
    private AutoCompletionRequestScope requestScope = null;
    @Valid
    private SearchQuery query = null;
    /**
     * Defaults to false, so a body that omits return_reference_id leaves the flag off; an explicit
     * JSON null still sets it to null.
     */
    @Valid
    private Boolean returnReferenceId = false;

    /**
     * Starts as an empty list, so a request without filters gives callers nothing to iterate
     * rather than null; filterElements and setFilterElements store the list they are given without
     * copying it, and null is accepted.
     */
    @Valid
    private List<FilterElement> filterElements = new ArrayList<>();

    /**
     * Overridden to return this subtype, so a chain such as new
     * AutoCompletionRequest().timeInterval(t).requestScope(s) can still reach methods declared
     * only here.
     */
    @Override
    public AutoCompletionRequest timeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
        return this;
    }

    /**
     * Get timeInterval
     * @return timeInterval
     **/
    @Override
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("time_interval")
    @NotNull
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    @Override
    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    public AutoCompletionRequest requestScope(AutoCompletionRequestScope requestScope) {
        this.requestScope = requestScope;
        return this;
    }

    /**
     * Get requestScope
     * @return requestScope
     **/
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("request_scope")
    @NotNull
    public AutoCompletionRequestScope getRequestScope() {
        return requestScope;
    }

    public void setRequestScope(AutoCompletionRequestScope requestScope) {
        this.requestScope = requestScope;
    }

    public AutoCompletionRequest query(SearchQuery query) {
        this.query = query;
        return this;
    }

    /**
     * Get query
     * @return query
     **/
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("query")
    @NotNull
    public SearchQuery getQuery() {
        return query;
    }

    public void setQuery(SearchQuery query) {
        this.query = query;
    }

    public AutoCompletionRequest returnReferenceId(Boolean returnReferenceId) {
        this.returnReferenceId = returnReferenceId;
        return this;
    }

    /**
     * Boolean whether to return id along with autocompletion values
     * @return returnReferenceId
     **/
    @ApiModelProperty(value = "Boolean whether to return id along with autocompletion values")
    @JsonProperty("return_reference_id")

    public Boolean getReturnReferenceId() {
        return returnReferenceId;
    }

    public void setReturnReferenceId(Boolean returnReferenceId) {
        this.returnReferenceId = returnReferenceId;
    }

    @Override
    public AutoCompletionRequest filterElements(List<FilterElement> filterElements) {
        this.filterElements = filterElements;
        return this;
    }

    @Override
    @ApiModelProperty(value = "List of filters to be applied to search")
    @JsonProperty("filter_elements")
    public List<FilterElement> getFilterElements() {
        return filterElements;
    }

    @Override
    public void setFilterElements(List<FilterElement> filterElements) {
        this.filterElements = filterElements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means an instance of any subclass never equals an
        // AutoCompletionRequest, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AutoCompletionRequest autoCompletionRequest = (AutoCompletionRequest) o;
        // Compares the five fields declared here with the null-safe Objects.equals; inherited
        // state does not take part in the result.
        return Objects.equals(this.timeInterval, autoCompletionRequest.timeInterval) &&
                Objects.equals(this.requestScope, autoCompletionRequest.requestScope) &&
                Objects.equals(this.query, autoCompletionRequest.query) &&
                Objects.equals(this.returnReferenceId, autoCompletionRequest.returnReferenceId) &&
                Objects.equals(this.filterElements, autoCompletionRequest.filterElements);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so requests that are equal get the
        // same hash code.
        return Objects.hash(timeInterval, requestScope, query, returnReferenceId, filterElements);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class AutoCompletionRequest {\n");
        // Writes the superclass's text first, passed through toIndentedString so that its inner
        // lines sit four spaces in under this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    timeInterval: ").append(toIndentedString(timeInterval)).append("\n");
        sb.append("    requestScope: ").append(toIndentedString(requestScope)).append("\n");
        sb.append("    query: ").append(toIndentedString(query)).append("\n");
        sb.append("    returnReferenceId: ").append(toIndentedString(returnReferenceId)).append("\n");
        sb.append("    filterElements: ").append(toIndentedString(filterElements)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Example: the text "a\nb" becomes "a\n    b"; the first line gets no indent because the
        // caller has already written the label and spacing before it.
        return o.toString().replace("\n", "\n    ");
    }
}
