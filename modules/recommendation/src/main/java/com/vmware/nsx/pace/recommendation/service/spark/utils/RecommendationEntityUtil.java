/*
 * Reads fields of a RecommendationEntity through one shared, serializable instance. Each getter
 * first runs validateEntity, which logs and throws BaseException on a null entity, and then reads
 * the entity or its nested recommendation. The context getters turn a possibly null list into a
 * set of ids: a missing list becomes an empty set, null elements are dropped and duplicates
 * collapse. hasContextSecurityPolicy instead enforces that an entity carries at most one context
 * security policy.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecommendationEntityUtil implements Serializable
{
    private static final Logger logger = LoggerFactory.getLogger(RecommendationEntityUtil.class);

    /**
     * Created eagerly when the class loads; the private constructor below leaves getInstance as
     * the only way to obtain an object.
     */
    private static final RecommendationEntityUtil instance = new RecommendationEntityUtil();


    private RecommendationEntityUtil()
    {

    }

    public static RecommendationEntityUtil getInstance()
    {
        return instance;
    }

    public String getDisplayName(RecommendationEntity recommendationEntity)
    {
        validateEntity(recommendationEntity, "Trying to get Display Name from null recommendationEntity");
        return recommendationEntity.getDisplayName();
    }

    /**
     * For a context group list holding A, null and A again, where A has id "a", the result is
     * {"a"}; a null list gives an empty set.
     */
    public Set<String> getContextGroups(RecommendationEntity recommendationEntity) throws Exception
    {
        validateEntity(recommendationEntity, "Trying to get Context groups from null recommendationEntity");
        logger.info("Getting context groups for recommendation {}", recommendationEntity.getId());
        return Optional.ofNullable(recommendationEntity.getRecommendation().getContextGroups())
            .orElse(Collections.emptyList()).stream()
            .filter(
                contextGroup -> contextGroup != null
            )
            .map(
                resourceInfo -> resourceInfo.getId()
            )
            .collect(Collectors.toSet());
    }

    public Set<String> getContextVms(RecommendationEntity recommendationEntity) throws Exception
    {
        validateEntity(recommendationEntity, "Trying to find Context vms from null recommendationEntity");
        logger.info("Getting context vms for recommendation {}", recommendationEntity.getId());
        return Optional.ofNullable(recommendationEntity.getRecommendation().getContextVms())
            .orElse(Collections.emptyList())
            .stream()
            .filter(
                contextVm -> contextVm != null
            ).map(
                resourceInfo -> resourceInfo.getId()
            ).collect(Collectors.toSet());
    }

    /**
     * Unlike the other context getters, the IPs are already strings, so they are collected as they
     * are with no id mapping; only nulls are filtered, so blank strings are kept.
     */
    public Set<String> getContextIps(RecommendationEntity recommendationEntity) throws Exception
    {
        validateEntity(recommendationEntity, "Trying to find Context ips from null recommendationEntity");
        logger.info("Getting context ips for recommendation {}", recommendationEntity.getId());
        return Optional.ofNullable(recommendationEntity.getRecommendation().getContextIps())
            .orElse(Collections.emptyList())
            .stream()
            .filter(
                contextIp -> contextIp != null
            ).collect(Collectors.toSet());
    }

    public Set<String> getContextPhyServers(RecommendationEntity recommendationEntity) throws Exception
    {
        validateEntity(recommendationEntity, "Trying to find Context phy servers from null recommendationEntity");
        logger.info("Getting context phy servers for recommendation {}", recommendationEntity.getId());
        return Optional.ofNullable(recommendationEntity.getRecommendation().getContextPhysicalServers())
            .orElse(Collections.emptyList())
            .stream()
            .filter(
                contextPhyServer -> contextPhyServer != null
            ).map(
                resourceInfo -> resourceInfo.getId()
            ).collect(Collectors.toSet());
    }

    // TODO: We support only 1 context security policy for now. If a reco can have multiple
    //  policies as context then this needs to be changed.
    public boolean hasContextSecurityPolicy(RecommendationEntity recommendationEntity)
    {
        validateEntity(recommendationEntity, "Trying to check if rec entity has context security policies");
        // A null or empty array means no policy and returns false, exactly one returns true, and
        // two or more throw IllegalArgumentException, so callers must be ready for an exception on
        // data that breaks the one-policy limit.
        String[] securityPolicyArray = recommendationEntity.getContextSecurityPoliciesArray();
        if (securityPolicyArray != null && securityPolicyArray.length > 1)
        {
            String errorMsg =
                String.format("Recommendation entity has more than 1 context security policy. %s", recommendationEntity);
            logger.error(errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }
        return securityPolicyArray != null && securityPolicyArray.length == 1;
    }

    /**
     * Shared null guard: the message is only logged, while the thrown BaseException carries just
     * the NULL_OBJECT code, so callers see the same error from every getter.
     */
    private void validateEntity(RecommendationEntity recommendationEntity, String message)
    {
        if (recommendationEntity == null)
        {
            logger.error(message);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }
    }
}
