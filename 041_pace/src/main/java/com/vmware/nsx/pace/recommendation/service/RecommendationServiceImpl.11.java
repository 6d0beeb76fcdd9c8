package com.vmware.nsx.pace.recommendation.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildGroup;
import com.vmware.nsx.pace.framework.model.NsxChildPolicyConfigResource;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxChildService;
import com.vmware.nsx.pace.framework.model.NsxDomain;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.NsxManagedResource;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationDiff;
import com.vmware.nsx.pace.framework.model.RecommendationDiffBase;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationModifiedResource;
import com.vmware.nsx.pace.framework.model.RecommendationNewResource;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

/**
 * Builds the set of entities a recommendation creates and the existing entities it references,
 * either from the full infra tree or from its diff document.
 */
@Service
public class RecommendationServiceImpl implements RecommendationService {

    /**
     * Returned from every early exit, so all empty results share this one object and a change to
     * it would show up in later results.
     */
    public static final RecommendationEntities EMPTY_RECOMMENDATION_ENTITIES;

    /**
     * Reads only the first child domain under infra. Groups and security policies come from that
     * domain, services from infra itself. Rule objects get their path filled in as a side effect.
     */
    private RecommendationEntities collectReferencedEntitiesFromRecommendation(RecommendationDetails recommendationDetails) {
        if (recommendationDetails == null || recommendationDetails.getInfra() == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        NsxInfra infra = recommendationDetails.getInfra();
        // Any further child domains are ignored.
        NsxChildDomain cd = infra.getChildren().stream()
                .filter(c -> c instanceof NsxChildDomain)
                .map(c -> (NsxChildDomain)c)
                .findFirst().orElse(null);
        if (cd == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        NsxDomain domain = cd.getDomain();
        if (domain == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        List<NsxSecurityPolicy> securityPolicies = domain.getChildren().stream()
                .filter(c -> c instanceof NsxChildSecurityPolicy)
                .map(c -> ((NsxChildSecurityPolicy)c).getSecurityPolicy())
                .collect(Collectors.toList());

        // With no security policies the result is empty, even if groups or services are
        // recommended.
        if (securityPolicies.size() == 0) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }

        List<NsxGroup> recommendedGroups = domain.getChildren().stream()
                .filter(c -> c instanceof NsxChildGroup)
                .map(c -> ((NsxChildGroup)c).getGroup())
                .collect(Collectors.toList());

        Set<String> newGroupIds = recommendedGroups.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        // newGroups holds full policy paths, not ids, so rule and group references are matched
        // against paths in the buildGroupPath form.
        Set<String> newGroupPolicyPaths = newGroupIds.stream()
                .map(RecommendationUtils::buildGroupPath)
                .collect(Collectors.toSet());

        List<NsxService> recommendedServices = infra.getChildren().stream()
                .filter(c -> c instanceof NsxChildService)
                .map(c -> ((NsxChildService)c).getService())
                .collect(Collectors.toList());

        Set<String> newServiceIds = recommendedServices.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newServicePolicyPaths = newServiceIds.stream()
                .map(id -> RecommendationConstants.SERVICE_PATH_PREFIX + id)
                .collect(Collectors.toSet());

        RecommendationEntities recEntities = new RecommendationEntities(newGroupPolicyPaths, newServicePolicyPaths);
        List<NsxSecurityPolicy> secPolicies = securityPolicies;
        // add security policy paths
        recEntities.securityPolicies.putAll(securityPolicies.stream()
                .collect(Collectors.toMap(
                        sp -> sp.getPath() == null? RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + sp.getId() : sp.getPath(),
                            sp -> Optional.ofNullable(sp.getRevision()))));
        // Uses the same key expression as securityPolicies, so both maps share keys.
        Map<String, List<NsxRule>> spRuleMap = secPolicies.stream()
                .collect(Collectors.toMap(
                        sp -> sp.getPath() == null? RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + sp.getId() : sp.getPath(),
                        sp -> sp.getChildren().stream()
                            .filter(c -> c instanceof NsxChildRule)
                            .map(c -> ((NsxChildRule)c).getRule())
                            .collect(Collectors.toList())));
        //ensure rule path is set
        spRuleMap.entrySet().forEach(entry -> {
            String spPath = entry.getKey();
            List<NsxRule> rules = entry.getValue();
            // Paths must be set before the accumulator runs, because it keys policyDfwRules and
            // both rule group maps by getPath(). For example, rule r1 under policy path P becomes
            // P + "/rules/r1". This mutates the rules inside the recommendation.
            rules.forEach(r -> r.setPath(r.getPath() == null ? spPath + "/rules/" + r.getId(): r.getPath()));
        });
        List<NsxRule> rules = spRuleMap.values().stream()
                .flatMap( x -> x.stream())
                .collect(Collectors.toList());

        // Always hands back recEntities itself, so collect writes straight into it and its return
        // value is not needed. A sequential stream never calls the combiner.
        Supplier<RecommendationEntities> s = new Supplier<RecommendationEntities>() {
            @Override
            public RecommendationEntities get() {
                return recEntities;
            }
        };

        BiConsumer<RecommendationEntities, NsxRule> acc = new BiConsumer<RecommendationEntities, NsxRule>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxRule nsxRule) {
                // scope, source groups, destination groups, services and profiles must be
                // non-null, since HashSet.addAll throws NullPointerException on null.
                Set<String> groupsReferencedFromThisRule = new HashSet<>();
                groupsReferencedFromThisRule.addAll(nsxRule.getScope());
                groupsReferencedFromThisRule.addAll(nsxRule.getSourceGroups());
                groupsReferencedFromThisRule.addAll(nsxRule.getDestinationGroups());

                // Anything the recommendation does not itself create is recorded as an existing
                // entity it depends on.
                Set<String> existingGroupsReferencedFromRule = groupsReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newGroups.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingGroups.addAll(existingGroupsReferencedFromRule);

                Set<String> servicesReferencedFromThisRule = new HashSet<>();
                servicesReferencedFromThisRule.addAll(nsxRule.getServices());

                Set<String> existingServicesReferencedFromRule = servicesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newServices.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingServices.addAll(existingServicesReferencedFromRule);

                Set<String> contextProfilesReferencedFromThisRule = new HashSet<>();
                contextProfilesReferencedFromThisRule.addAll(nsxRule.getProfiles());

                Set<String> existingContextProfilesReferencedFromThisRule = contextProfilesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newContextProfiles.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingContextProfiles.addAll(existingContextProfilesReferencedFromThisRule);

                // add DFW Rule
                recEntities.policyDfwRules.put(nsxRule.getPath(), Optional.ofNullable(nsxRule.getRevision()));
                // add rule source/dest groups
                Set<String> sourceGroups = nsxRule.getSourceGroups() == null ? null: new HashSet<>(nsxRule.getSourceGroups());
                // A rule with null source groups is stored as Optional.empty rather than being
                // left out.
                recEntities.ruleSourceGroups.put(nsxRule.getPath(), Optional.ofNullable(sourceGroups));

                Set<String> destinationGroups = nsxRule.getDestinationGroups() == null ? null: new HashSet<>(nsxRule.getDestinationGroups());
                recEntities.ruleDestinationGroups.put(nsxRule.getPath(), Optional.ofNullable(destinationGroups));
            }
        };

        // Only used if a stream is parallel. It does not merge the context profile set.
        BiConsumer<RecommendationEntities, RecommendationEntities> combiner = new BiConsumer<RecommendationEntities, RecommendationEntities>() {
            @Override
            public void accept(RecommendationEntities e1, RecommendationEntities e2) {
                e1.referencedExistingGroups.addAll(e2.referencedExistingGroups);
                e1.referencedExistingServices.addAll(e2.referencedExistingServices);
                e1.referencedVms.addAll(e2.referencedVms);
                e1.newGroupEffectiveComputesMap.putAll(e2.newGroupEffectiveComputesMap);
                e1.newGroupIPsMap.putAll(e2.newGroupIPsMap);
                e1.securityPolicies.putAll(e2.securityPolicies);
                e1.policyDfwRules.putAll(e2.policyDfwRules);
                e1.ruleSourceGroups.putAll(e2.ruleSourceGroups);
                e1.ruleDestinationGroups.putAll(e2.ruleDestinationGroups);
            }
        };

        (rules.stream()).collect(s, acc, combiner);

        BiConsumer<RecommendationEntities, NsxGroup> groupAcc = new BiConsumer<RecommendationEntities, NsxGroup>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxGroup nsxGroup) {
                collectTransitiveReferencesFromThisGroup(nsxGroup, recEntities);
            }
        };

        // Runs after the rules using the same supplier, so group references land in the same
        // recEntities as rule references.
        recommendedGroups.stream().collect(s, groupAcc, combiner);

        // Must run last so it also strips "ANY" added by the group traversal.
        removeANYFromAllCollectedReferences(recEntities);

        return recEntities;
    }

    // remove ANY references
    private void removeANYFromAllCollectedReferences(RecommendationEntities recEntities) {
        // The literal "ANY" is dropped from every reference and new-entity set, so it never counts
        // as an entity.
        recEntities.referencedPhyServers.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingGroups.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingServices.removeIf(e -> e.equals("ANY"));
        recEntities.referencedVms.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingContextProfiles.removeIf(e -> e.equals("ANY"));
        recEntities.newGroups.removeIf(e -> e.equals("ANY"));
        recEntities.newContextProfiles.removeIf(e -> e.equals("ANY"));
        recEntities.newServices.removeIf(e -> e.equals("ANY"));
    }

    /**
     * Records the group as an existing reference unless it is new, then walks its expressions,
     * extended expressions and child groups. Recursion depth follows the nesting of child groups.
     */
    private void collectTransitiveReferencesFromThisGroup(NsxGroup nsxGroup, RecommendationEntities recEntities) {

        if (nsxGroup == null) {
            return;
        }
        // Without a path, the group's path is built from its id the same way newGroups was built.
        String groupPath = (nsxGroup.getPath() != null)? nsxGroup.getPath(): RecommendationUtils.buildGroupPath(nsxGroup.getId());

        if (!recEntities.newGroups.contains(groupPath)) {
            recEntities.referencedExistingGroups.add(groupPath);
        }

        List<NsxExpression> expressions = nsxGroup.getExpression();
        if (expressions != null) {
            expressions.stream().forEach(exp -> collectTransitiveReferencesFromThisExpression(groupPath, exp, recEntities));
        }

        List<NsxExpression> extExpressions = nsxGroup.getExtendedExpression();
        if (extExpressions != null) {
            extExpressions.stream().forEach(exp -> collectTransitiveReferencesFromThisExpression(groupPath, exp, recEntities));
        }

        List<NsxChildPolicyConfigResource> groupChildren = nsxGroup.getChildren();
        // getChildren() must be non-null. Children are cast to NsxChildGroup only when their
        // resource type string equals CHILD_GROUP.
        groupChildren.stream().forEach(child -> {
            if (child.getResourceType().equals(PolicyResourceType.CHILD_GROUP.toString())) {
                NsxChildGroup childGroup = (NsxChildGroup)child;
                collectTransitiveReferencesFromThisGroup(childGroup.getGroup(), recEntities);

            }
        });
    }

    /**
     * Diff-based variant. New rules, services and groups come from new-resource entries. Modified
     * policies and rules come from modified-resource entries. Rule source and destination group
     * maps are not filled here.
     */
    private RecommendationEntities collectReferencedEntitiesFromRecommendationDiffs(RecommendationDetails recommendationDetails) {
        if (recommendationDetails == null || recommendationDetails.getRecommendationDiffs() == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }

        RecommendationDiffDocument diffDocument = recommendationDetails.getRecommendationDiffs();
        // Both lists must be non-null, since they are streamed without checks.
        List<RecommendationModifiedResource> modifiedResources = diffDocument.getModifiedResources();
        List<RecommendationNewResource> newResources = diffDocument.getNewResources();

        // Entry values are converted into model types with the converter's own mapper, so field
        // names are read the same way the diff JSON is written.
        ObjectMapper mapper = (new RecommendationDiffToJsonConverter()).getObjectMapper();

        List<NsxRule> recommendedRules = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_RULE)
                .map(r -> mapper.convertValue(r.getValue(), NsxRule.class))
                .collect(Collectors.toList());

        List<NsxService> recommendedServices = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_SERVICE)
                .map(r -> mapper.convertValue(r.getValue(), NsxService.class))
                .collect(Collectors.toList());

        List<NsxGroup> recommendedGroups = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_GROUP)
                .map(r -> mapper.convertValue(r.getValue(), NsxGroup.class))
                .collect(Collectors.toList());

        Set<String> newGroupIds = recommendedGroups.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newGroupPolicyPaths = newGroupIds.stream()
                .map(RecommendationUtils::buildGroupPath)
                .collect(Collectors.toSet());

        Set<String> newServiceIds = recommendedServices.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newServicePolicyPaths = newServiceIds.stream()
                .map(id -> RecommendationConstants.SERVICE_PATH_PREFIX + id)
                .collect(Collectors.toSet());

        // securityPolicies and policyDfwRules are replaced, not merged into. Duplicate paths make
        // toMap throw IllegalStateException, and a null revision makes Optional.of throw
        // NullPointerException.
        RecommendationEntities recEntities = new RecommendationEntities(newGroupPolicyPaths, newServicePolicyPaths);

        // add modified security policy paths
        recEntities.securityPolicies = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_SECURITY_POLICY)
                .collect(Collectors.toMap(r -> r.getPath(), r -> Optional.of(r.getRevision())));

        // add modified rules
        recEntities.policyDfwRules = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_RULE)
                .collect(Collectors.toMap(r -> r.getPath(), r -> Optional.of(r.getRevision())));

        // add groups present in source/dest group modification of a rule
        List<RecommendationDiff> diffsWithSourceDestGroups = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_RULE)
                .map(r -> r.getDiff())
                .flatMap ( d -> d.stream())
                .filter(d -> d.getFieldName().equals("source_groups")
                        || d.getFieldName().equals("destination_groups"))
                .collect(Collectors.toList());

        // Only source_groups and destination_groups diffs of MODIFY_RULE entries reach here. A
        // diff may carry a single value, an array, or both. Each value is cast to String, so any
        // other type throws ClassCastException.
        for (RecommendationDiff d : diffsWithSourceDestGroups) {
            // single value first
            if (d.getFieldValue() != null && !recEntities.newGroups.contains(d.getFieldValue())) {
                recEntities.referencedExistingGroups.add((String)d.getFieldValue());
            }

            // add all array values
            if (d.getFieldArrayValue() != null) {
                for (Object o : d.getFieldArrayValue()) {
                    // Array entries are plain Objects, and contains compares them by equals
                    // against the group paths.
                    if (!recEntities.newGroups.contains(o)) {
                        recEntities.referencedExistingGroups.add((String)o);
                    }
                }
            }
        }

        // As in the details variant, collect accumulates directly into recEntities.
        Supplier<RecommendationEntities> s = new Supplier<RecommendationEntities>() {
            @Override
            public RecommendationEntities get() {
                return recEntities;
            }
        };

        // Same null preconditions as the details accumulator. Rule paths and rule group maps are
        // not recorded here, because modified rules were already collected from the diff entries.
        BiConsumer<RecommendationEntities, NsxRule> acc = new BiConsumer<RecommendationEntities, NsxRule>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxRule nsxRule) {
                Set<String> groupsReferencedFromThisRule = new HashSet<>();
                groupsReferencedFromThisRule.addAll(nsxRule.getScope());
                groupsReferencedFromThisRule.addAll(nsxRule.getSourceGroups());
                groupsReferencedFromThisRule.addAll(nsxRule.getDestinationGroups());

                Set<String> existingGroupsReferencedFromRule = groupsReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newGroups.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingGroups.addAll(existingGroupsReferencedFromRule);

                Set<String> servicesReferencedFromThisRule = new HashSet<>();
                servicesReferencedFromThisRule.addAll(nsxRule.getServices());

                Set<String> existingServicesReferencedFromRule = servicesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newServices.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingServices.addAll(existingServicesReferencedFromRule);

                Set<String> contextProfilesReferencedFromThisRule = new HashSet<>();
                contextProfilesReferencedFromThisRule.addAll(nsxRule.getProfiles());

                Set<String> existingContextProfilesReferencedFromThisRule = contextProfilesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newContextProfiles.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingContextProfiles.addAll(existingContextProfilesReferencedFromThisRule);
            }
        };

        BiConsumer<RecommendationEntities, RecommendationEntities> combiner = new BiConsumer<RecommendationEntities, RecommendationEntities>() {
            @Override
            public void accept(RecommendationEntities e1, RecommendationEntities e2) {
                e1.referencedExistingGroups.addAll(e2.referencedExistingGroups);
                e1.referencedExistingServices.addAll(e2.referencedExistingServices);
                e1.referencedVms.addAll(e2.referencedVms);
                e1.newGroupEffectiveComputesMap.putAll(e2.newGroupEffectiveComputesMap);
                e1.newGroupIPsMap.putAll(e2.newGroupIPsMap);
                e1.securityPolicies.putAll(e2.securityPolicies);
                e1.policyDfwRules.putAll(e2.policyDfwRules);
            }
        };

        (recommendedRules.stream()).collect(s, acc, combiner);

        BiConsumer<RecommendationEntities, NsxGroup> groupAcc = new BiConsumer<RecommendationEntities, NsxGroup>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxGroup nsxGroup) {
                collectTransitiveReferencesFromThisGroup(nsxGroup, recEntities);
            }
        };

        // Group traversal runs after rule references and before "ANY" removal, for the same
        // reasons as in the details variant.
        recommendedGroups.stream().collect(s, groupAcc, combiner);

        removeANYFromAllCollectedReferences(recEntities);

        return recEntities;
    }

}
