/*
 * Splits each flow's source and destination endpoint arrays into context and non-context members,
 * then into VM, BM and IP columns, and then runs a Spark UDF that finds covering groups for each
 * of those sets. The calls depend on order: splitSanitizedColumnsIntoContextAndNonContext needs
 * sanitized_sources and sanitized_destinations and produces four columns.
 * splitSanitizedContextAndNonContextColumnsByConfigType turns those four into per-type columns.
 * registerAndRunGroupMatchUdfOnAggregatedFlows reads the per-type columns. The VM and BM sets
 * fixed at construction, the recommendation entity and the session's UDF registry are shared by
 * all three steps.
 */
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

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.api.java.UDF3;
import org.apache.spark.sql.expressions.UserDefinedFunction;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.mutable.WrappedArray;

public class ComputeBasedFlowHandler extends FlowHandler {

  /**
   * Context columns hold endpoints found in the recommendation's effective VMs or physical
   * servers, and non-context columns hold all other endpoints.
   */
  public static final String CONTEXT_COL_NON_ANY_SOURCES = "context_sanitized_sources";

  public static final String NONCONTEXT_COL_NON_ANY_SOURCES = "noncontext_sanitized_sources";

  public static final String CONTEXT_COL_NON_ANY_DESTINATIONS =
          "context_sanitized_destinations";

  public static final String NONCONTEXT_COL_NON_ANY_DESTINATIONS =
          "noncontext_sanitized_destinations";

  public static final String CONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES =
          "context_sanitized_phy_server_sources";

  public static final String CONTEXT_COL_NON_ANY_VM_SOURCES =
          "context_sanitized_vm_sources";

  public static final String NONCONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES =
          "noncontext_sanitized_phy_server_sources";

  public static final String NONCONTEXT_COL_NON_ANY_VM_SOURCES =
          "noncontext_sanitized_vm_sources";

  /**
   * Only the non-context sides get an IP column, because the context sides are split into VM and
   * BM columns alone.
   */
  public static final String NONCONTEXT_COL_NON_ANY_IP_SOURCES =
          "noncontext_sanitized_ip_sources";

  public static final String CONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS =
          "context_sanitized_phy_server_destinations";

  public static final String CONTEXT_COL_NON_ANY_VM_DESTINATIONS =
          "context_sanitized_vm_destinations";

  public static final String NONCONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS =
          "noncontext_sanitized_phy_server_destinations";

  public static final String NONCONTEXT_COL_NON_ANY_VM_DESTINATIONS =
          "noncontext_sanitized_vm_destinations";

  public static final String NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS =
          "noncontext_sanitized_ip_destinations";

  /**
   * Columns written after group matching, holding the members that no covering group took in.
   */
  public static final String CONTEXT_SRC_UNMATCHED_VMS = "context_src_unmatched_vms";

  public static final String CONTEXT_DST_UNMATCHED_VMS = "context_dst_unmatched_vms";

  public static final String NONCONTEXT_SRC_UNMATCHED_VMS =
          "noncontext_src_unmatched_vms";

  public static final String NONCONTEXT_DST_UNMATCHED_VMS =
          "noncontext_dst_unmatched_vms";

  public static final String CONTEXT_SRC_UNMATCHED_BMS = "context_src_unmatched_bms";

  public static final String CONTEXT_DST_UNMATCHED_BMS = "context_dst_unmatched_bms";

  public static final String NONCONTEXT_SRC_UNMATCHED_BMS =
          "noncontext_src_unmatched_bms";

  public static final String NONCONTEXT_DST_UNMATCHED_BMS =
          "noncontext_dst_unmatched_bms";

  public static final String NONCONTEXT_SRC_UNMATCHED_IPS =
          "noncontext_src_unmatched_ips";

  public static final String NONCONTEXT_DST_UNMATCHED_IPS =
          "noncontext_dst_unmatched_ips";

  /**
   * Temporary literal array columns carrying the known VMs and BMs on every row, so membership can
   * be tested per row; they are dropped before the split result is returned.
   */
  public static final String COL_VMS = "VMS";

  public static final String COL_BMS = "BMS";

