/*
 * Implements the INFRA exclusion criterion. The constructor reads rows of id and
 * effective_infra_classification and keeps the ids whose classification equals "INFRA" as the
 * exclusion set. The base class uses that set to filter effective computes, cache excluded context
 * computes per path, and build exclusion entities. Building an entity delegates to the base class
 * and then stamps ComputeTrait.INFRA as the exclusion reason.
 */
package com.vmware.nsx.pace.recommendation.service.spark.exclusion;

import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecommendationInfraComputeExclusionHelper extends RecommendationComputeExclusionHelper {
    private static final Logger logger = LoggerFactory.getLogger(RecommendationInfraComputeExclusionHelper.class);

    /**
     * The exclusion set is computed eagerly, so the dataset is read once here. The no-argument
     * super constructor leaves both per-path caches empty.
     */
    public RecommendationInfraComputeExclusionHelper(Dataset<Row> exclusionInfo) {
        setAllComputesToBeExcluded(exclusionInfo);
    }

    @Override
    public RecommendationExclusionEntity buildRecommendationExclusionEntity(Set<String> nonContextPhyServers, Set<String> nonContextVms, RecommendationEntity recommendationEntity, Set<String> boundaryVms, Set<String> boundaryBms) {
        // If nothing is cached for this path, the base class first works out the context
        // exclusions from the boundary sets.
        RecommendationExclusionEntity recommendationExclusionEntity = super.buildRecommendationExclusionEntity(nonContextPhyServers, nonContextVms, recommendationEntity, boundaryVms, boundaryBms);
        // Only modifying the excluded reason
        recommendationExclusionEntity.setExclusionReason(ComputeTrait.INFRA.toString());
        logger.info("recommendation infra classification entity = {}", recommendationExclusionEntity);
        return recommendationExclusionEntity;
    }

    @Override
    public void setAllComputesToBeExcluded(Dataset<Row> allWorkloads) {
        // When the classification is null, equalTo yields null, so when() falls through to
        // otherwise(false); only an exact "INFRA" match is excluded. Example: (v1, INFRA), (v2,
        // null), (v3, APP) give {v1}.
        Column effectiveClassificationIsInfra =
                functions.col("effective_infra_classification").equalTo(functions.lit("INFRA"));

        Dataset<Row> computesClassificationWithIsInfraColumn = allWorkloads.withColumn("isInfra",
                functions.when(effectiveClassificationIsInfra, functions.lit(true))
                        .otherwise(functions.lit(false)));

        Dataset<Row> infraComputesDs = computesClassificationWithIsInfraColumn
                .select("id")
                .where(functions.col("isInfra").equalTo(functions.lit(true)));

        // The HashSet collapses duplicate ids found in the workload rows.
        Set<String> infraComputes = new HashSet<>(SparkUtil.convertDsToStringList(infraComputesDs));
        // Replaces any earlier set; calling this again with another dataset overwrites the
        // exclusions rather than adding to them.
        this.allComputesToBeExcluded = infraComputes;
        logger.info("All infra computes from workload : {}", this.allComputesToBeExcluded);
    }

}
