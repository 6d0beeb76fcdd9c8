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
 *
 *
 *
 * List of Application Profile ID's.
 */


public final class SessionReclassificationParameter implements Serializable, StaticStructure {

    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     *
     * List of App Profile Ids for which sessions need to be reclassified.
     */

    private List<String> appProfileIds;

    /**
     * {@link String} => {@link com.vmware.vapi.data.DataValue}
     */
    protected StructValue __dynamicStructureFields;

    /**
     * @param __dynamicStructureFields {@link #__dynamicStructureFields}
     */
    protected SessionReclassificationParameter(StructValue __dynamicStructureFields) {
        // Only the dynamic holder is set; appProfileIds stays null until its setter runs, whatever
        // the given value contains.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see Object#Object()
     */
    public SessionReclassificationParameter() {
    }

    /**
     * List of App Profile Ids for which sessions need to be reclassified.
     *
     * @return value of field {@link #appProfileIds}.
     */
    public List<String> getAppProfileIds() {
        return this.appProfileIds;
    }

    /**
     * List of App Profile Ids for which sessions need to be reclassified.
     *
     */
    public void setAppProfileIds(List<String> appProfileIds) {
        this.appProfileIds = appProfileIds;
    }

    /**
     * {@inheritDoc}
     */
    public StructType _getType() {
        return StructDefinitions.sessionReclassificationParameter;
    }

    /**
     * {@inheritDoc}
     */
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Copying keeps the held dynamic value free of the static field written below.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Written after the dynamic entries, the static field wins over a dynamic entry with the
        // same name.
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
        // Written even when null. The wire name must match the struct type's declared field, since
        // it also fetches that field's definition.
        structValue.setField("app_profile_ids",
                BindingsUtil.toDataValue(this.appProfileIds, _getType().getField("app_profile_ids")));
    }

    /**
     * Validates the constraints on {@link SessionReclassificationParameter}.
     *
     * @throws com.vmware.vapi.bindings.ValidationError If any of the validations fail.
     */
    public void _validate() {
        // Validation covers the merged value, dynamic entries included.
        _getType().validate(_getDataValue());
    }


    /**
     * Checks equality considering all fields of both {@link SessionReclassificationParameter}.
     *
     * @param obj Object to compare equality with.
     * @return {@code true} if both objects are structurally equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    /**
     * @return A hash code value for this {@link SessionReclassificationParameter} object.
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @return String representation of this {@link SessionReclassificationParameter} object.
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
        // Static names are rejected because _getDataValue would overwrite such an entry without
        // notice.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        // Created lazily, named after this type.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName)
    {
        // No holder and no such name both end in the exception below, never null.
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
            // Immutable empty set when no dynamic field exists.
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType()
    {
        return StructDefinitions.sessionReclassificationParameter;
    }

    public String _getCanonicalName()
    {
        if (__dynamicStructureFields != null)
        {
            // A value supplied through _newInstance or _newInstance2 keeps its own name.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.sessionReclassificationParameter.getName();
    }

    public static String _getCanonicalTypeName() {
        return SessionReclassificationParameter._getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static SessionReclassificationParameter _newInstance(
        StructValue __dynamicStructureFields_)
    {
        return new SessionReclassificationParameter(__dynamicStructureFields_);
    }

    /**
     * {@link SessionReclassificationParameter} builder class.
     */
    public static final class Builder {


        private List<String> appProfileIds;

        /**
         * Setter for {@link #appProfileIds}.
         *
         * List of App Profile Ids for which sessions need to be reclassified.
         *
         */
        public Builder setAppProfileIds(List<String> appProfileIds) {
            // Stored by reference; later changes to the caller's list reach the built result.
            this.appProfileIds = appProfileIds;
            return this;
        }

        /**
         * @return {@link SessionReclassificationParameter} instance constructed.
         */
        public SessionReclassificationParameter build() {
            // The result has no dynamic holder; appProfileIds is null unless the builder's setter
            // was called.
            final SessionReclassificationParameter result = new SessionReclassificationParameter();


            result.setAppProfileIds(this.appProfileIds);


            return result;
        }
    }

    /**
     * Helper method that creates instance {@link SessionReclassificationParameter} from {@link StructValue}.
     * @param val instance of {@link StructValue}.
     * @return instance of {@link SessionReclassificationParameter}.
     */
    public static SessionReclassificationParameter _newInstance2(StructValue val) {
        return new SessionReclassificationParameter(val);
    }
}
