package com.vmware.nsx.pace.simulator.plan.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

/** A number of flows, each built at random and then changed by the field plans in order. */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class FlowPlan {
    private int numberOfFlows;
    private List<FieldPlan> fieldPlans;
}
