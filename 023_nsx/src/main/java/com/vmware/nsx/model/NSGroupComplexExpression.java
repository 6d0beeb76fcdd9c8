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
 * Binding structure for a group expression made of a list of nested expressions.
 * Its resource type is always "NSGroupComplexExpression".
 */
public final class NSGroupComplexExpression implements Serializable, StaticStructure {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Resource type for NSGroupComplexExpression
     */
    public static final String _TYPE_IDENTIFIER = "NSGroupComplexExpression";

    private List<Structure> expressions;

    /**
     * Resource type for NSGroupComplexExpression
     */
    private final String resourceType = "NSGroupComplexExpression";

    /**
     * Dynamic (non-static) fields of this {@link NSGroupComplexExpression} instance.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * Constructs a {@link NSGroupComplexExpression} instance with default property values.
     */
    public NSGroupComplexExpression() {
    }

    /**
     * Constructs a {@link NSGroupComplexExpression} instance with the specified property values.
     * 
     * @param dataValue Data value corresponding to this {@link NSGroupComplexExpression} class.
     */
    protected NSGroupComplexExpression(StructValue dataValue) {
        // Only the raw value is kept. expressions stays null after _newInstance until
        // setExpressions is called.
        __dynamicStructureFields = dataValue;
    }

    public List<Structure> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<Structure> expressions) {
        this.expressions = expressions;
    }

    /**
     * @return Resource type for NSGroupComplexExpression
     */
    public String getResourceType() {
        // This always returns the fixed literal. There is no setter, so resource_type cannot be
        // changed on an instance.
        return "NSGroupComplexExpression";
    }

    /** 
     * @return The {@link StructType} representing this 
     * {@link NSGroupComplexExpression} instance.
     */
    @Override
    public StructType _getType() {
        return StructDefinitions.NSGroupComplexExpression;
    }

    /**
     * @return {@link StructValue} representing this {@link NSGroupComplexExpression} instance.
     */
    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // The held struct is copied so that repeated calls never alter it. expressions and
        // resource_type are then overwritten on the copy.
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
     * Updates the dataValue of this {@link NSGroupComplexExpression}
     * instance with the values in this object.
     * 
     * @param dataValue {@link StructValue} representing this {@link NSGroupComplexExpression}.
     */
    protected void _updateDataValue(StructValue dataValue) {
        // The list holds generic Structure elements. Each one is converted using the declared
        // field type from StructDefinitions.
        dataValue.setField("expressions", BindingsUtil.toDataValue(expressions, _getType().getField("expressions")));
        // resource_type always comes from getResourceType, so any other resource type in a held
        // struct is replaced by the fixed literal.
        dataValue.setField("resource_type", BindingsUtil.toDataValue(getResourceType(), _getType().getField("resource_type")));
    }

    /** 
     * Checks if the current instance is valid.
     */
    @Override
    public void _validate() {
        // This validates a freshly built value, which always carries the fixed resource_type.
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
     * @return String representation of this {@link NSGroupComplexExpression} instance.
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
     * Set the underlying data value of a dynamic field of this {@link NSGroupComplexExpression}
     * instance.
     * 
     * @param fieldName Name of the field whose value needs to be modified.
     * @param dataValue Data value to be set.
     */
    public void _setDynamicField(final String fieldName, 
            final DataValue dataValue) {
        // Static field names, resource_type included, are refused for dynamic entries.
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
     * Get the underlying data value of a dynamic field of this {@link NSGroupComplexExpression}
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
        return StructDefinitions.NSGroupComplexExpression;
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
        return StructDefinitions.NSGroupComplexExpression.getName();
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
     * Returns empty struct value corresponding to this {@link NSGroupComplexExpression} class.
     * 
     * @return {@link StructValue} which represents this {@link NSGroupComplexExpression} class.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /** 
     * Get the instance of this class from the given struct value.
     * 
     * @param structValue value representing the instance of {@link NSGroupComplexExpression} type.
     * 
     * @return {@link NSGroupComplexExpression} instance constructed from the data representing instance of same type.
     */
    public static NSGroupComplexExpression _newInstance(StructValue structValue) {
        return new NSGroupComplexExpression(structValue);
    }

    /** 
     * Returns the instance of the class.
     * 
     * @param structValue value representing the instance of {@link NSGroupComplexExpression} type.
     * 
     * @return {@link NSGroupComplexExpression} instance constructed from the data representing instance of same type.
     */
    public static NSGroupComplexExpression _newInstance2(StructValue structValue) {
        // This behaves the same as _newInstance.
        return new NSGroupComplexExpression(structValue);
    }

    public static final class Builder {

        private List<Structure> expressions;

        /**
         * expressions is the only settable field. resource_type is fixed by getResourceType.
         */
        public Builder(List<Structure>  expressions){
            this.expressions = expressions;

        }

        /**
         * Constructs an instance of {@link NSGroupComplexExpression}.
         * @return built instance.
         */
        public NSGroupComplexExpression build(){
            // Each call returns a new object that shares the expressions list reference held here.
            NSGroupComplexExpression builtObj = new NSGroupComplexExpression();
            builtObj.setExpressions(this.expressions);
            return builtObj;
        }
    }

}
