/*
 * Describes the recommendation model as a PaceResourceType whose type name is the constant's name
 * and whose entity class is Recommendation.
 */
package com.vmware.nsx.pace.recommendation;

import com.vmware.nsx.pace.framework.PaceResourceType;
import com.vmware.nsx.pace.framework.model.Recommendation;

public enum RecommendationPaceRegistryResource implements PaceResourceType {

   RECOMMENDATION(Recommendation.class);

   private Class entityClass;

   private RecommendationPaceRegistryResource(Class entityClass) {
      this.entityClass = entityClass;
   }

   public Class<Recommendation> getEntityClass() {
      return this.entityClass;
   }

   /**
    * Returns "RECOMMENDATION"; renaming the constant changes the type name.
    */
   public String getTypeName() {
      return this.name();
   }
}
