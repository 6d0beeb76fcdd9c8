/*
 * Flow attribute whose type the constructor fixes to CONTEXT_PROFILE, registered with Jackson as
 * "ContextProfileAttribute". It holds a set of distinct strings that starts empty and is handed
 * out uncopied by getValues, so adding to that set changes this attribute.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type CONTEXT_PROFILE: the set of values seen.
 */
@JsonTypeName("ContextProfileAttribute")
public class ContextProfileAttribute extends Attribute
{
    Set<String> values;

    public ContextProfileAttribute()
    {
        super(FlowRecordAttributeType.CONTEXT_PROFILE);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the sets are compared; {"a","b"} equals {"b","a"}.
        return o instanceof ContextProfileAttribute && Objects.equals(values, ((ContextProfileAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
