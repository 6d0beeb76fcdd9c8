/*
 * Spring service that moves a simulated datacenter's configuration between callers, NSX manager
 * data and SimulatorData. postDatacenterConfig pushes each section of a DatacenterConfig into
 * SimulatorData through the update methods, in a fixed order: VMs, physical servers, groups,
 * rules, security policies, services, service entries. getDataCenterConfig builds a config from
 * NsxConfigQueryService instead, keeping VMs that have an IPv4 address inside a given CIDR, and
 * adds two fixed rules. postFlows looks up a FlowGenerator bean by name and hands it a config.
 */
package com.vmware.nsx.pace.simulator;

import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.service.query.NsxConfigQueryService;
import com.vmware.nsx.pace.simulator.flow.FlowGenerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

@org.springframework.stereotype.Service
public class SimulatorService {
    private static final Logger log     = LoggerFactory.getLogger(SimulatorService.class);

    @Autowired
    private SimulatorConfig simulatorConfig;

    @Autowired
    private SimulatorData simulatorData;

    /**
     * Used only to look up FlowGenerator beans each time postFlows runs.
     */
    @Autowired
    ApplicationContext context;

    /**
     * Source of the VM and group data read by getDataCenterConfig.
     */
    @Autowired
    private NsxConfigQueryService nsxConfigQueryService;


    /**
     * Any section may be null, since every update method wraps its input with emptyIfNull.
     */
    public void postDatacenterConfig(DatacenterConfig dcConfig) {
        updateVirtualMachines(dcConfig.getVms());
        updatePhysicalServers(dcConfig.getPhysicalServers());
        updateGroups(dcConfig.getGroups());

        updateRules(dcConfig.getRules());

        updateSecurityPolicies(dcConfig.getSecurityPolicies());
        updateServices(dcConfig.getServices());
        updateServiceEntries(dcConfig.getServiceEntries());
    }

    /**
     * Only VMs, groups and rules are set; the other sections are left as the builder leaves them.
     */
    public DatacenterConfig getDataCenterConfig(String cidrNotation) {
        return  DatacenterConfig.builder()
                .vms(getVirtualMachines(cidrNotation))
                .groups(getGroupConfig())
                .rules(createDefaultRules())
                .build();

    }

    /**
     * Rule 2001 blocks ssh and rule 2002 allows any service, both from ANY to ANY; the mpUUIDs are
     * random, so each call yields new ids.
     */
    private List<Rule> createDefaultRules() {
        return Arrays.asList(Rule.builder()
                        .action(Action.block)
                        .id(2001)
                        .mpUUID(UUID.randomUUID())
                        .dstGrpMpUUID(Arrays.asList("ANY"))
                        .srcGrpMpUUID(Arrays.asList("ANY"))
                        .service(ServiceType.ssh)
                        .build()
                ,
                Rule.builder()
                        .action(Action.allow)
                        .id(2002)
                        .mpUUID(UUID.randomUUID())
                        .dstGrpMpUUID(Arrays.asList("ANY"))
                        .srcGrpMpUUID(Arrays.asList("ANY"))
                        .service(ServiceType.any)
                        .build());
    }

    private List<VirtualMachine> getVirtualMachines(String cidrNotation) {
        InetAddressValidator validator = InetAddressValidator.getInstance();
        SubnetUtils subnetUtils = new SubnetUtils(cidrNotation);
        // The query is made with an empty id list; a null result is treated as an empty map below.
        Map<String, ManagerVirtualMachineConfig> vmConfig = nsxConfigQueryService.getCurrentManagerVirtualMachineConfigById(Collections.emptyList());
         List<VirtualMachine> vms = MapUtils.emptyIfNull(vmConfig).entrySet().stream()
                 .filter(e -> e.getValue() !=null)
                 .filter(e -> CollectionUtils.isNotEmpty(e.getValue().getIpAddresses()))
                 .filter(e -> (e.getValue().getIpAddresses().stream().anyMatch(ip -> validator.isValidInet4Address(ip) && subnetUtils.getInfo().isInRange(ip))))
                 .map(e -> VirtualMachine.builder()
                         .id(e.getValue().getComputerName())
                         .vmName(e.getValue().getDisplayName())
                         //TODO fix this! multiple IP address does not fit into simulation
                         .ipAddress(e.getValue().getIpAddresses().stream()
                                 .filter(ip -> validator.isValidInet4Address(ip) && subnetUtils.getInfo().isInRange(ip))
                                 .findFirst().get())
                         .mpUUID(UUID.fromString(e.getKey()))
                         .build()).collect(Collectors.toList());
         log.debug("VMs found {}", GsonUtil.toJson(vms));
         return vms;
    }

