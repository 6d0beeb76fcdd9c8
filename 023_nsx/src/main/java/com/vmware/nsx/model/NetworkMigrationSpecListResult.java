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
 * Represents a result set for NetworkMigrationSpecList.
 */


public final class NetworkMigrationSpecListResult implements Serializable, StaticStructure {

    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     *
     * Hypermedia links for this {@link NetworkMigrationSpecListResult result}.
     */

    private List<ResourceLink> links;

    /**
     *
     *
     * Schema path for this {@link NetworkMigrationSpecListResult result}
     * set's schema. This schema files contains link relations/hrefs for
     * this {@link NetworkMigrationSpecListResult result} set.
     */

    private String schema;

    /**
     *
     *
     * Self URI link hypermedia.
     */

    private SelfResourceLink self;

    /**
     *
     *
     * Opaque cursor to be used for getting next page of records
     * (supplied by current result page)
     */

    private String cursor;

    /**
     *
     *
     * Count of results (optional).
     */

    private Long resultCount;

    /**
     *
     *
     * Sort order true for ascending
     */

    private Boolean sortAscending;

    /**
     *
     *
     * field used to sort
     */

    private String sortBy;

    /**
     *
     *
     * (Readonly)
     */

    private List<Structure> results;


    /**
     * @see Object#Object()
     */
    public NetworkMigrationSpecListResult() {
    }

    /**
     * {@link String} => {@link com.vmware.vapi.data.DataValue}
     */
    protected StructValue __dynamicStructureFields;

