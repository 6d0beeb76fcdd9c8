/*
 * Picks the FieldEditor for an editor kind; VALUE returns a new FieldValueEditor for the given
 * bucket on each call.
 */
package com.vmware.nsx.pace.simulator.plan.editor;

import com.vmware.nsx.pace.simulator.plan.common.FieldEditor;

public enum EditorType {
    VALUE {
        @Override
        public FieldEditor getFlowEditor(EditorBucket bucket) {
            return new FieldValueEditor(bucket);
        }
    };

    public abstract FieldEditor getFlowEditor(EditorBucket bucket);
}
