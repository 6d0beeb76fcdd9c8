package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds per-kind validation results for a recommendation. Each getValidationsFor* method returns
 * a RecommendationValidation whose two lists are always initialized. validations holds problems
 * found in the infra payload (and, for some kinds, the context). diffValidations holds problems
 * found in the diffs.
 */
@Service
public class RecommendationServiceImpl implements RecommendationService {

    private static Logger log;

    @Autowired
    ConfigInfoService configInfoService;

    /**
     * Validates DFW rule references from the infra payload and the diffs. When missing is true,
     * MISSING rules go to the list of the side they came from. When stale is true, STALE rules are
     * added the same way. Both flags may be set, and the two checks append to the same lists.
     */
    private RecommendationValidation getValidationsForDfwRules(Recommendation rec,
                                                               RecommendationEntities recInfraEntities,
                                                               RecommendationEntities recDiffEntities, boolean missing,
                                                               boolean stale) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all dfw rule references and validate at once
        Map<String,Optional<Integer>> dfwRulesInfraMap = recInfraEntities.policyDfwRules.entrySet().stream().collect(
                Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        // Collectors.toMap throws NullPointerException on a null value. Every entry in
        // policyDfwRules must therefore hold an Optional, even an empty one. Keys come from an
        // existing map, so no duplicate-key error can occur.
        log.info("All dfw rules in Infra payload to validate = {}", String.join(",", dfwRulesInfraMap.keySet()));

        // get all dfw rule references and validate at once
        Map<String,Optional<Integer>> dfwRulesDiffMap = recDiffEntities.policyDfwRules.entrySet().stream().collect(
                Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        log.info("All dfw rules in Diff to validate = {}", String.join(",", dfwRulesDiffMap.keySet()));

        // lookup in both infra and diffs
        Map<String, DetailedResourceInfo> policyDfwRulesInfraResourceInfoMap =
                lookupDetailedResourceInfoForDfwRules(dfwRulesInfraMap, true);
        // Unlike the other resource kinds, infra and diff rules are looked up separately. A rule
        // key present in both maps is resolved twice, and each list gets its own
        // DetailedResourceInfo for it.
        Map<String, DetailedResourceInfo> policyDfwRulesDiffResourceInfoMap =
                lookupDetailedResourceInfoForDfwRules(dfwRulesDiffMap, true);

        // Both lookups above run even when missing and stale are false. In that case the result
        // still holds two empty, non-null lists.
        if (missing) {
            // validate dfw rule references missing in infra if missing is true
            List<DetailedResourceInfo> allMissingOrDeletedPolicyDfwRulesInfraRInfos = policyDfwRulesInfraResourceInfoMap
                    .values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rules missing validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedPolicyDfwRulesInfraRInfos.size());
            // Infra results go to validations. Diff results go to diffValidations below.
            recValidation.getValidations().addAll(allMissingOrDeletedPolicyDfwRulesInfraRInfos);

            // validate dfw rule references missing in diffs if missing is true
            allMissingOrDeletedPolicyDfwRulesInfraRInfos = policyDfwRulesDiffResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rules missing validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedPolicyDfwRulesInfraRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedPolicyDfwRulesInfraRInfos);
        }

        // Only DFW rules get a STALE check. The other resource kinds check MISSING alone, so a
        // stale VM, group or service is never reported here.
        if (stale) {
            // validate stale dfw rules
            List<DetailedResourceInfo> allStaleDfwRuleRInfos =
                    policyDfwRulesInfraResourceInfoMap.values().stream()
                            .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.STALE)
                            .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rule validation stale check errors in Infra payload", rec.getId(), allStaleDfwRuleRInfos.size());
            recValidation.getValidations().addAll(allStaleDfwRuleRInfos);

