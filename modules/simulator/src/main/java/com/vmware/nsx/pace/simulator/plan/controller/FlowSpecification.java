package com.vmware.nsx.pace.simulator.plan.controller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.simulator.plan.service.FlowPlan;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

/** The -s file: the flow plans to run against a datacenter config. */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class FlowSpecification {
    private List<FlowPlan> flowPlans;
}
