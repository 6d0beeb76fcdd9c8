/*
 * Carries the outcome of a batch call: a flag for whether any item failed, the per-item results
 * list, and a flag for whether everything was rolled back, under the keys has_errors, results and
 * rolled_back. The two flags start null, while the results list starts as an empty ArrayList, so
 * items can be added straight away. equals, hashCode and toString all cover the same three fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The reponse to a batch operation
 **/
@ApiModel(description = "The reponse to a batch operation")

public class NsxBatchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("has_errors")
    private Boolean hasErrors = null;

    /**
     * Starting as an empty ArrayList lets addResultsItem work without a prior set; after
     * setResults(null) or results(null) the field is null and addResultsItem throws
     * NullPointerException.
     */
    @JsonProperty("results")
    private List<NsxBatchResponseItem> results = new ArrayList<NsxBatchResponseItem>();

    /**
     * Null keeps "flag not sent" apart from an explicit false.
     */
    @JsonProperty("rolled_back")
    private Boolean rolledBack = null;

    /**
     * Indicates if any of the APIs failed
     * @return hasErrors
     **/
    @ApiModelProperty("Indicates if any of the APIs failed")
    public Boolean getHasErrors() {
        return hasErrors;
    }

    public void setHasErrors(Boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    /**
     * Bulk list results
     * @return results
     **/
    @ApiModelProperty(required = true, value = "Bulk list results")
    public List<NsxBatchResponseItem> getResults() {
        return results;
    }

    public void setResults(List<NsxBatchResponseItem> results) {
        this.results = results;
    }

    /**
     * Optional flag indicating that all items were rolled back even if succeeded initially
     * @return rolledBack
     **/
    @ApiModelProperty("Optional flag indicating that all items were rolled back even if succeeded initially")
    public Boolean getRolledBack() {
        return rolledBack;
    }

    public void setRolledBack(Boolean rolledBack) {
        this.rolledBack = rolledBack;
    }

    public NsxBatchResponse hasErrors(Boolean hasErrors) {
        this.hasErrors = hasErrors;
        return this;
    }

    public NsxBatchResponse results(List<NsxBatchResponseItem> results) {
        this.results = results;
        return this;
    }

    /**
     * No null check here, unlike the list wrapper for registrations; this relies on the field
     * still holding a list.
     */
    public NsxBatchResponse addResultsItem(NsxBatchResponseItem resultsItem) {
        this.results.add(resultsItem);
        return this;
    }

    public NsxBatchResponse rolledBack(Boolean rolledBack) {
        this.rolledBack = rolledBack;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxBatchResponse nsxBatchResponse = (NsxBatchResponse) o;
        // Two responses are equal only if both flags match, with null equal to null, and the
        // results lists hold equal items in the same order.
        return Objects.equals(this.hasErrors, nsxBatchResponse.hasErrors) && Objects.equals(this.results, nsxBatchResponse.results) && Objects.equals(this.rolledBack, nsxBatchResponse.rolledBack);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal responses hash alike.
        return Objects.hash(hasErrors, results, rolledBack);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxBatchResponse {\n");
        sb.append("    hasErrors: ").append(toIndentedString(hasErrors)).append("\n");
        sb.append("    results: ").append(toIndentedString(results)).append("\n");
        sb.append("    rolledBack: ").append(toIndentedString(rolledBack)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Nested multi-line output, such as a results item whose toString spans lines, gets four
        // extra spaces after each newline so it lines up under "results: ".
        return o.toString().replace("\n", "\n    ");
    }

}
