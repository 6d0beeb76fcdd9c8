/*
 * Carries one flow field name, built through a Lombok builder and read by its getter.
 */
package com.vmware.nsx.pace.simulator.plan.editor;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class FlowFieldInfo {
    private String fieldName;
}
