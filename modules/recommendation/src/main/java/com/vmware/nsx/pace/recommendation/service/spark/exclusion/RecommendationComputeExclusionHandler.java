/*
 * Applies compute exclusion criteria while recommendations are computed. The constructor builds
 * one helper per supported criterion (only INFRA is handled) and unions the ids each helper
 * excludes into allComputesToBeExcluded. That one set then drives each stage: removing excluded
 * ids from a recommendation's effective VM and bare-metal sets (helpers cache what they removed,
 * keyed by path), dropping flows that touch excluded computes, building exclusion entities from
 * non-context computes found in flows, and rewriting stored recommendation arrays in Spark. Call
 * filterOutComputesFromEffectiveComputes for a path before buildRecommendationExclusionEntityList,
 * so helpers find their cached context exclusions instead of falling back to the boundary sets.
 */
package com.vmware.nsx.pace.recommendation.service.spark.exclusion;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
public class RecommendationComputeExclusionHandler {

    @VisibleForTesting
    protected List<RecommendationComputeExclusionHelper> getRecommendationComputeExclusionHelperRegistry() {
        return recommendationComputeExclusionHelperRegistry;
    }

    /**
     * Helpers sit in the same order as their criteria in the constructor argument; a criterion
     * listed twice adds two helpers.
     */
    private final List<RecommendationComputeExclusionHelper> recommendationComputeExclusionHelperRegistry = new ArrayList<>();

    /**
     * Union of every helper's excluded ids, computed once in the constructor and not recomputed;
     * all the filters and Spark expressions below read it.
     */
    private final Set<String> allComputesToBeExcluded;

    // The entities of the last buildRecommendationExclusionEntityList call
    private List<RecommendationExclusionEntity> recommendationExclusionEntities = Collections.emptyList();

    public List<RecommendationExclusionEntity> getRecommendationExclusionEntities() {
        return recommendationExclusionEntities;
    }

    private static final Logger logger = LoggerFactory.getLogger(RecommendationComputeExclusionHandler.class);

    /**
     * Only ComputeTrait.INFRA creates a helper, and only then is getClassificationInfo called with
     * its SQL text; other traits are skipped. With an empty criteria list the registry stays empty
     * and the exclusion set is empty.
     */
    public RecommendationComputeExclusionHandler(List<ComputeTrait> computeExclusionCriteria, Function<String, Dataset<Row>> getClassificationInfo) {
        for (ComputeTrait computeClassification : computeExclusionCriteria) {
            if (computeClassification == ComputeTrait.INFRA) {
                Dataset<Row> infraClassificationInfo = getClassificationInfo.apply("select id, effective_infra_classification from workload ");
                // only id and classification are passed instead of the whole workload ds
                RecommendationComputeExclusionHelper recommendationInfraExclusionHelper = new RecommendationInfraComputeExclusionHelper(infraClassificationInfo);
                recommendationComputeExclusionHelperRegistry.add(recommendationInfraExclusionHelper);
            }
        }
        // Duplicates across helpers collapse here; for example, helpers excluding {vm1, bm2} and
        // {vm1} give {vm1, bm2}.
        allComputesToBeExcluded = recommendationComputeExclusionHelperRegistry.stream()
                .map(RecommendationComputeExclusionHelper::getAllComputesToBeExcluded)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
        logger.info("All computes to be excluded based on exclusion criteria are: {}", allComputesToBeExcluded);
    }

    /**
     * Lets every registered exclusion helper remove its excluded computes from the effective computes
     * and record the excluded context computes for the recommendation.
     *
     * @param recPath  recommendation path
     * @param vms  recommended and effective vms
     * @param bms  recommended effective bms
     */
    public void filterOutComputesFromEffectiveComputes(String recPath, Set<String> vms, Set<String> bms) {
        logger.info("Starting filter out the computes based on exclusion criteria");
        // Copies are needed because each helper removes ids from vms and bms in place; every
        // helper works out its excluded context computes from these untouched originals, so a
        // later helper still sees ids an earlier one removed. Example: vms {a, b, c} with b
        // excluded leaves vms {a, c}, and the cache for recPath holds {b}.
        Set<String> initialVms = new HashSet<>(vms);
        Set<String> initialBms = new HashSet<>(bms);
        for (RecommendationComputeExclusionHelper helper : recommendationComputeExclusionHelperRegistry) {
            // The caller's sets are modified directly; after the loop they hold only computes that
            // no helper excludes.
            helper.filterOutVmsAndCalculateExcludedVms(recPath, vms, initialVms);
            helper.filterOutBmsAndCalculateExcludedBms(recPath, bms, initialBms);
        }
        logger.info("Finishing filter out the computes based on exclusion criteria");
    }

