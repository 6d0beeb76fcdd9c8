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
 *
 *
 *
 * This is used as a key-value entry with specific known keys to identify the type of
 * corresponding NetworkMigrationSpec.
 */


public final class NetworkMigrationSpecTypeIdEntry implements Serializable, StaticStructure {

    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     *
     * NetworkMigrationSpec type identifier key
     */

    private String key;

    /**
     *
     *
     * NetworkMigrationSpec type identifier value
     */

    private String value;

    /**
     * {@link String} => {@link com.vmware.vapi.data.DataValue}
     */
    protected StructValue __dynamicStructureFields;

    /**
     * @param __dynamicStructureFields {@link #__dynamicStructureFields}
     */
    protected NetworkMigrationSpecTypeIdEntry(StructValue __dynamicStructureFields) {
        // Only the dynamic holder is set; key and value stay null until their setters run, even if
        // the given value holds entries with those names.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see Object#Object()
     */
    public NetworkMigrationSpecTypeIdEntry() {
    }

    /**
     * NetworkMigrationSpec type identifier key.
     *
     * @return value of field {@link #key}.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * NetworkMigrationSpec type identifier key.
     *
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * NetworkMigrationSpec type identifier value.
     *
     * @return value of field {@link #value}.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * NetworkMigrationSpec type identifier value.
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    public StructType _getType() {
        return StructDefinitions.networkMigrationSpecTypeIdEntry;
    }

    /**
     * {@inheritDoc}
     */
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Copying keeps the held dynamic value untouched by the writes that follow.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Static fields go in last, so "key" and "value" always override same-named dynamic
        // entries, set or not.
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Update a generic structure {@link StructValue} with this structure content.
     *
     * <p>This might be used for example before invoking a vAPI operation that expects a
     * parameter of type dynamic_structure.
     * @param structValue instance of {@link StructValue} to be updated
     */
    protected void _updateDataValue(StructValue structValue) {
        // Both fields are written on every call, null included. These names must match the ones
        // declared in the struct type, since they also select the field definitions.
        structValue.setField("key",
                BindingsUtil.toDataValue(this.key, _getType().getField("key")));
        structValue.setField("value",
                BindingsUtil.toDataValue(this.value, _getType().getField("value")));
    }

    /**
     * Validates the constraints on {@link NetworkMigrationSpecTypeIdEntry}.
     *
     * @throws com.vmware.vapi.bindings.ValidationError If any of the validations fail.
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }


    /**
     * Checks equality considering all fields of both {@link NetworkMigrationSpecTypeIdEntry}.
     *
     * @param obj Object to compare equality with.
     * @return {@code true} if both objects are structurally equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    /**
     * @return A hash code value for this {@link NetworkMigrationSpecTypeIdEntry} object.
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @return String representation of this {@link NetworkMigrationSpecTypeIdEntry} object.
     */
    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz)
    {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz)
    {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue)
    {
        // Refusing "key" and "value" here keeps a dynamic entry from being overwritten later in
        // _getDataValue.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            // Created on first use and named after this type.
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName)
    {
        // Throws rather than returning null when there is no holder or no such name.
        if (__dynamicStructureFields != null &&
                __dynamicStructureFields.getFieldNames().contains(fieldName))
        {
            return __dynamicStructureFields.getField(fieldName);
        }
        throw new BindingsException(
                "The structure doesn't contain dynamic field with name " + fieldName);
    }

    public Set<String> _getDynamicFieldNames()
    {
        if (__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType()
    {
        return StructDefinitions.networkMigrationSpecTypeIdEntry;
    }

    public String _getCanonicalName()
    {
        if (__dynamicStructureFields != null)
        {
            // A value supplied through _newInstance or _newInstance2 keeps its own name here.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.networkMigrationSpecTypeIdEntry.getName();
    }

    public static String _getCanonicalTypeName() {
        return NetworkMigrationSpecTypeIdEntry._getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static NetworkMigrationSpecTypeIdEntry _newInstance(
        StructValue __dynamicStructureFields_)
    {
        return new NetworkMigrationSpecTypeIdEntry(__dynamicStructureFields_);
    }

    /**
     * {@link NetworkMigrationSpecTypeIdEntry} builder class.
     */
    public static final class Builder {


        private String key;


        private String value;

        /**
         * @param value The {@link #value} to be used by the
         * {@link NetworkMigrationSpecTypeIdEntry} instance.
         */
        public Builder(String value) {
            // value is the only constructor argument. key may still be null after build if setKey
            // is never called, and nothing here checks either for null.
            this.value = value;
        }


        /**
         * Setter for {@link #key}.
         *
         * NetworkMigrationSpec type identifier key.
         *
         */
        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * @return {@link NetworkMigrationSpecTypeIdEntry} instance constructed.
         */
        public NetworkMigrationSpecTypeIdEntry build() {
            final NetworkMigrationSpecTypeIdEntry result = new NetworkMigrationSpecTypeIdEntry();


            // The order of these two calls does not matter, since each setter touches only its own
            // field.
            result.setKey(this.key);


            result.setValue(this.value);


            return result;
        }
    }

    /**
     * Helper method that creates instance {@link NetworkMigrationSpecTypeIdEntry} from {@link StructValue}.
     * @param val instance of {@link StructValue}.
     * @return instance of {@link NetworkMigrationSpecTypeIdEntry}.
     */
    public static NetworkMigrationSpecTypeIdEntry _newInstance2(StructValue val) {
        return new NetworkMigrationSpecTypeIdEntry(val);
    }

    /**
     * HostProfileNetworkMigrationSpec
     */
    public static final String KEY_HOSTPROFILENETWORKMIGRATIONSPEC = "HostProfileNetworkMigrationSpec";
}
