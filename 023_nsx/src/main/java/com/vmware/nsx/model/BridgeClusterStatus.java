package com.vmware.nsx.model;

/**
 * Bridge cluster status.
 */
public final class BridgeClusterStatus implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {

    /**
    * Version ID
    */
    private static final long serialVersionUID = 1L;

    /**
    * Service is up and running. 
    */
    public final static String HEALTH_UP = "UP";
    /**
    * Service is down. 
    */
    public final static String HEALTH_DOWN = "DOWN";
    /**
    * Some functionality of the service is down. 
    */
    public final static String HEALTH_DEGRADED = "DEGRADED";
    /**
    * The health of the service is not known. 
    */
    public final static String HEALTH_UNKNOWN = "UNKNOWN";
    /**
    * Bridge cluster id. 
    */
    private String clusterId;
    /**
    * Health of bridge cluster at managed node
    * 
    *  - UP: Service is up and running.
    *  - DOWN: Service is down.
    *  - DEGRADED: Some functionality of the service is down.
    *  - UNKNOWN: The health of the service is not known.
    * 
    * Possible values are:
    * <ul>
    * <li> {@link com.vmware.nsx.model.BridgeClusterStatus#HEALTH_UP}
    * <li> {@link com.vmware.nsx.model.BridgeClusterStatus#HEALTH_DOWN}
    * <li> {@link com.vmware.nsx.model.BridgeClusterStatus#HEALTH_DEGRADED}
    * <li> {@link com.vmware.nsx.model.BridgeClusterStatus#HEALTH_UNKNOWN}
    * </ul>
    */
    private String health;
    /**
    * Time of last update of bridge cluster on this node 
    */
    private Long lastUpdateTimestamp;

    /**
     * Leaves all three properties and the dynamic holder null.
     */
    public BridgeClusterStatus() {
    }

    /**
     * Bridge cluster id.
     *
     * @return The property value. May be {@code null}.
     */
    public String getClusterId() {
        return clusterId;
    }

    /**
     * Bridge cluster id.
     *
     * @param clusterId The property value. May be {@code null}.
     */
    public void setClusterId(String clusterId) {
        // Stored as given, with no check on its form.
        this.clusterId = clusterId;
    }

    /**
     * Health of bridge cluster at managed node
    
     - UP: Service is up and running.
     - DOWN: Service is down.
     - DEGRADED: Some functionality of the service is down.
     - UNKNOWN: The health of the service is not known.
     *
     * @return The property value. May be {@code null}. Use one of the
     * values in {@link com.vmware.nsx.model.BridgeClusterStatus}.
     */
    public String getHealth() {
        // Can be null or a string outside the HEALTH_ constants, because nothing in this class
        // restricts it. Compare with equals against the constants, not with ==.
        return health;
    }

    /**
     * Health of bridge cluster at managed node
    
     - UP: Service is up and running.
     - DOWN: Service is down.
     - DEGRADED: Some functionality of the service is down.
     - UNKNOWN: The health of the service is not known.
     *
     * @param health The property value. May be {@code null}. Use one of
     * the values in {@link com.vmware.nsx.model.BridgeClusterStatus}.
     */
    public void setHealth(String health) {
        // Any string is accepted, including ones outside the HEALTH_ constants. Nothing here
        // checks it.
        this.health = health;
    }

