/*
 * Holds the application ids of an APP_ID flow-record attribute in two hash sets, one of integer
 * ids and one of GUID strings, each changed through its own add and remove methods. Because they
 * are sets, adding a value twice keeps one copy and removing an absent value does nothing.
 * Equality needs the exact same class and then compares only the two sets.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@JsonTypeName("AppIdAttribute")
public class AppIdAttribute extends Attribute
{
    Set<Integer> values;
    Set<String>  guidValues;

    public AppIdAttribute()
    {
        super(FlowRecordAttributeType.APP_ID);
        this.values = new HashSet<>();
        this.guidValues = new HashSet<>();
    }

    public void add(Integer value)
    {
        this.values.add(value);
    }

    public void addGuidValue(String value)
    {
        this.guidValues.add(value);
    }

    public void remove(Integer value)
    {
        this.values.remove(value);
    }

    public void removeGuidValue(String value)
    {
        this.guidValues.remove(value);
    }

    /**
     * Returns the live set, not a copy, so changes made through it alter this attribute and its
     * hash code.
     */
    public Set<Integer> getValues()
    {
        return this.values;
    }

    public Set<String> getGuidValues()
    {
        return this.guidValues;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        AppIdAttribute that = (AppIdAttribute) o;
        return Objects.equals(values, that.values) && Objects.equals(guidValues, that.guidValues);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(values, guidValues);
    }

    /**
     * Set order is unspecified; one id and no GUIDs prints as "AppId {[7]}, AppGuid {[]}".
     */
    @Override
    public String toString()
    {
        return "AppId {" + values + "}, AppGuid {" + guidValues + "}";
    }
}