  private static final Logger logger = LoggerFactory.getLogger(ComputeBasedFlowHandler.class);
  /**
   * UDFs are registered on the session under these names, and a later registration under the same
   * name replaces the earlier one.
   */
  private static final String groupMatchUdfName = "ComputeBasedGroupMatchUdf";
  private static final String removeIpPrefixUdfName = "removeIpPrefixUdf";
  /**
   * Read-only views of the caller's sets, used only to classify endpoints as VMs or BMs.
   */
  private final Set<String> currentVms;
  private final Set<String> currentBms;

  public ComputeBasedFlowHandler(SparkSession sparkSession, RecommendationEntity recommendationEntity,
                                 Set<String> currentVms, Set<String> currentBms) {
    super(sparkSession, recommendationEntity);
    this.currentVms = Collections.unmodifiableSet(currentVms);
    this.currentBms = Collections.unmodifiableSet(currentBms);
  }

  @Override
  String getFlowSourceColName() {
    return "srcVmId";
  }

  @Override
  String getFlowDestinationColName() {
    return "dstVmId";
  }

  @Override
  Dataset<Row> splitSanitizedColumnsIntoContextAndNonContext(Dataset<Row> flowsDs) {
    logger.info("Start splitting sanitized source and destination columns to context " +
            "and non-context columns");
    String[] effectiveVms = recommendationEntity.getContextEffectiveVmsArray();
    String[] effectivePhyServers = recommendationEntity.getContextEffectivePhysicalServersArray();
    String[] effectiveMembers =
            Stream.concat(Arrays.stream(effectiveVms), Arrays.stream(effectivePhyServers)).toArray(String[]::new);
    String effectiveMembersColName = "effective_members";
    flowsDs = flowsDs.withColumn(effectiveMembersColName, functions.lit(effectiveMembers));
    flowsDs = flowsDs.withColumn(CONTEXT_COL_NON_ANY_SOURCES,
            functions.array_intersect(
                    functions.col("sanitized_sources"),
                    functions.col(effectiveMembersColName)));
    flowsDs = flowsDs.withColumn(NONCONTEXT_COL_NON_ANY_SOURCES,
            functions.array_except(
                    functions.col("sanitized_sources"),
                    functions.col(effectiveMembersColName)));
    flowsDs = flowsDs.withColumn(CONTEXT_COL_NON_ANY_DESTINATIONS,
            functions.array_intersect(
                    functions.col("sanitized_destinations"),
                    functions.col(effectiveMembersColName)));
    flowsDs = flowsDs.withColumn(NONCONTEXT_COL_NON_ANY_DESTINATIONS,
            functions.array_except(
                    functions.col("sanitized_destinations"),
                    functions.col(effectiveMembersColName)));
    // Dropping the inputs and the helper column leaves only the four split columns for the next
    // step.
    flowsDs = flowsDs.drop("sanitized_sources",
            "sanitized_destinations",effectiveMembersColName);
    logger.info("Completed splitting sanitized columns to context and non-context sanitized " +
            "columns for rec {}", recommendationEntity.getId());
    RecommendationJob.printSchemaAndShowDataSet(flowsDs);
    return flowsDs;
  }

  @Override
  Dataset<Row> splitSanitizedContextAndNonContextColumnsByConfigType(Dataset<Row> flowsDs) {
    logger.info("Start splitting src/dst column into vm/bm/ip columns for rec {}",
            recommendationEntity.getId());
    // The per-type split compares each row against these literal arrays, so they must exist before
    // splitComputesBasedOnType runs.
    Dataset<Row> flowsWithDiffColumns = flowsDs.withColumn(COL_VMS,
            functions.lit(currentVms.toArray(new String[0]))).withColumn(COL_BMS,
            functions.lit(currentBms.toArray(new String[0])));
    // Each entry names the input column, the VM output, the BM output and the IP output. A null IP
    // output means no IP column is produced for that side.
    List<List<String>> columnsList = Arrays.asList(
            Arrays.asList(CONTEXT_COL_NON_ANY_SOURCES, CONTEXT_COL_NON_ANY_VM_SOURCES,
                    CONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES, null),
            Arrays.asList(CONTEXT_COL_NON_ANY_DESTINATIONS, CONTEXT_COL_NON_ANY_VM_DESTINATIONS,
                    CONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS, null),
            Arrays.asList(NONCONTEXT_COL_NON_ANY_SOURCES, NONCONTEXT_COL_NON_ANY_VM_SOURCES,
                    NONCONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES, NONCONTEXT_COL_NON_ANY_IP_SOURCES),
            Arrays.asList(NONCONTEXT_COL_NON_ANY_DESTINATIONS, NONCONTEXT_COL_NON_ANY_VM_DESTINATIONS,
                    NONCONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS, NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS)
    );
    // The IP column expressions call this UDF by name, so it is registered before the loop builds
    // them.
    registerRemoveIpPrefixUdf();
    for (List<String> columns : columnsList) {
      String existingColName = columns.get(0);
      String newVmColName = columns.get(1);
      String newBmColName = columns.get(2);
      String newIpColName = columns.get(3);
      flowsWithDiffColumns = splitComputesBasedOnType(flowsWithDiffColumns, existingColName, newVmColName,
              newBmColName, newIpColName);
    }
    flowsWithDiffColumns = flowsWithDiffColumns.drop(COL_VMS, COL_BMS);
    logger.info("Finished splitting src/dst column into vm/bm/ip columns for rec {}",
            recommendationEntity.getId());
    RecommendationJob.printSchemaAndShowDataSet(flowsWithDiffColumns);
    return flowsWithDiffColumns;
  }

