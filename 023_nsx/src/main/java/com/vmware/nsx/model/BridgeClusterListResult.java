package com.vmware.nsx.model;

import java.util.List;

/**
 * This is a list of BridgeCluster objects.
 */
public final class BridgeClusterListResult implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {

    /**
    * Version ID
    */
    private static final long serialVersionUID = 1L;

    /**
    * Resource links
    */
    private List<ResourceLink> links;
    /**
    * Schema for this resource
    */
    private String schema;
    /**
    * Link to this resource
    */
    private SelfResourceLink self;
    /**
    * Opaque cursor to be used for getting next page of records (supplied by current
    * result page)
    */
    private String cursor;
    /**
    * Count of results found (across all pages), set only on first page
    */
    private Long resultCount;
    /**
    * (Deprecated) Returns 'true' if sorted in ascending order
    */
    private Boolean sortAscending;
    /**
    * Field by which records are sorted
    */
    private String sortBy;
    /**
    * List of BridgeClusters
    */
    private List<BridgeCluster> results;

    /**
     * Leaves every property and __dynamicStructureFields null, so _getDynamicFieldNames returns an
     * empty set and _getCanonicalName falls back to the definition name.
     */
    public BridgeClusterListResult() {
    }

    /**
     * Resource links
     *
     * @return The property value. May be {@code null}.
     */
    public List<ResourceLink> getLinks() {
        return links;
    }

    /**
     * Resource links
     *
     * @param links The property value. May be {@code null}.
     */
    public void setLinks(List<ResourceLink> links) {
        // Keeps the caller's list by reference, so later changes to that list show through
        // getLinks and the next _getDataValue.
        this.links = links;
    }

    /**
     * Schema for this resource
     *
     * @return The property value. May be {@code null}.
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Schema for this resource
     *
     * @param schema The property value. May be {@code null}.
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Link to this resource
     *
     * @return The property value. May be {@code null}.
     */
    public SelfResourceLink getSelf() {
        return self;
    }

    /**
     * Link to this resource
     *
     * @param self The property value. May be {@code null}.
     */
    public void setSelf(SelfResourceLink self) {
        this.self = self;
    }

    /**
     * Opaque cursor to be used for getting next page of records (supplied by current
    result page)
     *
     * @return The property value. May be {@code null}.
     */
    public String getCursor() {
        return cursor;
    }

    /**
     * Opaque cursor to be used for getting next page of records (supplied by current
    result page)
     *
     * @param cursor The property value. May be {@code null}.
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Count of results found (across all pages), set only on first page
     *
     * @return The property value. May be {@code null}.
     */
    public Long getResultCount() {
        return resultCount;
    }

    /**
     * Count of results found (across all pages), set only on first page
     *
     * @param resultCount The property value. May be {@code null}.
     */
    public void setResultCount(Long resultCount) {
        // A null count stays null and is not the same as zero.
        this.resultCount = resultCount;
    }

    /**
     * (Deprecated) Returns 'true' if sorted in ascending order
     *
     * @return The property value. May be {@code null}.
     */
    public Boolean getSortAscending() {
        return sortAscending;
    }

    /**
     * (Deprecated) Returns 'true' if sorted in ascending order
     *
     * @param sortAscending The property value. May be {@code null}.
     */
    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * Field by which records are sorted
     *
     * @return The property value. May be {@code null}.
     */
    public String getSortBy() {
        return sortBy;
    }

    /**
     * Field by which records are sorted
     *
     * @param sortBy The property value. May be {@code null}.
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * List of <em>com.vmware.nsx.model.BridgeCluster</em> instances
     *
     * @return The property value. May be {@code null}.
     */
    public List<BridgeCluster> getResults() {
        return results;
    }

    /**
     * List of <em>com.vmware.nsx.model.BridgeCluster</em> instances
     *
     * @param results The property value. May be {@code null}.
     */
    public void setResults(List<BridgeCluster> results) {
        // Keeps the caller's list by reference, so later changes to that list show through
        // getResults and the next _getDataValue.
        this.results = results;
    }

