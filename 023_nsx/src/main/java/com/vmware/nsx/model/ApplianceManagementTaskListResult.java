/*
 * Holds one page of appliance management task results together with paging, sorting and link
 * metadata, and converts it to and from the StructValue form that
 * StructDefinitions.applianceManagementTaskListResult describes. _getDataValue starts from any
 * dynamic fields and writes the eight static properties over them. Validation and type-name checks
 * read that merged value. The Builder requires the results list and treats every other property as
 * optional.
 */
package com.vmware.nsx.model;

import com.vmware.vapi.bindings.StaticStructure;

/**
 * Paged Collection of Appliance Management Tasks
 * 
 */
public final class ApplianceManagementTaskListResult implements java.io.Serializable, StaticStructure {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Array of link resources
     * </p>
     */
    private java.util.List<ResourceLink> links;

    /**
     * <p>
     * Schema for this resource
     * </p>
     */
    private String schema;

    /**
     * <p>
     * Link to this resource
     * </p>
     */
    private SelfResourceLink self;

    /**
     * <p>
     * Cursor to be used for getting next page of records.
     * </p>
     */
    private String cursor;

    /**
     * <p>
     * Count of results found
     * </p>
     */
    private Long resultCount;

    /**
     * <p>
     * If true, results are sorted in ascending order
     * </p>
     */
    private Boolean sortAscending;

    /**
     * <p>
     * Field by which records are sorted
     * </p>
     */
    private String sortBy;

    /**
     * <p>
     * Appliance Management Task Results
     * </p>
     */
    private java.util.List<ApplianceManagementTaskProperties> results;

    /**
     * Null until a dynamic field is set or a StructValue is given to the protected constructor;
     * the methods below check for null before using it.
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    public ApplianceManagementTaskListResult() {
    }

    /**
     * Only the dynamic-field store is kept; results, cursor and the other Java properties stay
     * null.
     */
    protected ApplianceManagementTaskListResult(
            com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see #links
     */
    public java.util.List<ResourceLink> getLinks() {
        // Returns the stored list itself, so callers that change it also change this object.
        return links;
    }

    /**
     * @see #links
     */
    public void setLinks(java.util.List<ResourceLink> links) {
        this.links = links;
    }

    /**
     * @see #schema
     */
    public String getSchema() {
        return schema;
    }

    /**
     * @see #schema
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * @see #self
     */
    public SelfResourceLink getSelf() {
        return self;
    }

    /**
     * @see #self
     */
    public void setSelf(SelfResourceLink self) {
        this.self = self;
    }

    /**
     * @see #cursor
     */
    public String getCursor() {
        // Stored as an opaque string; nothing here parses or checks it.
        return cursor;
    }

    /**
     * @see #cursor
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * @see #resultCount
     */
    public Long getResultCount() {
        // Held apart from results; nothing in this class keeps it equal to results.size().
        return resultCount;
    }

    /**
     * @see #resultCount
     */
    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * @see #sortAscending
     */
    public Boolean getSortAscending() {
        return sortAscending;
    }

    /**
     * @see #sortAscending
     */
    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * @see #sortBy
     */
    public String getSortBy() {
        return sortBy;
    }

    /**
     * @see #sortBy
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * @see #results
     */
    public java.util.List<ApplianceManagementTaskProperties> getResults() {
        // Returns the live list reference set through setResults or the Builder.
        return results;
    }

    /**
     * @see #results
     */
    public void setResults(java.util.List<ApplianceManagementTaskProperties> results) {
        this.results = results;
    }

    @Override
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return StructDefinitions.applianceManagementTaskListResult;
    }

