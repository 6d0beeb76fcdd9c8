package com.vmware.nsx.pace.simulator.plan.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.simulator.plan.common.ValueSelector;
import com.vmware.nsx.pace.simulator.plan.editor.EditorType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** One flow field (a property name of Flow), the editor that sets it and the values to use. */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class FieldPlan {
    private String name;
    private EditorType editorType;
    private ValueSelector selector;
}
