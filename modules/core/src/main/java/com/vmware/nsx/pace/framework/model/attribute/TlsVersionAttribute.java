/*
 * Flow attribute tied to TLS_VERSION, registered with Jackson as "TlsVersionAttribute", gathering
 * the distinct strings seen. The set starts empty and is returned without copying, so adding to
 * the result of getValues changes this attribute.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type TLS_VERSION: the set of values seen.
 */
@JsonTypeName("TlsVersionAttribute")
public class TlsVersionAttribute extends Attribute
{
    Set<String> values;

    public TlsVersionAttribute()
    {
        super(FlowRecordAttributeType.TLS_VERSION);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares the value sets only; their insertion order does not matter.
        return o instanceof TlsVersionAttribute && Objects.equals(values, ((TlsVersionAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
