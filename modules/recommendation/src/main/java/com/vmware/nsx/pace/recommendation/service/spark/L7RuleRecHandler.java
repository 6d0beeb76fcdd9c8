/*
 * Layer-7 rule recommendation handler. It applies the L4 handler's rule filters except the empty
 * context profile test, so rules with profiles stay in. It groups flows with appId as an extra key
 * and matches a rule only when every flow app id is among the rule's app ids. Matched rows pass
 * their context profiles into the rule change.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import static org.apache.spark.sql.functions.array_except;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.collect_set;
import static org.apache.spark.sql.functions.not;
import static org.apache.spark.sql.functions.size;
import static org.apache.spark.sql.functions.sort_array;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;

public class L7RuleRecHandler extends RuleRecHandler {
   public L7RuleRecHandler(boolean enforceAppTiering, boolean considerSourceAnyRulesAsDefault,
                           boolean considerDestinationAnyRulesAsDefault, boolean considerServiceAnyRulesAsDefault) {
      super(enforceAppTiering, considerSourceAnyRulesAsDefault, considerDestinationAnyRulesAsDefault,
            considerServiceAnyRulesAsDefault);
   }

   /**
    * Uses the same flags and false defaults as the L4 builder, passed by position to the
    * constructor.
    */
   public static class Builder {
      private boolean enforceAppTiering = false;
      private boolean considerSourceAnyRulesAsDefault = false;
      private boolean considerDestinationAnyRulesAsDefault = false;
      private boolean considerServiceAnyRulesAsDefault = false;

      public Builder enforceAppTiering(boolean enforceAppTiering) {
         this.enforceAppTiering = enforceAppTiering;
         return this;
      }

      public Builder considerSourceAnyRulesAsDefault(boolean considerSourceAnyRulesAsDefault) {
         this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
         return this;
      }

      public Builder considerDestinationAnyRulesAsDefault(boolean considerDestinationAnyRulesAsDefault) {
         this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
         return this;
      }

      public Builder considerServiceAnyRulesAsDefault(boolean considerServiceAnyRulesAsDefault) {
         this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
         return this;
      }

      public L7RuleRecHandler build() {
         return new L7RuleRecHandler(enforceAppTiering, considerSourceAnyRulesAsDefault,
               considerDestinationAnyRulesAsDefault, considerServiceAnyRulesAsDefault);
      }
   }

   @Override
   public Dataset<Row> filterOutUnconsideredRules(Dataset<Row> ruleConfigFromDruid,
                                                  List<String> securityPolicyPaths,
                                                  List<String> additionalUnmicrosegmentedRuleIds) {
      // An empty securityPolicyPaths list leaves no rows.
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("parent_policy_path").isin(securityPolicyPaths.toArray()));
      // Each enabled flag drops non-default rules whose column is empty or exactly [ANY].
      if (considerSourceAnyRulesAsDefault) {
         ruleConfigFromDruid = ruleConfigFromDruid.filter(not(getConsiderAnyRulesAsDefault("source_groups")));
      }
      if (considerDestinationAnyRulesAsDefault) {
         ruleConfigFromDruid = ruleConfigFromDruid.filter(not(getConsiderAnyRulesAsDefault("destination_groups")));
      }
      if (considerServiceAnyRulesAsDefault) {
         ruleConfigFromDruid = ruleConfigFromDruid.filter(not(getConsiderAnyRulesAsDefault("services")));
      }
      ruleConfigFromDruid = ruleConfigFromDruid.filter(not(col("rule_id").isInCollection(additionalUnmicrosegmentedRuleIds)));
      ruleConfigFromDruid =
          ruleConfigFromDruid.filter(col("action").equalTo("COMMUNICATION_ENTRY_ACTION_ALLOW"));
      // String flags must equal "false", and a null value drops the row.
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_sources_excluded").equalTo("false"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_destinations_excluded").equalTo("false"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("category").equalTo("CATEGORY_APPLICATION"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_disabled").equalTo("false"));
      // skip rules created by nsx_policy that have no policy path
      ruleConfigFromDruid = ruleConfigFromDruid.filter(not(col("create_user").equalTo("nsx_policy").and(
          col("policy_path").isNull())));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("deleted").equalTo("false"));
      return ruleConfigFromDruid;
   }

   @Override
   public Dataset<Row> getAggregatedFlowsDsByColumns(Dataset<Row> flowsDs) {
      // Unlike L4, appId is a grouping key, so each distinct appId value gets its own aggregate
      // and is carried as a group column rather than collected.
      List<String> groupByColumnNames = Stream.of("dstPort", "protocol", "algFlowType", "algType", "appId")
         .collect(Collectors.toList());

      if (enforceAppTiering) {
         groupByColumnNames.add("flow_direction");
      }
      // For example, two flows to 443/TCP with different appId values give two rows, each with its
      // own sorted, duplicate-free lists of source and destination vm ids.
      return flowsDs
             .groupBy(groupByColumnNames.stream().map(functions::col).toArray(Column[]::new))
             .agg(sort_array(collect_set("srcVmId")).as(FLOW_SOURCES),
                    sort_array(collect_set("dstVmId")).as(FLOW_DESTINATIONS));
   }

   @Override
   public Column getCtxProfileMatches(Column portAndProtocolMatches, Dataset<Row> aggregatedFlowsDs,
                                      Dataset<Row> joinedRules) {
      // Adds a subset test: removing the rule's app ids from the aggregate's appId must leave
      // nothing. For example, flow [A] against rule [A, B] leaves [] and matches, while [A, C]
      // leaves [C] and fails.
      return portAndProtocolMatches.and(size(array_except(aggregatedFlowsDs.col("appId"),
          joinedRules.col(RULE_APP_IDS))).equalTo(0));
   }

   @Override
   public void setProfilesInRuleChangeObject(Row r, RecDiffJob.PolicyObjectChange ruleChange) {
      // The row must have a context_profiles column, or fieldIndex throws
      // IllegalArgumentException.
      ruleChange.setProfiles(r.getList(r.fieldIndex("context_profiles")));
   }

   @Override
   public Dataset<Row> getFlowsRequiringNewRulesAndGroupsDs(Dataset<Row> unMicrosegmentedFlowsDs,
                                                            Dataset<Row> unMatchedAggregatedFlowDs) {
      Column portMatches = unMicrosegmentedFlowsDs.col("dstPort").equalTo(unMatchedAggregatedFlowDs.col(RULE_FLOW_DST_PORT));
      Column protocolMatches =
             unMicrosegmentedFlowsDs.col("protocol").equalTo(unMatchedAggregatedFlowDs.col(RULE_FLOW_PROTOCOL));
      Column flowAppIdCol = unMicrosegmentedFlowsDs.col("appId");
      Column ruleAppIdCol = unMatchedAggregatedFlowDs.col(RULE_FLOW_APP_ID);
      // The app id lists must be the same length, and nothing in the flow list may be missing from
      // the rule list. For example, [A, B] against [B, A] matches, while [A] against [A, B] fails
      // on size.
      Column appIdMatches =
             size(flowAppIdCol).equalTo(size(ruleAppIdCol))
             .and(size(array_except(flowAppIdCol, ruleAppIdCol)).equalTo(0));
      Column joinConditions = portMatches.and(protocolMatches).and(appIdMatches);
      // Direction is added only under app tiering. In this inner join, unmatched flows drop out
      // and a flow that matches several aggregates is repeated.
      if (enforceAppTiering) {
         Column directionMatches =
                unMicrosegmentedFlowsDs.col("flow_direction").equalTo(unMatchedAggregatedFlowDs.col(COL_AGGREGATED_FLOW_DIRECTION));
         joinConditions = joinConditions.and(directionMatches);
      }
      return unMicrosegmentedFlowsDs.join(unMatchedAggregatedFlowDs, joinConditions);
   }

}
