package com.vmware.nsx.pace.simulator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Defaults for the options left off the command line. The values come from the property files
 * KafkaConfig loads.
 */
@Component
public class SimulatorConfig {

    @Value("${simulator.defaultNumberOfVms:10}")
    private int defaultNumberOfVms;

    @Value("${simulator.defaultNumberOfGroups:2}")
    private int defaultNumberOfGroups;

    @Value("${simulator.defaultNumberOfPhysicalServers:0}")
    private int defaultNumberOfPhysicalServers;

    /**
     * Boxed, unlike the other counts; under Spring injection the fallback keeps it non-null.
     */
    @Value("${simulator.defaultNumberOfFlows:1000}")
    private Integer defaultNumberOfFlows;

    @Value("${simulator.ipRangeCidr:10.0.0.0/16}")
    private String ipRangeCidr;

    @Value("${simulator.defaultFlowGenerator:SimpleFlowGenerator}")
    private String defaultFlowGenerator;

    public int getDefaultNumberOfVms() {
        return defaultNumberOfVms;
    }

    public int getDefaultNumberOfGroups() {
        return defaultNumberOfGroups;
    }

    public int getDefaultNumberOfPhysicalServers() {
        return defaultNumberOfPhysicalServers;
    }

    public Integer getDefaultNumberOfFlows() {
        return defaultNumberOfFlows;
    }

    public String getIpRangeCidr() {
        return ipRangeCidr;
    }

    public String getDefaultFlowGenerator() {
        return defaultFlowGenerator;
    }
}