    @Override
    public com.vmware.vapi.data.StructValue _getDataValue() {
        com.vmware.vapi.data.StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Static fields are written into the value copy() returns, not into the stored dynamic
            // fields.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Runs last, so static keys in a supplied store are replaced by the Java properties'
        // current values.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        // links, schema and self map to keys with a leading underscore ("_links", "_schema",
        // "_self"). The remaining properties map to plain snake_case keys such as "result_count".
        // Each key must match the definition, because its field type drives the conversion.
        structValue.setField("_links", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.links,
                _getType().getField("_links")));
        structValue.setField("_schema", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.schema,
                _getType().getField("_schema")));
        structValue.setField("_self", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.self,
                _getType().getField("_self")));
        structValue.setField("cursor", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.cursor,
                _getType().getField("cursor")));
        structValue.setField("result_count", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.resultCount,
                _getType().getField("result_count")));
        structValue.setField("sort_ascending", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.sortAscending,
                _getType().getField("sort_ascending")));
        structValue.setField("sort_by", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.sortBy,
                _getType().getField("sort_by")));
        structValue.setField("results", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.results,
                _getType().getField("results")));
    }

    @Override
    public void _validate() {
        // Validates the merged value, so unset Java properties are checked along with any dynamic
        // fields.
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
        // Builds a full data value on each call.
        return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
        // Rejects the definition's own keys, such as "results" or "_links", so dynamic entries
        // cannot shadow static ones.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
        // Throws both when the store is null and when the name is missing.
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
            // Returns an empty set rather than null when there is no store.
            return java.util.Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        return StructDefinitions.applianceManagementTaskListResult;
    }

    @Override
    public String _getCanonicalName() {
        if (__dynamicStructureFields != null) {
            // Once a store exists its name is used, which for objects from _newInstance is the
            // supplied StructValue's name.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.applianceManagementTaskListResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    public static ApplianceManagementTaskListResult _newInstance(
            com.vmware.vapi.data.StructValue structValue) {
        return new ApplianceManagementTaskListResult(structValue);
    }

    public static ApplianceManagementTaskListResult _newInstance2(
            com.vmware.vapi.data.StructValue structValue) {
        // Same body as _newInstance.
        return new ApplianceManagementTaskListResult(structValue);
    }

    public final static class Builder {

        private java.util.List<ResourceLink> links;
        private String schema;
        private SelfResourceLink self;
        private String cursor;
        private Long resultCount;
        private Boolean sortAscending;
        private String sortBy;
        private java.util.List<ApplianceManagementTaskProperties> results;

        /**
         * results is the only constructor argument; the other seven properties have optional
         * setters and stay null if not called.
         */
        public Builder(java.util.List<ApplianceManagementTaskProperties> results) {
            this.results = results;
        }

        /**
         * @see #links
         */
        public Builder setLinks(java.util.List<ResourceLink> links) {
            // The list reference is kept as given and handed on unchanged by build().
            this.links = links;
            return this;
        }

        /**
         * @see #schema
         */
        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        /**
         * @see #self
         */
        public Builder setSelf(SelfResourceLink self) {
            this.self = self;
            return this;
        }

        /**
         * @see #cursor
         */
        public Builder setCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        /**
         * @see #resultCount
         */
        public Builder setResultCount(Long resultCount) {
            this.resultCount = resultCount;
            return this;
        }

        /**
         * @see #sortAscending
         */
        public Builder setSortAscending(Boolean sortAscending) {
            this.sortAscending = sortAscending;
            return this;
        }

        /**
         * @see #sortBy
         */
        public Builder setSortBy(String sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        /**
         * Build an instance of ApplianceManagementTaskListResult.
         */
        public ApplianceManagementTaskListResult build() {
            // Uses the public constructor, so the result starts without dynamic fields. The
            // setters below are independent, so their order does not matter.
            ApplianceManagementTaskListResult result = new ApplianceManagementTaskListResult();
            result.setLinks(this.links);
            result.setSchema(this.schema);
            result.setSelf(this.self);
            result.setCursor(this.cursor);
            result.setResultCount(this.resultCount);
            result.setSortAscending(this.sortAscending);
            result.setSortBy(this.sortBy);
            result.setResults(this.results);
            return result;
        }

    }

}
