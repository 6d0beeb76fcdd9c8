/*
 * Page of matching values for an auto-complete request, with count and cursor inherited from
 * ListResult.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A page of auto-complete values. */
@Data
@EqualsAndHashCode(callSuper = true)
public class AutoCompleteResponse extends ListResult {

    @JsonProperty("results")
    private List<String> results;
}
