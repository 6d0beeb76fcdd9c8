/*
 * Maps one retention rule from metadata JSON onto four nullable fields. Lombok generates
 * accessors, equality and both constructors, and unknown JSON fields are skipped.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RetentionRule {
   @JsonProperty("period")
   private String period;

   @JsonProperty("includeFuture")
   private Boolean includeFuture;

   /**
    * A nested object whose keys use underscore names; it is bound through TieredReplicants' own
    * creator.
    */
   @JsonProperty("tieredReplicants")
   private TieredReplicants tieredReplicants;

   @JsonProperty("type")
   private String type;


}