            // validate stale dfw rules found in diffs
            allStaleDfwRuleRInfos =
                    policyDfwRulesDiffResourceInfoMap.values().stream()
                            .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.STALE)
                            .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rule validation stale check errors in Diffs payload", rec.getId(), allStaleDfwRuleRInfos.size());
            recValidation.getDiffValidations().addAll(allStaleDfwRuleRInfos);
        }

        return recValidation;
    }

    /**
     * Validates physical server references from the context, the infra payload and the diffs
     * against a single lookup. Only the MISSING status is checked, and only when missing is true.
     */
    private RecommendationValidation getValidationsForPhyServers(Recommendation rec,
                                                                 RecommendationEntities recInfraEntities,
                                                                 RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context phy server references and validate at once
        Set<String> contextPhysicalServersRefs = new HashSet<>();
        // Ids are collected into sets, so a server listed several times in the context, or in both
        // context lists, is looked up and reported once.
        Set<String> contextPhyServerIds = rec.getContextPhysicalServers().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        Set<String> contextEffectivePhyServerIds = rec.getContextEffectivePhysicalServers().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        contextPhysicalServersRefs.addAll(contextPhyServerIds);
        contextPhysicalServersRefs.addAll(contextEffectivePhyServerIds);
        log.info("All Physical Server references in context inputs to validate = {}",
                String.join(",", contextPhysicalServersRefs));

        Set<String> allPhysicalServersRefs = new HashSet<>();
        // get all phy server references and validate at once
        allPhysicalServersRefs.addAll(contextPhysicalServersRefs);
        allPhysicalServersRefs.addAll(recInfraEntities.referencedPhyServers);
        log.info("All Physical Server references in Infra to validate = {}", String.join(",", recInfraEntities.referencedPhyServers));
        allPhysicalServersRefs.addAll(recDiffEntities.referencedPhyServers);
        log.info("All Physical server references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedPhyServers));

        // One lookup covers the union of context, infra and diff ids, so an id referenced in
        // several places is fetched once. The filters below then copy each MISSING result into
        // every list whose source referenced it, so one server can appear in both lists.
        Map<String, DetailedResourceInfo> phyServerRInfoMap =
                lookupDetailedResourceInfoForPhysicalServers(allPhysicalServersRefs, true);

        // A missing server that only the context references is reported in the infra list alone
        // and never reaches diffValidations. The VM and group checks differ: they add context
        // misses to both lists.
        if (missing) {
            // validate phy server references in the infra payload and the context
            List<DetailedResourceInfo> allMissingOrDeletedPhyServerRInfos = phyServerRInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedPhyServers.contains(rInfo.getId()) ||
                            contextPhysicalServersRefs.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} Phy server validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedPhyServerRInfos.size());
            // The infra list takes misses referenced by the infra payload or by the context.
            recValidation.getValidations().addAll(allMissingOrDeletedPhyServerRInfos);

            // validate all phy server references in the diffs
            allMissingOrDeletedPhyServerRInfos = phyServerRInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedPhyServers.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} Phy Server validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedPhyServerRInfos.size());
            // The diff list takes only misses referenced by the diffs.
            recValidation.getDiffValidations().addAll(allMissingOrDeletedPhyServerRInfos);
        }

        return recValidation;
    }

    /**
     * Validates VM references from the context, the infra payload and the diffs against one
     * combined lookup. Context VMs count toward both output lists.
     */
    private RecommendationValidation getValidationsForVms(Recommendation rec,
                                                          RecommendationEntities recInfraEntities,
                                                          RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context vm references and validate at once
        Set<String> allContextInputReferences = new HashSet<>();
        Set<String> contextEffectiveVmIds = rec.getContextEffectiveVms().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        Set<String> contextVms = rec.getContextVms().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        allContextInputReferences.addAll(contextEffectiveVmIds);
        allContextInputReferences.addAll(contextVms);
        log.info("All context and context effective vm references to validate = {}",
                String.join(",", allContextInputReferences));

        Set<String> allVmReferences = new HashSet<>();
        // get all vm references and validate at once
        // lookup using both context ref, and refs from diffs/payload
        allVmReferences.addAll(allContextInputReferences);
        allVmReferences.addAll(recInfraEntities.referencedVms);
        log.info("All vm references in Infra to validate = {}", String.join(",", recInfraEntities.referencedVms));
        allVmReferences.addAll(recDiffEntities.referencedVms);
        log.info("All vm references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedVms));
        Map<String, DetailedResourceInfo> vmsResourceInfoMap =
                lookupDetailedResourceInfoForVms(allVmReferences);

        // The infra and diff filters both accept context references, so a missing context VM is
        // reported in validations and again in diffValidations. For example, with context {d},
        // infra {a, b} and diffs {b, c}, where b and d are MISSING: validations gets b and d, and
        // diffValidations also gets b and d.
        if (missing) {
            // validate vm references in the infra payload and the context
            List<DetailedResourceInfo> allMissingOrDeletedVmRInfos = vmsResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedVms.contains(rInfo.getId()) ||
                            allContextInputReferences.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} VM validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedVmRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedVmRInfos);

            // validate all vm references in the diffs as well as the context
            allMissingOrDeletedVmRInfos = vmsResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedVms.contains(rInfo.getId()) ||
                            allContextInputReferences.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} VM validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedVmRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedVmRInfos);
        }

        return recValidation;
    }

    /**
     * Validates existing-group references. Context groups count toward both the infra and the diff
     * list, as with VMs.
     */
    private RecommendationValidation getValidationsForGroups(Recommendation rec, RecommendationEntities recInfraEntities,
                                                             RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context group references and validate at once
        Set<String> contextGroups = new HashSet<>();
        contextGroups.addAll(rec.getContextGroups().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet()));
        log.info("All context group references to validate = {}", String.join(",", contextGroups));

        Set<String> allExistingGroups = new HashSet<>();
        // get all existing group references and validate at once
        allExistingGroups.addAll(contextGroups);
        allExistingGroups.addAll(recInfraEntities.referencedExistingGroups);
        log.info("All group references to validate = {}", String.join(",", recInfraEntities.referencedExistingGroups));
        allExistingGroups.addAll(recDiffEntities.referencedExistingGroups);
        log.info("All group references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingGroups));
        // One lookup serves both lists, so a group referenced by context, infra and diffs is
        // resolved once.
        Map<String, DetailedResourceInfo> grpResourceInfoMap =
                lookupDetailedResourceInfoForGroups(allExistingGroups);

        if (missing) {
            // validate all infra payload group references as well as the context
            List<DetailedResourceInfo> allMissingOrDeletedGroupRInfos = grpResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingGroups.contains(rInfo.getId()) ||
                            contextGroups.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced group validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedGroupRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedGroupRInfos);

            // validate all diff group references as well as the context
            allMissingOrDeletedGroupRInfos = grpResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingGroups.contains(rInfo.getId()) ||
                            contextGroups.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing group validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedGroupRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedGroupRInfos);
        }

        return recValidation;
    }

    /**
     * Validates existing-service references from the infra payload and the diffs. There is no
     * context input, so each MISSING service is reported only on the side(s) that referenced it.
     */
    private RecommendationValidation getValidationsForServices(Recommendation rec,
                                                               RecommendationEntities recInfraEntities,
                                                               RecommendationEntities recDiffEntities,
                                                               boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // there is no context for services validation
        Set<String> allExistingServices = new HashSet<>();
        // get all existing service references and validate at once
        allExistingServices.addAll(recInfraEntities.referencedExistingServices);
        // This runs before the diff references are merged in, so it prints infra references only.
        // Moving it below the next addAll would make it print the union.
        log.info("All existing service references in Infra to validate = {}", String.join(",", allExistingServices));
        allExistingServices.addAll(recDiffEntities.referencedExistingServices);
        log.info("All group references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingServices));
        // A single lookup over infra and diff paths. A path on both sides is fetched once and can
        // be reported in both lists.
        Map<String, DetailedResourceInfo> svcResourceInfoMap =
                lookupDetailedResourceInfoForServices(allExistingServices);

        if (missing) {
            // validate all infra payload service references
            List<DetailedResourceInfo> allMissingOrDeletedServiceRInfos = svcResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingServices.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced service validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedServiceRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedServiceRInfos);

            // validate all diff service references
            allMissingOrDeletedServiceRInfos = svcResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingServices.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing group validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedServiceRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedServiceRInfos);
        }
        return recValidation;
    }

    /**
     * Validates existing context profile references from the infra payload and the diffs. There is
     * no context input, and only the MISSING status is checked.
     */
    private RecommendationValidation getValidationsForContextProfiles(Recommendation rec,
                                                                      RecommendationEntities recInfraEntities,
                                                                      RecommendationEntities recDiffEntities,
                                                                      boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // there is no context for context profiles validation
        Set<String> allExistingContextProfiles = new HashSet<>();
        // get all existing context profile references and validate at once
        allExistingContextProfiles.addAll(recInfraEntities.referencedExistingContextProfiles);
        // This logs before the diff references are added, so only infra references appear here.
        log.info("All context profile references to validate = {}", String.join(",", allExistingContextProfiles));
        allExistingContextProfiles.addAll(recDiffEntities.referencedExistingContextProfiles);
        log.info("All context profile references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingContextProfiles));
        // A single lookup over infra and diff paths. A profile on both sides is fetched once and
        // can be reported in both lists.
        Map<String, DetailedResourceInfo> contextProfileResourceInfoMap =
                lookupDetailedResourceInfoForContextProfiles(allExistingContextProfiles);

        if (missing) {
            // validate all infra payload context profile references
            List<DetailedResourceInfo> allMissingOrDeletedContextProfileRInfos = contextProfileResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingContextProfiles.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced CP validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedContextProfileRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedContextProfileRInfos);

            // validate all diff context profile references
            allMissingOrDeletedContextProfileRInfos = contextProfileResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingContextProfiles.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing CP validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedContextProfileRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedContextProfileRInfos);
        }
        return recValidation;
    }

    /**
     * Resolves each service path to a DetailedResourceInfo using one batched config fetch. The
     * list passed to getServicesMap carries the same paths as the set, in no defined order.
     */
    private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForServices(Set<String> servicePolicyPaths) {
        // check which of these services exist and fetch their config
        List<String> svcPolicyIds = new ArrayList<>(servicePolicyPaths);
        log.info("Service Policy Paths = {}", String.join(",", servicePolicyPaths));
        Map<String, PolicyServiceConfig> svcInfoMap = configInfoService.getServicesMap(svcPolicyIds);
        // The map built below has one entry for every requested path, including paths absent from
        // svcInfoMap, so every reference gets a status. Keys come from a Set, so Collectors.toMap
        // never sees a duplicate. It would still throw NullPointerException if
        // lookupServiceDetails returned null.
        log.info("Service Info Map size = {}", svcInfoMap.size());
        // return info structure for the recommendation
        Map<String, DetailedResourceInfo> resources = servicePolicyPaths.stream()
                .collect(Collectors.toMap(svcId -> svcId, svcId -> lookupServiceDetails(svcId, svcInfoMap)));
        return resources;
    }

    /**
     * Resolves each context profile path to a DetailedResourceInfo using one batched config fetch.
     */
    private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForContextProfiles(Set<String> contextProfilePolicyPaths) {
        // check which of these context profiles exist and fetch their config
        List<String> cPIds = new ArrayList<>(contextProfilePolicyPaths);
        log.info("Looking up Context Profile Policy Paths = {}", String.join(",", contextProfilePolicyPaths));
        Map<String, PolicyContextProfileConfig> contextProfileMap = configInfoService.getContextProfileMap(cPIds);
        // Every path in contextProfilePolicyPaths gets an entry below, whether or not
        // contextProfileMap holds it. The Set source keeps keys unique, and a null from
        // lookupContextProfileDetails would make Collectors.toMap throw.
        log.info("Context Profile Map size = {}", contextProfileMap.size());
        // return info structure for the recommendation
        Map<String, DetailedResourceInfo> resources = contextProfilePolicyPaths.stream()
                .collect(Collectors.toMap(pId -> pId, pId -> lookupContextProfileDetails(pId, contextProfileMap)));
        return resources;
    }

}
