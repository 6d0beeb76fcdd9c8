/*
 * Holds the compute and group entities fetched for feature creation as a data service result, made
 * through builder(), whose two-argument form presets both lists.
 */
package com.vmware.nsx.pace.featureservice.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * values of the computes and the groups.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(builderClassName = "EntityNameResultBuilder", builderMethodName = "privateBuilder")
public class EntityNameResult implements DataServiceResult{
   /**
    * Null is refused with NullPointerException by the setters and by the all-args constructor
    * behind build().
    */
   @NonNull
   private List<FeatureEntity> computes;
   @NonNull
   private List<FeatureEntity> groups;

   public static EntityNameResultBuilder builder() {
      return privateBuilder();
   }

   public static EntityNameResultBuilder builder(List<FeatureEntity> computes, List<FeatureEntity> groups) {
      return privateBuilder()
            .computes(computes)
            .groups(groups);
   }
}
