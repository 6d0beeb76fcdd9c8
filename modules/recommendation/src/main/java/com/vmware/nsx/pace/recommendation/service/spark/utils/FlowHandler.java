/*
 * Turns raw flow rows into aggregated rule candidates in a Spark pipeline.
 * joinUnMicroSegmentedFlowsWithServiceAndProfileDetails drives the order: it left-joins flows to
 * service port ranges to pick a policy path, optionally joins context profiles, groups flows by
 * service, collapses rows with identical source/destination sets, and then runs the subclass's
 * split steps and group-match UDF. Subclasses supply the source/destination column names, both
 * split steps and the UDF. The recommendation's policy type decides whether
 * context_profile_policy_path is carried as an extra grouping key throughout. Each step returns a
 * new Dataset; the only shared state is the session and the recommendation entity.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob;
import com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse.GroupComputeMap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable because subclasses capture this inside UDF lambdas (the IP handler reads
 * this.recommendationEntity there), so the handler travels with the function Spark serializes.
 */
public abstract class FlowHandler implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(FlowHandler.class);
    protected final SparkSession sparkSession;
    protected final RecommendationEntity recommendationEntity;
    public static final String COL_SOURCES = "sources";
    public static final String COL_DESTINATIONS = "destinations";
    public static final String COL_SRC_CONTAIN_ANY = "sources_contain_ANY";
    public static final String COL_DST_CONTAIN_ANY = "destinations_contain_ANY";
    /**
     * The methods below write these column names as string literals, so a rename must change both
     * the constant and the literal or subclass lookups stop finding the column.
     */
    public static final String COL_NON_ANY_SOURCES = "sanitized_sources";
    public static final String COL_NON_ANY_DESTINATIONS = "sanitized_destinations";
    /**
     * Target columns for the covering groups that a subclass's group-match UDF finds for each
     * context/non-context source and destination list.
     */
    public static final String CONTEXT_SRC_MATCHING_GROUPS = "context_src_matching_groups";
    public static final String NONCONTEXT_SRC_MATCHING_GROUPS = "noncontext_src_matching_groups";
    public static final String CONTEXT_DST_MATCHING_GROUPS = "context_dst_matching_groups";
    public static final String NONCONTEXT_DST_MATCHING_GROUPS = "noncontext_dst_matching_groups";

    public FlowHandler(SparkSession sparkSession, RecommendationEntity recommendationEntity) {
        this.sparkSession = sparkSession;
        this.recommendationEntity = recommendationEntity;
    }

    /**
     * Column collected per service into the sources set; the IP handler returns srcIps here.
     */
    abstract String getFlowSourceColName();

    abstract String getFlowDestinationColName();

    /**
     * Runs after collapseFlowsBySrcAndDst, so it sees sanitized_sources and
     * sanitized_destinations, which are already deduplicated and sorted.
     */
    abstract Dataset<Row> splitSanitizedColumnsIntoContextAndNonContext(Dataset<Row> flowsDs);

    abstract Dataset<Row> splitSanitizedContextAndNonContextColumnsByConfigType(Dataset<Row> flowsDs);

    /**
     * Must be called before any callUDF on the registered name; the IP handler's run method calls
     * it itself on each invocation.
     */
    abstract void registerGroupMatchUdfOnAggregatedFlows(Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap);

    abstract Dataset<Row> registerAndRunGroupMatchUdfOnAggregatedFlows(Dataset<Row> aggregatedFlows, Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap);

    /**
     * Uses only the context map from the GroupComputeMap, via getGECMapForContext, for every list
     * the UDF processes.
     */
    public final Dataset<Row> registerAndRunGroupMatchUdfOnAggregatedFlows(Dataset<Row> aggregatedFlows, GroupComputeMap groupComputeMap) {
        return this.registerAndRunGroupMatchUdfOnAggregatedFlows(aggregatedFlows, groupComputeMap.getGECMapForContext());
    }

    public final boolean isL7RecommendationNeeded() {
        return this.recommendationEntity.getPolicyType() == Recommendation.PolicyTypeEnum.L7;
    }

    /**
     * For L7 with no profiles, a typed null context_profile_policy_path is added so the L7
     * grouping keys used later still resolve; for non-L7 with no profiles nothing is added.
     */
    public final Dataset<Row> joinUnMicroSegmentedFlowsWithServiceAndProfileDetails(Dataset<Row> unMicroSegmentedFlowDetailsDs, Dataset<Row> serviceConfigDetails, Dataset<Row> contextProfiles, Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        String recId = this.recommendationEntity.getId();
        Dataset<Row> flowWithServiceDetails = this.joinFlowsWithServices(unMicroSegmentedFlowDetailsDs, serviceConfigDetails, recId);
        if (contextProfiles != null) {
            flowWithServiceDetails = this.joinFlowsWithContextProfiles(flowWithServiceDetails, contextProfiles);
        } else if (this.isL7RecommendationNeeded()) {
            flowWithServiceDetails = flowWithServiceDetails.withColumn("context_profile_policy_path", functions.lit(null).cast(DataTypes.StringType));
        }

        Dataset<Row> aggregatedFlowWithServiceDetails = this.aggregateFlows(flowWithServiceDetails);
        aggregatedFlowWithServiceDetails = this.registerAndRunGroupMatchUdfOnAggregatedFlows(aggregatedFlowWithServiceDetails, groupEffectiveComputeMap);
        logger.info("Completed collecting flowWithServiceDetails for recommendation {}", recId);
        RecommendationJob.printSchemaAndShowDataSet(aggregatedFlowWithServiceDetails);
        return aggregatedFlowWithServiceDetails;
    }

    private Dataset<Row> joinFlowsWithServices(Dataset<Row> flowDetails, Dataset<Row> serviceDetails, String recId) {
        logger.info("Started joining flows with service details for recommendation {}", recId);
        // Casts the port to an integer so it can be compared numerically against each service's
        // start_range..end_range.
        flowDetails = flowDetails.withColumn("dstPortInt", flowDetails.col("dstPort").cast(DataTypes.IntegerType));
        // Left outer keeps flows that match no service; their service columns are null, which
        // leaves policy_path null for the fallback below.
        Dataset<Row> flowWithServiceDetails = flowDetails.join(serviceDetails, flowDetails.col("dstPortInt").geq(serviceDetails.col("start_range")).and(flowDetails.col("dstPortInt").leq(serviceDetails.col("end_range"))).and(flowDetails.col("protocol").equalTo(serviceDetails.col("service_protocol"))).and(flowDetails.col("algFlowType").equalTo(serviceDetails.col("service_entry_type"))), "left_outer");
        RecommendationJob.printSchemaAndShowDataSet(flowWithServiceDetails);
        // Each flow key collects every matching service as a (portsCount, policy_path, appId)
        // struct. An ascending sort orders structs by portsCount first, so element 1 is the
        // narrowest match: port 443 matching ranges 1-65535 (count 65535) and 443-443 (count 1)
        // picks the latter. Ties fall back to policy_path, then appId. An unmatched flow keeps one
        // all-null struct, so its policy_path stays null.
        flowWithServiceDetails = flowWithServiceDetails.groupBy("srcVmId", new String[]{"dstVmId", "dstPortInt", "protocol", "algFlowType", "algType", "srcIps", "dstIps"}).agg(functions.collect_list(functions.struct("portsCount", new String[]{"policy_path", "appId"})).as("countAndPolicyPath"), new Column[0]).withColumn("countSortedPolicyPath", functions.sort_array(functions.col("countAndPolicyPath"), true)).withColumn("sortedPolicyPath", functions.element_at(functions.col("countSortedPolicyPath"), 1)).withColumn("policy_path", functions.col("sortedPolicyPath.policy_path")).withColumn("flow_app_id", functions.col("sortedPolicyPath.appId"));
        flowWithServiceDetails = flowWithServiceDetails.withColumnRenamed("first(policy_path, false)", "policy_path");
        flowWithServiceDetails = flowWithServiceDetails.drop(new String[]{"countAndPolicyPath", "countSortedPolicyPath", "sortedPolicyPath"});
        // Flows without a matching service get a system recommended path; ports from 49152 up share one path
        flowWithServiceDetails = flowWithServiceDetails.withColumn("policy_path", functions.when(functions.col("policy_path").isNull().and(functions.col("dstPortInt").geq(RecommendationConstants.EPHEMERAL_PORT_START_RANGE)), functions.concat(new Column[]{functions.lit("SystemRecommended"), functions.lit(":49152:"), functions.col("protocol"), functions.lit(":"), functions.col("algFlowType"), functions.lit(":"), functions.col("algType")})).when(functions.col("policy_path").isNull().and(functions.col("dstPortInt").lt(RecommendationConstants.EPHEMERAL_PORT_START_RANGE)), functions.concat(new Column[]{functions.lit("SystemRecommended"), functions.lit(":"), functions.col("dstPortInt"), functions.lit(":"), functions.col("protocol"), functions.lit(":"), functions.col("algFlowType"), functions.lit(":"), functions.col("algType")})).otherwise(functions.col("policy_path")));
        flowWithServiceDetails = flowWithServiceDetails.dropDuplicates();
        RecommendationJob.printSchemaAndShowDataSet(flowWithServiceDetails);
        logger.info("Completed joining flows with service details for recommendation {}", recId);
        return flowWithServiceDetails;
    }

    private Dataset<Row> joinFlowsWithContextProfiles(Dataset<Row> flowDetails, Dataset<Row> contextProfiles) {
        String recId = this.recommendationEntity.getId();
        logger.info("Started joining flows with context profiles for recommendation {}", recId);
        // array_contains tests whether the flow's app id list holds the profile's app_id; the left
        // outer join keeps flows with no profile, leaving the profile columns null.
        Dataset<Row> flowWithContextProfiles = flowDetails.join(contextProfiles, functions.array_contains(flowDetails.col("flow_app_id"), contextProfiles.col("app_id").cast("string")), "left_outer");
        RecommendationJob.printSchemaAndShowDataSet(flowWithContextProfiles);
        logger.info("Completed joining flows with context profiles for recommendation {}", recId);
        return flowWithContextProfiles;
    }

    private Dataset<Row> aggregateFlows(Dataset<Row> flowWithServiceDetails) {
        // For L7, the profile path is a grouping key, so flows using the same service but
        // different profiles stay in separate rows.
        if (this.isL7RecommendationNeeded()) {
            return this.aggregateFlows(flowWithServiceDetails, Arrays.asList("policy_path", "algFlowType", "algType", "protocol", "context_profile_policy_path"));
        }
        return this.aggregateFlows(flowWithServiceDetails, Arrays.asList("policy_path", "algFlowType", "algType", "protocol"));
    }

    public final Dataset<Row> aggregateFlows(Dataset<Row> flowWithServiceDetails, List<String> groupByColumnNames) {
        String recId = this.recommendationEntity.getId();
        logger.info("Start aggregating flows for recommendation {}", recId);
        Column[] groupByColumns = groupByColumnNames.stream().map(functions::col).toArray(Column[]::new);

        // Within each service group, sources, destinations and ports become deduplicated sorted
        // arrays, so equal sets compare equal when collapseFlowsBySrcAndDst groups by them.
        Dataset<Row> flowDetailsDs = flowWithServiceDetails.groupBy(groupByColumns).agg(functions.sort_array(functions.collect_set(functions.col(this.getFlowSourceColName()))).as("sources"), new Column[]{functions.sort_array(functions.collect_set(functions.col(this.getFlowDestinationColName()))).as("destinations"), functions.sort_array(functions.collect_set(functions.col("dstPortInt"))).as("dest_ports")});
        logger.info("Completed grouping by service and collecting src/dest vm's and src/dst ips for recommendation {}", recId);
        RecommendationJob.printSchemaAndShowDataSet(flowDetailsDs);
        // Order matters: the sanitized columns are built from the full sources/destinations before
        // replaceSrcAndDstWithAny overwrites any list holding ANY with [ANY], and both split steps
        // read the sanitized columns.
        flowDetailsDs = this.getFlowDetailsDsWithSanitizedColumns(flowDetailsDs);
        flowDetailsDs = this.collapseFlowsBySrcAndDst(flowDetailsDs);
        flowDetailsDs = this.splitSanitizedColumnsIntoContextAndNonContext(flowDetailsDs);
        flowDetailsDs = this.splitSanitizedContextAndNonContextColumnsByConfigType(flowDetailsDs);
        logger.info("Completed aggregating flows for recommendation {}", recId);
        // A side containing ANY counts as 0, so rules with the most explicit members sort first:
        // sources [a,b,c] gives 3, and sources [ANY,a] gives 0.
        flowDetailsDs = flowDetailsDs.withColumn("source_computes_count", functions.when(functions.col("sources_contain_ANY"), 0).otherwise(functions.size(functions.col("sources"))));
        flowDetailsDs = flowDetailsDs.withColumn("dst_computes_count", functions.when(functions.col("destinations_contain_ANY"), 0).otherwise(functions.size(functions.col("destinations"))));
        // policy_path is an array here (set by collapseFlowsBySrcAndDst) and breaks ties between
        // equal counts.
        flowDetailsDs = flowDetailsDs.sort(new Column[]{functions.col("source_computes_count").desc(), functions.col("dst_computes_count").desc(), functions.col("policy_path")});
        // The raw sets are dropped; later steps work from the sanitized or split columns and the
        // ANY flags.
        flowDetailsDs = flowDetailsDs.drop(new String[]{"source_computes_count", "dst_computes_count", "sources", "destinations"});
        RecommendationJob.printSchemaAndShowDataSet(flowDetailsDs);
        return flowDetailsDs;
    }

    private Dataset<Row> getFlowDetailsDsWithSanitizedColumns(Dataset<Row> flowDetailsDs) {
        long startTime = System.currentTimeMillis();
        // Removes only the literal ANY, keeping explicit members: [ANY, vm1] becomes [vm1], and
        // [ANY] becomes an empty array.
        Dataset<Row> flowDetailsDsWithSanitizedColumns = flowDetailsDs.withColumn("sanitized_sources", functions.array_remove(functions.col("sources"), "ANY"));
        flowDetailsDsWithSanitizedColumns = flowDetailsDsWithSanitizedColumns.withColumn("sanitized_destinations", functions.array_remove(functions.col("destinations"), "ANY"));
        long endTime = System.currentTimeMillis();
        logger.debug("Total time taken for getFlowDetailsDsWithSanitizedColumns(): {}", endTime - startTime);
        return flowDetailsDsWithSanitizedColumns;
    }

    private Dataset<Row> collapseFlowsBySrcAndDst(Dataset<Row> flowDetailsDs) {
        long startTime = System.currentTimeMillis();
        String recId = this.recommendationEntity.getId();
        logger.info("Collapse rules grouping by sources, destinations and service type for recommendation {}", recId);
        flowDetailsDs = this.replaceSrcAndDstWithAny(flowDetailsDs);
        Column[] groupByColumns;
        // These keys are the rule's identity; all service paths sharing them merge into one row.
        if (this.isL7RecommendationNeeded()) {
            groupByColumns = Stream.of("sources", "destinations", "context_profile_policy_path").map(functions::col).toArray(Column[]::new);
        } else {
            groupByColumns = Stream.of("sources", "destinations").map(functions::col).toArray(Column[]::new);
        }

        // policy_path becomes the set of service paths for the merged rows. first() on the ANY
        // flags is consistent because the flags follow from sources/destinations, which are
        // grouping keys. Sanitized lists are unioned: rows with sources [ANY,vm1] and [ANY,vm2]
        // both key on [ANY] and merge into sanitized_sources [vm1,vm2].
        flowDetailsDs = flowDetailsDs.groupBy(groupByColumns).agg(functions.collect_set(functions.col("policy_path")).as("policy_path"), new Column[]{functions.first(functions.col("sources_contain_ANY")).as("sources_contain_ANY"), functions.first(functions.col("destinations_contain_ANY")).as("destinations_contain_ANY"), functions.sort_array(functions.array_distinct(functions.flatten(functions.collect_list(functions.col("sanitized_sources"))))).as("sanitized_sources"), functions.sort_array(functions.array_distinct(functions.flatten(functions.collect_list(functions.col("sanitized_destinations"))))).as("sanitized_destinations")});
        long endTime = System.currentTimeMillis();
        logger.debug("Total time taken for collapseRules: {}", endTime - startTime);
        logger.info("Completed collapsing the rules for rec: {}", recId);
        RecommendationJob.printSchemaAndShowDataSet(flowDetailsDs);
        return flowDetailsDs;
    }

    private Dataset<Row> replaceSrcAndDstWithAny(Dataset<Row> flowDetailsDs) {
        // The flags are computed before the lists are overwritten, and the when() below reads
        // them. Collapsing any list containing ANY to [ANY] lets rows differing only in explicit
        // members beside ANY group together.
        flowDetailsDs = flowDetailsDs.withColumn("sources_contain_ANY", functions.array_contains(functions.col("sources"), "ANY"));
        flowDetailsDs = flowDetailsDs.withColumn("destinations_contain_ANY", functions.array_contains(functions.col("destinations"), "ANY"));
        flowDetailsDs = flowDetailsDs.withColumn("sources", functions.when(functions.col("sources_contain_ANY"), functions.array(new Column[]{functions.lit("ANY")})).otherwise(functions.col("sources")));
        flowDetailsDs = flowDetailsDs.withColumn("destinations", functions.when(functions.col("destinations_contain_ANY"), functions.array(new Column[]{functions.lit("ANY")})).otherwise(functions.col("destinations")));
        RecommendationJob.printSchemaAndShowDataSet(flowDetailsDs);
        return flowDetailsDs;
    }
}
