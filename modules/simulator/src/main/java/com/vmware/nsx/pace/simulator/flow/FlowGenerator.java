package com.vmware.nsx.pace.simulator.flow;

import com.vmware.nsx.pace.simulator.DatacenterConfig;

/** An interface for Flow Generation. */
public interface FlowGenerator {
   /** Generate flows for the given Datacenter configuration and constraints. */
   void generateFlows(DatacenterConfig dcConfig);
}
