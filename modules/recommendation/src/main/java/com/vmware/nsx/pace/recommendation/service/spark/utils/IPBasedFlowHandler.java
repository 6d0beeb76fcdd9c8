package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.expressions.UserDefinedFunction;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.mutable.WrappedArray;

/**
 * IP-based handler. Flow endpoints are IP lists, and each list is split into context and
 * non-context IPs using the IPs of the context-effective VMs and physical servers.
 */
public class IPBasedFlowHandler extends FlowHandler {
    // This is the dataframe column name to which the non_any source ips associated with
    // context objects gets collected
    public static final String CONTEXT_COL_NON_ANY_IP_SOURCES = "context_sanitized_ip_sources";

    // This is the dataframe column name to which the non_any source ips associated with
    // non-context objects gets collected
    public static final String NONCONTEXT_COL_NON_ANY_IP_SOURCES = "noncontext_sanitized_ip_sources";

    // This is the dataframe column name to which the non_any destination ips associated with
    // context objects gets collected
    public static final String CONTEXT_COL_NON_ANY_IP_DESTINATIONS = "context_sanitized_ip_destinations";

    // This is the dataframe column name to which the non_any destination ips associated with
    // non-context objects gets collected
    public static final String NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS = "noncontext_sanitized_ip_destinations";

    // This is the dataframe column name to which the unmatched source IPs get collected.
    // "Unmatched IPs" are IPs that are not dynamically matching to any of the selected effective
    // context groups or is not part of the selected effective context compute/ip's.
    public static final String CONTEXT_SRC_UNMATCHED_IPS = "context_src_unmatched_ips";

    // This is the dataframe column name to which the unmatched source IPs get collected for non-context groups
    public static final String NONCONTEXT_SRC_UNMATCHED_IPS = "noncontext_src_unmatched_ips";

    // This is the dataframe column name to which the unmatched destination IPs get collected.
    // "Unmatched IPs" are IPs that are not dynamically matching to any of the selected effective
    // context groups or is not part of the selected effective context compute/ip's.
    public static final String CONTEXT_DST_UNMATCHED_IPS = "context_dst_unmatched_ips";

    // This is the dataframe column name to which the unmatched destination IPs get collected for non-context groups
    public static final String NONCONTEXT_DST_UNMATCHED_IPS = "noncontext_dst_unmatched_ips";

    private static final Logger logger = LoggerFactory.getLogger(IPBasedFlowHandler.class);

    private static final String groupMatchUdfName = "IpBasedGroupMatchUdf";

    private static final String COL_EFFECTIVE_IPS = "effective_ips";

    private final Dataset<Row> effectiveIpsDs;

    public IPBasedFlowHandler(
        SparkSession sparkSession,
        RecommendationEntity recommendationEntity,
        Dataset<Row> computeToIpMapDs) {
        super(sparkSession, recommendationEntity);
        // Computed once per handler. The global aggregate always gives exactly one row, even when
        // no compute matches.
        this.effectiveIpsDs = getEffectiveIpsFromComputeToIpMapDs(computeToIpMapDs);
    }

    @Override
    String getFlowSourceColName() {
        return "srcIps";
    }

    @Override
    String getFlowDestinationColName() {
        return "dstIps";
    }