    /**
     * Time of last update of bridge cluster on this node
     *
     * @return The property value. May be {@code null}.
     */
    public Long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Time of last update of bridge cluster on this node
     *
     * @param lastUpdateTimestamp The property value. May be {@code null}.
     */
    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        // Stored as given. This class applies no unit or range to the timestamp.
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    /**
     * @return The {@link com.vmware.vapi.bindings.type.StructType} representing the
     *         definition of this class
     */
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterStatus;
    }

    /**
     * Starts from copy() of the dynamic fields, or from an empty struct named after this class,
     * and then writes the three static fields last.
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
        // These keys must match the field names in StructDefinitions.bridgeClusterStatus, because
        // each one is also used to look up the field's type. The Java names differ from them, for
        // example clusterId and cluster_id.
        structValue.setField("cluster_id", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(clusterId, _getType().getField("cluster_id")));
        structValue.setField("health", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(health, _getType().getField("health")));
        structValue.setField("last_update_timestamp", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(lastUpdateTimestamp, _getType().getField("last_update_timestamp")));
    }

    /**
     * Creates an instance backed by the given dynamic structure fields
     */
    protected BridgeClusterStatus(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        // Keeps the struct by reference as the dynamic part. The typed getters return null until
        // set.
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
        // This is where the health string is passed to validation against the type definition,
        // because the setter does no checking.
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
        // Equality and hashing both use BindingsUtil. Change them only as a pair.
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
        // A static name such as health is refused before any holder is created, so it has to go
        // through setHealth.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
        }
        // The holder is created lazily, so a status without dynamic fields keeps it null.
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
        // A missing holder and a missing name both end in BindingsException, never in null.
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
        // For an instance from _newInstance, the whole incoming struct is the holder, so static
        // names like cluster_id can appear here.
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
        return com.vmware.nsx.model.StructDefinitions.bridgeClusterStatus;
    }

    /**
     * Return the canonical name of the class that was used to create this instance
     * @return the canonical name of the class
     */
    public String _getCanonicalName() {
        // An instance built from a StructValue reports that struct's name, not necessarily the
        // status definition's name.
        if (__dynamicStructureFields != null)
            return __dynamicStructureFields.getName();
        else
            return com.vmware.nsx.model.StructDefinitions.bridgeClusterStatus.getName();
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
    public static BridgeClusterStatus _newInstance(com.vmware.vapi.data.StructValue structValue) {
        // Both factories keep the value by reference and leave clusterId, health and
        // lastUpdateTimestamp null.
        return new BridgeClusterStatus(structValue);
    }

    /**
     * Create instance of this class using the given underlying StructValue
     * @param structValue data value used in this class
     * @return new instance of the class
     */
    public static BridgeClusterStatus _newInstance2(com.vmware.vapi.data.StructValue structValue) {
        return new BridgeClusterStatus(structValue);
    }

    /**
     * {@link com.vmware.vapi.bindings.Structure.Builder} implementation for
     * Structure {@code BridgeClusterStatus}.
     */
    public final static class Builder {
        private String clusterId;
        private String health;
        private Long lastUpdateTimestamp;

        /**
         * Bridge cluster id.
         *
         * @param clusterId The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setClusterId(String clusterId) {
            this.clusterId = clusterId;
            return this;
        }
        /**
         * Health of bridge cluster at managed node
        
         - UP: Service is up and running.
         - DOWN: Service is down.
         - DEGRADED: Some functionality of the service is down.
         - UNKNOWN: The health of the service is not known.
         * @param health The property value. May be {@code null}. Use one
         * of the values in {@link com.vmware.nsx.model.BridgeClusterStatus}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setHealth(String health) {
            this.health = health;
            return this;
        }
        /**
         * Time of last update of bridge cluster on this node
         *
         * @param lastUpdateTimestamp The property value. May be {@code null}.
         * @return This {@link Builder} instance to be used for chaining.
         */
        public Builder setLastUpdateTimestamp(Long lastUpdateTimestamp) {
            this.lastUpdateTimestamp = lastUpdateTimestamp;
            return this;
        }

        /**
         * Builds an instance of {@link BridgeClusterStatus} using the parameters
         * defined in this {@link Builder}
         *
         * @return An instance of {@link BridgeClusterStatus}
         */
        public BridgeClusterStatus build() {
            // Passes health through setHealth unchanged, so a value outside the HEALTH_ constants
            // is carried into the built instance. The builder keeps its state for reuse.
            BridgeClusterStatus result = new BridgeClusterStatus();
            result.setClusterId(this.clusterId);
            result.setHealth(this.health);
            result.setLastUpdateTimestamp(this.lastUpdateTimestamp);
            return result;
        }
    }

}
