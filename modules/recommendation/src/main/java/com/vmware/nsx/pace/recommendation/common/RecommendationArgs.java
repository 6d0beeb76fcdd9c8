/*
 * Serializable holder for the settings of one recommendation run: its id, start and policy epoch
 * times, flow table name, site id and site type, and a per-site map of epoch start times.
 * RecommendationCommandLineParser fills it from command-line arguments and writes it back out, and
 * the value-based equals and hashCode let two such copies be compared field by field.
 */
package com.vmware.nsx.pace.recommendation.common;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class RecommendationArgs implements Serializable {
   private String recommendationId;
   /**
    * Boxed Long, so null means the value was not given; the parser leaves it null when the option
    * is absent.
    */
   private Long startTime;
   private Long policyEpochTime;
   private String druidFlowTable;
   private String siteId;
   /**
    * Keyed by site id; the setter stores the caller's map as given, so later changes to that map
    * show up here and in equals and hashCode.
    */
   private Map<String, Long> siteIdToEpochStartTimeMap;
   private RecommendationSupportedSiteType siteType;

   public String getRecommendationId() {
      return this.recommendationId;
   }

   public void setRecommendationId(String recommendationId) {
      this.recommendationId = recommendationId;
   }

   public Long getStartTime() {
      return this.startTime;
   }

   public void setStartTime(Long startTime) {
      this.startTime = startTime;
   }

   public Long getPolicyEpochTime() {
      return this.policyEpochTime;
   }

   public void setPolicyEpochTime(Long policyEpochTime) {
      this.policyEpochTime = policyEpochTime;
   }

   public String getDruidFlowTable() {
      return this.druidFlowTable;
   }

   public void setDruidFlowTable(String druidFlowTable) {
      this.druidFlowTable = druidFlowTable;
   }

   public String getSiteId() {
      return this.siteId;
   }

   public void setSiteId(String siteId) {
      this.siteId = siteId;
   }

   public Map<String, Long> getSiteIdToEpochStartTimeMap() {
      return this.siteIdToEpochStartTimeMap;
   }

   public void setSiteIdToEpochStartTimeMap(Map<String, Long> siteIdToEpochStartTimeMap) {
      this.siteIdToEpochStartTimeMap = siteIdToEpochStartTimeMap;
   }

   public RecommendationSupportedSiteType getSiteType() {
      return this.siteType;
   }

   public void setSiteType(RecommendationSupportedSiteType siteType) {
      this.siteType = siteType;
   }

   @Override
   public String toString() {
      return new StringBuilder().append("RecommendationArgs{recommendationId='")
            .append(recommendationId).append('\'').append(", startTime=")
            .append(startTime).append(", policyEpochTime=")
            .append(policyEpochTime).append(", druidFlowTable='")
            .append(druidFlowTable).append('\'').append(", siteId='")
            .append(siteId).append('\'').append(", siteIdToEpochStartTimeMap=")
            .append(siteIdToEpochStartTimeMap).append(", siteType=")
            .append(siteType).append('}').toString();
   }

   /**
    * Equal only to an object of exactly this class, not a subclass, with every field equal by
    * Objects.equals, so two nulls match and the map compares by contents.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      RecommendationArgs that = (RecommendationArgs) o;
      return Objects.equals(recommendationId, that.recommendationId) &&
             Objects.equals(startTime, that.startTime) &&
             Objects.equals(policyEpochTime, that.policyEpochTime) &&
             Objects.equals(druidFlowTable, that.druidFlowTable) &&
             Objects.equals(siteId, that.siteId) &&
             Objects.equals(siteIdToEpochStartTimeMap, that.siteIdToEpochStartTimeMap) &&
             Objects.equals(siteType, that.siteType);
   }

   /**
    * Hashes the same seven fields that equals compares, so equal instances get equal hash codes;
    * changing a field, or the map's contents, changes the hash.
    */
   @Override
   public int hashCode() {
      return Objects.hash(recommendationId, startTime, policyEpochTime,
            druidFlowTable, siteId, siteIdToEpochStartTimeMap, siteType);
   }
}