    @Override
    Dataset<Row> splitSanitizedColumnsIntoContextAndNonContext(Dataset<Row> flowsDs) {
        logger.info("Splitting sanitized source and destination IP columns to context and non-context columns");

        // effectiveIpsDs has one row, so this cross join only appends effective_ips to every flow
        // and leaves the row count unchanged.
        flowsDs = flowsDs.crossJoin(functions.broadcast(this.effectiveIpsDs));

        // Intersect and except split each sanitized list into two disjoint parts that together
        // cover it, with duplicates removed. For example, [a, b] with effective_ips [b] gives
        // context [b] and non-context [a].
        flowsDs = flowsDs.withColumn(
            CONTEXT_COL_NON_ANY_IP_SOURCES,
            functions.array_intersect(functions.col(COL_NON_ANY_SOURCES), functions.col(COL_EFFECTIVE_IPS))
        );
        flowsDs = flowsDs.withColumn(
            NONCONTEXT_COL_NON_ANY_IP_SOURCES,
            functions.array_except(functions.col(COL_NON_ANY_SOURCES), functions.col(COL_EFFECTIVE_IPS))
        );
        flowsDs = flowsDs.withColumn(
            CONTEXT_COL_NON_ANY_IP_DESTINATIONS,
            functions.array_intersect(functions.col(COL_NON_ANY_DESTINATIONS), functions.col(COL_EFFECTIVE_IPS))
        );
        flowsDs = flowsDs.withColumn(
            NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS,
            functions.array_except(functions.col(COL_NON_ANY_DESTINATIONS), functions.col(COL_EFFECTIVE_IPS))
        );

        // Drop columns that were used in creating the context and non-context sanitized IP columns
        flowsDs = flowsDs.drop(new String[]{COL_NON_ANY_SOURCES, COL_NON_ANY_DESTINATIONS, COL_EFFECTIVE_IPS});

        logger.info(
            "Completed splitting sanitized columns to context and non-context sanitized IP columns for rec {}",
            this.recommendationEntity.getId()
        );
        RecommendationJob.printSchemaAndShowDataSet(flowsDs);
        return flowsDs;
    }

    @Override
    Dataset<Row> splitSanitizedContextAndNonContextColumnsByConfigType(Dataset<Row> flowsDs) {
        // IP flows have no split by config type, so rows pass through unchanged.
        return flowsDs;
    }

    @Override
    void registerGroupMatchUdfOnAggregatedFlows(Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        // The UDF gets a read-only view, so it cannot change the caller's map. The map is
        // serialized with the UDF closure when Spark ships it.
        Map<String, ManagerNSGroupConfig> unmodifiableGECMap = Collections.unmodifiableMap(groupEffectiveComputeMap);

        UserDefinedFunction groupMatchUdf = functions.udf(
            (UDF1<WrappedArray, String[][]> & Serializable) (ipsArray) -> {
                WrappedArray<String> unmatchedIps = ipsArray;
                Set<String> unmatchedIpSet = IntStream.range(0, unmatchedIps.size())
                                                      .mapToObj(unmatchedIps::apply)
                                                      .collect(Collectors.toSet());
                GroupMatchUtil.GroupCoverInformation groupCoverInformation = GroupMatchUtil
                    .findMatchingGroupCoverSetForComputesUsingThreshold(
                        this.recommendationEntity,
                        Collections.emptySet(),
                        unmatchedIpSet,
                        unmodifiableGECMap
                    );
                Set<String> coveringGroups = groupCoverInformation.getCoveringGroups();
                unmatchedIpSet = groupCoverInformation.getUnMatchedIps();
                // The order is fixed: index 1 holds the groups and index 2 the leftover IPs, and
                // the element_at reads below depend on it.
                return Stream.of(coveringGroups.toArray(new String[]{}), unmatchedIpSet.toArray(new String[]{}))
                             .toArray(String[][]::new);
            }, DataTypes.createArrayType(SparkUtil.StringArrayType, false)
        );

        // Nondeterministic UDFs are not inlined into both element_at reads, so the cover search
        // runs once per row instead of twice.
        sparkSession.udf().register(groupMatchUdfName, groupMatchUdf.asNondeterministic());
    }

