/*
 * Carries one setting, a soft limit for compute managers, and converts it to and from the vAPI
 * StructValue form defined by StructDefinitions.inventoryConfig. The typed value lives in a
 * primitive long field, while fields the type does not declare sit in a separate StructValue.
 * _getDataValue copies that StructValue and then overlays the typed value on it. Instances come
 * from the no-argument constructor, from the Builder that requires the limit up front, or from the
 * _newInstance factories that wrap received dynamic fields.
 */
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
import java.util.Set;

/**
 * Inventory Configuration.
 */
public final class InventoryConfig
        implements Serializable, StaticStructure{

    /**
     * Needs to be modified when structure is modified.
     */
    private static final long serialVersionUID = 1L;
    /**
    * ComputeManagers Soft limit.
    */
            private long computeManagersSoftLimit;

    /**
     * Holds undeclared fields. It stays null until _setDynamicField runs or the protected
     * constructor supplies a value.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * The no-args constructor called during deserialization.
     */
    public InventoryConfig() {
    }

    /**
     * The limit stays at 0 here because the field is a primitive long, so an instance made this
     * way reports 0 until the setter runs.
     */
    protected InventoryConfig(StructValue dynamicStructureFields) {
        this.__dynamicStructureFields = dynamicStructureFields;
    }

    public long getComputeManagersSoftLimit() {
        return this.computeManagersSoftLimit;
    }

    public void setComputeManagersSoftLimit(long computeManagersSoftLimit) {
        this.computeManagersSoftLimit = computeManagersSoftLimit;
    }

    public StructType _getType() {
        return StructDefinitions.inventoryConfig;
    }

    /**
     * Copies the dynamic fields rather than sharing them, so writing the limit never changes
     * __dynamicStructureFields.
     */
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // The limit is written last, replacing any compute_managers_soft_limit entry that came in
        // with the dynamic fields.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
            // Always written, even when it is 0, since a primitive long has no unset state.
            dataValue.setField("compute_managers_soft_limit",
                BindingsUtil.toDataValue(this.computeManagersSoftLimit,
                    _getType().getField("compute_managers_soft_limit")));
    }

    /**
     * Validates the merged value, dynamic fields included, so the result depends on both parts.
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object o) {
        return BindingsUtil.areEqual(this, o);
    }

    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> binding) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), binding);
    }

    public <T extends Structure> T _convertTo(Class<T> binding) {
        return BindingsUtil.convertTo(this, binding);
    }

    public void _setDynamicField(String name, DataValue value) {
        // Rejects compute_managers_soft_limit and any other declared name, so the typed value
        // cannot be shadowed.
        if (_getType().getFieldNames().contains(name)) {
            throw new BindingsException("The structure contains static field with name " + name);
        }

        if (this.__dynamicStructureFields == null) {
            this.__dynamicStructureFields = createEmptyStructValue();
        }
        this.__dynamicStructureFields.setField(name, value);
    }

    public DataValue _getDynamicField(String name) {
        // Throws both when no dynamic field exists at all and when this name is missing.
        if (this.__dynamicStructureFields == null ||
                !this.__dynamicStructureFields.getFieldNames().contains(name)) {
           throw new BindingsException(
                   "The structure doesn't contain dynamic field with name " + name);
        }

        return this.__dynamicStructureFields.getField(name);
    }

    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }

        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.inventoryConfig;
    }

    public String _getCanonicalName() {
        // Uses the name of the wrapped dynamic value when there is one; otherwise it falls back to
        // the definition's name.
        if (__dynamicStructureFields != null) {
            return  this.__dynamicStructureFields.getName();
        } else {
            return StructDefinitions.inventoryConfig.getName();
        }
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static InventoryConfig _newInstance(StructValue _dynamicStructureFields) {
        return new InventoryConfig(_dynamicStructureFields);
    }

    public static InventoryConfig _newInstance2(StructValue _dynamicStructureFields) {
        return new InventoryConfig(_dynamicStructureFields);
    }

    /**
     * Requires the limit in its constructor and has no setters, so build() always yields an
     * instance with exactly that value and no dynamic fields.
     */
    public static final class Builder {

        private long computeManagersSoftLimit;
 
        /**
         * Constructor for the mandatory and class specific arguments.
         * @param computeManagersSoftLimit  ComputeManagers Soft limit.
         */
        public Builder(long computeManagersSoftLimit) {
            this.computeManagersSoftLimit = computeManagersSoftLimit;
         }

        public InventoryConfig build() {
            InventoryConfig v = new InventoryConfig();
                v.setComputeManagersSoftLimit(this.computeManagersSoftLimit);
            return v;
        }
    }

}
