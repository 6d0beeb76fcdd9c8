package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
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
 * An class to hold utility methods used by recommendation workflows
 */
public class RecommendationUtils {
   private static final Logger logger = LoggerFactory.getLogger(RecommendationUtils.class);
   public static final Integer DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS = 1;
   /**
    * Intervals that span more than this many hours are moved onto the day rollup window.
    */
   private static final int DAY_ROLLUP_START_PERIOD = 24;

   /**
    * Convert user selected interval to rolled up interval
    *
    * @param timeInterval user selected druid interval in UTC
    * @return druid interval in UTC
    */
   public static Interval toRolledUpInterval(@NotNull Interval timeInterval) {
      DateTime startTime = null;
      DateTime endTime = null;

      startTime = timeInterval.getStartTime();
      endTime = timeInterval.getEndTime();

      // For intervals longer than 1 day, start 30 days before the end time
      if (endTime.minusHours(DAY_ROLLUP_START_PERIOD).isAfter(startTime)) {
         // align start time at 00:00:00 into the rollup table
         startTime = endTime.minusDays(30).withTime(0, 0, 0, 0);
      } else {
         // An interval of 24 hours or less, including exactly 24, keeps its start floored to the
         // hour, so 10:37:12 becomes 10:00:00.
         startTime = startTime.hourOfDay().roundFloorCopy();
      }

      // The end time is never changed. For a long interval the selected start is ignored: an end
      // at 15:20 gives a start at 00:00, thirty days earlier, in the end time's zone.
      return new Interval(startTime, endTime);
   }

   /**
    * Builds time interval filter with the start time in seconds as inclusive lower bound
    * @param interval druid interval
    * @return time interval filter
    */
   public static BoundFilter buildTimeIntervalFilterWithLowerBoundInSeconds(Interval interval, String secondaryTimeCol) {
      // Only a lower bound is set, so every later row matches. The start is truncated to whole
      // epoch seconds, so 1500 ms becomes "1". Numeric ordering compares the string values as
      // numbers, so "99" sorts below "100".
      return BoundFilter
            .builder()
            .dimension(secondaryTimeCol)
            .lower(String.valueOf(interval.getStartTime().getMillis() / 1000))
            .lowerStrict(false)
            .ordering(SortingOrder.NUMERIC)
            .build();
   }

   /**
    * Builds the group reuse table path for a given security policy id and rule id
    *
    * @param recommendationId group table path would belong to this application context
    * @param lastPartOfSecurityPolicyPath last part of a security policy path
    * @param lastPartOfRulePath last part of a rule path
    * @return path for group reuse table
    */
   public static String buildGroupReuseTablePath(String recommendationId, String lastPartOfSecurityPolicyPath, String lastPartOfRulePath) {
      // The prefix constant is joined into the format string itself, so any '%' inside it would be
      // read as a format specifier. The positional indexes bind the three arguments in the order
      // given.
      return String.format("recommendations/%1$s" + RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + "%2$s/rules/%3$s", recommendationId,
                           lastPartOfSecurityPolicyPath, lastPartOfRulePath);
   }
   
   /**
    * rulePath is appended with no separator added, so any separator it needs must already lead
    * rulePath.
    */
   public static String buildGroupReuseTablePath(String recommendationId, String rulePath) {
      return String.format("recommendations/%s%s", recommendationId, rulePath);
   }

   /**
    * Builds the rule path for given security policy path and rule path
    * @param lastPartOfSecurityPolicyPath last part of a security policy path
    * @param lastPartOfRulePath last part of a rule path
    * @return path for rule
    */
   public static String buildRulePath(String lastPartOfSecurityPolicyPath, String lastPartOfRulePath) {
      // The prefix is part of the format string here too, so it must not contain '%'.
      return String.format(RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + "%s/rules/%s", lastPartOfSecurityPolicyPath, lastPartOfRulePath);
   }
   
   public static String buildRulePath(RecommendationEntity recommendationEntity, String lastPartOfRulePath) {
      String[] securityPolicyArray = recommendationEntity.getContextSecurityPoliciesArray();
      // Requires exactly one context security policy. A null, empty or multi-policy array is
      // logged and rejected with IllegalArgumentException.
      if (securityPolicyArray == null || securityPolicyArray.length != 1) {
         String errorMsg = String.format(
               "Building rule path with recommendation entity but context security policy is invalid. recommendationEntity=%s, lastPartOfRulePath=%s",
               recommendationEntity, lastPartOfRulePath);
         logger.error(errorMsg);
         throw new IllegalArgumentException(errorMsg);
      }

      String contextSecurityPolicyPath = securityPolicyArray[0];
      // Keeps the text after the last '/', so "a/b/p1" gives "p1". A path without '/' is used
      // whole, and a trailing '/' gives an empty string.
      String lastPartOfSecurityPolicyPath =
            contextSecurityPolicyPath.substring(contextSecurityPolicyPath.lastIndexOf("/") + 1);
      return buildRulePath(lastPartOfSecurityPolicyPath, lastPartOfRulePath);
   }