    @Override
    Dataset<Row> registerAndRunGroupMatchUdfOnAggregatedFlows(
        Dataset<Row> aggregatedFlows, Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {

        String recId = this.recommendationEntity.getId();
        logger.info(
            "Start registering and running group match udf {} on aggregated flows for rec {}",
            groupMatchUdfName, recId
        );
        long startTime = System.currentTimeMillis();

        // The UDF name is session-wide. Every call re-registers it, so the map used is the one
        // from the latest registration.
        this.registerGroupMatchUdfOnAggregatedFlows(groupEffectiveComputeMap);
        // Each triple gives the input IP column, the covering-groups output and the leftover-IPs
        // output. The inputs come from splitSanitizedColumnsIntoContextAndNonContext.
        List<List<String>> columnNamesList = Arrays.asList(
            // Context-Sources
            Arrays.asList(
                CONTEXT_COL_NON_ANY_IP_SOURCES, CONTEXT_SRC_MATCHING_GROUPS, CONTEXT_SRC_UNMATCHED_IPS
            ),
            // Non-Context Sources
            Arrays.asList(
                NONCONTEXT_COL_NON_ANY_IP_SOURCES, NONCONTEXT_SRC_MATCHING_GROUPS, NONCONTEXT_SRC_UNMATCHED_IPS
            ),
            // Context Destinations
            Arrays.asList(
                CONTEXT_COL_NON_ANY_IP_DESTINATIONS, CONTEXT_DST_MATCHING_GROUPS, CONTEXT_DST_UNMATCHED_IPS
            ),
            // Non-Context Destinations
            Arrays.asList(
                NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS, NONCONTEXT_DST_MATCHING_GROUPS, NONCONTEXT_DST_UNMATCHED_IPS
            )
        );
        for (List<String> columnNames : columnNamesList) {
            String unmatchedIpColName = columnNames.get(0);
            String coveringGroupsColName = columnNames.get(1);
            String leftOverUnmatchedIpColName = columnNames.get(2);

            String tmpColName = "covering_groups_and_unmatched_ips";
            aggregatedFlows = aggregatedFlows.withColumn(
                tmpColName,
                functions.callUDF(groupMatchUdfName, functions.col(unmatchedIpColName))
            );
            aggregatedFlows = aggregatedFlows.withColumn(
                coveringGroupsColName, functions.element_at(functions.col(tmpColName), 1)
            );
            aggregatedFlows = aggregatedFlows.withColumn(
                leftOverUnmatchedIpColName, functions.element_at(functions.col(tmpColName), 2)
            );
            // The temporary column name is reused on every pass, so it is dropped each time to
            // keep only the result columns.
            aggregatedFlows = aggregatedFlows.drop(tmpColName);
        }

        long endTime = System.currentTimeMillis();
        logger.info(
            "Finished registering and running group match udf {} on aggregated flows for rec {}. Time taken: {} milli sec",
            groupMatchUdfName, recId, endTime - startTime
        );
        RecommendationJob.printSchemaAndShowDataSet(aggregatedFlows);
        return aggregatedFlows;
    }

    private Dataset<Row> getEffectiveIpsFromComputeToIpMapDs(Dataset<Row> computeToIpMapDs) {
        logger.info("Start getting effective Ips from compute-to-ip map ds");
        String[] effectiveVms = this.recommendationEntity.getContextEffectiveVmsArray();
        String[] effectiveBms = this.recommendationEntity.getContextEffectivePhysicalServersArray();
        // Context computes are the union of effective VMs and physical servers. If the set is
        // empty, no mp_uuid matches and effective_ips is an empty array, so every IP is
        // non-context.
        Set<String> effectiveComputes = Stream.concat(Arrays.stream(effectiveVms), Arrays.stream(effectiveBms))
                                              .collect(Collectors.toSet());
        Dataset<Row> effectiveIps = computeToIpMapDs.filter(
            functions.col("mp_uuid").isInCollection(effectiveComputes)
        );
        effectiveIps = effectiveIps.agg(
            functions.array_distinct(functions.flatten(functions.collect_list(functions.col("ip_discovery_ips"))))
               .as(COL_EFFECTIVE_IPS)
        );
        effectiveIps = SparkUtil.trimArrayColumn(effectiveIps, COL_EFFECTIVE_IPS);
        logger.info("Completed getting effective Ips from compute-to-ip map ds");
        RecommendationJob.printSchemaAndShowDataSet(effectiveIps);
        return effectiveIps;
    }
}
