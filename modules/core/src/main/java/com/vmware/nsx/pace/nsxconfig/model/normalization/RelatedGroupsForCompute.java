/*
 * Serializable pair of a compute id and its related group count, read from JSON where fields it
 * does not declare are ignored.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedGroupsForCompute implements Serializable {

    @JsonProperty("computeId")
    private String computeId;

    /**
     * Boxed type, so an absent count stays null.
     */
    @JsonProperty("relatedGroupCount")
    private Integer relatedGroupCount;

}
