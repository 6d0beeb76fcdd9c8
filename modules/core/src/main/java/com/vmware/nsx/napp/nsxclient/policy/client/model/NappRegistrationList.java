/*
 * Wraps a list of NappRegistration objects under the JSON key napp_registration_results. The list
 * starts null and is only created when the first item is added through
 * addNappRegistrationResultsItem, so the getter returns null until a list is set or an item is
 * added. equals, hashCode and toString depend on the list alone.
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
 * Contains a list of NSX Application Platforms. 
 **/
@ApiModel(description = "Contains a list of NSX Application Platforms. ")

public class NappRegistrationList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null default means a response without this key leaves the getter returning null, so
     * callers must check for null before iterating.
     */
    @JsonProperty("napp_registration_results")
    private List<NappRegistration> nappRegistrationResults = null;

    /**
     * List of NSX Application Platforms registered on NSX. 
     * @return nappRegistrationResults
     **/
    @ApiModelProperty("List of NSX Application Platforms registered on NSX. ")
    public List<NappRegistration> getNappRegistrationResults() {
        return nappRegistrationResults;
    }

    public void setNappRegistrationResults(List<NappRegistration> nappRegistrationResults) {
        this.nappRegistrationResults = nappRegistrationResults;
    }

    /**
     * Keeps the caller's list object itself, so later addNappRegistrationResultsItem calls add
     * into that same list; an immutable list passed here makes those adds throw
     * UnsupportedOperationException.
     */
    public NappRegistrationList nappRegistrationResults(List<NappRegistration> nappRegistrationResults) {
        this.nappRegistrationResults = nappRegistrationResults;
        return this;
    }

    public NappRegistrationList addNappRegistrationResultsItem(NappRegistration nappRegistrationResultsItem) {
        // Lazily creates the list, so adding works on a fresh instance whose field is still null.
        if (this.nappRegistrationResults == null) {
            this.nappRegistrationResults = new ArrayList<NappRegistration>();
        }
        this.nappRegistrationResults.add(nappRegistrationResultsItem);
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
        NappRegistrationList nappRegistrationList = (NappRegistrationList) o;
        // List equality compares elements pairwise in order using NappRegistration.equals, so the
        // same registrations in a different order are not equal.
        return Objects.equals(this.nappRegistrationResults, nappRegistrationList.nappRegistrationResults);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nappRegistrationResults);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NappRegistrationList {\n");
        sb.append("    nappRegistrationResults: ").append(toIndentedString(nappRegistrationResults)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
