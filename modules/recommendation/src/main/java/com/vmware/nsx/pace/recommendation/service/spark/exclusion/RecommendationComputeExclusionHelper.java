package com.vmware.nsx.pace.recommendation.service.spark.exclusion;

import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for one exclusion criterion. It holds that criterion's excluded compute ids and, per
 * recommendation path, the excluded context VMs and bms. A second put for the same path overwrites
 * the earlier entry.
 */
public abstract class RecommendationComputeExclusionHelper {
    protected Set<String> allComputesToBeExcluded; // All the computes (vm and bare metal) which needs to be excluded from flows and recommendation
    private final Map<String, Set<String>> excludedContextVmsCache; // key: recommendation path, value: excluded vms set
    private final Map<String, Set<String>> excludedContextBmsCache = new HashMap<>(); // key: recommendation path, value: excluded bms set

    public RecommendationComputeExclusionHelper() {
        this.excludedContextVmsCache = new HashMap<>();
    }

    public RecommendationComputeExclusionHelper(Set<String> allComputesToBeExcluded) {
        this.excludedContextVmsCache = new HashMap<>();
        this.allComputesToBeExcluded = allComputesToBeExcluded;
    }

    /**
     * Subclasses fill allComputesToBeExcluded from the dataset. Every filter and build method
     * reads it, and the no-arg constructor leaves it unset.
     */
    abstract void setAllComputesToBeExcluded(Dataset<Row> allWorkloads);

    private static final Logger logger = LoggerFactory.getLogger(RecommendationComputeExclusionHelper.class);

    public Set<String> getAllComputesToBeExcluded() {
        return this.allComputesToBeExcluded;
    }

    public void setExcludedContextVms(String recPath, Set<String> excludedClassifiedContextVms) {
        excludedContextVmsCache.put(recPath, excludedClassifiedContextVms);
    }

    public void setExcludedContextBms(String recPath, Set<String> excludedClassifiedContextBms) {
        excludedContextBmsCache.put(recPath, excludedClassifiedContextBms);
    }

    /**
     * Returns null for a path that has not been filtered yet.
     */
    public Set<String> getExcludedContextVms(String recPath) { return excludedContextVmsCache.get(recPath); }

    public Set<String> getExcludedContextBms(String recPath) {
        return excludedContextBmsCache.get(recPath);
    }

    /**
     * Removes the excluded computes from the effective VMs and caches
     * the excluded context VMs for the recommendation.
     *
     * @param recPath    recommendation path
     * @param effectiveVms  recommended and effective VMs
     * @param initialVms  VMs before any exclusion was applied
     */
    public void filterOutVmsAndCalculateExcludedVms(String recPath, Set<String> effectiveVms, Set<String> initialVms) {
        // intersection will give ids of the VMs which needs to be excluded
        Set<String> excludedContextVms = initialVms
                .stream()
                .filter(vm -> allComputesToBeExcluded.contains(vm))
                .collect(Collectors.toSet());
        // The excluded set is drawn from initialVms rather than effectiveVms, so ids another
        // helper already removed still count. The removal changes the caller's set.
        effectiveVms.removeAll(allComputesToBeExcluded);
        logger.info("The excluded context vms are : {}", excludedContextVms);
        setExcludedContextVms(recPath, excludedContextVms);

    }
    /**
     * Removes the excluded computes from the effective bms and caches
     * the excluded context bms for the recommendation.
     *
     * @param recPath  recommendation path
     * @param effectiveBms  recommended and effective bms
     * @param initialBms  bms before any exclusion was applied
     */
    public void filterOutBmsAndCalculateExcludedBms(String recPath, Set<String> effectiveBms, Set<String> initialBms) {
        // intersection will give ids of the bms which needs to be excluded
        Set<String> excludedContextBms = initialBms
                .stream()
                .filter(bm -> allComputesToBeExcluded.contains(bm))
                .collect(Collectors.toSet());
        // Same rule as for VMs: the excluded set comes from initialBms, and the caller's
        // effectiveBms loses the excluded ids.
        effectiveBms.removeAll(allComputesToBeExcluded);
        logger.info("The excluded context physical servers are : {}", excludedContextBms);
        setExcludedContextBms(recPath, excludedContextBms);

    }

    /**
     * Builds the recommendation exclusion entity for this exclusion criteria.
     * @param nonContextPhyServers non context physical servers
     * @param nonContextVms non context vms
     * @param recommendationEntity recommendation entity
     * @param boundaryVms boundary vms, used when no excluded vms are cached for the recommendation
     * @param boundaryBms boundary bms, used when no excluded bms are cached for the recommendation
     * @return the recommendation exclusion entity
     */
    public RecommendationExclusionEntity buildRecommendationExclusionEntity(Set<String> nonContextPhyServers, Set<String> nonContextVms, RecommendationEntity recommendationEntity, Set<String> boundaryVms, Set<String> boundaryBms) {
        // When no filtering ran for this path, the excluded context sets are derived from the
        // boundary sets. Copies are passed, so the caller's boundary sets stay unchanged.
        String path = recommendationEntity.getPath();
        if (!excludedContextBmsCache.containsKey(path)) {
            logger.info("Can't find excluded bms in cache for rec : {}, calculating the excluded bms now.", path);
            filterOutBmsAndCalculateExcludedBms(path, new HashSet<>(boundaryBms), new HashSet<>(boundaryBms));
        }
        if (!excludedContextVmsCache.containsKey(path)) {
            logger.info("Can't find excluded vms in cache for rec : {}, calculating the excluded vms now.", path);
            filterOutVmsAndCalculateExcludedVms(path, new HashSet<>(boundaryVms), new HashSet<>(boundaryVms));
        }
        Set<String> excludedContextPhysicalServers = excludedContextBmsCache.get(path);
        Set<String> excludedContextVms = excludedContextVmsCache.get(path);
        // Each non-context id lands in exactly one of the excluded or effective sets. Example:
        // nonContextVms {a,b} with excluded {b} gives excluded {b} and effective {a}.
        Set<String> excludedNonContextPhyServers = nonContextPhyServers.stream().filter(bm -> allComputesToBeExcluded.contains(bm)).collect(Collectors.toSet());
        Set<String> excludedNonContextVms = nonContextVms.stream().filter(vm -> allComputesToBeExcluded.contains(vm)).collect(Collectors.toSet());

        Set<String> nonContextEffectiveVms = nonContextVms.stream().filter(vm -> !allComputesToBeExcluded.contains(vm)).collect(Collectors.toSet());
        Set<String> nonContextEffectivePhyServers = nonContextPhyServers.stream().filter(bm -> !allComputesToBeExcluded.contains(bm)).collect(Collectors.toSet());
        RecommendationExclusionEntity recommendationClassificationEntity = new RecommendationExclusionEntity(recommendationEntity.getPath());
        recommendationClassificationEntity.setRecommendationEntity(recommendationEntity);
        // These are written onto the shared recommendation entity. With several helpers, the last
        // helper's values remain.
        recommendationEntity.setNonContextEffectivePhysicalServersArray(nonContextEffectivePhyServers);
        recommendationEntity.setNonContextEffectiveVmsArray(nonContextEffectiveVms);
        recommendationClassificationEntity.setExcludedContextPhysicalServers(excludedContextPhysicalServers);
        recommendationClassificationEntity.setExcludedContextVms(excludedContextVms);
        recommendationClassificationEntity.setExcludedNonContextPhysicalServers(excludedNonContextPhyServers);
        recommendationClassificationEntity.setExcludedNonContextVms(excludedNonContextVms);
        return recommendationClassificationEntity;

    }


}
