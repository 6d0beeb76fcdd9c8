/*
 * Carries a list of node status entries as one typed field and maps it to and from the vAPI
 * StructValue form under the wire name "results". _getDataValue copies any dynamic fields and then
 * writes "results" over them, and validation and the type-name check both use that built value.
 * Equality, hashing and the string form go through BindingsUtil. Dynamic fields live in one lazily
 * created StructValue, and a Builder fills a new instance through the setter.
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
 * Information about node status.
 * 
 */
public final class NodeStatusListResult  implements Serializable, StaticStructure {

    private final static long serialVersionUID = 1L;



    private List<NodeStatus> results;
    /**
     * Holds undeclared fields, or the whole StructValue given to _newInstance; null until one is
     * supplied or _setDynamicField creates it.
     */
    protected StructValue __dynamicStructureFields;

    public NodeStatusListResult() {
    }

    protected NodeStatusListResult(StructValue __dynamicStructureFields) {
        // The given value becomes the dynamic store as it is, while results stays null, so its
        // entries are reached only through the dynamic-field methods and _getDataValue.
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    public List<NodeStatus> getResults() {
        return this.results;
    }

    public void setResults(List<NodeStatus> results) {
        // The list reference is kept, not copied, so changes made to it later show up in the next
        // built data value.
        this.results = results;
    }


    @Override
    public StructType _getType() {
        return StructDefinitions.nodeStatusListResult;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            // The copy keeps the stored value unchanged. Writing "results" afterwards means a
            // wrapped value that already has a "results" entry gets it replaced by the typed
            // field, even when that field is null.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Converts the list against the "results" field type taken from the struct definition.
        dataValue.setField("results", BindingsUtil.toDataValue(results, _getType().getField("results")));
    }

    @Override
    public void _validate() {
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
        // Declared names are refused here because _updateDataValue would overwrite them on every
        // build.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // The store is created lazily and named with this type's canonical name.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName) {
        // Throws, rather than returning null, when there is no store or the name is absent.
        if (__dynamicStructureFields != null && __dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return __dynamicStructureFields.getField(fieldName);
        } else {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
    }

    public Set<String> _getDynamicFieldNames() {
        if (__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    /**
     * @return StructType for this structure
     */
    public static StructType _getClassType() {
        return StructDefinitions.nodeStatusListResult;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped value's own name wins over the definition's name.
        if (__dynamicStructureFields != null) {
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.nodeStatusListResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * @return NodeStatusListResult for the given StructValue
     */
    public static NodeStatusListResult _newInstance(StructValue dataValue) {
        return new NodeStatusListResult(dataValue);
    }

    /**
     * @return instance of NodeStatusListResult for the given StructValue
     */
    public static NodeStatusListResult _newInstance2(StructValue dataValue) {
        return new NodeStatusListResult(dataValue);
    }

    public final static class Builder {

        private List<NodeStatus> results;

        public Builder setResults(List<NodeStatus> results) {
            this.results = results;
            return this;
        }

        public NodeStatusListResult build() {
            // A new instance each time, with no dynamic fields, sharing the builder's list
            // reference.
            NodeStatusListResult nodeStatusListResult = new NodeStatusListResult();
            nodeStatusListResult.setResults(results);
            return nodeStatusListResult;
        }

    }

}
