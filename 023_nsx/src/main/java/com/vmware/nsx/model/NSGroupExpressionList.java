package com.vmware.nsx.model;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Binding structure holding a list of group expression members.
 */
public final class NSGroupExpressionList implements Serializable, StaticStructure {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private List<Structure> members;

    /**
     * Dynamic (non-static) fields of this {@link NSGroupExpressionList} instance.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * Constructs a {@link NSGroupExpressionList} instance with default property values.
     */
    public NSGroupExpressionList() {
    }

    /**
     * Constructs a {@link NSGroupExpressionList} instance with the specified property values.
     * 
     * @param dataValue Data value corresponding to this {@link NSGroupExpressionList} class.
     */
    protected NSGroupExpressionList(StructValue dataValue) {
        // Only the raw value is kept. members stays null after _newInstance until setMembers is
        // called.
        __dynamicStructureFields = dataValue;
    }

    public List<Structure> getMembers() {
        return members;
    }

    public void setMembers(List<Structure> members) {
        this.members = members;
    }

    /** 
     * @return The {@link StructType} representing this 
     * {@link NSGroupExpressionList} instance.
     */
    @Override
    public StructType _getType() {
        return StructDefinitions.NSGroupExpressionList;
    }

    /**
     * @return {@link StructValue} representing this {@link NSGroupExpressionList} instance.
     */
    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // The held struct is copied so that repeated calls never alter it. The copy's members
        // entry is then replaced from the Java field.
        if (__dynamicStructureFields != null) {
            // If there are any dynamic fields, create a copy of them so that the original value is not modified.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Updates the dataValue of this {@link NSGroupExpressionList}
     * instance with the values in this object.
     * 
     * @param dataValue {@link StructValue} representing this {@link NSGroupExpressionList}.
     */
    protected void _updateDataValue(StructValue dataValue) {
        // The members list holds generic Structure elements. Each one is converted using the
        // declared field type from StructDefinitions.
        dataValue.setField("members", BindingsUtil.toDataValue(members, _getType().getField("members")));
    }

    /** 
     * Checks if the current instance is valid.
     */
    @Override
    public void _validate() {
        // This validates a freshly built value, so it checks members together with any dynamic
        // fields.
        _getType().validate(this._getDataValue());
    }

    /**
     * @return <code>true</code> if the passed in parameter is
     * structurally equal to this instance, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // equals and hashCode both delegate to BindingsUtil. Change them together so that equal
        // objects keep equal hash codes.
        return BindingsUtil.areEqual(this, obj);
    }

    /** 
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @return String representation of this {@link NSGroupExpressionList} instance.
     */
    @Override
    public String toString() {
        // Dynamic fields are passed so that they appear in the string as well.
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    /** 
     * @return whether the data value of this instance has the type name of the
     * given structure class.
     */
    public boolean _hasTypeNameOf(Class<? extends Structure> classType) {
        // A full data value is built on every call.
        return BindingsUtil.hasTypeNameOf(_getDataValue(), classType);
    }

    /**
     * Converts this structure to the specified type.
     * 
     * @return {@link Structure} value of the specified type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> type) {
        return (T) BindingsUtil.convertTo(this, type);
    }

    /** 
     * Set the underlying data value of a dynamic field of this {@link NSGroupExpressionList}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be modified.
     * @param dataValue Data value to be set.
     */
    public void _setDynamicField(final String fieldName, 
            final DataValue dataValue) {
        // The static name members is refused, so no dynamic entry can shadow it.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // The struct is created lazily and named after this type's canonical name.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, dataValue);
    }

    /** 
     * Get the underlying data value of a dynamic field of this {@link NSGroupExpressionList}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be obtained.
     * @return Data value of the dynamic field corresponding to field name.
     */
    public DataValue _getDynamicField(final String fieldName) {
        // A missing name throws instead of returning null.
        if (__dynamicStructureFields == null || !__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
        return __dynamicStructureFields.getField(fieldName);
    }

    /** 
     * Returns the set of field names for which the field value is set.
     * 
     * @return set of the field names that are stored in __dynamicStructureFields.
     */
    public Set<String> _getDynamicFieldNames() {
        // With no held struct this is empty. After construction from a StructValue it lists every
        // field that value carried.
        if (__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    /** 
     * Returns the class type.
     * 
     * @return {@link StructType} of the bindings class.
     */
    public static StructType _getClassType() {
        return StructDefinitions.NSGroupExpressionList;
    }

    /** 
     * Returns the canonical name of the Struct instance.
     * 
     * @return canonical name of the Structure.
     */
    public String _getCanonicalName() {
        // A held struct's own name takes precedence over the class type name.
        if (__dynamicStructureFields != null) {
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.NSGroupExpressionList.getName();
    }

    /**
     * Returns the canonical type name.
     * 
     * @return The canonical type name of this structure object.
     */
    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    /**
     * Returns empty struct value corresponding to this {@link NSGroupExpressionList} class.
     * 
     * @return {@link StructValue} which represents this {@link NSGroupExpressionList} class.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /** 
     * Get the instance of this class from the given struct value.
     * 
     * @param structValue value representing the instance of {@link NSGroupExpressionList} type.
     * 
     * @return {@link NSGroupExpressionList} instance constructed from the data representing instance of same type.
     */
    public static NSGroupExpressionList _newInstance(StructValue structValue) {
        return new NSGroupExpressionList(structValue);
    }

    /** 
     * Returns the instance of the class.
     * 
     * @param structValue value representing the instance of {@link NSGroupExpressionList} type.
     * 
     * @return {@link NSGroupExpressionList} instance constructed from the data representing instance of same type.
     */
    public static NSGroupExpressionList _newInstance2(StructValue structValue) {
        // This behaves the same as _newInstance.
        return new NSGroupExpressionList(structValue);
    }

    public static final class Builder {

        private List<Structure> members;

        public Builder(List<Structure>  members){
            // The list is stored by reference, not copied.
            this.members = members;

        }

        /**
         * Constructs an instance of {@link NSGroupExpressionList}.
         * @return built instance.
         */
        public NSGroupExpressionList build(){
            // Each call returns a new object, but all of them share the same members list.
            NSGroupExpressionList builtObj = new NSGroupExpressionList();
            builtObj.setMembers(this.members);
            return builtObj;
        }
    }

}
