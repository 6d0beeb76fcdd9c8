package com.vmware.nsx.pace.simulator.plan.editor;

import com.vmware.nsx.pace.simulator.DatacenterConfig;
import com.vmware.nsx.pace.simulator.plan.common.ValueSelector;

import lombok.Builder;
import lombok.Getter;

/** What an editor needs: the datacenter, the values to choose from and the field to set. */
@Builder
@Getter
public class EditorBucket {
    private DatacenterConfig datacenterConfig;
    private ValueSelector valueSelector;
    private FlowFieldInfo fieldInfo;
}
