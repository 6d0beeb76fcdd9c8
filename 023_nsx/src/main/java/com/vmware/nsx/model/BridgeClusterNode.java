package com.vmware.nsx.model;

/**
 * Typed binding for one bridge cluster node: an HA MAC string and a transport node id. Fields not
 * in StructDefinitions.bridgeClusterNode are carried in __dynamicStructureFields.
 */
public final class BridgeClusterNode implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {

    /**
    * Version ID
    */
    private static final long serialVersionUID = 1L;

    /**
    * Mac address of this instance 
    */
    private String haMac;
    /**
    * Bridge cluster node id 
    */
    private String transportNodeId;

    /**
     * Leaves both properties and the dynamic holder null.
     */
    public BridgeClusterNode() {
    }

    /**
     * Mac address of this instance
     *
     * @return The property value. May be {@code null}.
     */
    public String getHaMac() {
        return haMac;
    }

    /**
     * Mac address of this instance
     *
     * @param haMac The property value. May be {@code null}.
     */
    public void setHaMac(String haMac) {
        // Stored as given, with no MAC format check in this class.
        this.haMac = haMac;
    }

    /**
     * Bridge cluster node id
     *
     * @return The property value. May be {@code null}.
     */
    public String getTransportNodeId() {
        return transportNodeId;
    }

    /**
     * Bridge cluster node id
     *
     * @param transportNodeId The property value. May be {@code null}.
     */
    public void setTransportNodeId(String transportNodeId) {
        this.transportNodeId = transportNodeId;
    }

    /**
     * @return The {@link com.vmware.vapi.bindings.type.StructType} representing the
     *         definition of this class
     */
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterNode;
    }

    /**
     * Starts from copy() of the dynamic fields, or from an empty struct named after this class.
     * Both static fields are then written on top, so they are always the last writes.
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

    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        // These keys must match the field names in StructDefinitions.bridgeClusterNode, because
        // each one is also used to look up the field's type.
        structValue.setField("ha_mac", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(haMac, _getType().getField("ha_mac")));
        structValue.setField("transport_node_id", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(transportNodeId, _getType().getField("transport_node_id")));
    }

    /**
     * Creates an instance backed by the given dynamic structure fields
     */
    protected BridgeClusterNode(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        // Keeps the struct by reference as the dynamic part. haMac and transportNodeId stay null
        // until set.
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
        // Validates the combined value, dynamic fields included.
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
        // areEqual and computeHashCode must stay paired so that equal nodes hash alike.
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
        // Rejected before the holder is created, so a static name never ends up in the dynamic
        // fields through this method.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
        }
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
        // Throws BindingsException rather than returning null when there is no holder or no such
        // name.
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
        // An instance from _newInstance holds the whole incoming struct, so this set can include
        // ha_mac or transport_node_id.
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
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterNode;
    }

    /**
     * Return the canonical name of the class that was used to create this instance
     * @return the canonical name of the class
     */
    public String _getCanonicalName() {
        // Uses the held struct's name when there is one, so it can differ from the node
        // definition's name.
        if (__dynamicStructureFields != null)
            return __dynamicStructureFields.getName();
        else
            return com.vmware.nsx.model.StructDefinitions.bridgeClusterNode.getName();
    }

    /**
     * Return the canonical name of the class for this instance
     * @return the canonical name of the class for this instance
     */
    public static String _getCanonicalTypeName()  {
        return _getClassType().getName();
    }

    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    /**
     * Create instance of this class using the given underlying StructValue
     * @param structValue data value used in this class
     * @return new instance of the class
     */
    public static BridgeClusterNode _newInstance(com.vmware.vapi.data.StructValue structValue) {
        // Neither factory copies the value or fills the typed properties.
        return new BridgeClusterNode(structValue);
    }

    /**
     * Create instance of this class using the given underlying StructValue
     * @param structValue data value used in this class
     * @return new instance of the class
     */
    public static BridgeClusterNode _newInstance2(com.vmware.vapi.data.StructValue structValue) {
        return new BridgeClusterNode(structValue);
    }

    /**
     * {@link com.vmware.vapi.bindings.Structure.Builder} implementation for
     * Structure {@code BridgeClusterNode}.
     */
    public final static class Builder {
        private String haMac;
        private String transportNodeId;

        /**
         * Mac address of this instance
         *
         * @param haMac The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setHaMac(String haMac) {
            this.haMac = haMac;
            return this;
        }
        /**
         * Bridge cluster node id
         *
         * @param transportNodeId The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setTransportNodeId(String transportNodeId) {
            this.transportNodeId = transportNodeId;
            return this;
        }

        /**
         * Builds an instance of {@link BridgeClusterNode} using the parameters
         * defined in this {@link Builder}
         *
         * @return An instance of {@link BridgeClusterNode}
         */
        public BridgeClusterNode build() {
            // The builder keeps its values after build, so repeated calls give separate instances
            // with the same contents.
            BridgeClusterNode result = new BridgeClusterNode();
            result.setHaMac(this.haMac);
            result.setTransportNodeId(this.transportNodeId);
            return result;
        }
    }

}
