/*
 * Holds the outcome of a batch call as JSON-mapped state: a has_errors flag, the per-item results
 * list and a rolled_back flag. Each property has a plain setter and a fluent variant returning
 * this, so a response can be built as new NsxBatchResponse().hasErrors(false).rolledBack(false).
 * Equality, hashing and the indented toString all cover the same three values.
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

@ApiModel(description = "The reponse to a batch operation")
public class NsxBatchResponse implements Serializable {
    /**
     * Null until set and stored as given; nothing here derives it from the results list.
     */
    @Valid
    private Boolean hasErrors;

    @Valid
    private List<NsxBatchResponseItem> results = new ArrayList<NsxBatchResponseItem>();

    @Valid
    private Boolean rolledBack;

    /**
     * Indicates if any of the APIs failed
     * 
     * @return hasErrors
     */
   @ApiModelProperty(value = "Indicates if any of the APIs failed")
  @JsonProperty("has_errors")
  public Boolean getHasErrors() {
    return hasErrors;
  }

    public void setHasErrors(Boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    public NsxBatchResponse hasErrors(Boolean hasErrors) {
        this.hasErrors = hasErrors;
        return this;
    }

    /**
     * Bulk list results
     * 
     * @return results
     */
  @NotNull @ApiModelProperty(required = true, value = "Bulk list results")
  @JsonProperty("results")
  public List<NsxBatchResponseItem> getResults() {
    return results;
  }

    public void setResults(List<NsxBatchResponseItem> results) {
        // Keeps the caller's list itself, so later changes to that list show up in this response.
        this.results = results;
    }

    public NsxBatchResponse results(List<NsxBatchResponseItem> results) {
        this.results = results;
        return this;
    }

    /**
     * Optional flag indicating that all items were rolled back even if succeeded
     * initially
     * 
     * @return rolledBack
     */
   @ApiModelProperty(value = "Optional flag indicating that all items were rolled back even if succeeded initially")
  @JsonProperty("rolled_back")
  public Boolean getRolledBack() {
    return rolledBack;
  }

    public void setRolledBack(Boolean rolledBack) {
        this.rolledBack = rolledBack;
    }

    public NsxBatchResponse rolledBack(Boolean rolledBack) {
        this.rolledBack = rolledBack;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxBatchResponse nsxBatchResponse = (NsxBatchResponse) o;
        // Results compare with List.equals, so item order and each item's own equals decide the
        // outcome.
        return Objects.equals(this.hasErrors, nsxBatchResponse.hasErrors) &&
                Objects.equals(this.results, nsxBatchResponse.results) &&
                Objects.equals(this.rolledBack, nsxBatchResponse.rolledBack);
    }

    @Override
    public int hashCode() {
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
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // A nested value printing as a, newline, b becomes a, newline, four spaces, b, lining it
        // up under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
