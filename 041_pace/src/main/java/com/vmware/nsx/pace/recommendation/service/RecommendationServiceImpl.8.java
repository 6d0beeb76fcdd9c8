package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationPatchRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetails;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationServiceImpl implements RecommendationService {
   private static Logger log;
   
   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   RuleWithPartialReusedGroupEntityRepository ruleWithPartialReusedGroupEntityRepository;

   private Optional<Set<String>> findDeletedRules(RecommendationEntities existingRecommendationReferencesTracker, RecommendationEntities updatedRecommendationReferencesTracker) {

      Set<String> existingRecommendationRules = new HashSet<>();
      existingRecommendationRules.addAll(existingRecommendationReferencesTracker.ruleSourceGroups.keySet());
      existingRecommendationRules.addAll(existingRecommendationReferencesTracker.ruleDestinationGroups.keySet());

      Set<String> newRecommendationRules = new HashSet<>();
      newRecommendationRules.addAll(updatedRecommendationReferencesTracker.ruleSourceGroups.keySet());
      newRecommendationRules.addAll(updatedRecommendationReferencesTracker.ruleDestinationGroups.keySet());

      Set<String> deletedRules = existingRecommendationRules.stream().filter(r -> !newRecommendationRules.contains(r)).collect(Collectors.toSet());
      // collect never returns null, so this Optional is always present, even when nothing was
      // removed. Callers that test isPresent therefore always go on to iterate a possibly empty
      // set.
      return Optional.ofNullable(deletedRules);
   }

   private Map<String, List<String>> findDeletedGroups(Map<String, Optional<Set<String>>> existingRecommendationRuleGroups,
         Map<String, Optional<Set<String>>> updatedRecommendationRuleGroups) {

      Map<String, List<String>> ruleDeletedGroups = new HashMap<>();
      for (Map.Entry<String, Optional<Set<String>>> rule : existingRecommendationRuleGroups.entrySet()) {
         String rulePath = rule.getKey();
         // Only rules kept in the update are compared here. A rule missing from the updated map is
         // handled as a deleted rule, not as a rule whose groups were all removed.
         if (updatedRecommendationRuleGroups.containsKey(rulePath)) {
            // Both Optionals are unwrapped with get(), so every value in either map must be
            // present, or this throws NoSuchElementException. For example, existing r1 {g1, g2}
            // and updated r1 {g2} give r1 -> [g1].
            List<String> deletedGroups = rule.getValue().get().stream().filter(g -> !updatedRecommendationRuleGroups.get(rulePath).get().contains(g)).collect(Collectors.toList());
            if (deletedGroups != null && !deletedGroups.isEmpty()) {
               ruleDeletedGroups.put(rulePath, deletedGroups);
            }
         }
      }
      return ruleDeletedGroups;
   }

   @Transactional
   private void updateGroupReuseInfoTable(String recId, Optional<Set<String>> deletedRulesOptional, Map<String, List<String>> ruleDeletedSourceGroups, Map<String, List<String>> ruleDeletedDestinationGroups) {

      String suffix = "recommendations/" + recId;
      // Handle deleted rules
      if (deletedRulesOptional.isPresent()) {
         Set<String> deletedRules = deletedRulesOptional.get();
         log.info("Delete rules {} in group reuse table for recommendation {}", String.join(",", deletedRules), recId);
         for (String r : deletedRules) {
            // No separator is added between the prefix and the rule key. For example, recId "r1"
            // and rule "/rules/a" give "recommendations/r1/rules/a", so each key must already
            // carry whatever separator the stored paths use.
            String path = suffix + r;
            ruleWithPartialReusedGroupEntityRepository.deleteNoThrow(path);
         }
      }

      // Deleted groups
      Set<String> pathSet = new HashSet<>();
      pathSet.addAll(ruleDeletedSourceGroups.keySet());
      pathSet.addAll(ruleDeletedDestinationGroups.keySet());

      // The key sets are merged, so a rule with both source and destination removals is loaded and
      // saved once. Keys with no stored row are skipped.
      for (String p : pathSet) {
         String path = suffix + p;
         Optional<RuleWithPartialReusedGroupEntity> ruleOptional = ruleWithPartialReusedGroupEntityRepository.findById(path);
         if (ruleOptional.isPresent()) {
            RuleWithPartialReusedGroupEntity rule = ruleOptional.get();
            // getOrDefault passes an empty list for the side with no removals, so that side's
            // groups are kept unchanged.
            updateRuleSourceAndDestinationGroups(ruleDeletedSourceGroups.getOrDefault(p, Collections.emptyList()), ruleDeletedDestinationGroups.getOrDefault(p, Collections.emptyList()), rule);
         }
      }
   }

   @Transactional
   private void updateRuleSourceAndDestinationGroups(List<String> sourceDeletedGroups, List<String> destinationDeletedGroups, RuleWithPartialReusedGroupEntity rule) {
      log.info("Delete source groups {} in group reuse table for rule {}", String.join(",", sourceDeletedGroups), rule.getPath());
      log.info("Delete destination groups {} in group reuse table for rule {}", String.join(",", destinationDeletedGroups), rule.getPath());
      // true selects the source side and false the destination side, matching the log lines above.
      // A null list is left untouched rather than replaced with an empty collection.
      GroupReuseDetailsCollection sourceGroupsCollection = rule.getGroupsReuseDetailsCollection(true);
      if (sourceGroupsCollection.getGroupReuseDetailsList() != null) {
         List<GroupReuseDetails> sourceGroupList = sourceGroupsCollection.getGroupReuseDetailsList().stream().filter(g -> !sourceDeletedGroups.contains(g.getGroupPath()))
               .collect(Collectors.toList());
         rule.setReusedGroups(true, new GroupReuseDetailsCollection(sourceGroupList));
      }
      GroupReuseDetailsCollection destinationGroupsCollection = rule.getGroupsReuseDetailsCollection(false);
      if (destinationGroupsCollection.getGroupReuseDetailsList() != null) {
         List<GroupReuseDetails> destinationGroupList = rule.getGroupsReuseDetailsCollection(false).getGroupReuseDetailsList().stream()
               .filter(g -> !destinationDeletedGroups.contains(g.getGroupPath())).collect(Collectors.toList());
         rule.setReusedGroups(false, new GroupReuseDetailsCollection(destinationGroupList));
      }
      // Only the in-memory entity was changed above. The flush writes it out at once, within the
      // same call.
      ruleWithPartialReusedGroupEntityRepository.saveAndFlush(rule);
   }

   private void validateConnectivityPreferenceUpdate(@Valid Recommendation recommendation, Recommendation existingR) {
      // equals is called on the incoming value, so a null incoming connectivity preference throws
      // a NullPointerException instead of this BaseException.
      if (!recommendation.getConnectivityPreference().equals(existingR.getConnectivityPreference())) {
         String errorMessage = MessageFormat.format(
               "Recommendation Connectivity Preference is not equal to "
                     + "existing Connectivity Preference for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE,
               existingR.getConnectivityPreference(), recommendation.getConnectivityPreference(),
               recommendation.getId());
      }
      // The leading ! applies to the first flag before the ==, so this test is true exactly when
      // the two flags differ. Either Boolean being null throws a NullPointerException from
      // booleanValue().
      if (!recommendation.getConnectivityPreferenceLoggingEnabled().booleanValue() == existingR
            .getConnectivityPreferenceLoggingEnabled().booleanValue()) {
         String errorMessage = MessageFormat.format(
               "Recommendation Connectivity Preference Logging enabled flag "
                     + "is not equal to existing Connectivity Preference Logging enabled flag for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE_LOGGING_ENABLED.getId(),
               errorMessage);
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE_LOGGING_ENABLED,
               existingR.getConnectivityPreference(), recommendation.getConnectivityPreference(),
               recommendation.getId());
      }

   }

   private void validateInputContextUpdates(@Valid Recommendation recommendation, Recommendation existingR) {
      // IDs are sorted before comparing, so order does not matter but duplicates do. For example,
      // [a, b] matches [b, a] but not [a, a, b]. A null list on either side throws a
      // NullPointerException.
      List<String> existingContextVms = existingR.getContextVms().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingContextVms = recommendation.getContextVms().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingContextVms.equals(incomingContextVms)) {
         String errorMessage = MessageFormat.format(
               "Context VMs {0} for session {1} do not match existing configuration {2}; ",
               String.join(", ", incomingContextVms), recommendation.getId(), String.join(", ", existingContextVms));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingContextVms), recommendation.getId(), String.join(", ", existingContextVms));
      }

      List<String> existingContextPhyServers = existingR.getContextPhysicalServers().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingContextPhyServers = recommendation.getContextPhysicalServers().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingContextPhyServers.equals(incomingContextPhyServers)) {
         String errorMessage = MessageFormat.format(
               "Physical Servers {0} for session {1} do not match existing configuration {2}; ",
               String.join(", ", incomingContextPhyServers), recommendation.getId(), String.join(", ", existingContextPhyServers));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingContextPhyServers), recommendation.getId(), String.join(", ", existingContextPhyServers));
      }
      
      List<String> existingGroups = existingR.getContextGroups().stream().map((cgrp) -> {
         return cgrp.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingGroups = recommendation.getContextGroups().stream().map((cgrp) -> {
         return cgrp.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingGroups.equals(incomingGroups)) {
         String errorMessage = MessageFormat.format(
               "Context groups {0} for session {1} do not match existing configuration {2}",
               String.join(",", incomingGroups), recommendation.getId(), String.join(",", existingGroups));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingGroups), recommendation.getId(), String.join(",", existingGroups));
      }

   }

   private void validatePermissiveModeUpdate(@Valid Recommendation recommendation, Recommendation existingR) {
      // The incoming permissive mode must be non-null. Any difference from the stored value is
      // rejected.
      if (!recommendation.getPermissiveMode().equals(existingR.getPermissiveMode())) {
         String errorMessage = MessageFormat.format(
               "Recommendation permissiveMode is not equal to "
                     + "existingPermissiveMode for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_PERMISSIVE_MODE.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_PERMISSIVE_MODE,
               existingR.getPermissiveMode(), recommendation.getPermissiveMode(), recommendation.getId());
      }
   }

   /**
    * An update is refused while the recommendation is WAITING, ANALYSIS_IN_PROGRESS or PUBLISHED.
    * It is also refused when the group type or policy type differs from the stored one. The
    * existing types must be non-null for equals to be called.
    */
   protected boolean cannotBeUpdated(@Valid Recommendation recommendation, Recommendation existingR,
                                   RecommendationStatus existingStatus) {
      boolean cannotBeUpdated = false;
      cannotBeUpdated = (existingStatus == RecommendationStatus.WAITING)
            || (existingStatus == RecommendationStatus.ANALYSIS_IN_PROGRESS)
            || (existingStatus == RecommendationStatus.PUBLISHED);
      cannotBeUpdated = cannotBeUpdated || !existingR.getGroupType().equals(recommendation.getGroupType())
            || !existingR.getPolicyType().equals(recommendation.getPolicyType());
      return cannotBeUpdated;
   }

   @Override
   public long getRecommendationSize(RecommendationListRequestParameters listParams) {
      // The count uses the filter built from the list parameters, so it counts only the matching
      // entities.
      Specification<RecommendationEntity> specification = getSpecification(listParams);
      return recommendationEntityRepository.count(specification);
   }

   @Override
   @Transactional
   public RecommendationDetails patchRecommendation(PacePathId recoPathId,
         @Valid RecommendationPatchRequestParameters patchRequest) {
      log.info("Received patch request for recommendation Id:" + recoPathId);
      RecommendationEntity recommendationEntity;
      try {
         // Optional.get() throws NoSuchElementException when no row exists, and that is turned
         // into the not-found error. This lookup runs before the description check, so an unknown
         // ID reports not found even when the description is also null.
         recommendationEntity = recommendationEntityRepository.findById(recoPathId.getStringPath()).get();
      } catch (NoSuchElementException e) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recoPathId);
      }
      if (patchRequest.getDescription() == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Description for Recommendation ID:" + recoPathId);
      }

      // The description is the only field this patch changes.
      recommendationEntity.setDescription(patchRequest.getDescription());

      recommendationEntity = recommendationEntityRepository.saveAndFlush(recommendationEntity);
      recommendationEntity.getRecommendationDetails();
      // The result is read back through getRecommendation after the flush, rather than built from
      // the saved entity.
      return getRecommendation(recoPathId);
   }

   private boolean containsContextGroup(Recommendation rec) {
      // Returns true only when the list is non-null and non-empty.
      if (rec.getContextGroups() != null && !rec.getContextGroups().isEmpty()) {
         return true;
      }
      return false;
   }

   /*
    * populate resource info for context inputs (vms, groups, security policies, physical servers)
    * and effective vms and physical servers
    */
   private Recommendation populateContextAndEffectiveInputs(Recommendation recommendation, Map<String, ResourceInfo> vmsResourceInfoMap, Map<String, ResourceInfo> contextGrpsResourceInfoMap, Map<String, ResourceInfo> physicalServerMap,
      Map<String, ResourceInfo> contextSecurityPolicyMap) {
      log.info("Populate context vms, context groups and context effective Vms for recommendation {}", recommendation.getId());
      if (recommendation.getContextVms() != null && !recommendation.getContextVms().isEmpty()) {
         Set<String> contextVms =
               recommendation.getContextVms().stream().map((cvm) -> cvm.getId()).collect(Collectors.toSet());
         log.debug("Context vms: {} for recommendation {}", String.join(",", contextVms), recommendation.getId());
         Set<ResourceInfo> contextVmsresourceInfos = getContextVmsresourceInfos(vmsResourceInfoMap, contextVms);
         List<ResourceInfo> contextVmsresourceInfosList = new ArrayList<ResourceInfo>(contextVmsresourceInfos);
         recommendation.setContextVms(contextVmsresourceInfosList);
      }
      if (recommendation.getContextGroups() != null && !recommendation.getContextGroups().isEmpty()) {
         Set<String> contextGrps =
               recommendation.getContextGroups()
                     .stream()
                     .map((cgp) -> cgp.getId())
                     .collect(Collectors.toSet());

         Set<ResourceInfo> groupResourceInfo = this.getGroupResourceInfo(contextGrpsResourceInfoMap, contextGrps);
         recommendation.setContextGroups(new ArrayList<>(groupResourceInfo));
         log.debug("Context groups: {} for recommendation {}", String.join(",", contextGrps), recommendation.getId());
      }

      if (recommendation.getContextSecurityPolicies() != null && !recommendation.getContextSecurityPolicies().isEmpty()) {
         Set<String> ids = recommendation.getContextSecurityPolicies().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Security Policies : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         Set<ResourceInfo> rInfos = convertExistingSecurityPolicyIdsToResourceInfos(contextSecurityPolicyMap, ids);
         recommendation.setContextSecurityPolicies(new ArrayList<>(rInfos));
         log.info("Context Sections : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }

      if (recommendation.getContextEffectiveVms() != null && !recommendation.getContextEffectiveVms().isEmpty()) {
         Set<String> contextEffectiveVmIds =
               recommendation.getContextEffectiveVms()
                     .stream()
                     .map((cvm) -> cvm.getId())
                     .collect(Collectors.toSet());

         // Effective VMs are resolved from the same map as context VMs.
         Set<ResourceInfo> effectiveVmResourceInfo = getContextVmsresourceInfos(vmsResourceInfoMap, contextEffectiveVmIds);
         recommendation.setContextEffectiveVms(new ArrayList<ResourceInfo>(effectiveVmResourceInfo));
         log.debug("Context effective vms: {} for recommendation {}", String.join(",", contextEffectiveVmIds), recommendation.getId());
      }

      if (recommendation.getContextPhysicalServers() != null && !recommendation.getContextPhysicalServers().isEmpty()) {
         Set<String> ids = recommendation.getContextPhysicalServers().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Physical Servers : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         Set<ResourceInfo> rInfos = convertExistingPhysicalServerIdsToResourceInfos(physicalServerMap, ids);
         recommendation.setContextPhysicalServers(new ArrayList<>(rInfos));
         // This size counts only IDs found in the map, so it can be smaller than the number of IDs
         // logged above.
         log.info("Context Physical Servers ResourceInfo size : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }

      if (recommendation.getContextEffectivePhysicalServers() != null && !recommendation.getContextEffectivePhysicalServers().isEmpty()) {
         Set<String> ids = recommendation.getContextEffectivePhysicalServers().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Effective Physical Servers : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         // Effective physical servers are resolved from the same map as context physical servers.
         Set<ResourceInfo> rInfos = convertExistingPhysicalServerIdsToResourceInfos(physicalServerMap, ids);
         recommendation.setContextEffectivePhysicalServers(new ArrayList<>(rInfos));
         log.info("Context Effective Physical Servers ResourceInfo size : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }
      return recommendation;
   }

   private Set<ResourceInfo> getGroupResourceInfo(Map<String, ResourceInfo> contextGrpsResourceInfoMap, Set<String> contextGrps) {
      log.debug("map contextGrpsResourceInfoMap to contextGrps");
      // This walks the whole map and keeps entries whose key is requested, so the cost grows with
      // the map size, not with the request size.
      return contextGrpsResourceInfoMap.entrySet().stream().filter(stringResourceInfoEntry -> contextGrps.contains(stringResourceInfoEntry.getKey())).map(stringResourceInfoEntry -> stringResourceInfoEntry.getValue()).collect(Collectors.toSet());
   }

   private Set<ResourceInfo> getContextVmsresourceInfos(Map<String, ResourceInfo> vmsResourceInfoMap, Set<String> vmSet) {
      log.debug("map vmsResourceInfoMap to vmSet");
      // This walks the whole map and keeps entries whose key is in vmSet, so the cost grows with
      // the map size, not with the request size.
      return vmsResourceInfoMap.entrySet()
            .stream()
            .filter(resourceInfoEntry -> vmSet.contains(resourceInfoEntry.getKey()))
            .map(resourceInfoEntry -> resourceInfoEntry.getValue())
            .collect(Collectors.toSet());
   }
}
