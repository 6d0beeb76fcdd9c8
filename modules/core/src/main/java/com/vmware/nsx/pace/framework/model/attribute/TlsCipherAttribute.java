/*
 * Flow attribute fixed to TLS_CIPHER, carrying Jackson type name "TlsCipherAttribute" and a set of
 * distinct strings. getValues returns that live set, so callers add values through it and this
 * attribute sees the change.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type TLS_CIPHER: the set of values seen.
 */
@JsonTypeName("TlsCipherAttribute")
public class TlsCipherAttribute extends Attribute
{
    Set<String> values;

    public TlsCipherAttribute()
    {
        super(FlowRecordAttributeType.TLS_CIPHER);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the sets are compared, so {"x","y"} and {"y","x"} are equal.
        return o instanceof TlsCipherAttribute && Objects.equals(values, ((TlsCipherAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
