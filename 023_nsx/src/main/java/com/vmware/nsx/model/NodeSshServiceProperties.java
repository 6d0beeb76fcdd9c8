/*
 * Holds a node service's links, schema, self link, service name and SSH properties as typed
 * fields, and maps them to and from the vAPI StructValue form. _getDataValue builds that value by
 * copying any dynamic (undeclared) fields and then writing every declared field over the copy
 * through _updateDataValue. Validation and the type-name check both work on that built value.
 * Dynamic fields live in one lazily created StructValue that the dynamic-field accessors, the
 * canonical-name lookup and toString all read. The Builder fills a new instance through the public
 * setters.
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
import java.util.List;
import java.util.Set;

/**
 * 
 * NodeSshServiceProperties
 * 
 */
public final class NodeSshServiceProperties  implements Serializable, StaticStructure {

    private final static long serialVersionUID = 1L;



    /**
     * These typed fields are read only when a data value is built, and each maps to one wire name
     * in _updateDataValue: links to "_links", schema to "_schema", self to "_self", and so on.
     */
    private List<ResourceLink> links;
    private String schema;
    private SelfResourceLink self;
    private String serviceName;
    private SshServiceProperties serviceProperties;
    /**
     * Holds fields the struct type does not declare, or the whole StructValue passed to
     * _newInstance; it is null until one is given or set, and every method below checks for that.
     */
    protected StructValue __dynamicStructureFields;

    public NodeSshServiceProperties() {
    }

    /**
     * Keeps the given StructValue as the dynamic-field store while the typed fields stay null, so
     * its contents are reached through _getDynamicField and _getDataValue, not through the
     * getters.
     */
    protected NodeSshServiceProperties(StructValue __dynamicStructureFields) {
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * 
     * The server will populate this field when returing the response. Clients
     * should not use this field for any purpose.
     * 
     */
    public List<ResourceLink> getLinks() {
        return this.links;
    }

    public void setLinks(List<ResourceLink> links) {
        // Stores the given list reference itself, so later changes to that list appear in the next
        // built data value.
        this.links = links;
    }

    /**
     * 
     * Schema for this resource
     * 
     */
    public String getSchema() {
        return this.schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * 
     * Link to this resource
     * 
     */
    public SelfResourceLink getSelf() {
        return this.self;
    }

    public void setSelf(SelfResourceLink self) {
        this.self = self;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public SshServiceProperties getServiceProperties() {
        return this.serviceProperties;
    }

    public void setServiceProperties(SshServiceProperties serviceProperties) {
        this.serviceProperties = serviceProperties;
    }


    @Override
    public StructType _getType() {
        return StructDefinitions.nodeSshServiceProperties;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // Copying keeps the stored dynamic value unchanged when the declared fields are written.
        // Because those are written last, a wrapped value holding "_schema" = "a" with schema set
        // to "b" yields "b".
        if (__dynamicStructureFields != null) {
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // setField is called for every declared field, even when the Java field is null, so any
        // value of the same name taken from the copy is always replaced. Each value is converted
        // against its own field type from the struct definition.
        dataValue.setField("_links", BindingsUtil.toDataValue(links, _getType().getField("_links")));
        dataValue.setField("_schema", BindingsUtil.toDataValue(schema, _getType().getField("_schema")));
        dataValue.setField("_self", BindingsUtil.toDataValue(self, _getType().getField("_self")));
        dataValue.setField("service_name", BindingsUtil.toDataValue(serviceName, _getType().getField("service_name")));
        dataValue.setField("service_properties", BindingsUtil.toDataValue(serviceProperties, _getType().getField("service_properties")));
    }

    @Override
    public void _validate() {
        // Checks a freshly built value, so the current typed fields and any dynamic fields are
        // validated together, and the conversion is repeated on every call.
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    @Override
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Rejecting declared names keeps a dynamic entry from being silently overwritten when
        // _updateDataValue writes the typed field of the same name.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // Created on first use with this type's canonical name, so an instance from the public
        // constructor has no store until a dynamic field is set.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName) {
        // A missing store and a missing name both throw; this method never returns null for an
        // absent field.
        if (__dynamicStructureFields != null && __dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return __dynamicStructureFields.getField(fieldName);
        } else {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
    }

    public Set<String> _getDynamicFieldNames() {
        if (__dynamicStructureFields == null) {
            // Answering with the immutable empty set avoids creating a store just for a read.
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    /**
     * @return StructType for this structure
     */
    public static StructType _getClassType() {
        return StructDefinitions.nodeSshServiceProperties;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped StructValue's own name takes precedence over the name from the struct
        // definition.
        if (__dynamicStructureFields != null) {
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.nodeSshServiceProperties.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * @return NodeSshServiceProperties for the given StructValue
     */
    public static NodeSshServiceProperties _newInstance(StructValue dataValue) {
        // The given value is neither copied nor checked; it becomes the dynamic-field store as it
        // is.
        return new NodeSshServiceProperties(dataValue);
    }

    /**
     * @return instance of NodeSshServiceProperties for the given StructValue
     */
    public static NodeSshServiceProperties _newInstance2(StructValue dataValue) {
        return new NodeSshServiceProperties(dataValue);
    }

    /**
     * Each build call returns a new instance, so one builder can produce several, but those
     * instances share the list and object references the builder holds.
     */
    public final static class Builder {

        private List<ResourceLink> links;
        private String schema;
        private SelfResourceLink self;
        private String serviceName;
        private SshServiceProperties serviceProperties;

        public Builder setLinks(List<ResourceLink> links) {
            this.links = links;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setSelf(SelfResourceLink self) {
            this.self = self;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setServiceProperties(SshServiceProperties serviceProperties) {
            this.serviceProperties = serviceProperties;
            return this;
        }

        public NodeSshServiceProperties build() {
            // Built with the no-argument constructor, so the result starts with no dynamic fields.
            NodeSshServiceProperties nodeSshServiceProperties = new NodeSshServiceProperties();
            nodeSshServiceProperties.setLinks(links);
            nodeSshServiceProperties.setSchema(schema);
            nodeSshServiceProperties.setSelf(self);
            nodeSshServiceProperties.setServiceName(serviceName);
            nodeSshServiceProperties.setServiceProperties(serviceProperties);
            return nodeSshServiceProperties;
        }

    }

}