  @Override
  void registerGroupMatchUdfOnAggregatedFlows(Map<String, ManagerNSGroupConfig> gECMap) {
    // The closure captures this read-only view, so the match inside the UDF sees the map passed to
    // this call.
    Map<String, ManagerNSGroupConfig> unmodifiableGECMap = Collections.unmodifiableMap(gECMap);
    UserDefinedFunction groupMatchUdf =
            functions.udf((UDF3<? super Object, ? super Object, ? super Object, String[][]> & Serializable) (
                            unmatchedVmsArg, unmatchedBmsArg, unmatchedIpsArg) -> {
                      // Spark hands array columns to Java UDFs as Scala WrappedArray values, hence
                      // these casts.
                      WrappedArray<String> unmatchedVms = (WrappedArray<String>) unmatchedVmsArg;
                      WrappedArray<String> unmatchedBms = (WrappedArray<String>) unmatchedBmsArg;
                      WrappedArray<String> unmatchedIps = (WrappedArray<String>) unmatchedIpsArg;

                      // Copying into sets removes duplicate entries before matching.
                      Set<String> unmatchedVmSet =
                              IntStream.range(0, unmatchedVms.size())
                                      .mapToObj(unmatchedVms::apply)
                                      .collect(Collectors.toSet());
                      Set<String> unmatchedBmSet =
                              IntStream.range(0, unmatchedBms.size())
                                      .mapToObj(unmatchedBms::apply)
                                      .collect(Collectors.toSet());
                      // VMs and BMs are pooled as one set of computes for the group match, and the
                      // IPs are matched alongside them.
                      Set<String> unmatchedComputes = Stream
                              .concat(unmatchedVmSet.stream(), unmatchedBmSet.stream())
                              .collect(Collectors.toSet());
                      Set<String> unmatchedIpSet =
                              IntStream.range(0, unmatchedIps.size())
                                      .mapToObj(unmatchedIps::apply)
                                      .collect(Collectors.toSet());

                      GroupMatchUtil.GroupCoverInformation groupCoverInformation =
                              GroupMatchUtil.findMatchingGroupCoverSetForComputesUsingThreshold(recommendationEntity,
                                      unmatchedComputes, unmatchedIpSet, unmodifiableGECMap);
                      Set<String> coveringGroups = groupCoverInformation.getCoveringGroups();

                      // The leftover computes come back as one set, so intersecting with each
                      // original set splits them back by type. Example: VMs {v1,v2}, BMs {b1},
                      // leftover {v2,b1} gives VMs {v2} and BMs {b1}.
                      unmatchedVmSet.retainAll(groupCoverInformation.getUnMatchedComputes());
                      unmatchedBmSet.retainAll(groupCoverInformation.getUnMatchedComputes());
                      unmatchedIpSet = groupCoverInformation.getUnMatchedIps();

                      // The fixed order of groups, VMs, BMs and IPs is the position contract read
                      // by element_at 1 to 4 in registerAndRunGroupMatchUdfOnAggregatedFlows.
                      return Stream.of(
                              coveringGroups.toArray(new String[0]),
                              unmatchedVmSet.toArray(new String[0]),
                              unmatchedBmSet.toArray(new String[0]),
                              unmatchedIpSet.toArray(new String[0])
                      ).toArray(String[][]::new);
                    },
                    DataTypes.createArrayType(SparkUtil.StringArrayType, false));
    // Marked nondeterministic so the optimizer does not fold the temporary result column into each
    // element_at extraction, which could run the match once per extracted element.
    sparkSession.udf().register(groupMatchUdfName, groupMatchUdf.asNondeterministic());
  }

