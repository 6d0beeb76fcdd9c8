/*
 * Base for the layer-specific rule handlers. It holds four flags that subclasses read, the shared
 * column names, and the test that finds non-default rules whose source, destination or service
 * column is empty or ANY. Subclasses supply rule filtering, flow aggregation, profile matching and
 * the join of unmatched flows. getImplicitNonDefaultRuleIdSet collects the ids of the rules that
 * the enabled flags pick out.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import static org.apache.spark.sql.functions.array;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.size;

import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public abstract class RuleRecHandler {
   /**
    * Names of the aggregated source and destination vm lists that subclasses write in
    * getAggregatedFlowsDsByColumns.
    */
   public static final String FLOW_SOURCES = "flow_sources";
   public static final String FLOW_DESTINATIONS = "flow_destinations";

   /**
    * Column names read from the unmatched aggregate dataset when flows are joined back to it.
    */
   public static final String RULE_FLOW_DST_PORT = "rule_flow_dst_port";
   public static final String RULE_FLOW_PROTOCOL = "rule_flow_protocol";

   public static final String RULE_FLOW_APP_ID = "rule_flow_app_id";

   public static final String RULE_APP_IDS = "rule_app_ids";

   public static final String COL_AGGREGATED_FLOW_DIRECTION = "aggregated_flow_direction";

   protected final boolean enforceAppTiering;
   protected final boolean considerSourceAnyRulesAsDefault;
   protected final boolean considerDestinationAnyRulesAsDefault;
   protected final boolean considerServiceAnyRulesAsDefault;

   public RuleRecHandler(boolean enforceAppTiering, boolean considerSourceAnyRulesAsDefault,
                         boolean considerDestinationAnyRulesAsDefault, boolean considerServiceAnyRulesAsDefault) {
      this.enforceAppTiering = enforceAppTiering;
      this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
      this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
      this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
   }

   /**
    * True when is_default is the string "false" and the column is empty or exactly one ANY
    * element. [ANY, g1] or a default rule gives false, and a null column never gives true.
    */
   public Column getConsiderAnyRulesAsDefault(String column) {
      return
            col("is_default").equalTo("false").and(
                  size(col(column)).equalTo(0).or(
                        col(column).equalTo(array(lit("ANY")))
                  )
            );
   }

   /**
    * Unions the rows picked by each enabled flag and returns their rule ids as a set, so a rule
    * caught by several flags appears once. With no flag enabled, it returns an empty set and never
    * reads the dataset, which must have a rule_id column.
    */
   public Set<String> getImplicitNonDefaultRuleIdSet(Dataset<Row> allAllowRawRules) {
      Dataset<Row> implicitNonDefaultRules = null;
      if (considerSourceAnyRulesAsDefault) {
         implicitNonDefaultRules = allAllowRawRules.filter(getConsiderAnyRulesAsDefault("source_groups"));
      }
      if (considerDestinationAnyRulesAsDefault) {
         Dataset<Row> destinationAnyRules = allAllowRawRules.filter(getConsiderAnyRulesAsDefault("destination_groups"));
         // The first enabled flag seeds the result. Later flags are appended by union, which keeps
         // duplicates until the HashSet removes them.
         implicitNonDefaultRules = implicitNonDefaultRules == null ? destinationAnyRules
                : implicitNonDefaultRules.union(destinationAnyRules);
      }
      if (considerServiceAnyRulesAsDefault) {
         Dataset<Row> serviceAnyRules = allAllowRawRules.filter(getConsiderAnyRulesAsDefault("services"));
         implicitNonDefaultRules = implicitNonDefaultRules == null ? serviceAnyRules
                : implicitNonDefaultRules.union(serviceAnyRules);
      }
      if (implicitNonDefaultRules != null) {
         implicitNonDefaultRules = implicitNonDefaultRules.select("rule_id");
         return new HashSet<>(SparkUtil.convertDsToStringList(implicitNonDefaultRules));
      } else {
         return new HashSet<>();
      }
   }

   public abstract Dataset<Row> filterOutUnconsideredRules(Dataset<Row> ruleConfigFromDruid,
                                                           List<String> securityPolicyPaths,
                                                           List<String> additionalUnmicrosegmentedRuleIds);

   public abstract Dataset<Row> getAggregatedFlowsDsByColumns(Dataset<Row> flowsDs);

   public abstract Column getCtxProfileMatches(Column portAndProtocolMatches, Dataset<Row> aggregatedFlowsDs,
                                               Dataset<Row> joinedRules);

   public abstract void setProfilesInRuleChangeObject(Row r, RecDiffJob.PolicyObjectChange ruleChange);

   public abstract Dataset<Row> getFlowsRequiringNewRulesAndGroupsDs(Dataset<Row> unMicrosegmentedFlowsDs,
                                                                     Dataset<Row> unMatchedAggregatedFlowDs);

}
