/*
 * Mutable datacenter description read and written by Jackson: inventory, policy objects and flow
 * settings. Null lists are left out of written JSON and unknown keys are ignored on read.
 * SimulatorController fills vms, physicalServers and groups when it builds one, then sets
 * flowPlans or numFlows on it before asking for flows.
 */
package com.vmware.nsx.pace.simulator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.nsx.pace.simulator.plan.service.FlowPlan;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class DatacenterConfig {
    private List<VirtualMachine> vms;
    private List<PhysicalServer> physicalServers;
    private List<NsGroup> groups;
    private List<Rule> rules;
    private List<SecurityPolicy> securityPolicies;
    private List<Service> services;
    private List<ServiceEntry> serviceEntries;
    private List<FlowPlan> flowPlans;
    private int numFlows;
}
