/*
 * Enum constant that tags recommendation resources for the pace framework. It reports
 * Recommendation as its entity class and uses the constant's own name as its type name.
 */
package com.vmware.nsx.pace.recommendation;

import com.vmware.nsx.pace.framework.PaceResourceType;
import com.vmware.nsx.pace.framework.model.Recommendation;

public enum RecommendationPaceRegistryResource implements PaceResourceType {

   RECOMMENDATION(Recommendation.class);
   private Class entityClass;

   RecommendationPaceRegistryResource(Class entityClass) {
      this.entityClass = entityClass;
   }

   @Override
   public Class<Recommendation> getEntityClass() {
      return entityClass;
   }

   @Override
   public String getTypeName() {
      return name();
   }
}
