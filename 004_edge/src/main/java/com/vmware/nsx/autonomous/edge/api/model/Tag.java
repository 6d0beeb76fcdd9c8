package com.vmware.nsx.autonomous.edge.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Max;

/**
 * No equals or hashCode, so two tags with the same scope and value compare by identity and are not
 * merged in sets.
 */
public class Tag {
   @Max(value = 128)
   @JsonProperty("scope")
   public final String scope;
   @Max(value = 256)
   @JsonProperty("value")
   public final String value;
   
   @JsonCreator
   public Tag(
         @Max(value = 128) @JsonProperty("scope") String scope,
         @Max(value = 256) @JsonProperty("value") String value) {
      this.scope = scope;
      this.value = value;
   }
}