    /**
     * @param __dynamicStructureFields {@link #__dynamicStructureFields}
     */
    protected NetworkMigrationSpecListResult(StructValue __dynamicStructureFields) {
        // Only the dynamic holder is set here. Every static field stays null until a setter runs,
        // so the whole given value, including any entries whose names match static fields, is kept
        // as dynamic content.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * Hypermedia links for this {@link NetworkMigrationSpecListResult result}.
     *
     * @return value of field {@link #links}.
     */
    public List<ResourceLink> getLinks() {
        return this.links;
    }

    /**
     * Hypermedia links for this {@link NetworkMigrationSpecListResult result}.
     *
     */
    public void setLinks(List<ResourceLink> links) {
        this.links = links;
    }

    /**
     * Schema path for this {@link NetworkMigrationSpecListResult result}
     * set's schema. This schema files contains link relations/hrefs for this
     * {@link NetworkMigrationSpecListResult result} set..
     *
     * @return value of field {@link #schema}.
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Schema path for this {@link NetworkMigrationSpecListResult result}
     * set's schema. This schema files contains link relations/hrefs for this
     * {@link NetworkMigrationSpecListResult result} set..
     *
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Self URI link hypermedia.
     *
     * @return value of field {@link #self}.
     */
    public SelfResourceLink getSelf() {
        return this.self;
    }

    /**
     * Self URI link hypermedia.
     *
     */
    public void setSelf(SelfResourceLink self) {
        this.self = self;
    }

    /**
     * Opaque cursor to be used for getting next page of records (supplied by
     * current result page).
     *
     * @return value of field {@link #cursor}.
     */
    public String getCursor() {
        return this.cursor;
    }

    /**
     * Opaque cursor to be used for getting next page of records (supplied by
     * current result page).
     *
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Count of results (optional).
     *
     * @return value of field {@link #resultCount}.
     */
    public Long getResultCount() {
        return this.resultCount;
    }

    /**
     * Count of results (optional).
     *
     */
    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Sort order true for ascending.
     *
     * @return value of field {@link #sortAscending}.
     */
    public Boolean getSortAscending() {
        return this.sortAscending;
    }

    /**
     * Sort order true for ascending.
     *
     */
    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * field used to sort.
     *
     * @return value of field {@link #sortBy}.
     */
    public String getSortBy() {
        return this.sortBy;
    }

    /**
     * field used to sort.
     *
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * (Readonly).
     *
     * @return value of field {@link #results}.
     */
    public List<Structure> getResults() {
        return this.results;
    }

    /**
     * (Readonly).
     *
     */
    public void setResults(List<Structure> results) {
        this.results = results;
    }

    /**
     * {@inheritDoc}
     */
    public StructType _getType() {
        return StructDefinitions.networkMigrationSpecListResult;
    }

    /**
     * {@inheritDoc}
     */
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // Works on a copy so the static fields written below do not land in the held dynamic
            // value; each call starts again from the unchanged holder.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Static fields are written after the dynamic ones, so for a shared name the static
        // field's converted value replaces the dynamic entry, whether or not that field was ever
        // set.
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
        // All eight static fields are written on every call, set or not. The string names are wire
        // names, underscore-prefixed for the hypermedia fields and snake case for the rest. Each
        // is also used to look up its own field definition, so it must match a name declared in
        // the struct type.
        structValue.setField("_links",
                BindingsUtil.toDataValue(this.links, _getType().getField("_links")));
        structValue.setField("_schema",
                BindingsUtil.toDataValue(this.schema, _getType().getField("_schema")));
        structValue.setField("_self",
                BindingsUtil.toDataValue(this.self, _getType().getField("_self")));
        structValue.setField("cursor",
                BindingsUtil.toDataValue(this.cursor, _getType().getField("cursor")));
        structValue.setField("result_count",
                BindingsUtil.toDataValue(this.resultCount, _getType().getField("result_count")));
        structValue.setField("sort_ascending",
                BindingsUtil.toDataValue(this.sortAscending, _getType().getField("sort_ascending")));
        structValue.setField("sort_by",
                BindingsUtil.toDataValue(this.sortBy, _getType().getField("sort_by")));
        structValue.setField("results",
                BindingsUtil.toDataValue(this.results, _getType().getField("results")));
    }

    /**
     * Validates the constraints on {@link NetworkMigrationSpecListResult}.
     *
     * @throws com.vmware.vapi.bindings.ValidationError If any of the validations fail.
     */
    public void _validate() {
        // Validation sees the merged value, dynamic entries included, not just the static fields.
        _getType().validate(_getDataValue());
    }


    /**
     * Checks equality considering all fields of both {@link NetworkMigrationSpecListResult}.
     *
     * @param obj Object to compare equality with.
     * @return {@code true} if both objects are structurally equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    /**
     * @return A hash code value for this {@link NetworkMigrationSpecListResult} object.
     */
    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    /**
     * @return String representation of this {@link NetworkMigrationSpecListResult} object.
     */
    @Override
    public String toString() {
        // The dynamic holder is passed along so its content can appear in the text beside the
        // static fields.
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz)
    {
        // Builds a fresh merged value on every call, so each check pays for a copy and a
        // conversion of all eight fields.
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz)
    {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue)
    {
        // Static names are refused so a dynamic entry can never shadow a static field. Such an
        // entry would otherwise be overwritten without notice by _getDataValue.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException(
                    "The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            // The holder is created lazily and named after this type. From then on
            // _getCanonicalName reports that name.
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName)
    {
        // A missing holder and a missing name are treated alike. The method throws instead of
        // returning null, so callers unsure of a name should check _getDynamicFieldNames first.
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
            // With no holder this is an immutable empty set, so callers cannot add names through
            // it.
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType()
    {
        return StructDefinitions.networkMigrationSpecListResult;
    }

    public String _getCanonicalName()
    {
        // A struct built from a StructValue reports that value's name, which need not equal the
        // name from _getCanonicalTypeName.
        if (__dynamicStructureFields != null)
        {
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.networkMigrationSpecListResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return NetworkMigrationSpecListResult._getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static NetworkMigrationSpecListResult _newInstance(
        StructValue __dynamicStructureFields_)
    {
        // Same effect as _newInstance2: the given value becomes the dynamic holder, and the static
        // fields are left null.
        return new NetworkMigrationSpecListResult(__dynamicStructureFields_);
    }

    /**
     * {@link NetworkMigrationSpecListResult} builder class.
     */
    public static final class Builder {


        /**
         * Builder fields start null. Any left unset give a result with that field null.
         */
        private List<ResourceLink> links;


        private String schema;


        private SelfResourceLink self;


        private String cursor;


        private Long resultCount;


        private Boolean sortAscending;


        private String sortBy;


        private List<Structure> results;

        /**
         * Setter for {@link #links}.
         *
         * Hypermedia links for this {@link NetworkMigrationSpecListResult result}.
         *
         */
        public Builder setLinks(List<ResourceLink> links) {
            // The list is stored by reference, not copied, so later changes to the caller's list
            // show up in the built result.
            this.links = links;
            return this;
        }



        /**
         * Setter for {@link #schema}.
         *
         * Schema path for this {@link NetworkMigrationSpecListResult result}
         * set's schema. This schema files contains link relations/hrefs for this
         * {@link NetworkMigrationSpecListResult result} set..
         *
         */
        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }



        /**
         * Setter for {@link #self}.
         *
         * Self URI link hypermedia.
         *
         */
        public Builder setSelf(SelfResourceLink self) {
            this.self = self;
            return this;
        }



        /**
         * Setter for {@link #cursor}.
         *
         * Opaque cursor to be used for getting next page of records (supplied by
         * current result page).
         *
         */
        public Builder setCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }



        /**
         * Setter for {@link #resultCount}.
         *
         * Count of results (optional).
         *
         */
        public Builder setResultCount(Long resultCount) {
            this.resultCount = resultCount;
            return this;
        }



        /**
         * Setter for {@link #sortAscending}.
         *
         * Sort order true for ascending.
         *
         */
        public Builder setSortAscending(Boolean sortAscending) {
            this.sortAscending = sortAscending;
            return this;
        }



        /**
         * Setter for {@link #sortBy}.
         *
         * field used to sort.
         *
         */
        public Builder setSortBy(String sortBy) {
            this.sortBy = sortBy;
            return this;
        }



        /**
         * Setter for {@link #results}.
         *
         * (Readonly).
         *
         */
        public Builder setResults(List<Structure> results) {
            this.results = results;
            return this;
        }

        /**
         * @return {@link NetworkMigrationSpecListResult} instance constructed.
         */
        public NetworkMigrationSpecListResult build() {
            // Uses the public constructor, so the result has no dynamic holder until
            // _setDynamicField is called on it.
            final NetworkMigrationSpecListResult result = new NetworkMigrationSpecListResult();


            // Fields are handed over by reference. Building twice gives two results that share the
            // same lists and link objects.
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

    /**
     * Helper method that creates instance {@link NetworkMigrationSpecListResult} from {@link StructValue}.
     * @param val instance of {@link StructValue}.
     * @return instance of {@link NetworkMigrationSpecListResult}.
     */
    public static NetworkMigrationSpecListResult _newInstance2(StructValue val) {
        return new NetworkMigrationSpecListResult(val);
    }
}