    /**
     * Non-context computes are the flow endpoints outside the effective and boundary computes;
     * they are split by membership in the current physical-server and VM sets. The result is also
     * stored in recommendationExclusionEntities, so the getter returns the latest list.
     */
    public List<RecommendationExclusionEntity> buildRecommendationExclusionEntityList(Dataset<Row> flowsWithDeletedComputesFilteredOut, Set<String> effectiveComputes, Set<String> currentPhyServers, Set<String> currentVms, RecommendationEntity recommendationEntity, Set<String> boundaryVms, Set<String> boundaryPhysicalServers) {
        Set<String> nonContextComputes = getNonContextComputes(flowsWithDeletedComputesFilteredOut, effectiveComputes, boundaryVms, boundaryPhysicalServers);
        // Example: non-context {x, y, z}, current physical servers {x}, current VMs {y} gives
        // servers {x} and VMs {y}; z is in neither set and is dropped.
        Set<String> nonContextPhyServers = nonContextComputes.stream().filter(currentPhyServers::contains).collect(Collectors.toSet());
        Set<String> nonContextVms = nonContextComputes.stream().filter(currentVms::contains).collect(Collectors.toSet());
        // With no helpers, one entity with empty excluded sets is still returned, so every
        // recommendation gets an exclusion record.
        if (recommendationComputeExclusionHelperRegistry == null || recommendationComputeExclusionHelperRegistry.isEmpty()) {
            RecommendationExclusionEntity recommendationExclusionEntity = buildRecommendationExclusionEntityWithEmptyExclusionReason(nonContextPhyServers, nonContextVms, recommendationEntity);
            return recommendationExclusionEntities = Collections.singletonList(recommendationExclusionEntity);
        }
        // One entity per helper. Each helper call also writes non-context arrays onto the same
        // recommendationEntity, so with several helpers the last helper's values remain.
        return recommendationExclusionEntities = recommendationComputeExclusionHelperRegistry.stream().map(helper -> helper.buildRecommendationExclusionEntity(nonContextPhyServers, nonContextVms, recommendationEntity, boundaryVms, boundaryPhysicalServers))
                .collect(Collectors.toList());
    }

    /**
     * A flow is dropped when either endpoint is excluded. Example: with {vm1} excluded, vm1→vm2
     * and vm3→vm1 are removed and vm2→vm3 is kept.
     */
    public Dataset<Row> excludeComputesFromFlows(Dataset<Row> flowDataset) {
        // make sure that src and dst compute id shouldn't exist in the excluded compute list, if yes then we need to exclude that flow
        // since we don't want to count the traffic flow with any of the excluded computes
        Column srcComputeShouldNotBeExcluded = functions.not(functions.col("srcVmId").isin(allComputesToBeExcluded.toArray()));
        Column dstComputeShouldNotBeExcluded = functions.not(functions.col("dstVmId").isin(allComputesToBeExcluded.toArray()));
        return flowDataset.filter(srcComputeShouldNotBeExcluded.and(dstComputeShouldNotBeExcluded));
    }

