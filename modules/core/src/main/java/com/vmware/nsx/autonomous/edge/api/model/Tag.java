/*
 * Immutable scope/value pair mapped to JSON through the annotated constructor, with scope capped
 * at 128 and value at 256 characters when validated; it keeps Object identity equality.
 */
package com.vmware.nsx.autonomous.edge.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Size;

public class Tag {
   @Size(max = 128)
   @JsonProperty("scope")
   public final String scope;
   @Size(max = 256)
   @JsonProperty("value")
   public final String value;
   
   @JsonCreator
   public Tag(
         @Size(max = 128) @JsonProperty("scope") String scope,
         @Size(max = 256) @JsonProperty("value") String value) {
      this.scope = scope;
      this.value = value;
   }
}
