/*
 * Holds the similarity points computed for computes and for groups as a feature result, together
 * with the entities on each side that were left unprocessed.
 */
package com.vmware.nsx.pace.featureservice.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * POJO to hold the Similarities Computed for entities.
 *
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder(builderClassName = "NameSimilarityFeaturesBuilder", builderMethodName = "privateBuilder")
public class NameSimilarityFeatures implements FeatureCreatorResult {
   @NonNull
   private List<EntityPoint> computeSimilarities;
   private List<FeatureEntity> unprocessedComputes;
   @NonNull
   private List<EntityPoint> groupSimilarities;
   private List<FeatureEntity> unprocessedGroups;

   /**
    * This builder sets only the two required lists, so the unprocessed lists stay null unless they
    * are chained on before build().
    */
   public static NameSimilarityFeaturesBuilder builder(
         List<EntityPoint> computeSimilarities,
         List<EntityPoint> groupSimilarities) {
      return privateBuilder()
            .computeSimilarities(computeSimilarities)
            .groupSimilarities(groupSimilarities);
   }
}