    private List<NsGroup> getGroupConfig() {
        Map<String, Collection<String>> queryFieldMap = new HashMap<>();
        // The filter map holds one entry, key "dummy" with value ["dummy"].
        queryFieldMap.put("dummy", Arrays.asList("dummy"));
        Map<String, ManagerNSGroupConfig> groupConfigMap = nsxConfigQueryService.getCurrentManagerNSGroupConfigByFilter(queryFieldMap);
        // Each key is parsed as a UUID, the display name becomes the group id, and a null or empty
        // compute member list becomes an empty list.
        List<NsGroup> groups = MapUtils.emptyIfNull(groupConfigMap).entrySet().stream()
                .map(e -> NsGroup.builder()
                        .mpUUID(UUID.fromString(e.getKey()))
                        .computeIds(CollectionUtils.isNotEmpty(e.getValue().getEffectiveAndRelatedComputeMembers()) ? e.getValue().getEffectiveAndRelatedComputeMembers() : Collections.emptyList())
                        .id(e.getValue().getDisplayName())
                        .build()).collect(Collectors.toList());
        log.debug("Groups found {}", GsonUtil.toJson(groups));
        return groups;

    }

    /**
     * Two passes: every group config is posted before any group membership config.
     */
    public void updateGroups(Collection<NsGroup> groups) {
        CollectionUtils.emptyIfNull(groups).stream()
                .forEach(group -> simulatorData.postGroupConfig(group));

        CollectionUtils.emptyIfNull(groups).stream()
                .forEach(group -> simulatorData.postGroupMembershipConfig(group));
    }

    /**
     * Each rule is posted twice, first as a manager DFW rule and then as a policy DFW rule.
     */
    public void updateRules(Collection<Rule> rules) {

        CollectionUtils.emptyIfNull(rules).stream()
                .forEach(rule -> {
                    simulatorData.postManagerDFWRuleConfig(rule);
                    simulatorData.postPolicyDFWRuleConfig(rule);
                });
    }

    public void updateSecurityPolicies(Collection<SecurityPolicy> policies) {
        CollectionUtils.emptyIfNull(policies).stream()
                .forEach(policy -> simulatorData.postManagerSecurityPolicyConfig(policy));
    }

    public void updateServices(Collection<Service> services) {
        CollectionUtils.emptyIfNull(services).stream()
                .forEach(service -> simulatorData.postPolicyService(service));
    }

    public void updateServiceEntries(Collection<ServiceEntry> serviceEntries) {
        CollectionUtils.emptyIfNull(serviceEntries).stream()
                .forEach(serviceEntry -> simulatorData.postPolicyServiceEntry(serviceEntry));
    }

    /**
     * Private, so physical servers are only posted through postDatacenterConfig.
     */
    private void updatePhysicalServers(Collection<PhysicalServer> physicalServers) {
        CollectionUtils.emptyIfNull(physicalServers).stream()
                .forEach(physicalServer -> simulatorData.postPhysicalServerConfig(physicalServer));
    }

    public void updateVirtualMachines(Collection<VirtualMachine> vms) {
        CollectionUtils.emptyIfNull(vms).stream()
                .forEach(vm -> simulatorData.postVMConfig(vm));
    }


    public void postFlows(DatacenterConfig config, String flowGenerationType) {
        // A null, empty or whitespace type falls back to the configured default generator.
        String generator = StringUtils.defaultIfBlank(flowGenerationType, simulatorConfig.getDefaultFlowGenerator());
        // getBeansOfType keys its map by bean name, so the generator type must match a
        // FlowGenerator bean's name.
        Map<String, FlowGenerator> flowGenerators = context.getBeansOfType(FlowGenerator.class);
        if (!flowGenerators.containsKey(generator)) {
            // An unknown name fails here, before any flows are generated.
            throw new ServiceException("Flow generator of type " + generator + " does not exist.");
        }

        flowGenerators.get(generator).generateFlows(config);
    }

}
