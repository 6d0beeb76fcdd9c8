package com.vmware.nsx.pace.simulator;

import com.vmware.nsx.pace.simulator.plan.controller.FlowSpecification;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Entry points of the command line modes: builds or reads a datacenter config, posts it and posts
 * flows for it.
 */
@Component
public class SimulatorController {

    private static final String PLAN_BASED_FLOW_GENERATOR = "PlanBasedFlowGenerator";

    @Autowired
    private SimulatorService simulatorService;

    /**
     * Builds a datacenter of the given size, posts it and returns it. VMs take the first addresses
     * of the CIDR, physical servers the next ones; VM i is a member of group i modulo the group
     * count.
     */
    public DatacenterConfig postDataCenterConfig(BasicSpec spec) {
        List<String> addresses = IPUtils.cidrToList(spec.getCidr());
        List<VirtualMachine> vms = new ArrayList<>();
        for (int i = 0; i < spec.getNumberOfVirtualMachines(); i++) {
            vms.add(VirtualMachine.builder()
                    .id("vm-" + i)
                    .vmName("vm-" + i)
                    .mpUUID(UUID.randomUUID())
                    .ipAddress(addresses.get(i))
                    .build());
        }
        List<PhysicalServer> physicalServers = new ArrayList<>();
        for (int i = 0; i < spec.getNumberOfPhysicalServers(); i++) {
            physicalServers.add(PhysicalServer.builder()
                    .id("bms-" + i)
                    .physicalServerName("bms-" + i)
                    .mpUUID(UUID.randomUUID())
                    .ipAddress(addresses.get(vms.size() + i))
                    .osType("LINUX")
                    .build());
        }
        List<NsGroup> groups = new ArrayList<>();
        for (int i = 0; i < spec.getNumberOfGroups(); i++) {
            groups.add(NsGroup.builder()
                    .id("group-" + i)
                    .mpUUID(UUID.randomUUID())
                    .computeIds(new ArrayList<>())
                    .build());
        }
        for (int i = 0; i < vms.size() && !groups.isEmpty(); i++) {
            groups.get(i % groups.size()).getComputeIds().add(vms.get(i).getMpUUID().toString());
        }
        DatacenterConfig config = DatacenterConfig.builder()
                .vms(vms)
                .physicalServers(physicalServers)
                .groups(groups)
                .build();
        simulatorService.postDatacenterConfig(config);
        return config;
    }

    public void postDataCenterConfig(DatacenterConfig config) {
        simulatorService.postDatacenterConfig(config);
    }

    public DatacenterConfig getIntelligenceDataCenterConfig(String cidr) {
        return simulatorService.getDataCenterConfig(cidr);
    }

    /** Runs the specification's flow plans against the config. */
    public void postFlows(DatacenterConfig config, FlowSpecification spec) {
        config.setFlowPlans(spec.getFlowPlans());
        simulatorService.postFlows(config, PLAN_BASED_FLOW_GENERATOR);
    }

    /** Posts the given number of random flows with the default generator. */
    public void postFlows(DatacenterConfig config, Integer numberOfFlows) {
        config.setNumFlows(numberOfFlows);
        simulatorService.postFlows(config, null);
    }
}
