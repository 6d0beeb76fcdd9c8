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
 * Binding structure holding a set of attributes data and its sub attributes.
 */
public final class NSAttributes implements Serializable, StaticStructure {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private NSAttributesData attributesData;

    private List<NSAttributesData> subAttributes;

    /**
     * Dynamic (non-static) fields of this {@link NSAttributes} instance.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * Constructs a {@link NSAttributes} instance with default property values.
     */
    public NSAttributes() {
    }

    /**
     * Constructs a {@link NSAttributes} instance with the specified property values.
     * 
     * @param dataValue Data value corresponding to this {@link NSAttributes} class.
     */
    protected NSAttributes(StructValue dataValue) {
        // Only the raw value is kept. attributesData and subAttributes stay null, so the getters
        // return null after _newInstance until the setters are called.
        __dynamicStructureFields = dataValue;
    }

    public NSAttributesData getAttributesData() {
        return attributesData;
    }

    public void setAttributesData(NSAttributesData attributesData) {
        this.attributesData = attributesData;
    }

    public List<NSAttributesData> getSubAttributes() {
        return subAttributes;
    }

    public void setSubAttributes(List<NSAttributesData> subAttributes) {
        this.subAttributes = subAttributes;
    }

    /** 
     * @return The {@link StructType} representing this 
     * {@link NSAttributes} instance.
     */
    @Override
    public StructType _getType() {
        return StructDefinitions.NSAttributes;
    }

    /**
     * @return {@link StructValue} representing this {@link NSAttributes} instance.
     */
    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // The held struct is copied so repeated calls never write into it. The copy then gets
        // attributes_data and sub_attributes from the Java fields, which override any same-named
        // entries in the held struct.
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
     * Updates the dataValue of this {@link NSAttributes}
     * instance with the values in this object.
     * 
     * @param dataValue {@link StructValue} representing this {@link NSAttributes}.
     */
    protected void _updateDataValue(StructValue dataValue) {
        // Each field is converted with its declared type from StructDefinitions. These names must
        // match the ones in that type definition.
        dataValue.setField("attributes_data", BindingsUtil.toDataValue(attributesData, _getType().getField("attributes_data")));
        dataValue.setField("sub_attributes", BindingsUtil.toDataValue(subAttributes, _getType().getField("sub_attributes")));
    }

    /** 
     * Checks if the current instance is valid.
     */
    @Override
    public void _validate() {
        // This validates a freshly built value, so it checks the Java fields together with any
        // dynamic fields.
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
     * @return String representation of this {@link NSAttributes} instance.
     */
    @Override
    public String toString() {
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
     * Set the underlying data value of a dynamic field of this {@link NSAttributes}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be modified.
     * @param dataValue Data value to be set.
     */
    public void _setDynamicField(final String fieldName, 
            final DataValue dataValue) {
        // Static field names are refused, so a dynamic entry can never share a name with
        // attributes_data or sub_attributes. _getDataValue would overwrite such an entry anyway.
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
     * Get the underlying data value of a dynamic field of this {@link NSAttributes}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be obtained.
     * @return Data value of the dynamic field corresponding to field name.
     */
    public DataValue _getDynamicField(final String fieldName) {
        // A missing name throws instead of returning null, so check _getDynamicFieldNames first.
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
        // With no held struct this is empty. Otherwise it lists the held struct's names, which
        // after construction from a StructValue include every field that value carried.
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
        return StructDefinitions.NSAttributes;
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
        return StructDefinitions.NSAttributes.getName();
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
     * Returns empty struct value corresponding to this {@link NSAttributes} class.
     * 
     * @return {@link StructValue} which represents this {@link NSAttributes} class.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /** 
     * Get the instance of this class from the given struct value.
     * 
     * @param structValue value representing the instance of {@link NSAttributes} type.
     * 
     * @return {@link NSAttributes} instance constructed from the data representing instance of same type.
     */
    public static NSAttributes _newInstance(StructValue structValue) {
        return new NSAttributes(structValue);
    }

    /** 
     * Returns the instance of the class.
     * 
     * @param structValue value representing the instance of {@link NSAttributes} type.
     * 
     * @return {@link NSAttributes} instance constructed from the data representing instance of same type.
     */
    public static NSAttributes _newInstance2(StructValue structValue) {
        // This behaves the same as _newInstance.
        return new NSAttributes(structValue);
    }

    public static final class Builder {

        private NSAttributesData attributesData;

        private List<NSAttributesData> subAttributes;

        /**
         * attributesData is the only constructor argument. Sub attributes are optional and are set
         * through setSubAttributes.
         */
        public Builder(NSAttributesData attributesData){
            this.attributesData = attributesData;

        }

        /**
         * @return Builder with subAttributes specified
         */
        public Builder setSubAttributes(List<NSAttributesData>  subAttributes){
            // The list reference is stored as given, not copied, so later changes by the caller
            // show in built objects.
            this.subAttributes = subAttributes;
            return this;
        }

        /**
         * Constructs an instance of {@link NSAttributes}.
         * @return built instance.
         */
        public NSAttributes build(){
            // Each call returns a new object, but all of them share the same attributesData and
            // list references.
            NSAttributes builtObj = new NSAttributes();
            builtObj.setAttributesData(this.attributesData);
            builtObj.setSubAttributes(this.subAttributes);
            return builtObj;
        }
    }

}
