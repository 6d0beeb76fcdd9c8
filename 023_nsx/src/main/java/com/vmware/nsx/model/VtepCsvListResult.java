package com.vmware.nsx.model;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * VTEP CSV list results
 */
public final class VtepCsvListResult implements Serializable, StaticStructure {

    private static final long serialVersionUID = 1L;

    private String fileName;
    /**
     * Milliseconds since the epoch, going by its getter's description. For example, 1500 is one
     * and a half seconds after the epoch. Boxed, so it can be null.
     */
    private Long lastUpdateTimestamp;
    private List<VtepTableCsvRecord> results;

    /**
     * Name of the CSV file
     * 
     * @return {@link java.lang.String}
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Name of the CSV file
     * 
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Elapsed time since epoch in miliseconds since the file was last updated
     * 
     * @return {@link java.lang.Long}
     */
    public Long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Elapsed time since epoch in miliseconds since the file was last updated
     * 
     * @param lastUpdateTimestamp
     */
    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    /**
     * Result set of the CSV file
     * 
     * @return {@link java.util.List} of {@link com.vmware.nsx.model.VtepTableCsvRecord}
     */
    public List<VtepTableCsvRecord> getResults() {
        return results;
    }

    /**
     * Result set of the CSV file
     * 
     * @param results
     */
    public void setResults(List<VtepTableCsvRecord> results) {
        // Stores the caller's list itself, so later changes to it show up in the next
        // _getDataValue.
        this.results = results;
    }

    /**
     * Return the type of this Structure
     * 
     * @return Type of this structure
     * @see com.vmware.vapi.bindings.Structure#_getType()
     */
    public StructType _getType() {
        return StructDefinitions.vtepCsvListResult;
    }

