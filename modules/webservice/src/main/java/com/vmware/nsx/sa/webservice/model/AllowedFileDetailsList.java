/*
 * Serialized page of allow-list entries; result_count and cursor are inherited from ListResult and
 * are part of equality.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A page of the allow list. */
@Data
@EqualsAndHashCode(callSuper = true)
public class AllowedFileDetailsList extends ListResult {

    @JsonProperty("results")
    private List<AllowedFileDetails> results;
}