    /**
     * @return The {@link com.vmware.vapi.bindings.type.StructType} representing the
     *         definition of this class
     */
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterListResult;
    }

    /**
     * Each call builds a new value. It starts from copy() of the dynamic fields, or from an empty
     * struct named after this class. The static fields are written last, on top of that start.
     */
    public com.vmware.vapi.data.StructValue _getDataValue() {
        com.vmware.vapi.data.StructValue dataValue;
        if (__dynamicStructureFields != null) {
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Writes all eight static fields whether or not they were set, because there is no null check
     * here.
     */
    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        // These keys are the wire names, and each one is also used to look up the field's type in
        // StructDefinitions.bridgeClusterListResult. Renaming a Java property must leave them
        // unchanged.
        structValue.setField("_links", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(links, _getType().getField("_links")));
        structValue.setField("_schema", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(schema, _getType().getField("_schema")));
        structValue.setField("_self", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(self, _getType().getField("_self")));
        structValue.setField("cursor", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(cursor, _getType().getField("cursor")));
        structValue.setField("result_count", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(resultCount, _getType().getField("result_count")));
        structValue.setField("sort_ascending", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(sortAscending, _getType().getField("sort_ascending")));
        structValue.setField("sort_by", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(sortBy, _getType().getField("sort_by")));
        structValue.setField("results", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(results, _getType().getField("results")));
    }

    /**
     * Creates an instance backed by the given dynamic structure fields
     */
    protected BridgeClusterListResult(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        // Holds the given struct by reference as the dynamic part and fills no typed property. The
        // getters return null until set, while _getDataValue still starts from that struct.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }
    /**
     * Contains dynamic structure fields - fields not defined in the
     * Structure definition
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    /**
     * Validates this object by doing client side validation
     */
    public void _validate() {
        // Checks the combined data value, so dynamic fields are passed to validation along with
        // the typed properties.
        _getType().validate(_getDataValue());
    }

    /**
     * Tests if the given object is equal to this instance
     *
     * @param obj Object to be compared
     * @return {@code true} if the inputs are equal, {@code false} otherwise
     */
    @Override
    public boolean equals(Object obj) {
        // Equality and hashing both go through BindingsUtil. Change them together so that equal
        // instances keep equal hash codes.
        return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
    }

    /**
     * Returns hashcode for this instance
     *
     * @return Hashcode for this instance
     */
    @Override
    public int hashCode() {
        return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
    }

    /**
     * Returns string representation of this instance
     *
     * @return String representation of the class
     */
    @Override
    public String toString() {
        // Hands over the dynamic fields separately so the text can include them next to the typed
        // properties.
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    /**
     * Returns true if the class that was used to create this instance is related
     * to the given class type via inheritance
     *
     * @param clazz
     * @return true if the class instance associated with this instance can be
     *         cast to the given class type via inheritance.
     */
    public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
        // Builds a full data value on every call.
        return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    /**
     * Converts this instance to target class, if possible.
     *
     * @param <T> This represents the temp variable used for generification
     * @param clazz This represents the target class to which the conversion is requested.
     * @return target class instance
     */
    public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
    }

    /**
     * Sets dynamic field.
     * @param fieldName field name
     * @param fieldValue field value
     */
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
        // The check runs before the holder is created, so a rejected name leaves
        // __dynamicStructureFields unchanged. Static names must go through their typed setters.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
        }
        // Created lazily, so instances that never get a dynamic field keep a null holder and
        // report no dynamic names.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    /**
     * Returns field value.
     * @param fieldName field name
     * @return field value
     */
    public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
        // Never returns for an absent name. A null holder and a missing name both throw
        // BindingsException.
        if (__dynamicStructureFields != null && __dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return __dynamicStructureFields.getField(fieldName);
        } else {
            throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
    }

    /**
     * Returns dynamic field names.
     * @return dynamic field names
     */
    public java.util.Set<String> _getDynamicFieldNames() {
        // For an instance made from a StructValue, the holder is the whole incoming struct. This
        // set can then also list names that are static fields here.
        if (__dynamicStructureFields == null) {
            return java.util.Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    /**
     * Return the {@link com.vmware.vapi.bindings.type.StructType}
     *        representing the definition of this class
     *
     * @return The {@link com.vmware.vapi.bindings.type.StructType}
     *         representing the definition of this class
     */
    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterListResult;
    }

    /**
     * Return the canonical name of the class that was used to create this instance
     * @return the canonical name of the class
     */
    public String _getCanonicalName() {
        // An instance made from a StructValue reports that struct's name, which can differ from
        // this class's definition name.
        if (__dynamicStructureFields != null)
            return __dynamicStructureFields.getName();
        else
            return com.vmware.nsx.model.StructDefinitions.bridgeClusterListResult.getName();
    }

    /**
     * Return the canonical name of the class for this instance
     * @return the canonical name of the class for this instance
     */
    public static String _getCanonicalTypeName()  {
        return _getClassType().getName();
    }

    /**
     * Named after this class's definition, which matches the fallback in _getCanonicalName.
     */
    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    /**
     * Create instance of this class using the given underlying StructValue
     * @param structValue data value used in this class
     * @return new instance of the class
     */
    public static BridgeClusterListResult _newInstance(com.vmware.vapi.data.StructValue structValue) {
        // Stores the whole value as the dynamic holder, without copying it and without filling the
        // typed properties.
        return new BridgeClusterListResult(structValue);
    }

    /**
     * Create instance of this class using the given underlying StructValue
     * @param structValue data value used in this class
     * @return new instance of the class
     */
    public static BridgeClusterListResult _newInstance2(com.vmware.vapi.data.StructValue structValue) {
        // Does the same as _newInstance.
        return new BridgeClusterListResult(structValue);
    }

    /**
     * {@link com.vmware.vapi.bindings.Structure.Builder} implementation for
     * Structure {@code BridgeClusterListResult}.
     */
    public final static class Builder {
        private List<ResourceLink> links;
        private String schema;
        private SelfResourceLink self;
        private String cursor;
        private Long resultCount;
        private Boolean sortAscending;
        private String sortBy;
        private List<BridgeCluster> results;

        /**
         * Resource links
         *
         * @param links The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setLinks(List<ResourceLink> links) {
            this.links = links;
            return this;
        }
        /**
         * Schema for this resource
         *
         * @param schema The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }
        /**
         * Link to this resource
         *
         * @param self The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setSelf(SelfResourceLink self) {
            this.self = self;
            return this;
        }
        /**
         * Opaque cursor to be used for getting next page of records (supplied by current
    result page)
         *
         * @param cursor The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }
        /**
         * Count of results found (across all pages), set only on first page
         *
         * @param resultCount The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setResultCount(Long resultCount) {
            this.resultCount = resultCount;
            return this;
        }
        /**
         * (Deprecated) Returns 'true' if sorted in ascending order
         *
         * @param sortAscending The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setSortAscending(Boolean sortAscending) {
            this.sortAscending = sortAscending;
            return this;
        }
        /**
         * Field by which records are sorted
         *
         * @param sortBy The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setSortBy(String sortBy) {
            this.sortBy = sortBy;
            return this;
        }
        /**
         * List of <em>com.vmware.nsx.model.BridgeCluster</em> instances
         *
         * @param results The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setResults(List<BridgeCluster> results) {
            this.results = results;
            return this;
        }

        /**
         * Builds an instance of {@link BridgeClusterListResult} using the parameters
         * defined in this {@link Builder}
         *
         * @return An instance of {@link BridgeClusterListResult}
         */
        public BridgeClusterListResult build() {
            // Goes through the public setters and leaves the builder's state in place. One builder
            // can therefore make several instances, and those instances share the same list
            // objects.
            BridgeClusterListResult result = new BridgeClusterListResult();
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