    public Dataset<Row> joinWithComputeExclusionDS(Dataset<Row> recoJoinedWithGroupsDs,
                                                   Dataset<Row> eligibleRecommendationExclusionInfoDs) {
        logger.info("Starting joining the rec ds with rec exclusion ds");
        // A path can have several exclusion rows, one per criterion. Grouping by path merges them
        // into one row per path by flattening and de-duplicating each array column; for example,
        // context VMs [a, b] and [b, c] become [a, b, c].
        eligibleRecommendationExclusionInfoDs = eligibleRecommendationExclusionInfoDs
                .groupBy("path")
                .agg(functions.array_distinct(functions.flatten(
                                functions.collect_list(functions.col("excluded_non_context_vms")))).as("excluded_non_context_vms"),
                        functions.array_distinct(
                                functions.flatten(functions.collect_list(functions.col("excluded_non_context_physical_servers")))).as("excluded_non_context_physical_servers"),
                        functions.array_distinct(
                                functions.flatten(functions.collect_list(functions.col("excluded_context_vms")))).as("excluded_context_vms"),
                        functions.array_distinct(
                                functions.flatten(functions.collect_list(functions.col("excluded_context_physical_servers")))).as("excluded_context_physical_servers")
                );

        // Exclusion rows are keyed by full path, so the recommendation id gets the same prefix
        // before matching. The left outer join keeps recommendations that have no exclusion row;
        // their excluded columns are null.
        Column recommendationPath = functions.concat(functions.lit(RecommendationConstants.RECOMMENDATION_PATH_PREFIX), recoJoinedWithGroupsDs.col("id"));
        Dataset<Row> recoJoinedWithGroupsAndInfraClassificationDS = recoJoinedWithGroupsDs.join(
                eligibleRecommendationExclusionInfoDs,
                recommendationPath.equalTo(eligibleRecommendationExclusionInfoDs.col("path")),
                "left_outer"
        );

        // exclude computes from effective computes(which is from flows) if exclusion_criteria is not empty/null
        Column exclusionCriteriaNotSetCondition = functions.col("compute_exclusion_criteria").isNull().
                or(functions.size(functions.col("compute_exclusion_criteria")).equalTo(0));

        // Rows whose compute_exclusion_criteria is null or empty keep their original arrays; the
        // others lose every currently excluded id. Example: latest_effective_vms [a, b, c] with b
        // excluded becomes [a, c].
        Column excludeComputesFromEffectiveVms = excludeComputesFromContextComputes("latest_effective_vms");
        recoJoinedWithGroupsAndInfraClassificationDS = recoJoinedWithGroupsAndInfraClassificationDS.
                withColumn("latest_effective_vms", functions.when(exclusionCriteriaNotSetCondition, functions.col("latest_effective_vms"))
                        .otherwise(excludeComputesFromEffectiveVms));

        // The stored non-context VMs are first unioned with the previously excluded non-context
        // VMs, then the current exclusion set is removed. A VM excluded earlier but no longer in
        // the set therefore returns. Example: [x] with excluded [y] and an empty set gives [x, y].
        // The result goes to a new latest_ column while the source column is kept.
        Column excludeComputesFromNonContextVms = excludeComputesFromNonContextComputes("non_context_effective_vms", "excluded_non_context_vms");
        recoJoinedWithGroupsAndInfraClassificationDS = recoJoinedWithGroupsAndInfraClassificationDS.
                withColumn("latest_non_context_effective_vms", functions.when(exclusionCriteriaNotSetCondition, functions.col("non_context_effective_vms"))
                        .otherwise(excludeComputesFromNonContextVms));


        // Same context-compute rule as for VMs, applied to physical servers.
        Column excludeComputesFromEffectivePhyServers = excludeComputesFromContextComputes("latest_effective_physical_servers");
        recoJoinedWithGroupsAndInfraClassificationDS = recoJoinedWithGroupsAndInfraClassificationDS.
                withColumn("latest_effective_physical_servers", functions.when(exclusionCriteriaNotSetCondition, functions.col("latest_effective_physical_servers"))
                        .otherwise(excludeComputesFromEffectivePhyServers));

        // Same union-then-remove rule as for non-context VMs, using the previously excluded
        // non-context physical servers.
        Column excludeComputesFromNonContextPhyServers = excludeComputesFromNonContextComputes("non_context_effective_physical_servers", "excluded_non_context_physical_servers");
        recoJoinedWithGroupsAndInfraClassificationDS = recoJoinedWithGroupsAndInfraClassificationDS.
                withColumn("latest_non_context_effective_physical_servers", functions.when(exclusionCriteriaNotSetCondition, functions.col("non_context_effective_physical_servers"))
                        .otherwise(excludeComputesFromNonContextPhyServers));

        logger.info("Finishing joining the rec ds with rec exclusion ds");
        return recoJoinedWithGroupsAndInfraClassificationDS;
    }

