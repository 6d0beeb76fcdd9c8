/*
 * Composite key that pairs a path with a site id. Equality and hashing both use the two fields, so
 * keys match only when both values match, and null matches null.
 */
package com.vmware.nsx.pace.recommendation.entity;

import java.io.Serializable;
import java.util.Objects;

public class RecommendationSharedKey implements Serializable {
   private String path;
   private String siteId;

   /**
    * Leaves both fields null, and any two keys built this way are equal to each other.
    */
   public RecommendationSharedKey() {
   }

   public RecommendationSharedKey(String path, String siteId) {
      this.path = path;
      this.siteId = siteId;
   }

   public String getPath() {
      return path;
   }

   public String getSiteId() {
      return siteId;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      RecommendationSharedKey that = (RecommendationSharedKey) o;
      return Objects.equals(path, that.path) && Objects.equals(siteId, that.siteId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(path, siteId);
   }
}
