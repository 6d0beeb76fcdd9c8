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
 * Binding structure holding a keyed attribute with its data type, description and values.
 */
public final class NSAttributesData implements Serializable, StaticStructure {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String datatype;

    private String description;

    private String key;

    private List<String> value;

    /**
     * Dynamic (non-static) fields of this {@link NSAttributesData} instance.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * Constructs a {@link NSAttributesData} instance with default property values.
     */
    public NSAttributesData() {
    }

    /**
     * Constructs a {@link NSAttributesData} instance with the specified property values.
     * 
     * @param dataValue Data value corresponding to this {@link NSAttributesData} class.
     */
    protected NSAttributesData(StructValue dataValue) {
        // Only the raw value is kept. datatype, description, key and value stay null, so the
        // getters return null after _newInstance until the setters are called.
        __dynamicStructureFields = dataValue;
    }

    public String getDatatype() {
        return datatype;
    }

    /**
     * No check happens here. Any limit on allowed values can only surface when _validate is run
     * against the type definition.
     */
    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    /** 
     * @return The {@link StructType} representing this 
     * {@link NSAttributesData} instance.
     */
    @Override
    public StructType _getType() {
        return StructDefinitions.NSAttributesData;
    }

    /**
     * This is one datatype value. setDatatype accepts any string, and nothing in this class
     * compares against this constant.
     */
    public static final String DATATYPE_STRING = "STRING";

    /**
     * @return {@link StructValue} representing this {@link NSAttributesData} instance.
     */
    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // The held struct is copied so that building a value never alters it. All four static
        // fields are then written from the Java fields, replacing any same-named entries carried
        // over from the held struct.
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
     * Updates the dataValue of this {@link NSAttributesData}
     * instance with the values in this object.
     * 
     * @param dataValue {@link StructValue} representing this {@link NSAttributesData}.
     */
    protected void _updateDataValue(StructValue dataValue) {
        // Each field is converted with its declared type from StructDefinitions. The four names
        // must match that type definition.
        dataValue.setField("datatype", BindingsUtil.toDataValue(datatype, _getType().getField("datatype")));
        dataValue.setField("description", BindingsUtil.toDataValue(description, _getType().getField("description")));
        dataValue.setField("key", BindingsUtil.toDataValue(key, _getType().getField("key")));
        dataValue.setField("value", BindingsUtil.toDataValue(value, _getType().getField("value")));
    }

    /** 
     * Checks if the current instance is valid.
     */
    @Override
    public void _validate() {
        // This validates a freshly built value, so unset Java fields are checked as the values
        // they convert to, not skipped.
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
     * @return String representation of this {@link NSAttributesData} instance.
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
     * Set the underlying data value of a dynamic field of this {@link NSAttributesData}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be modified.
     * @param dataValue Data value to be set.
     */
    public void _setDynamicField(final String fieldName, 
            final DataValue dataValue) {
        // Static field names are refused so that a dynamic entry cannot shadow datatype,
        // description, key or value.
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
     * Get the underlying data value of a dynamic field of this {@link NSAttributesData}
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
        return StructDefinitions.NSAttributesData;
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
        return StructDefinitions.NSAttributesData.getName();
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
     * Returns empty struct value corresponding to this {@link NSAttributesData} class.
     * 
     * @return {@link StructValue} which represents this {@link NSAttributesData} class.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /** 
     * Get the instance of this class from the given struct value.
     * 
     * @param structValue value representing the instance of {@link NSAttributesData} type.
     * 
     * @return {@link NSAttributesData} instance constructed from the data representing instance of same type.
     */
    public static NSAttributesData _newInstance(StructValue structValue) {
        return new NSAttributesData(structValue);
    }

    /** 
     * Returns the instance of the class.
     * 
     * @param structValue value representing the instance of {@link NSAttributesData} type.
     * 
     * @return {@link NSAttributesData} instance constructed from the data representing instance of same type.
     */
    public static NSAttributesData _newInstance2(StructValue structValue) {
        // This behaves the same as _newInstance.
        return new NSAttributesData(structValue);
    }

    public static final class Builder {

        private String datatype;

        private String description;

        private String key;

        private List<String> value;

        /**
         * datatype, key and value are the constructor arguments. description is the only optional
         * field.
         */
        public Builder(String datatype, String key, List<String>  value){
            this.datatype = datatype;
            this.key = key;
            // The list is stored by reference. Later changes by the caller show in every object
            // built from this builder.
            this.value = value;

        }

        /**
         * @return Builder with description specified
         */
        public Builder setDescription(String  description){
            this.description = description;
            return this;
        }

        /**
         * Constructs an instance of {@link NSAttributesData}.
         * @return built instance.
         */
        public NSAttributesData build(){
            // Each call returns a new object that shares the list reference held here.
            NSAttributesData builtObj = new NSAttributesData();
            builtObj.setDatatype(this.datatype);
            builtObj.setDescription(this.description);
            builtObj.setKey(this.key);
            builtObj.setValue(this.value);
            return builtObj;
        }
    }

}
