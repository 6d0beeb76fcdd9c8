package com.vmware.nsx.pace.simulator.plan.editor;

import com.vmware.nsx.pace.simulator.Flow;
import com.vmware.nsx.pace.simulator.plan.common.FieldEditor;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Sets the named flow property to one of the selector's values, converted to the property's type.
 */
public class FieldValueEditor implements FieldEditor {

    private final EditorBucket bucket;

    public FieldValueEditor(EditorBucket bucket) {
        this.bucket = bucket;
    }

    @Override
    public Flow editFlow(Flow flow) {
        new BeanWrapperImpl(flow).setPropertyValue(bucket.getFieldInfo().getFieldName(),
                                                   bucket.getValueSelector().select());
        return flow;
    }
}
