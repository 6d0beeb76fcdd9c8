/*
 * Flow attribute tied to HTTP_METHOD, with Jackson type name "HttpMethodAttribute", holding the
 * distinct strings seen. Because getValues returns the live set, callers record a value by adding
 * it to the set they receive.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Flow attribute of type HTTP_METHOD: the set of values seen.
 */
@JsonTypeName("HttpMethodAttribute")
public class HttpMethodAttribute extends Attribute
{
    Set<String> values;

    public HttpMethodAttribute()
    {
        super(FlowRecordAttributeType.HTTP_METHOD);
        this.values = new HashSet<>();
    }

    public Set<String> getValues()
    {
        return this.values;
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares only the value sets, so equal contents in any order give equality.
        return o instanceof HttpMethodAttribute && Objects.equals(values, ((HttpMethodAttribute) o).values);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(attributeType, values);
    }
}
