package com.vmware.nsx.pace.simulator.plan.service;

import com.vmware.nsx.pace.simulator.DatacenterConfig;
import com.vmware.nsx.pace.simulator.NsGroup;
import com.vmware.nsx.pace.simulator.Rule;
import com.vmware.nsx.pace.simulator.flow.FlowGenerationUtils;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Finds the first rule of the datacenter config that a VM hits for a destination port, as the
 * source or the destination side. A rule's group list matches a VM when it holds "ANY" or the
 * mpUUID of a group whose compute ids hold the VM's mpUUID. With no match the default rule is hit.
 */
public class DFWRuleSelector {

    public static final int DEFAULT_RULE_ID = 1;
    private static final String ANY = "ANY";

    private final List<Rule> rules;
    private final List<NsGroup> groups;

    public DFWRuleSelector(DatacenterConfig dcConfig) {
        this.rules = dcConfig.getRules();
        this.groups = dcConfig.getGroups();
    }

    public Integer getSrcRule(String vmUuid, int port) {
        return getRule(vmUuid, port, Rule::getSrcGrpMpUUID);
    }

    public Integer getDstRule(String vmUuid, int port) {
        return getRule(vmUuid, port, Rule::getDstGrpMpUUID);
    }

    public boolean isDefaultRule(int ruleId) {
        return ruleId == DEFAULT_RULE_ID;
    }

    public boolean isDropRule(int ruleId) {
        return CollectionUtils.emptyIfNull(rules).stream()
                .anyMatch(r -> r.getId() == ruleId && FlowGenerationUtils.isDropRule(r));
    }

    private Integer getRule(String vmUuid, int port, Function<Rule, List<String>> side) {
        return CollectionUtils.emptyIfNull(rules).stream()
                .filter(r -> r.getService() == null || r.getService().matches(port))
                .filter(r -> inGroups(vmUuid, side.apply(r)))
                .map(Rule::getId)
                .findFirst()
                .orElse(DEFAULT_RULE_ID);
    }

    private boolean inGroups(String vmUuid, Collection<String> groupMpUUIDs) {
        if (CollectionUtils.emptyIfNull(groupMpUUIDs).contains(ANY)) {
            return true;
        }
        return CollectionUtils.emptyIfNull(groups).stream()
                .filter(g -> g.getMpUUID() != null
                        && CollectionUtils.emptyIfNull(groupMpUUIDs).contains(g.getMpUUID().toString()))
                .anyMatch(g -> CollectionUtils.emptyIfNull(g.getComputeIds()).contains(vmUuid));
    }
}
