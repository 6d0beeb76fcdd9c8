package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;

import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.SortingOrder;
import in.zapr.druid.druidry.filter.BoundFilter;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for Druid time intervals, NSX policy paths, and generated policy resource ids and
 * names.
 */
public class RecommendationUtils {
   private static final Logger logger = LoggerFactory.getLogger(RecommendationUtils.class);
   public static final Integer DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS = 1;
   private static final int DAY_ROLLUP_START_PERIOD = 24;

   /**
    * For 30 days interval, query DAY if start_time is > 1 day ago, Query HOUR otherwise
    * @param timeInterval
    * @return
    */
   public static Interval toRolledUpInterval(@NotNull Interval timeInterval) {
      DateTime startTime = null;
      DateTime endTime = null;

      startTime = timeInterval.getStartTime();
      endTime = timeInterval.getEndTime();
      // A span longer than 24 hours always becomes the last 30 days from midnight, discarding the
      // given start. For example, a 3-day span still queries 30 days. A span of exactly 24 hours
      // takes the hour branch, because isAfter is strict. In the hour branch, a start of 10:45
      // becomes 10:00.
      if (endTime.minusHours(DAY_ROLLUP_START_PERIOD).isAfter(startTime)) {
         // Day roll up, round start time down
         startTime = endTime.minusDays(30).withTime(0, 0, 0, 0);
      } else {
         // Hour roll up, round start time down
         startTime = startTime.hourOfDay().roundFloorCopy();
      }
      return new Interval(startTime, endTime);
   }

   /**
    * Filter with time lower bound (in seconds) on the secondary time column for druid
    * @param interval
    * @param secondaryTimeCol
    * @return
    */
   public static BoundFilter buildTimeIntervalFilterWithLowerBoundInSeconds(Interval interval, String secondaryTimeCol) {
      // Only a lower bound, inclusive and compared numerically. The millisecond start is truncated
      // to whole seconds, e.g. 1500 ms becomes "1".
      return BoundFilter.builder()
               .dimension(secondaryTimeCol)
               .lower(String.valueOf(interval.getStartTime().getMillis() / 1000L))
               .lowerStrict(false)
               .ordering(SortingOrder.NUMERIC)
               .build();
   }

   /**
    * Utility method to build the grouping reuse table path given
    * recommendationId, lastPartOfSecurityPolicyPath and lastPartOfRulePath
    * @param recommendationId
    * @param lastPartOfSecurityPolicyPath
    * @param lastPartOfRulePath
    * @return
    */
   public static String buildGroupReuseTablePath(String recommendationId, String lastPartOfSecurityPolicyPath,
            String lastPartOfRulePath) {
      // The security policy prefix is concatenated into the format string, so a '%' in it would be
      // read as a format specifier. For example, ("r1", "p1", "x1") gives
      // "recommendations/r1/infra/domains/default/security-policies/p1/rules/x1", which matches
      // the two-argument form given buildRulePath("p1", "x1").
      return String.format("recommendations/%1$s" + RecommendationConstants.SECURITYPOLICY_PATH_PREFIX
               + "%2$s/rules/%3$s", recommendationId, lastPartOfSecurityPolicyPath, lastPartOfRulePath);
   }

   /**
    * Build the grouping reuse table path from recommendationId and a full rule path
    * @param recommendationId
    * @param rulePath
    * @return
    */
   public static String buildGroupReuseTablePath(String recommendationId, String rulePath) {
      // No separator is inserted, so rulePath must start with "/" to produce a well-formed path.
      return String.format("recommendations/%s%s", recommendationId, rulePath);
   }

   /**
    * Build the rule path using last part of security policy path and last part of rule path
    * @param lastPartOfSecurityPolicyPath
    * @param lastPartOfRulePath
    * @return
    */
   public static String buildRulePath(String lastPartOfSecurityPolicyPath, String lastPartOfRulePath) {
      return String.format(RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + "%s/rules/%s",
               lastPartOfSecurityPolicyPath, lastPartOfRulePath);
   }

