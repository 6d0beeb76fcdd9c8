/*
 * Flow attribute bound to PROCESS_CONTEXT and named "ProcessContextAttribute" for Jackson,
 * collecting distinct strings. The HashSet begins empty, and getValues returns it uncopied, so
 * adding to the returned set updates this attribute directly.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type PROCESS_CONTEXT: the set of values seen.
 */
@JsonTypeName("ProcessContextAttribute")
public class ProcessContextAttribute extends Attribute
{
    Set<String> values;

    public ProcessContextAttribute()
    {
        super(FlowRecordAttributeType.PROCESS_CONTEXT);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality looks only at the sets; duplicates collapse and insertion order is ignored.
        return o instanceof ProcessContextAttribute && Objects.equals(values, ((ProcessContextAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