   /**
    * Builds the group path for given groupId
    * @param groupId last part of a group path
    * @return path for group
    */
   public static String buildGroupPath(String groupId) {
      // Plain concatenation with no separator added, so the prefix must end with any separator it
      // needs.
      return RecommendationConstants.GROUP_PATH_PREFIX + groupId;
   }

   /**
    * Gets the first 200 characters of the generated recommendation name.
    * @param recName recommendation name
    * @return truncated recommendation name
    */
   private static String getTruncatedRecName(String recName) {
      // Names of 200 characters or fewer pass unchanged. A null name throws NullPointerException.
      return recName.substring(0, Math.min(recName.length(), RecommendationConstants.MAX_REC_NAME_LENGTH));
   }

   /**
    * Generates resource id suffix for new policy firewall resource like group, rule, etc.
    * @param recId recommendation id
    * @return suffix for new policy firewall resource id
    */
   private static String generateNewPolicyResourceIdSuffix(String recId) {
      // A random UUID makes each call return a new id, even for the same recId. Callers must keep
      // the id they got, because it cannot be rebuilt later.
      return String.format("%s-%s", recId, UUID.randomUUID().toString());
   }

   /**
    * Generates suffix for new resource name like group, rule, etc.
    * Uses the counter and the recommendation name as suffix.
    * @param resourceCounter counter for group suffix
    * @param recName recommendation name
    * @return suffix for new policy firewall resource name
    */
   private static String generateNewPolicyResourceNameSuffix(int resourceCounter, String recName) {
      // Counter 3 and name "web" give "3 (web)". Names are not unique, since two recommendations
      // with the same name and counter produce the same suffix.
      return String.format("%d (%s)", resourceCounter, getTruncatedRecName(recName));
   }

   /**
    * Generates the user friendly unique group id in format `Group-recId-uuid`.
    * @param recId recommendation id
    * @return a user friendly unique group id
    */
   public static String generateNewGroupId(String recId) {
      return String.format("Group-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generates the user friendly group name in format `Group-groupCounter (recName)`
    * @param groupCounter index suffix
    * @param recName recommendation name
    * @return a user friendly group name
    */
   public static String generateNewGroupName(int groupCounter, String recName) {
      // Counter 3 and name "web" give "Group-3 (web)".
      return String.format("Group-%s", generateNewPolicyResourceNameSuffix(groupCounter, recName));
   }

   /**
    * Generates the user friendly unique rule id in format `Rule-recId-uuid`.
    * @param recId recommendation id
    * @return a user friendly unique rule id
    */
   public static String generateNewRuleId(String recId) {
      return String.format("Rule-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generates the user friendly rule name in format `Rule-ruleCounter (recName)`
    * @param ruleCounter index suffix
    * @param recName recommendation name
    * @return a user friendly rule name
    */
   public static String generateNewRuleName(int ruleCounter, String recName) {
      return String.format("Rule-%s", generateNewPolicyResourceNameSuffix(ruleCounter, recName));
   }

   /**
    * Generates the user friendly unique security policy id in format `Policy-recId-uuid`.
    * @param recId recommendation id
    * @return a user friendly unique security policy id
    */
   public static String generateNewSecurityPolicyId(String recId) {
      return String.format("Policy-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generates the user friendly security policy name in format `Policy-policyCounter (recName)`
    * @param policyCounter for security policy
    * @param recName recommendation name
    * @return a user friendly security policy name
    */
   public static String generateNewSecurityPolicyName(int policyCounter, String recName) {
      return String.format("Policy-%s", generateNewPolicyResourceNameSuffix(policyCounter, recName));
   }

   /**
    * Generates the user friendly unique service-entry id in format `ServiceEntry-recId-uuid`.
    * @param recId recommendation id
    * @return a user friendly unique service-entry id
    */
   public static String generateNewServiceEntryId(String recId) {
      return String.format("ServiceEntry-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Generates the user friendly service-entry name in format `ServiceEntry-serviceEntryCounter (recName)`
    * @param serviceEntryCounter for service entry
    * @param recName recommendation name
    * @return a user friendly service-entry name
    */
   public static String generateNewServiceEntryName(int serviceEntryCounter, String recName) {
      return String.format("ServiceEntry-%s", generateNewPolicyResourceNameSuffix(serviceEntryCounter, recName));
   }


   /**
    * Generates the user friendly unique service id in format `Service-recId-uuid`.
    * @param recId recommendation id
    * @return a user friendly unique service id
    */
   public static String generateNewServiceId(String recId) {
      return String.format("Service-%s", generateNewPolicyResourceIdSuffix(recId));
   }

   /**
    * Builds the service path for given service id
    * @param serviceId last part of a service path
    * @return path for service
    */
   public static String buildServicePath(String serviceId) {
      // Plain concatenation with no separator added, as in buildGroupPath.
      return RecommendationConstants.SERVICE_PATH_PREFIX + serviceId;
   }

   /**
    * JSON text of the object without its null fields (as InfraToCsvConverter writes nodes).
    */
   public static String getJsonStringIgnoreNull(Object object) {
      ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
      try {
         return mapper.writer().writeValueAsString(object);
      } catch (JsonProcessingException e) {
         logger.error("Error parsing the object to string", e);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_JSON_PARSE_FAILURE);
      }
   }
}
