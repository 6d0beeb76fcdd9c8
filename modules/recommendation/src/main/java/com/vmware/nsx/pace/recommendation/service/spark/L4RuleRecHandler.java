/*
 * Layer-4 rule recommendation handler. It keeps only enabled, undeleted application allow rules
 * that have no context profiles, and it groups flows by port, protocol and ALG fields. Unmatched
 * flows are joined back on port and protocol. Context profiles play no part, so profile matching
 * passes port and protocol through unchanged and profile setting does nothing.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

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

public class L4RuleRecHandler extends RuleRecHandler {

   public L4RuleRecHandler(boolean enforceAppTiering, boolean considerSourceAnyRulesAsDefault,
                           boolean considerDestinationAnyRulesAsDefault, boolean considerServiceAnyRulesAsDefault) {
      super(enforceAppTiering, considerSourceAnyRulesAsDefault, considerDestinationAnyRulesAsDefault,
            considerServiceAnyRulesAsDefault);
   }

   /**
    * Each of the four flags is false unless set, and build passes them by position to the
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

      public L4RuleRecHandler build() {
         return new L4RuleRecHandler(enforceAppTiering, considerSourceAnyRulesAsDefault, considerDestinationAnyRulesAsDefault, considerServiceAnyRulesAsDefault);
      }
   }

   @Override
   public Dataset<Row> filterOutUnconsideredRules(Dataset<Row> ruleConfigFromDruid,
                                                  List<String> securityPolicyPaths,
                                                  List<String> additionalUnmicrosegmentedRuleIds) {
      // An empty securityPolicyPaths list leaves no rows.
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("parent_policy_path").isin(securityPolicyPaths.toArray()));
      // For each enabled flag, non-default rules whose column is empty or exactly [ANY] are
      // dropped. Default rules are kept whatever their groups are.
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
      // Flag columns are compared with the string "false", and a null value never passes.
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_sources_excluded").equalTo("false"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_destinations_excluded").equalTo("false"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("category").equalTo("CATEGORY_APPLICATION"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("is_disabled").equalTo("false"));
      ruleConfigFromDruid = ruleConfigFromDruid.filter(col("deleted").equalTo("false"));
      // A row with a null create_user is dropped only when its policy_path is also null, because
      // the condition then evaluates to null.
      ruleConfigFromDruid = ruleConfigFromDruid.filter(not(col("create_user").equalTo("nsx_policy").and(
          col("policy_path").isNull())));
      // only rules without context profiles are considered for L4
      ruleConfigFromDruid = ruleConfigFromDruid.filter(size(col("context_profiles")).equalTo(0));
      return ruleConfigFromDruid;
   }

   @Override
   public Dataset<Row> getAggregatedFlowsDsByColumns(Dataset<Row> flowsDs) {
      // appId is not a grouping key here. Instead, the app ids of every flow in a group are merged
      // into one sorted set.
      List<String> groupByColumnNames = Stream.of("dstPort", "protocol", "algFlowType", "algType")
             .collect(Collectors.toList());

      if (enforceAppTiering) {
         groupByColumnNames.add("flow_direction");
      }

      // For example, vm1→vm3 and vm2→vm3 on 443/TCP with the same ALG fields give one row with
      // flow_sources [vm1, vm2] and flow_destinations [vm3]. Sorting makes equal sets equal as
      // arrays.
      return flowsDs
          .groupBy(groupByColumnNames.stream().map(functions::col).toArray(Column[]::new))
          .agg(sort_array(collect_set("srcVmId")).as(FLOW_SOURCES),
              sort_array(collect_set("dstVmId")).as(FLOW_DESTINATIONS),
              sort_array(collect_set("appId")).as("appId"));
   }

   @Override
   public Column getCtxProfileMatches(Column portAndProtocolMatches, Dataset<Row> aggregatedFlowsDs,
                                      Dataset<Row> joinedRules) {
      // L4 ignores application ids, so a rule matches on port and protocol alone.
      return portAndProtocolMatches;
   }

   @Override
   public void setProfilesInRuleChangeObject(Row r, RecDiffJob.PolicyObjectChange ruleChange) {

   }

   @Override
   public Dataset<Row> getFlowsRequiringNewRulesAndGroupsDs(Dataset<Row> unMicrosegmentedFlowsDs,
                                                            Dataset<Row> unMatchedAggregatedFlowDs) {
      // This is an inner join on port and protocol, plus direction under app tiering. Flows
      // without a matching aggregate drop out, and a flow that matches several aggregates appears
      // once per match.
      Column portMatches = unMicrosegmentedFlowsDs.col("dstPort").equalTo(unMatchedAggregatedFlowDs.col(RULE_FLOW_DST_PORT));
      Column protocolMatches =
             unMicrosegmentedFlowsDs.col("protocol").equalTo(unMatchedAggregatedFlowDs.col(RULE_FLOW_PROTOCOL));
      Column joinConditions = portMatches.and(protocolMatches);
      if (enforceAppTiering) {
         Column directionMatches =
                unMicrosegmentedFlowsDs.col("flow_direction").equalTo(unMatchedAggregatedFlowDs.col(COL_AGGREGATED_FLOW_DIRECTION));
         joinConditions = joinConditions.and(directionMatches);
      }
      return unMicrosegmentedFlowsDs.join(unMatchedAggregatedFlowDs, joinConditions);
   }
}
