/*
 * Builds JPA Specifications that filter RecommendationEntity rows by fields of their nested
 * monitoring entity: the rerun flag and the arrays of latest effective VM and physical server ids.
 * The single-id filters call the database function array_position. The list forms OR those filters
 * together, so a row matches when it holds any listed id.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class RecommendationEntitySpecifications {

   /**
    * Attribute names used to build the criteria paths; they must match the entity's property
    * names, or path resolution fails when the query is built.
    */
   public final static String RECOMMENDATION_MONITORING_ENTITY = "recommendationMonitoringEntity";
   public final static String RERUN_RECOMMENDED = "rerunRecommended";
   public final static String LATEST_EFFECTIVE_VMS_ARRAY = "latestEffectiveVmsArray";
   public final static String LATEST_EFFECTIVE_PHYSICAL_SERVERS_ARRAY = "latestEffectivePhysicalServersArray";

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public static Specification<RecommendationEntity> withRerunRecommended(boolean reRunFlagFilter) {
      return new Specification<RecommendationEntity>() {
         @Override
         public Predicate toPredicate(Root<RecommendationEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
            return cb.equal(root
                  .get(RECOMMENDATION_MONITORING_ENTITY)
                  .get(RERUN_RECOMMENDED), reRunFlagFilter);
         }
      };
   }

   /**
    * array_position returns the 1-based position of the id, or null when it is absent; greater
    * than 0 holds only when the id is present, and a null result drops the row.
    */
   public static Specification<RecommendationEntity> withLatestEffectiveVm(String vmId) {
      return (root, query, cb) -> cb.greaterThan(cb.function(
            "array_position", Integer.class,
            root.get(RECOMMENDATION_MONITORING_ENTITY).get(LATEST_EFFECTIVE_VMS_ARRAY),
            cb.literal(vmId)), 0);
   }

   public static Specification<RecommendationEntity> withLatestEffectiveVms(List<String> latestEffectiveVmIds) {
      // Starts from null and joins each new id's filter to the previous result, so ids a and b
      // give b OR a; an empty list returns null.
      Specification orSpec = null;
      for (String vmId : latestEffectiveVmIds) {
         orSpec = withLatestEffectiveVm(vmId).or(orSpec);
      }
      return orSpec;
   }

   public static Specification<RecommendationEntity> withLatestEffectivePhysicalServer(String srvId) {
      return (root, query, cb) -> cb.greaterThan(cb.function(
            "array_position", Integer.class,
            root.get(RECOMMENDATION_MONITORING_ENTITY).get(LATEST_EFFECTIVE_PHYSICAL_SERVERS_ARRAY),
            cb.literal(srvId)), 0);
   }

   public static Specification<RecommendationEntity> withLatestEffectivePhysicalServers(List<String> latestEffectivePhysicalServerIds) {
      // Same OR chaining as for VMs, so an empty list of server ids also returns null.
      Specification orSpec = null;
      for (String srvId : latestEffectivePhysicalServerIds) {
         orSpec = withLatestEffectivePhysicalServer(srvId).or(orSpec);
      }
      return orSpec;
   }

}