  @Override
  Dataset<Row> registerAndRunGroupMatchUdfOnAggregatedFlows(Dataset<Row> aggregatedFlows,
                                                            Map<String, ManagerNSGroupConfig> gECMap) {
    String recId = recommendationEntity.getId();
    logger.info("Start registering and running group match udf {} on aggregated flows for rec {}",
            groupMatchUdfName, recId);
    long startTime = System.currentTimeMillis();
    // Registration is redone on every run with the given map, replacing any earlier UDF under the
    // same name.
    registerGroupMatchUdfOnAggregatedFlows(gECMap);
    // Each entry lists the VM input, the BM input, the IP input or null, the covering-groups
    // output, and the leftover VM, BM and IP outputs. The IP output is null where there is no IP
    // input.
    List<List<String>> columnNamesList = Arrays.asList(
            Arrays.asList(CONTEXT_COL_NON_ANY_VM_SOURCES, CONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES,
                    null, "context_src_matching_groups", CONTEXT_SRC_UNMATCHED_VMS,
                    CONTEXT_SRC_UNMATCHED_BMS, null),
            Arrays.asList(CONTEXT_COL_NON_ANY_VM_DESTINATIONS,
                    CONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS, null,
                    "context_dst_matching_groups", CONTEXT_DST_UNMATCHED_VMS,
                    CONTEXT_DST_UNMATCHED_BMS, null),
            Arrays.asList(NONCONTEXT_COL_NON_ANY_VM_SOURCES,
                    NONCONTEXT_COL_NON_ANY_PHY_SERVER_SOURCES, NONCONTEXT_COL_NON_ANY_IP_SOURCES,
                    "noncontext_src_matching_groups", NONCONTEXT_SRC_UNMATCHED_VMS,
                    NONCONTEXT_SRC_UNMATCHED_BMS, NONCONTEXT_SRC_UNMATCHED_IPS),
            Arrays.asList(NONCONTEXT_COL_NON_ANY_VM_DESTINATIONS,
                    NONCONTEXT_COL_NON_ANY_PHY_SERVER_DESTINATIONS,
                    NONCONTEXT_COL_NON_ANY_IP_DESTINATIONS, "noncontext_dst_matching_groups",
                    NONCONTEXT_DST_UNMATCHED_VMS, NONCONTEXT_DST_UNMATCHED_BMS,
                    NONCONTEXT_DST_UNMATCHED_IPS)
    );
    for (List<String> columnNames : columnNamesList) {
      String unmatchedVmColName = columnNames.get(0);
      String unmatchedBmColName = columnNames.get(1);
      String unmatchedIpColName = columnNames.get(2);
      String coveringGroupsColName = columnNames.get(3);
      String leftOverUnmatchedVmColName = columnNames.get(4);
      String leftOverUnmatchedBmColName = columnNames.get(5);
      String leftOverUnmatchedIpColName = columnNames.get(6);
      String tmpColName = "covering_groups_and_unmatched_vms_bms_ips";
      // Context sides have no IP column, so an empty array literal is passed, and the UDF then
      // matches with zero IPs.
      Column unmatchedIpCol =
              unmatchedIpColName != null ? functions.col(unmatchedIpColName) :
                      functions.array();
      // The same temporary name can be reused on every pass because it is dropped at the end of
      // each iteration.
      aggregatedFlows = aggregatedFlows.withColumn(tmpColName,
              functions.callUDF(groupMatchUdfName,
                      functions.col(unmatchedVmColName),
                      functions.col(unmatchedBmColName),
                      unmatchedIpCol));
      // element_at uses 1-based positions, so 1 to 4 map to the UDF's groups, VMs, BMs and IPs.
      aggregatedFlows = aggregatedFlows.withColumn(coveringGroupsColName,
              functions.element_at(functions.col(tmpColName), 1));
      aggregatedFlows = aggregatedFlows.withColumn(leftOverUnmatchedVmColName,
              functions.element_at(functions.col(tmpColName), 2));
      aggregatedFlows = aggregatedFlows.withColumn(leftOverUnmatchedBmColName,
              functions.element_at(functions.col(tmpColName), 3));
      if (leftOverUnmatchedIpColName != null) {
        aggregatedFlows = aggregatedFlows.withColumn(leftOverUnmatchedIpColName,
                functions.element_at(functions.col(tmpColName), 4));
      }
      aggregatedFlows = aggregatedFlows.drop(tmpColName);
    }
    // Spark transformations are lazy, so the elapsed time covers registering the UDF and building
    // the plan, not running the match over the rows.
    long endTime = System.currentTimeMillis();
    logger.info("Finished registering and running group match udf {} on aggregated flows " +
                    "for rec {}. Time taken: {} milli sec",
            groupMatchUdfName, recId, endTime - startTime);
    RecommendationJob.printSchemaAndShowDataSet(aggregatedFlows);
    return aggregatedFlows;
  }