    /**
     * Collects distinct source and destination ids, skipping any that start with "IP-", and unions
     * them. It then removes effective context computes and both boundary sets. Example: flows a→b
     * and IP-1→c, effective {a}, boundary VMs {c} give {b}.
     */
    private Set<String> getNonContextComputes(Dataset<Row> flowsWithDeletedComputesFilteredOut, Set<String> effectiveContextComputes,
                                              Set<String> boundaryVms, Set<String> boundaryPhysicalServers) {
        Column srcNoIpPrefix = functions.not(functions.col("srcVmId").startsWith(functions.lit("IP-")));
        Column dstNoIpPrefix = functions.not(functions.col("dstVmId").startsWith(functions.lit("IP-")));

        Dataset<Row> srcComputesDs = flowsWithDeletedComputesFilteredOut.select("srcVmId")
                .distinct().where(srcNoIpPrefix);
        Dataset<Row> dstComputesDs = flowsWithDeletedComputesFilteredOut.select("dstVmId")
                .distinct().where(dstNoIpPrefix);

        Set<String> allComputes = Stream.concat(new HashSet<>(SparkUtil.convertDsToStringList(srcComputesDs)).stream(),
                        new HashSet<>(SparkUtil.convertDsToStringList(dstComputesDs)).stream())
                .collect(Collectors.toSet());

        allComputes.removeAll(effectiveContextComputes);
        allComputes.removeAll(boundaryVms);
        allComputes.removeAll(boundaryPhysicalServers);

        return allComputes;
    }

    /**
     * Used when there is no criterion: the non-context sets are written to the recommendation
     * unfiltered, every excluded set is empty, and the reason is an empty string.
     */
    private RecommendationExclusionEntity buildRecommendationExclusionEntityWithEmptyExclusionReason(Set<String> nonContextPhyServers, Set<String> nonContextVms, RecommendationEntity recommendationEntity) {
        RecommendationExclusionEntity recommendationExclusionEntity = new RecommendationExclusionEntity(recommendationEntity.getPath());
        recommendationExclusionEntity.setRecommendationEntity(recommendationEntity);
        recommendationEntity.setNonContextEffectivePhysicalServersArray(nonContextPhyServers);
        recommendationEntity.setNonContextEffectiveVmsArray(nonContextVms);
        recommendationExclusionEntity.setExcludedContextPhysicalServers(Collections.emptySet());
        recommendationExclusionEntity.setExcludedContextVms(Collections.emptySet());
        recommendationExclusionEntity.setExcludedNonContextPhysicalServers(Collections.emptySet());
        recommendationExclusionEntity.setExcludedNonContextVms(Collections.emptySet());
        recommendationExclusionEntity.setExclusionReason("");
        logger.info("The recommendation exclusion entity for empty exclusion criteria: {}", recommendationExclusionEntity);
        return recommendationExclusionEntity;
    }

    /**
     * array_except removes each element found in the literal array and returns distinct elements,
     * so duplicates in the column also collapse.
     */
    private Column excludeComputesFromContextComputes(String contextComputeColName) {
        return functions.array_except(
                functions.col(contextComputeColName),
                functions.lit(allComputesToBeExcluded.toArray(new String[0])));
    }

    /**
     * Order matters: union first, so previously excluded ids are restored, then except, so ids
     * excluded now are removed again.
     */
    private Column excludeComputesFromNonContextComputes(String nonContextComputesColName, String nonContextExcludedComputesColName) {
        return functions.array_except(
                functions.array_union(
                        functions.col(nonContextComputesColName),
                        functions.col(nonContextExcludedComputesColName)
                ),
                functions.lit(allComputesToBeExcluded.toArray(new String[0])));
    }
}
