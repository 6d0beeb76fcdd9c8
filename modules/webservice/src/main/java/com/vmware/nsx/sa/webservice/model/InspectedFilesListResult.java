/*
 * Serialized page of inspected files, with count and cursor inherited from ListResult.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A page of inspected files. */
@Data
@EqualsAndHashCode(callSuper = true)
public class InspectedFilesListResult extends ListResult {

    @JsonProperty("results")
    private List<InspectedFile> results;
}
