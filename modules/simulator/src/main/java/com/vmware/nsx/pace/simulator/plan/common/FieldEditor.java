package com.vmware.nsx.pace.simulator.plan.common;

import com.vmware.nsx.pace.simulator.Flow;

/** Changes one field of a generated flow, as a field plan asks. */
public interface FieldEditor {
    Flow editFlow(Flow flow);
}