    /**
     * Holds either the struct value given at construction or the fields added through
     * _setDynamicField. It stays null until one of these happens.
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    public VtepCsvListResult() {
    }

    protected VtepCsvListResult(com.vmware.vapi.data.StructValue structValue) {
        // Keeps the given struct value as the dynamic store and sets no typed field. fileName,
        // lastUpdateTimestamp and results stay null until their setters are called.
        this.__dynamicStructureFields = structValue;
    }

    /**
     * Return an approximate DataValue representation of this object
     * 
     * @return {@link com.vmware.vapi.data.DataValue} corresponding to this object
     * @see com.vmware.vapi.bindings.Structure#_getDataValue()
     */
    public com.vmware.vapi.data.StructValue _getDataValue() {
        com.vmware.vapi.data.StructValue dataValue;
        if (__dynamicStructureFields != null)  {
            // Works on the result of copy() so the static fields written below are not put into
            // the stored struct value by this call.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }            
        // Runs after the copy, so the three declared fields always take their values from the
        // typed fields, even when those are null.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(com.vmware.vapi.data.StructValue dataValue) {
        // Each name must match a field of the struct type, because getField looks it up by that
        // name.
        dataValue.setField("file_name", BindingsUtil.toDataValue(fileName, _getType().getField("file_name")));
        dataValue.setField("last_update_timestamp", BindingsUtil.toDataValue(lastUpdateTimestamp, _getType().getField("last_update_timestamp")));
        dataValue.setField("results", BindingsUtil.toDataValue(results, _getType().getField("results")));
    }

    /**
     * Validate this structure
     * <p>
     * The _validate method performs a basic sanity check to verify all the mandatory fields
     * are present in the structure, and the conditional mandatory fields are checked based
     * on other fields. The validation will fail if any other field which is not defined in
     * the structure is present in the DataValue.
     * 
     * @see com.vmware.vapi.bindings.Structure#_validate()
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_hasTypeNameOf(java.lang.Class)
     */
    public boolean _hasTypeNameOf(Class<? extends Structure> cls) {
        DataValue dataValue = _getDataValue();
        return BindingsUtil.hasTypeNameOf(dataValue, cls);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_convertTo(java.lang.Class)
     */
    public <T extends Structure> T _convertTo(Class<T> cls) {
        return BindingsUtil.convertTo(this, cls);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_setDynamicField(String, DataValue)
     */
    public void _setDynamicField(String name, DataValue value) { 
        // Rejects declared names before the lazy creation below, so a rejected call leaves the
        // dynamic store as it was.
        if (_getType().getFieldNames().contains(name)) {
            throw new BindingsException("The structure contains static field with name " + name);
        }
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(name, value);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_getDynamicField(String)
     */
    public DataValue _getDynamicField(String name) { 
        // An absent name throws instead of returning null, also when no dynamic field was ever
        // set.
        if (__dynamicStructureFields != null
            && __dynamicStructureFields.getFieldNames().contains(name)) {
            return __dynamicStructureFields.getField(name);
        } else {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + name);
        }
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_getDynamicFieldNames()
     */
    public Set<String> _getDynamicFieldNames() { 
        // For an instance made by _newInstance, this lists every field of the given struct value,
        // declared ones included.
        if (__dynamicStructureFields == null) {
            return Collections.emptySet();
        } else {
            return __dynamicStructureFields.getFieldNames();
        }
    }

    /**
     * Return the {@link com.vmware.vapi.bindings.type.StructType} of this structure.
     * 
     * @return {@link com.vmware.vapi.bindings.type.StructType}
     */
    public static StructType _getClassType() { 
        return StructDefinitions.vtepCsvListResult;
    }

    /**
     * Return the CanonicalName associated to this structure
     * 
     * @return The underlying CanonicalName of this Structure
     * @see com.vmware.vapi.bindings.StaticStructure#_getCanonicalName()
     */
    public String _getCanonicalName() { 
        // A struct value given at construction supplies the name, so the result can differ from
        // _getCanonicalTypeName.
        if (__dynamicStructureFields != null) {
            return __dynamicStructureFields.getName();
        } else {
            return StructDefinitions.vtepCsvListResult.getName();
        }
    }

    /**
     * Return the CanonicalName associated to this structure {@link java.lang.Class}
     * 
     * @return The underlying CanonicalName of this Structure {@link java.lang.Class}
     * @see com.vmware.vapi.bindings.Structure#_getType()
     */
    public static String _getCanonicalTypeName() { 
        return _getClassType().getName();
    }

    private static com.vmware.vapi.data.StructValue createEmptyStructValue() { 
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    /**
     * Returns an instance of this structure from the given {@link com.vmware.vapi.data.StructValue}
     * 
     * @param dataValue {@link com.vmware.vapi.data.StructValue} used to deserialize the
     *    structure value
     * @return {@link VtepCsvListResult} instance
     */
    public static VtepCsvListResult _newInstance(com.vmware.vapi.data.StructValue dataValue) { 
        return new VtepCsvListResult(dataValue);
    }

    /**
     * Returns an instance of this structure from the given {@link com.vmware.vapi.data.StructValue}
     * 
     * @param dataValue {@link com.vmware.vapi.data.StructValue} used to deserialize the
     *    structure value
     * @return {@link VtepCsvListResult} instance
     */
    public static VtepCsvListResult _newInstance2(com.vmware.vapi.data.StructValue dataValue) { 
        // Same as _newInstance; neither copies typed fields out of dataValue.
        return new VtepCsvListResult(dataValue);
    }

    /**
     * Safe Builder to build {@link VtepCsvListResult} instances.
     */
    public final static class Builder {

        private String fileName;
        private Long lastUpdateTimestamp;
        private List<VtepTableCsvRecord> results;

        /**
         * Set the value for fileName field to be used while constructing {@link
         * VtepCsvListResult} instance
         * 
         * @return This builder instance
         */
        public Builder setFileName(String value) {
            this.fileName = value;
            return this;
        }

        /**
         * Set the value for lastUpdateTimestamp field to be used while constructing {@link
         * VtepCsvListResult} instance
         * 
         * @return This builder instance
         */
        public Builder setLastUpdateTimestamp(Long value) {
            this.lastUpdateTimestamp = value;
            return this;
        }

        /**
         * Set the value for results field to be used while constructing {@link VtepCsvListResult}
         * instance
         * 
         * @return This builder instance
         */
        public Builder setResults(List<VtepTableCsvRecord> value) {
            this.results = value;
            return this;
        }

        /**
         * Builds {@link VtepCsvListResult} instance with the values set through the builder methods
         * 
         * @return {@link VtepCsvListResult} instance created
         */
        public VtepCsvListResult build() {
            // The result has no dynamic fields. Lists are shared with the builder, so repeated
            // builds share the same results list.
            VtepCsvListResult result = new VtepCsvListResult();
            result.setFileName(this.fileName);
            result.setLastUpdateTimestamp(this.lastUpdateTimestamp);
            result.setResults(this.results);
            return result;
        }

    }

}
