package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.EffectiveMembersRequest;
import com.vmware.nsx.pace.framework.model.EffectiveMembersResponse;
import com.vmware.nsx.pace.framework.model.GroupToMembers;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecommendationServiceImpl implements RecommendationService {

    private static Logger log;

    @Autowired
    RecommendationEntityRepository recommendationEntityRepository;

    @Autowired
    ConfigInfoService configInfoService;

    @Autowired
    PacePathRegistry pacePathRegistry;

    // Given a map from physical server id to ResourceInfo, and a set of
    // which physical servers are relevant, convert it to a set of
    // ResourceInfos.
    private Set<ResourceInfo> convertExistingPhysicalServerIdsToResourceInfos(
            Map<String, ? extends ResourceInfo> physicalServerMap,
            Set<String> physicalServerIds) {
        log.info("Lookup into Local Map for physical Server Details for ids ={}",
                String.join(",", physicalServerIds));
        // An id absent from the map yields null, and equal ResourceInfos collapse into one, so the
        // logged size can be smaller than the number of ids.
        Set<ResourceInfo> rInfos = physicalServerIds.stream()
                .map(id -> physicalServerMap.get(id))
                .collect(Collectors.toSet());
        log.info("Physical Server ResourceInfo size = {}", rInfos.size());
        return rInfos;
    }

    // Given a map from security policy id to ResourceInfo, and a set of
    // which security policies are relevant, convert it to a set of
    // ResourceInfos.
    private Set<ResourceInfo> convertExistingSecurityPolicyIdsToResourceInfos(
            Map<String, ? extends ResourceInfo> securityPolicyMap,
            Set<String> securityPolicyIds) {
        log.info("Lookup into Local Map for security policy Details for ids ={}",
                String.join(",", securityPolicyIds));
        // An id absent from the map yields null, and equal ResourceInfos collapse into one, so the
        // logged size can be smaller than the number of ids.
        Set<ResourceInfo> rInfos = securityPolicyIds.stream()
                .map(id -> securityPolicyMap.get(id))
                .collect(Collectors.toSet());
        log.info("Security Policy ResourceInfo size = {}", rInfos.size());
        return rInfos;
    }

    // Resolve the IP members of recommended groups (from the stored
    // recommendation) and of referenced existing groups (from the current
    // config), combining static IPs with the IPs of their effective computes.
    @Override
    public EffectiveMembersResponse computeEffectiveMembers(EffectiveMembersRequest request) {
        log.info("Compute Effective Members ");
        String recommendationId = request.getRecommendationId();
        List<String> recommendedGroupIds = request.getRecommendedGroups();
        List<String> existingGroupIds = request.getReferencedGroups();
        // A recommendation id is needed only for recommended groups, because referenced groups
        // resolve from the current config alone. Both group lists must be non-null since isEmpty
        // is called on them.
        if (recommendationId == null && !recommendedGroupIds.isEmpty()) {
            log.error(PaceErrorCode.RECOMMENDATION_ID_NOT_SPECIFIED_EFFECTIVE_MEMBERSHIP.getId(),
                    "Recommendation ID must be provided for computing effective membership of recommended groups");
            throw new BaseException(PaceErrorCode.RECOMMENDATION_ID_NOT_SPECIFIED_EFFECTIVE_MEMBERSHIP);
        }
        // This returns before any repository or config lookup, so with no groups an unknown
        // recommendation id is not reported.
        if (recommendedGroupIds.isEmpty() && existingGroupIds.isEmpty()) {
            log.info("No group provided for computing effective membership");
            return new EffectiveMembersResponse();
        }

        Map<String, Set<String>> recommendedGroupEffectiveComputesMap = new HashMap<>();
        Map<String, Set<String>> recommendedGroupIPsMap = new HashMap<>();
        RecommendationEntities recEntities = null;
        // With an id but no recommended groups, existence and READY_TO_PUBLISH status are still
        // enforced, even though nothing from the recommendation is used.
        if (recommendationId != null) {
            PacePathId recoPathId = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                    recommendationId);
            Optional<RecommendationDetails> existingRec =
                    recommendationEntityRepository.findById(recoPathId.getStringPath())
                            .map(recommendationEntity -> recommendationEntity.getRecommendationDetails());
            if (!existingRec.isPresent()) {
                log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(),
                        "Unable to compute effective membeship for recommendation with ID " + recommendationId);
                throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
            }
            RecommendationStatus currStatus = existingRec.get().getRecommendationStatus();
            // Only READY_TO_PUBLISH recommendations can be resolved. Any other status fails, and
            // the status is passed into the error.
            if (!currStatus.equals(RecommendationStatus.READY_TO_PUBLISH)) {
                log.error(PaceErrorCode.RECOMMENDATION_CANNOT_COMPUTE_MEMBERSHIP_FOR_CURRENT_STATUS.getId(),
                        "Unable to compute effective membership for recommendation with ID " + recommendationId
                                + " with status: " + currStatus);
                throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_COMPUTE_MEMBERSHIP_FOR_CURRENT_STATUS,
                        existingRec.get().getRecommendationStatus());
            }
            RecommendationDetails rec = existingRec.get();
            // Only requested ids found in the recommendation's maps are kept. Unknown ids are
            // dropped without error and do not appear in the response.
            if (!recommendedGroupIds.isEmpty()) {
                recEntities = collectReferencedEntitiesFromRecommendation(rec);
                recommendedGroupEffectiveComputesMap.putAll(recEntities.newGroupEffectiveComputesMap.entrySet()
                        .stream()
                        .filter(entry -> recommendedGroupIds.contains(entry.getKey()))
                        .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));
                log.info("Effective Computes for Recommended Groups: {}",
                        recommendedGroupEffectiveComputesMap.toString());
                recommendedGroupIPsMap.putAll(recEntities.newGroupIPsMap.entrySet().stream()
                        .filter(entry -> recommendedGroupIds.contains(entry.getKey()))
                        .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));
                log.info("IPs for Recommended Groups: {}", recommendedGroupIPsMap.toString());
            }
        }

        // The config lookup is skipped entirely when no referenced groups are given.
        Map<String, ManagerNSGroupConfig> existingNSGroupConfigMap = existingGroupIds.isEmpty()
                ? Collections.emptyMap()
                : getCurrentManagerNSGroupConfigByPolicyPath(existingGroupIds);
        // Unknown or deleted referenced groups are only logged, not rejected, and get no entry in
        // the referenced members.
        List<String> invalidGroups = existingGroupIds.stream()
                .filter(g -> !existingNSGroupConfigMap.containsKey(g) || existingNSGroupConfigMap.get(g).isDeleted())
                .collect(Collectors.toList());
        if (!invalidGroups.isEmpty()) {
            log.warn("Groups {} provided as input but deleted or not found in config", invalidGroups);
        }

        Map<String, Set<String>> existingGroupsEffectiveComputes = new HashMap<>();
        // Null configs, deleted configs and configs with no compute list are skipped. The members
        // are copied into new sets rather than shared with the config objects.
        existingGroupsEffectiveComputes.putAll(existingNSGroupConfigMap.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isDeleted()
                        && entry.getValue().getEffectiveAndRelatedComputeMembers() != null)
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new HashSet<String>(e.getValue().getEffectiveAndRelatedComputeMembers()))));
        log.info("Effective Computes for existing groups: {}", existingGroupsEffectiveComputes.toString());

        Map<String, Set<String>> existingGroupsIPs = new HashMap<>();
        existingGroupsIPs.putAll(existingNSGroupConfigMap.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isDeleted()
                        && entry.getValue().getIpSetContents() != null)
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new HashSet<String>(e.getValue().getIpSetContents()))));
        log.info("IPs for existing groups: {}", existingGroupsIPs.toString());

        // Resolve the IPs of all computes referenced by recommended and existing groups in one lookup.
        Set<String> allComputeIds = new HashSet<>();
        allComputeIds.addAll(existingGroupsEffectiveComputes.values().stream().flatMap(x -> x.stream())
                .collect(Collectors.toSet()));
        allComputeIds.addAll(recommendedGroupEffectiveComputesMap.values().stream().flatMap(x -> x.stream())
                .collect(Collectors.toSet()));
        // Ids are unioned into one set first, so a compute shared by several groups, or by a
        // recommended and a referenced group, is looked up only once.
        Map<String, List<String>> computetoIPsMap = configInfoService.getIpsForComputes(allComputeIds, false);
        log.info("Computes to IP Map: {}", computetoIPsMap.toString());

        Map<String, Set<String>> recommendedGroupsEffectiveIpMembers = new HashMap<>();
        Map<String, Set<String>> existingGroupsEffectiveIpMembers = new HashMap<>();
        // Computes with no entry in the lookup are skipped. A group whose computes all lack IPs
        // still gets an entry, with an empty set.
        recommendedGroupEffectiveComputesMap.entrySet().stream()
                .forEach(e -> recommendedGroupsEffectiveIpMembers.put(e.getKey(),
                        e.getValue().stream().filter(c -> computetoIPsMap.containsKey(c))
                                .map(c -> computetoIPsMap.get(c)).flatMap(Collection::stream)
                                .collect(Collectors.toSet())));
        existingGroupsEffectiveComputes.entrySet().stream()
                .forEach(e -> existingGroupsEffectiveIpMembers.put(e.getKey(),
                        e.getValue().stream().filter(c -> computetoIPsMap.containsKey(c))
                                .map(c -> computetoIPsMap.get(c)).flatMap(Collection::stream)
                                .collect(Collectors.toSet())));

        // Union the compute IPs with the static IPs of each group.
        existingGroupsEffectiveIpMembers.forEach((key, value) -> existingGroupsIPs.merge(key, value, (v1, v2) -> {
            v2.addAll(v1);
            return v2;
        }));
        log.info("Merged IPs of existing group computes and static IPs: {}", existingGroupsIPs.toString());
        recommendedGroupsEffectiveIpMembers.forEach((key, value) -> recommendedGroupIPsMap.merge(key, value,
                (v1, v2) -> {
                    v2.addAll(v1);
                    return v2;
                }));
        log.info("Merged IPs of new group computes and static IPs: {}", recommendedGroupIPsMap.toString());

        // Group order in both lists, and IP order within a group, follow hash iteration and are
        // not stable.
        EffectiveMembersResponse response = new EffectiveMembersResponse();
        response.setRecommendedGroupMembers(recommendedGroupIPsMap.entrySet().stream()
                .map(e -> new GroupToMembers().groupId(e.getKey()).ipMembers(new ArrayList<>(e.getValue())))
                .collect(Collectors.toList()));
        response.setReferencedGroupMembers(existingGroupsIPs.entrySet().stream()
                .map(e -> new GroupToMembers().groupId(e.getKey()).ipMembers(new ArrayList<>(e.getValue())))
                .collect(Collectors.toList()));
        return response;
    }

    // Validate every entity type referenced by the recommendation and gather
    // the Infra and Diff payload validation errors into one report.
    @Override
    public RecommendationValidation validateRecommendation(String recommendationId, Boolean missing,
            Boolean staleCheck) {
        log.info("Validating Recommendation {}", recommendationId);
        PacePathId recoPathId = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                recommendationId);
        Optional<RecommendationDetails> existingRecommendationDetails = getRecommendationDto(recoPathId, false);
        if (!existingRecommendationDetails.isPresent()) {
            log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(),
                    "Unable to rerun recommendation with ID " + recommendationId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
        }
        RecommendationStatus currStatus = existingRecommendationDetails.get().getRecommendationStatus();
        // Only READY_TO_PUBLISH recommendations are validated. Any other status fails, and the
        // status is passed into the error.
        if (!currStatus.equals(RecommendationStatus.READY_TO_PUBLISH)) {
            throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_VALIDATE_FOR_CURRENT_STATUS,
                    existingRecommendationDetails.get().getRecommendationStatus());
        }
        RecommendationDetails rec = existingRecommendationDetails.get();
        RecommendationEntities recEntities = collectReferencedEntitiesFromRecommendation(rec);
        RecommendationEntities recDiffEntities = collectReferencedEntitiesFromRecommendationDiffs(rec);

        // Both lists start empty so each entity type's results can be appended. The report order
        // is VMs, groups, services, context profiles, physical servers, security policies, then
        // DFW rules.
        RecommendationValidation finalValidations = new RecommendationValidation();
        finalValidations.setValidations(new ArrayList<>());
        finalValidations.setDiffValidations(new ArrayList<>());

        RecommendationValidation vmValidations = getValidationsForVms(rec, recEntities, recDiffEntities, missing);
        finalValidations.getValidations().addAll(vmValidations.getValidations());
        finalValidations.getDiffValidations().addAll(vmValidations.getDiffValidations());

        RecommendationValidation groupValidations = getValidationsForGroups(rec, recEntities, recDiffEntities,
                missing);
        finalValidations.getValidations().addAll(groupValidations.getValidations());
        finalValidations.getDiffValidations().addAll(groupValidations.getDiffValidations());

        RecommendationValidation serviceValidations = getValidationsForServices(rec, recEntities, recDiffEntities,
                missing);
        finalValidations.getValidations().addAll(serviceValidations.getValidations());
        finalValidations.getDiffValidations().addAll(serviceValidations.getDiffValidations());

        RecommendationValidation contextProfileValidations = getValidationsForContextProfiles(rec, recEntities,
                recDiffEntities, missing);
        finalValidations.getValidations().addAll(contextProfileValidations.getValidations());
        finalValidations.getDiffValidations().addAll(contextProfileValidations.getDiffValidations());

        RecommendationValidation phyServerValidations = getValidationsForPhyServers(rec, recEntities,
                recDiffEntities, missing);
        finalValidations.getValidations().addAll(phyServerValidations.getValidations());
        finalValidations.getDiffValidations().addAll(phyServerValidations.getDiffValidations());

        // missing and staleCheck unbox here into boolean parameters, so a null for either throws
        // NullPointerException.
        RecommendationValidation secPolicyValidations = getValidationsForSecurityPolicies(rec, recEntities,
                recDiffEntities, missing, staleCheck);
        finalValidations.getValidations().addAll(secPolicyValidations.getValidations());
        finalValidations.getDiffValidations().addAll(secPolicyValidations.getDiffValidations());

        RecommendationValidation dfwRuleValidations = getValidationsForDfwRules(rec, recEntities, recDiffEntities,
                missing, staleCheck);
        finalValidations.getValidations().addAll(dfwRuleValidations.getValidations());
        finalValidations.getDiffValidations().addAll(dfwRuleValidations.getDiffValidations());

        log.info("Completed Validating Recommendation {} and found {} missing validation errors in Infra payload"
                        + " and {} errors in Diffs payload", recommendationId,
                finalValidations.getValidations().size(), finalValidations.getDiffValidations().size());
        return finalValidations;
    }

    // Collect the missing and stale security policies referenced by the
    // Infra and Diff payloads into a validation report.
    private RecommendationValidation getValidationsForSecurityPolicies(Recommendation rec,
            RecommendationEntities recInfraEntities,
            RecommendationEntities recDiffEntities,
            boolean missing,
            boolean stale) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());

        // Compute the security policies referenced in Infra payload that need
        // to be looked up and their revisions.
        Map<String, Optional<Integer>> secPolicyInfraMap = recInfraEntities.securityPolicies.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

        // The context security policies are validated as well, without a
        // revision.
        List<String> contextSecPolicyIds =
                rec.getContextSecurityPolicies().stream().map(cg -> cg.getId()).collect(Collectors.toList());

        // putIfAbsent keeps the payload's revision when a context policy is also referenced there.
        // Otherwise the policy is added with an empty revision.
        for (String sp : contextSecPolicyIds) {
            secPolicyInfraMap.putIfAbsent(sp, Optional.empty());
        }

        log.info("All security policies in Infra to validate = {}",
                String.join(",", secPolicyInfraMap.keySet()));

        // Compute the security policies referenced in Diff payload that need
        // to be looked up and their revisions.
        Map<String, Optional<Integer>> secPolicyDiffMap = recDiffEntities.securityPolicies.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        // Context policies are added to the Diff map too, so a missing context policy is reported
        // in both the Infra and the Diff lists.
        for (String sp : contextSecPolicyIds) {
            secPolicyDiffMap.putIfAbsent(sp, Optional.empty());
        }

        log.info("All security policies in Diff to validate = {}",
                String.join(",", secPolicyDiffMap.keySet()));

        // Perform look ups for both Infra and Diff payloads.
        Map<String, DetailedResourceInfo> securityPolicyInfraResourceInfoMap =
                lookupDetailedResourceInfoForSecurityPolicies(secPolicyInfraMap, true);
        Map<String, DetailedResourceInfo> securityPolicyDiffResourceInfoMap =
                lookupDetailedResourceInfoForSecurityPolicies(secPolicyDiffMap, true);

        // missing and stale act independently. Both true gives both kinds of errors. Both false
        // gives an empty report, though the lookups above still run.
        if (missing) {
            // Collect the missing policies.
            List<DetailedResourceInfo> allMissingOrDeletedSecurityPolicyInfraRInfos =
                    securityPolicyInfraResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.MISSING).collect(Collectors.toList());

            log.info("Completed Validating Recommendation {} and found {}"
                            + " security policy missing validation errors in Infra payload", rec.getId(),
                    allMissingOrDeletedSecurityPolicyInfraRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedSecurityPolicyInfraRInfos);

            // The Infra-named variable is reused here to hold the Diff results.
            allMissingOrDeletedSecurityPolicyInfraRInfos =
                    securityPolicyDiffResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.MISSING).collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {}"
                            + " security policy missing validation errors in Diffs payload", rec.getId(),
                    allMissingOrDeletedSecurityPolicyInfraRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedSecurityPolicyInfraRInfos);
        }

        // Each looked-up policy has a single status, so within one payload it is reported as
        // missing or as stale, never both.
        if (stale) {
            // Collect the security policies where the recommendation's
            // revisions are stale.
            List<DetailedResourceInfo> allStaleSecurityPolicyInfraRInfos =
                    securityPolicyInfraResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.STALE).collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {}"
                            + " Security Policy validation stale check errors in Infra payload", rec.getId(),
                    allStaleSecurityPolicyInfraRInfos.size());
            recValidation.getValidations().addAll(allStaleSecurityPolicyInfraRInfos);

            allStaleSecurityPolicyInfraRInfos =
                    securityPolicyDiffResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.STALE).collect(Collectors.toList());

            // Log the stale Security Policies from the Diff payload.
            log.info("Completed Validating Recommendation {} and found {}"
                            + " Security Policy validation stale check errors in Diffs payload", rec.getId(),
                    allStaleSecurityPolicyInfraRInfos.size());

            recValidation.getDiffValidations().addAll(allStaleSecurityPolicyInfraRInfos);
        }
        return recValidation;
    }
}