  /**
   * Registers a UDF that maps an array of prefixed IP strings to bare IPs. Each entry is assumed
   * to carry the prefix, because substring cuts the first three characters regardless. An entry
   * shorter than three characters throws StringIndexOutOfBoundsException.
   */
  private void registerRemoveIpPrefixUdf() {
    logger.info("Start registering udf for ip prefix removal");
    UserDefinedFunction removeIpPrefixUdf =
            functions.udf((UDF1<? super Object, String[]> & Serializable) (prefixedIpsArg) -> {
              WrappedArray<String> prefixedIps = (WrappedArray<String>) prefixedIpsArg;
              // strips the leading "IP-" marker from every entry
              return IntStream.range(0, prefixedIps.size())
                      .mapToObj(prefixedIps::apply)
                      .map(prefixedIp -> prefixedIp.substring("IP-".length()))
                      .toArray(String[]::new);
            }, SparkUtil.StringArrayType);
    sparkSession.udf().register(removeIpPrefixUdfName, removeIpPrefixUdf);
    logger.info("Completed registering udf for ip prefix removal");
  }

  private Dataset<Row> splitComputesBasedOnType(Dataset<Row> flowDetailsDs,
                                                String existingColName,
                                                String newVmColName,
                                                String newBmColName,
                                                String newIpColName) {
    logger.info("Start splitting {} into multiple columns by config type. vm={}, bm={}, ip={}",
            existingColName, newVmColName, newBmColName, newIpColName);
    Dataset<Row> aggregatedFlowsWithTaggedColumns =
            flowDetailsDs.withColumn(newVmColName,
                    functions.array_intersect(
                            functions.col(existingColName),
                            functions.col(COL_VMS)));
    aggregatedFlowsWithTaggedColumns =
            aggregatedFlowsWithTaggedColumns.withColumn(newBmColName,
                    functions.array_intersect(
                            functions.col(existingColName),
                            functions.col(COL_BMS)));
    // When no IP column is requested, entries that are neither known VMs nor known BMs are lost
    // once the input column is dropped.
    if (newIpColName != null) {
      // Concatenating the two literal arrays gives every known compute in one array, and
      // array_except keeps only the remainder for prefix stripping.
      aggregatedFlowsWithTaggedColumns =
              aggregatedFlowsWithTaggedColumns.withColumn(newIpColName,
                      functions.callUDF(removeIpPrefixUdfName,
                              functions.array_except(
                                      functions.col(existingColName),
                                      functions.concat(
                                              functions.col(COL_VMS),
                                              functions.col(COL_BMS)
                                      ))));
    }
    // The input is dropped so that each endpoint survives only in its per-type column.
    aggregatedFlowsWithTaggedColumns = aggregatedFlowsWithTaggedColumns.drop(existingColName);
    logger.info("Completed splitting {} into multiple columns by config type",
            existingColName);
    RecommendationJob.printSchemaAndShowDataSet(aggregatedFlowsWithTaggedColumns);
    return aggregatedFlowsWithTaggedColumns;
  }

}
