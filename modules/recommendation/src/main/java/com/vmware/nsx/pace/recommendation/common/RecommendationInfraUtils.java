/*
 * Gathers the group paths, service paths, policy paths, compute ids and service-entry classes that
 * recommended rules, policies, groups and services refer to. Each method collects into a set, so
 * duplicates collapse and order is lost. The methods are independent static helpers that share no
 * state. A null list argument, or a null collection inside an element, raises
 * NullPointerException.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.pace.framework.model.NsxALGTypeServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxBaseRule;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxIPProtocolServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxNestedServiceServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxPolicy;
import com.vmware.nsx.pace.framework.model.NsxPolicyResource;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.NsxServiceEntry;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RecommendationInfraUtils {

    /**
     * Unions each rule's source groups, destination groups and scope with each policy's scope.
     * Example: a rule with sources {A}, destinations {B} and scope {A}, plus a policy with scope
     * {C}, gives {A, B, C}.
     */
    public static Set<String> collectGroupPaths(List<NsxRule> rules, List<NsxSecurityPolicy> securityPolicies) {
        Set<String> groupPaths = new HashSet<>();
        Set<String> groupPathsFromRules = rules.stream().map((rule) -> {
            Set<String> groupPathsFromSingleRule = new HashSet<>();
            groupPathsFromSingleRule.addAll(rule.getSourceGroups());
            groupPathsFromSingleRule.addAll(rule.getDestinationGroups());
            groupPathsFromSingleRule.addAll(rule.getScope());
            return groupPathsFromSingleRule;
        }).flatMap(Collection::stream).collect(Collectors.toSet());
        Set<String> groupPathsFromSecurityPolicies = securityPolicies.stream().map(NsxPolicy::getScope).flatMap(Collection::stream).collect(Collectors.toSet());
        groupPaths.addAll(groupPathsFromRules);
        groupPaths.addAll(groupPathsFromSecurityPolicies);
        return groupPaths;
    }

    public static Set<String> collectServicePaths(List<NsxRule> rules) {
        // Flattens every rule's service paths into one set; a service used by several rules
        // appears once.
        return rules.stream().map(NsxBaseRule::getServices).flatMap(Collection::stream).collect(Collectors.toSet());
    }

    public static Set<String> collectSecurityPoliciesPaths(List<NsxRule> rules) {
        // Takes each rule's parent path, so rules under the same security policy yield one path.
        return rules.stream().map(NsxPolicyResource::getParentPath).collect(Collectors.toSet());
    }

    /**
     * Counts only ExternalID expressions whose member type equals computeType; other expression
     * kinds, nested ones included, are skipped without looking inside. Example: a group holding a
     * VM-typed expression with ids {1, 2} and an IP address expression gives {1, 2} when
     * computeType is the VM type.
     */
    public static Set<String> collectComputeIds(List<NsxGroup> recommendedGroups, NsxExternalIDExpression.MemberTypeEnum computeType) {
        Set<String> computeIds = new HashSet<>();

        for (NsxGroup group : recommendedGroups) {
            Set<String> computeIdsInOneGroup = group.getExpression().stream().filter((expression) -> {
                if (expression instanceof NsxExternalIDExpression) {
                    return ((NsxExternalIDExpression)expression).getMemberType() == computeType;
                } else {
                    return false;
                }
            }).map((expression) -> {
                return ((NsxExternalIDExpression)expression).getExternalIds();
            }).flatMap(Collection::stream).collect(Collectors.toSet());
            computeIds.addAll(computeIdsInOneGroup);
        }

        return computeIds;
    }

    /**
     * Maps each entry to one of four concrete classes and skips any other entry type, so the
     * result holds at most four classes. The instanceof checks run in order, so an entry matching
     * more than one listed class is recorded under the first match.
     */
    public static Set<Class> collectServiceEntriesClasses(List<NsxService> recommendedServices) {
        Set<Class> serviceEntriesClass = new HashSet<>();
        recommendedServices.forEach((service) -> {
            List<NsxServiceEntry> serviceEntries = service.getServiceEntries();

            for (NsxServiceEntry entry : serviceEntries) {
                if (entry instanceof NsxALGTypeServiceEntry) {
                    serviceEntriesClass.add(NsxALGTypeServiceEntry.class);
                } else if (entry instanceof NsxIPProtocolServiceEntry) {
                    serviceEntriesClass.add(NsxIPProtocolServiceEntry.class);
                } else if (entry instanceof NsxL4PortSetServiceEntry) {
                    serviceEntriesClass.add(NsxL4PortSetServiceEntry.class);
                } else if (entry instanceof NsxNestedServiceServiceEntry) {
                    serviceEntriesClass.add(NsxNestedServiceServiceEntry.class);
                }
            }

        });
        return serviceEntriesClass;
    }
}
