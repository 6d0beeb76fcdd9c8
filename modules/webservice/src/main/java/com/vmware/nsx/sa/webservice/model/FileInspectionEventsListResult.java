/*
 * Serialized page of inspection events, with count and cursor inherited from ListResult.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A page of file inspection events. */
@Data
@EqualsAndHashCode(callSuper = true)
public class FileInspectionEventsListResult extends ListResult {

    @JsonProperty("results")
    private List<FileInspectionEvent> results;
}