   /**
    * Build the rule path for the given parameters
    * @param recommendationEntity
    * @param lastPartOfRulePath
    * @return
    */
   public static String buildRulePath(RecommendationEntity recommendationEntity, String lastPartOfRulePath) {
      // Exactly one context security policy is required. A null array, an empty array, or more
      // than one entry is logged and throws IllegalArgumentException.
      final String[] securityPolicyArray = recommendationEntity.getContextSecurityPoliciesArray();
      // we should have single context security policy here for this recommendation.
      if (securityPolicyArray != null && securityPolicyArray.length == 1) {
         // "/infra/domains/default/security-policies/p1" yields "p1". A path without "/" yields
         // the whole string, since lastIndexOf returns -1.
         String contextSecurityPolicyPath = securityPolicyArray[0];
         // Extract the last member of the contextSecurityPolicyPath
         String lastPartOfSecurityPolicyPath =
                  contextSecurityPolicyPath.substring(contextSecurityPolicyPath.lastIndexOf("/") + 1);
         return buildRulePath(lastPartOfSecurityPolicyPath, lastPartOfRulePath);
      }
      String errorMsg = String.format("Building rule path with recommendation entity but context security policy is"
               + " invalid. recommendationEntity=%s, lastPartOfRulePath=%s", recommendationEntity, lastPartOfRulePath);
      logger.error(errorMsg);
      throw new IllegalArgumentException(errorMsg);
   }

   /**
    * method to build group NSX policy Api path from groupId
    * @param groupId
    * @return
    */
   public static String buildGroupPath(String groupId) {
      return RecommendationConstants.GROUP_PATH_PREFIX + groupId;
   }

   /**
    * Return recName truncated to the maximum recommendation name length
    *
    * @param recName
    * @return
    */
   private static String getTruncatedRecName(String recName) {
      // Names of up to 200 characters are kept whole. A null recName throws NullPointerException.
      return recName.substring(0, Math.min(recName.length(), RecommendationConstants.MAX_REC_NAME_LENGTH));
   }

   /**
    * Generate new policy resource id given the rec id.
    * Id comprises of [RecommendationId]-[uuid]
    *
    * @param recId
    * @return
    */
   private static String generateNewPolicyResourceIdSuffix(String recId) {
      // The random UUID makes every call unique even for the same recId, so ids cannot be
      // regenerated, e.g. "Rule-r1-<uuid>".
      return String.format("%s-%s", recId, UUID.randomUUID().toString());
   }

   /**
    * Generate new policy resource name given the resource counter and recName. Name is truncated to 200 chars and formatted as "[counter] ([recName])"
    *
    * @param resourceCounter
    * @param recName
    * @return
    */
   private static String generateNewPolicyResourceNameSuffix(int resourceCounter, String recName) {
      // For example, (3, "web") gives "3 (web)", and generateNewRuleName(3, "web") gives "Rule-3
      // (web)".
      return String.format("%d (%s)", resourceCounter, getTruncatedRecName(recName));
   }

   /**
    * Generate new group id given the rec id.
    * Id comprises of Group-[RecommendationId]-[uuid]
    * @param recId
    * @return
    */
   public static String generateNewGroupId(String recId) {
      return String.format("Group-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generate new group name given the group counter and recName
    * @param groupCounter
    * @param recName
    * @return
    */
   public static String generateNewGroupName(int groupCounter, String recName) {
      return String.format("Group-%s", generateNewPolicyResourceNameSuffix(groupCounter, recName));
   }

   /**
    * Generate new rule id given the rec id.
    * Id comprises of Rule-[RecommendationId]-[uuid]
    * @param recId
    * @return
    */
   public static String generateNewRuleId(String recId) {
      return String.format("Rule-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generate new rule name given the rule counter and recName
    * @param ruleCounter
    * @param recName
    * @return
    */
   public static String generateNewRuleName(int ruleCounter, String recName) {
      return String.format("Rule-%s", generateNewPolicyResourceNameSuffix(ruleCounter, recName));
   }

   /**
    * Generate new security policy id given the rec id.
    * Id comprises of Policy-[RecommendationId]-[uuid]
    *
    * @param recId
    * @return
    */
   public static String generateNewSecurityPolicyId(String recId) {
      return String.format("Policy-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generate new security policy name given the policy counter and recName
    *
    * @param policyCounter
    * @param recName
    * @return
    */
   public static String generateNewSecurityPolicyName(int policyCounter, String recName) {
      return String.format("Policy-%s", generateNewPolicyResourceNameSuffix(policyCounter, recName));
   }

   /**
    * Generate new service entry id given the rec id.
    * Id comprises of ServiceEntry-[RecommendationId]-[uuid]
    *
    * @param recId
    * @return
    */
   public static String generateNewServiceEntryId(String recId) {
      return String.format("ServiceEntry-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generate new service entry name given the entry counter and recName
    *
    * @param serviceEntryCounter
    * @param recName
    * @return
    */
   public static String generateNewServiceEntryName(int serviceEntryCounter, String recName) {
      return String.format("ServiceEntry-%s", generateNewPolicyResourceNameSuffix(serviceEntryCounter, recName));
   }
}
