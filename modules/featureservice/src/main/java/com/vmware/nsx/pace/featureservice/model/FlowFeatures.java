package com.vmware.nsx.pace.featureservice.model;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * POJO to hold Features for Flows per date as edge lists
 * for computes and groups.
 * Every entry consists of a set of nodes and its corresponding flow
 * value.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder(builderClassName = "FlowFeaturesBuilder", builderMethodName = "privateBuilder")
public class FlowFeatures implements FeatureCreatorResult {
   /**
    * Each key set is unordered, so {a, b} and {b, a} are one edge. Never modify a set once used as
    * a key: its hash changes and lookups miss it.
    */
   @NonNull
   @Builder.Default
   HashMap<LocalDate, HashMap<HashSet<String>, Long>> computeEdges = new HashMap<>();
   @NonNull
   @Builder.Default
   HashMap<LocalDate, HashMap<HashSet<String>, Long>> groupEdges = new HashMap<>();

   public static FlowFeaturesBuilder builder() {
      return privateBuilder();
   }

   public static FlowFeaturesBuilder builder(
         HashMap<LocalDate, HashMap<HashSet<String>, Long>> computeEdges,
         HashMap<LocalDate, HashMap<HashSet<String>, Long>> groupEdges) {
      return privateBuilder()
            .computeEdges(computeEdges)
            .groupEdges(groupEdges);
   }
}
