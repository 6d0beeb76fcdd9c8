/*
 * Flow attribute of type FQDN, named "FqdnAttribute" for Jackson, that gathers the distinct
 * strings seen into a HashSet. getValues exposes that same set, so it is filled by adding to the
 * returned set directly.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type FQDN: the set of values seen.
 */
@JsonTypeName("FqdnAttribute")
public class FqdnAttribute extends Attribute
{
    Set<String> values;

    public FqdnAttribute()
    {
        super(FlowRecordAttributeType.FQDN);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality rests on the value sets alone, ignoring insertion order.
        return o instanceof FqdnAttribute && Objects.equals(values, ((FqdnAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
