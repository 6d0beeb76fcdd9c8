/*
 * Carries the two tier counts of a retention rule, read from and written to the JSON keys
 * "_default_tier" and "config_tier". There are no setters, so Jackson builds instances through the
 * annotated constructor, and the values are fixed once set.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.metadata;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * Class to represent tieredReplication object in retention rule
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TieredReplicants {
   private Integer defaultTier;
   private Integer configTier;

   @JsonGetter("_default_tier")
   public Integer getDefaultTier() {
      return defaultTier;
   }


   @JsonGetter("config_tier")
   public Integer getConfigTier() {
      return configTier;
   }

/**
 * Either key may be absent, which leaves that Integer null. Extra keys are dropped by the
 * class-level ignoreUnknown.
 */
@JsonCreator
public TieredReplicants(@JsonProperty("_default_tier") Integer defaultTier, 
   @JsonProperty("config_tier") Integer configTier) {
super();
this.defaultTier = defaultTier;
this.configTier = configTier;
}

}
