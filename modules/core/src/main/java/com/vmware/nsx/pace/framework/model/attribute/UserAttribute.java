/*
 * Flow attribute of type USER, named "UserAttribute" for Jackson, that keeps the distinct strings
 * seen in a HashSet. getValues returns that set itself, so callers add values by mutating the
 * returned set.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type USER: the set of values seen.
 */
@JsonTypeName("UserAttribute")
public class UserAttribute extends Attribute
{
    Set<String> values;

    public UserAttribute()
    {
        super(FlowRecordAttributeType.USER);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality rests on the sets alone, independent of order.
        return o instanceof UserAttribute && Objects.equals(values, ((UserAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
