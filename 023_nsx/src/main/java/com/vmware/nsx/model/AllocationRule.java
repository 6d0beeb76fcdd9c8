/*
 * Holds one action value, which may be any vAPI binding structure, and converts it to and from the
 * StructValue form that StructDefinitions.allocationRule describes. _getDataValue merges that
 * field with any extra fields kept in __dynamicStructureFields, and validation and type-name
 * checks work from the merged value. Objects made by the public constructor or Builder start with
 * no dynamic fields. Objects made by _newInstance keep the given StructValue as their
 * dynamic-field store.
 */
package com.vmware.nsx.model;

import com.vmware.vapi.bindings.StaticStructure;

public final class AllocationRule implements java.io.Serializable, StaticStructure {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Typed as the generic Structure, so any binding object fits here; how it is converted depends
     * on the type of the "action" field in the struct definition.
     */
    private com.vmware.vapi.bindings.Structure action;

    /**
     * Stays null until a dynamic field is set or a StructValue is passed to the protected
     * constructor, so every method below checks it for null first.
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    public AllocationRule() {
    }

    /**
     * Keeps the StructValue as the dynamic-field store only; action is not read out of it and
     * stays null.
     */
    protected AllocationRule(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see #action
     */
    public com.vmware.vapi.bindings.Structure getAction() {
        return action;
    }

    /**
     * @see #action
     */
    public void setAction(com.vmware.vapi.bindings.Structure action) {
        this.action = action;
    }

    @Override
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return StructDefinitions.allocationRule;
    }

    @Override
    public com.vmware.vapi.data.StructValue _getDataValue() {
        com.vmware.vapi.data.StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Static fields are written into the value copy() returns, not into the stored
            // dynamic-field value itself.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Static fields go in last, so a field named "action" in a store given to the protected
        // constructor is replaced by the Java field's value.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        structValue.setField("action", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.action,
                _getType().getField("action")));
    }

    @Override
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object obj) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
    }

    @Override
    public int hashCode() {
        return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
        // Names from the static definition, such as "action", are rejected so a dynamic entry
        // cannot clash with the Java field.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            // Created lazily under the canonical type name, so _getCanonicalName gives the same
            // result once a field is set.
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
        // Throws both when no dynamic fields exist and when the name is absent, rather than
        // returning null.
        if (__dynamicStructureFields != null && __dynamicStructureFields.getFieldNames()
                .contains(fieldName)) {
            return __dynamicStructureFields.getField(fieldName);
        }
        throw new com.vmware.vapi.client.exception.BindingsException(
                "The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public java.util.Set<String> _getDynamicFieldNames() {
        if (__dynamicStructureFields == null) {
            return java.util.Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        return StructDefinitions.allocationRule;
    }

    @Override
    public String _getCanonicalName() {
        if (__dynamicStructureFields != null) {
            // For an object from _newInstance this is whatever name the supplied StructValue
            // carries.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.allocationRule.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    public static AllocationRule _newInstance(com.vmware.vapi.data.StructValue structValue) {
        return new AllocationRule(structValue);
    }

    public static AllocationRule _newInstance2(com.vmware.vapi.data.StructValue structValue) {
        return new AllocationRule(structValue);
    }

    public final static class Builder {

        private com.vmware.vapi.bindings.Structure action;

        /**
         * action is the only property and is passed to the constructor, so the Builder has no
         * setters.
         */
        public Builder(com.vmware.vapi.bindings.Structure action) {
            this.action = action;
        }

        /**
         * Build an instance of AllocationRule.
         */
        public AllocationRule build() {
            // The public constructor leaves the dynamic-field store null, so a built object starts
            // with no dynamic fields.
            AllocationRule result = new AllocationRule();
            result.setAction(this.action);
            return result;
        }

    }

}
