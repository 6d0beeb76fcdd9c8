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

public final class ReportAppResultsForVmsRequestParameters implements Serializable, StaticStructure {

    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     *
     * List of VMs external IDs for which application vulnerability scan results will
     * be reported.
     *
     * When:
     * <ul>
     *   <li>The property is not specified, application vulnerability scan results for
     * all VMs discovered by NSX will be reported.</li>
     *   <li>The property is specified, application vulnerability scan results for all
     * specified VMs will be reported.</li>
     * </ul>
     */

    private List<String> vmIds;

    /**
     * {@link String} => {@link com.vmware.vapi.data.DataValue}
     */
    protected StructValue __dynamicStructureFields;

    /**
     * @param __dynamicStructureFields {@link #__dynamicStructureFields}
     */
    protected ReportAppResultsForVmsRequestParameters(StructValue __dynamicStructureFields) {
        // Only the dynamic holder is stored; vmIds stays null until setVmIds runs, even if the
        // given value has a "vm_ids" entry.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see Object#Object()
     */
    public ReportAppResultsForVmsRequestParameters() {
    }

    /**
     * List of VMs external IDs for which application vulnerability scan results will
     * be reported.
     * <ul>
     *   <li>When the property is not specified, application vulnerability scan results
     * for all VMs discovered by NSX will be reported.</li>
     *   <li>When the property is specified, application vulnerability scan results for
     * all specified VMs will be reported.</li>
     * </ul>.
     *
     * @return value of field {@link #vmIds}.
     */
    public List<String> getVmIds() {
        return this.vmIds;
    }

    /**
     * List of VMs external IDs for which application vulnerability scan results will
     * be reported.
     * <ul>
     *   <li>When the property is not specified, application vulnerability scan results
     * for all VMs discovered by NSX will be reported.</li>
     *   <li>When the property is specified, application vulnerability scan results for
     * all specified VMs will be reported.</li>
     * </ul>.
     *
     */
    public void setVmIds(List<String> vmIds) {
        this.vmIds = vmIds;
    }

    /**
     * {@inheritDoc}
     */
    public StructType _getType() {
        return StructDefinitions.reportAppResultsForVmsRequestParameters;
    }

    /**
     * {@inheritDoc}
     */
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Working on a copy leaves the held dynamic value unchanged by the write below.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // The static field is written last, so it replaces any dynamic entry of the same name.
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
        // Written on every call, even when vmIds is null. The wire name must match the one
        // declared in the struct type, because it also looks up the field definition.
        structValue.setField("vm_ids",
                BindingsUtil.toDataValue(this.vmIds, _getType().getField("vm_ids")));
    }

    /**
     * Validates the constraints on {@link ReportAppResultsForVmsRequestParameters}.
     *
     * @throws com.vmware.vapi.bindings.ValidationError If any of the validations fail.
     */
    public void _validate() {
        // The merged value is validated, so dynamic entries are part of what the type checks.
        _getType().validate(_getDataValue());
    }


    /**
     * Checks equality considering all fields of both {@link ReportAppResultsForVmsRequestParameters}.
     *
     * @param obj Object to compare equality with.
     * @return {@code true} if both objects are structurally equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    /**
     * @return A hash code value for this {@link ReportAppResultsForVmsRequestParameters} object.
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @return String representation of this {@link ReportAppResultsForVmsRequestParameters} object.
     */
    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz)
    {
        // Builds a new merged value on each call.
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz)
    {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue)
    {
        // A dynamic "vm_ids" would be overwritten without notice in _getDataValue, so static names
        // are refused up front.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        // The holder is made on first use, under this type's canonical name.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName)
    {
        // Throws in both cases, no holder or no such name, instead of returning null.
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
            // Immutable empty set when nothing dynamic has been stored.
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType()
    {
        return StructDefinitions.reportAppResultsForVmsRequestParameters;
    }

    public String _getCanonicalName()
    {
        if (__dynamicStructureFields != null)
        {
            // A value given to _newInstance or _newInstance2 keeps its own name, which may differ
            // from the static type name.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.reportAppResultsForVmsRequestParameters.getName();
    }

    public static String _getCanonicalTypeName() {
        return ReportAppResultsForVmsRequestParameters._getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static ReportAppResultsForVmsRequestParameters _newInstance(
        StructValue __dynamicStructureFields_)
    {
        return new ReportAppResultsForVmsRequestParameters(__dynamicStructureFields_);
    }

    /**
     * {@link ReportAppResultsForVmsRequestParameters} builder class.
     */
    public static final class Builder {


        private List<String> vmIds;

        /**
         * Setter for {@link #vmIds}.
         *
         * List of VMs external IDs for which application vulnerability scan results
         * will be reported.
         * <ul>
         *   <li>When the property is not specified, application vulnerability scan
         * results for all VMs discovered by NSX will be reported.</li>
         *   <li>When the property is specified, application vulnerability scan
         * results for all specified VMs will be reported.</li>
         * </ul>.
         *
         */
        public Builder setVmIds(List<String> vmIds) {
            // The list is kept by reference, so changes the caller makes after this call still
            // reach the built result.
            this.vmIds = vmIds;
            return this;
        }

        /**
         * @return {@link ReportAppResultsForVmsRequestParameters} instance constructed.
         */
        public ReportAppResultsForVmsRequestParameters build() {
            final ReportAppResultsForVmsRequestParameters result = new ReportAppResultsForVmsRequestParameters();


            // If setVmIds was never called, vmIds is null in the result.
            result.setVmIds(this.vmIds);


            return result;
        }
    }

    /**
     * Helper method that creates instance {@link ReportAppResultsForVmsRequestParameters} from {@link StructValue}.
     * @param val instance of {@link StructValue}.
     * @return instance of {@link ReportAppResultsForVmsRequestParameters}.
     */
    public static ReportAppResultsForVmsRequestParameters _newInstance2(StructValue val) {
        return new ReportAppResultsForVmsRequestParameters(val);
    }
}
