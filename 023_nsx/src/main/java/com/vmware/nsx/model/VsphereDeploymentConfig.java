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
 * Message for vSphere deployment config
 */
public final class VsphereDeploymentConfig implements Serializable, StaticStructure {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * {@link java.lang.String} value for {@link VsphereDeploymentConfig}
     */
    public final static String _TYPE_IDENTIFIER = "VsphereDeploymentConfig";
    private List<KeyValuePair> advancedConfiguration;
    /**
     * Boxed, so the field can be left null, which differs from false.
     */
    private Boolean allowSshRootLogin;
    private String computeId;
    private List<String> dataNetworkIds;
    private List<String> defaultGatewayAddresses;
    private List<String> dnsServers;
    private Boolean enableSsh;
    private String hostId;
    private String hostname;
    private String managementNetworkId;
    private List<IPSubnet> managementPortSubnets;
    private List<String> ntpServers;
    private ReservationInfo reservationInfo;
    private ResourceAssignment resourceAllocation;
    private List<String> searchDomains;
    private String storageId;
    private String vcId;
    /**
     * Fixed discriminator with no setter and no Builder counterpart. _updateDataValue writes it
     * into every data value as placement_type, so every instance of this class reports the same
     * placement type.
     */
    private final String placementType = _TYPE_IDENTIFIER;

    /**
     * Possible properties for the appliance. Check the deployment guide for supported properties
     * for each role.
     */
    public List<KeyValuePair> getAdvancedConfiguration() {
        return advancedConfiguration;
    }

    /**
     * Possible properties for the appliance. Check the deployment guide for supported properties
     * for each role.
     * 
     * @param advancedConfiguration
     */
    public void setAdvancedConfiguration(List<KeyValuePair> advancedConfiguration) {
        // Stores the caller's list itself, so later changes to that list show up here and in the
        // next _getDataValue. Null is accepted.
        this.advancedConfiguration = advancedConfiguration;
    }

    /**
     * @return {@link java.lang.Boolean}
     */
    public Boolean getAllowSshRootLogin() {
        return allowSshRootLogin;
    }

    /**
     * @param allowSshRootLogin
     */
    public void setAllowSshRootLogin(Boolean allowSshRootLogin) {
        this.allowSshRootLogin = allowSshRootLogin;
    }

    /**
     * vSphere compute resource id to which appliance is deployed
     * 
     * @return {@link java.lang.String}
     */
    public String getComputeId() {
        return computeId;
    }

    /**
     * vSphere compute resource id to which appliance is deployed
     * 
     * @param computeId
     */
    public void setComputeId(String computeId) {
        this.computeId = computeId;
    }

    /**
     * List of unique identifiers of the data networks (virtual distributed port groups). Note: This
     * field is not applicable for Edge deployment *
     * 
     * @return {@link java.util.List} of {@link java.lang.String}
     */
    public List<String> getDataNetworkIds() {
        return dataNetworkIds;
    }

    /**
     * List of unique identifiers of the data networks (virtual distributed port groups). Note: This
     * field is not applicable for Edge deployment *
     * 
     * @param dataNetworkIds
     */
    public void setDataNetworkIds(List<String> dataNetworkIds) {
        this.dataNetworkIds = dataNetworkIds;
    }

    /**
     * List of default gateway IP addresses for management network. Note: This field is not
     * applicable for Edge deployment; use gateway_deployment_config instead.
     * 
     * @return {@link java.util.List} of {@link java.lang.String}
     */
    public List<String> getDefaultGatewayAddresses() {
        return defaultGatewayAddresses;
    }

    /**
     * List of default gateway IP addresses for management network. Note: This field is not
     * applicable for Edge deployment; use gateway_deployment_config instead.
     * 
     * @param defaultGatewayAddresses
     */
    public void setDefaultGatewayAddresses(List<String> defaultGatewayAddresses) {
        this.defaultGatewayAddresses = defaultGatewayAddresses;
    }

    /**
     * IP address of the DNS servers. Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @return {@link java.util.List} of {@link java.lang.String}
     */
    public List<String> getDnsServers() {
        return dnsServers;
    }

    /**
     * IP address of the DNS servers. Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @param dnsServers
     */
    public void setDnsServers(List<String> dnsServers) {
        this.dnsServers = dnsServers;
    }

    /**
     * @return {@link java.lang.Boolean}
     */
    public Boolean getEnableSsh() {
        return enableSsh;
    }

    /**
     * @param enableSsh
     */
    public void setEnableSsh(Boolean enableSsh) {
        this.enableSsh = enableSsh;
    }

    /**
     * Host id in inventory
     * 
     * @return {@link java.lang.String}
     */
    public String getHostId() {
        return hostId;
    }

    /**
     * Host id in inventory
     * 
     * @param hostId
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * node fully qualified host name. Default will be &quot;nsx-node-\\{VC-generated-IP\\}&quot;.
     * Note: This field is not applicable for Edge deployment; use gateway_deployment_config
     * instead.
     * 
     * @return {@link java.lang.String}
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * node fully qualified host name. Default will be &quot;nsx-node-\\{VC-generated-IP\\}&quot;.
     * Note: This field is not applicable for Edge deployment; use gateway_deployment_config
     * instead.
     * 
     * @param hostname
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Unique identifier of the management network
     * 
     * @return {@link java.lang.String}
     */
    public String getManagementNetworkId() {
        return managementNetworkId;
    }

    /**
     * Unique identifier of the management network
     * 
     * @param managementNetworkId
     */
    public void setManagementNetworkId(String managementNetworkId) {
        this.managementNetworkId = managementNetworkId;
    }

    /**
     * IP address of the management port. CIDR for subnet mask is required when deploying edge,
     * optional otherwise. If not specified, DHCP will be assumed * Note: This field is not
     * applicable for Edge deployment; use gateway_deployment_config instead.
     * 
     * @return {@link java.util.List} of {@link com.vmware.nsx.model.IPSubnet}
     */
    public List<IPSubnet> getManagementPortSubnets() {
        return managementPortSubnets;
    }

    /**
     * IP address of the management port. CIDR for subnet mask is required when deploying edge,
     * optional otherwise. If not specified, DHCP will be assumed * Note: This field is not
     * applicable for Edge deployment; use gateway_deployment_config instead.
     * 
     * @param managementPortSubnets
     */
    public void setManagementPortSubnets(List<IPSubnet> managementPortSubnets) {
        this.managementPortSubnets = managementPortSubnets;
    }

    /**
     * NTP servers Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @return {@link java.util.List} of {@link java.lang.String}
     */
    public List<String> getNtpServers() {
        return ntpServers;
    }

    /**
     * NTP servers Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @param ntpServers
     */
    public void setNtpServers(List<String> ntpServers) {
        this.ntpServers = ntpServers;
    }

    /**
     * Reservation info
     * 
     * @return {@link com.vmware.nsx.model.ReservationInfo}
     */
    public ReservationInfo getReservationInfo() {
        return reservationInfo;
    }

    /**
     * Reservation info
     * 
     * @param reservationInfo
     */
    public void setReservationInfo(ReservationInfo reservationInfo) {
        this.reservationInfo = reservationInfo;
    }

    /**
     * Resource allocation info
     * 
     * @return {@link com.vmware.nsx.model.ResourceAssignment}
     */
    public ResourceAssignment getResourceAllocation() {
        return resourceAllocation;
    }

    /**
     * Resource allocation info
     * 
     * @param resourceAllocation
     */
    public void setResourceAllocation(ResourceAssignment resourceAllocation) {
        this.resourceAllocation = resourceAllocation;
    }

    /**
     * Search domain. Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @return {@link java.util.List} of {@link java.lang.String}
     */
    public List<String> getSearchDomains() {
        return searchDomains;
    }

    /**
     * Search domain. Note: This field is not applicable for Edge deployment; use
     * gateway_deployment_config instead.
     * 
     * @param searchDomains
     */
    public void setSearchDomains(List<String> searchDomains) {
        this.searchDomains = searchDomains;
    }

    /**
     * Storage id in inventory
     * 
     * @return {@link java.lang.String}
     */
    public String getStorageId() {
        return storageId;
    }

    /**
     * Storage id in inventory
     * 
     * @param storageId
     */
    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    /**
     * vCenter ID.
     * 
     * @return {@link java.lang.String}
     */
    public String getVcId() {
        return vcId;
    }

    /**
     * vCenter ID.
     * 
     * @param vcId
     */
    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    /**
     * Placement type
     * 
     * @return {@link java.lang.String}
     */
    public String getPlacementType() {
        return placementType;
    }

    /**
     * Return the type of this Structure
     * 
     * @return Type of this structure
     * @see com.vmware.vapi.bindings.Structure#_getType()
     */
    public StructType _getType() {
        // Same definition as _getClassType, so instance and class agree on the type used for field
        // lookup and validation.
        return StructDefinitions.vsphereDeploymentConfig;
    }

    /**
     * Holds either the whole struct value given to the protected constructor or the fields added
     * through _setDynamicField. It stays null until one of these happens.
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    public VsphereDeploymentConfig() {
    }

    /**
     * Keeps the given struct value as the store of dynamic fields and sets none of the typed
     * fields. On an instance made this way, every getter except getPlacementType returns null
     * until its setter is called.
     */
    protected VsphereDeploymentConfig(com.vmware.vapi.data.StructValue structValue) {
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
            // Writes into the result of copy() rather than into the stored struct value, so the
            // static fields set below are not put into __dynamicStructureFields by this call.
            dataValue = __dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }            
        // Runs after the copy, so each field named in the type is overwritten from the matching
        // typed field, even when that typed field is null. A name present in both places ends up
        // with the typed value.
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Each name string must match a field of the struct type, because getField looks it up by that
     * name. placement_type is read through getPlacementType, so the constant is written on every
     * call.
     */
    protected void _updateDataValue(com.vmware.vapi.data.StructValue dataValue) {
        dataValue.setField("advanced_configuration", BindingsUtil.toDataValue(advancedConfiguration, _getType().getField("advanced_configuration")));
        dataValue.setField("allow_ssh_root_login", BindingsUtil.toDataValue(allowSshRootLogin, _getType().getField("allow_ssh_root_login")));
        dataValue.setField("compute_id", BindingsUtil.toDataValue(computeId, _getType().getField("compute_id")));
        dataValue.setField("data_network_ids", BindingsUtil.toDataValue(dataNetworkIds, _getType().getField("data_network_ids")));
        dataValue.setField("default_gateway_addresses", BindingsUtil.toDataValue(defaultGatewayAddresses, _getType().getField("default_gateway_addresses")));
        dataValue.setField("dns_servers", BindingsUtil.toDataValue(dnsServers, _getType().getField("dns_servers")));
        dataValue.setField("enable_ssh", BindingsUtil.toDataValue(enableSsh, _getType().getField("enable_ssh")));
        dataValue.setField("host_id", BindingsUtil.toDataValue(hostId, _getType().getField("host_id")));
        dataValue.setField("hostname", BindingsUtil.toDataValue(hostname, _getType().getField("hostname")));
        dataValue.setField("management_network_id", BindingsUtil.toDataValue(managementNetworkId, _getType().getField("management_network_id")));
        dataValue.setField("management_port_subnets", BindingsUtil.toDataValue(managementPortSubnets, _getType().getField("management_port_subnets")));
        dataValue.setField("ntp_servers", BindingsUtil.toDataValue(ntpServers, _getType().getField("ntp_servers")));
        dataValue.setField("reservation_info", BindingsUtil.toDataValue(reservationInfo, _getType().getField("reservation_info")));
        dataValue.setField("resource_allocation", BindingsUtil.toDataValue(resourceAllocation, _getType().getField("resource_allocation")));
        dataValue.setField("search_domains", BindingsUtil.toDataValue(searchDomains, _getType().getField("search_domains")));
        dataValue.setField("storage_id", BindingsUtil.toDataValue(storageId, _getType().getField("storage_id")));
        dataValue.setField("vc_id", BindingsUtil.toDataValue(vcId, _getType().getField("vc_id")));
        dataValue.setField("placement_type", BindingsUtil.toDataValue(getPlacementType(), _getType().getField("placement_type")));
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
        // Checks a freshly built data value, so stored dynamic fields are checked together with
        // the typed ones. Names outside the type are accepted by _setDynamicField and only meet
        // the type here.
        _getType().validate(_getDataValue());
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Comparison is left to BindingsUtil. Keep hashCode on the same helper so that equal
        // objects hash alike.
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
        // Passes the stored struct value so that dynamic fields appear in the text too.
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_hasTypeNameOf(java.lang.Class)
     */
    public boolean _hasTypeNameOf(Class<? extends Structure> cls) {
        // Builds a complete data value on every call, so this costs as much as _getDataValue.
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
        // Rejects names the type declares, so a dynamic field can never stand in for a static one.
        // The check runs before the lazy creation below, so a rejected call leaves
        // __dynamicStructureFields as it was.
        if (_getType().getFieldNames().contains(name)) {
            throw new BindingsException("The structure contains static field with name " + name);
        }
        if (__dynamicStructureFields == null) {
            // Created on first use and named with the canonical type name, the same as the empty
            // value built in _getDataValue.
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(name, value);
    }

    /**
     * @see com.vmware.vapi.bindings.Structure#_getDynamicField(String)
     */
    public DataValue _getDynamicField(String name) { 
        // An absent name throws instead of returning null, also when no dynamic field was ever
        // set. Check _getDynamicFieldNames first when absence is expected.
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
        // Empty when nothing is stored. For an instance made by _newInstance, this lists every
        // field of the struct value it was given, not only names outside the type.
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
        return StructDefinitions.vsphereDeploymentConfig;
    }

    /**
     * Return the CanonicalName associated to this structure
     * 
     * @return The underlying CanonicalName of this Structure
     * @see com.vmware.vapi.bindings.StaticStructure#_getCanonicalName()
     */
    public String _getCanonicalName() { 
        // The name of a struct value given at construction takes precedence, so the result can
        // differ from _getCanonicalTypeName.
        if (__dynamicStructureFields != null) {
            return __dynamicStructureFields.getName();
        } else {
            return StructDefinitions.vsphereDeploymentConfig.getName();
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
        // Named with the type's canonical name, so an instance holding only added dynamic fields
        // still reports this type's name from _getCanonicalName.
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    /**
     * Returns an instance of this structure from the given {@link com.vmware.vapi.data.StructValue}
     * 
     * @param dataValue {@link com.vmware.vapi.data.StructValue} used to deserialize the
     *    structure value
     * @return {@link VsphereDeploymentConfig} instance
     */
    public static VsphereDeploymentConfig _newInstance(com.vmware.vapi.data.StructValue dataValue) { 
        // Same as _newInstance2. Neither reads typed fields out of dataValue; the whole value
        // becomes the dynamic store.
        return new VsphereDeploymentConfig(dataValue);
    }

    /**
     * Returns an instance of this structure from the given {@link com.vmware.vapi.data.StructValue}
     * 
     * @param dataValue {@link com.vmware.vapi.data.StructValue} used to deserialize the
     *    structure value
     * @return {@link VsphereDeploymentConfig} instance
     */
    public static VsphereDeploymentConfig _newInstance2(com.vmware.vapi.data.StructValue dataValue) { 
        return new VsphereDeploymentConfig(dataValue);
    }

    /**
     * Safe Builder to build {@link VsphereDeploymentConfig} instances.
     */
    public final static class Builder {

        /**
         * Mirrors every settable field. placementType has no counterpart because the built
         * instance fixes it.
         */
        private List<KeyValuePair> advancedConfiguration;
        private Boolean allowSshRootLogin;
        private String computeId;
        private List<String> dataNetworkIds;
        private List<String> defaultGatewayAddresses;
        private List<String> dnsServers;
        private Boolean enableSsh;
        private String hostId;
        private String hostname;
        private String managementNetworkId;
        private List<IPSubnet> managementPortSubnets;
        private List<String> ntpServers;
        private ReservationInfo reservationInfo;
        private ResourceAssignment resourceAllocation;
        private List<String> searchDomains;
        private String storageId;
        private String vcId;

        /**
         * Set the value for advancedConfiguration field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setAdvancedConfiguration(List<KeyValuePair> value) {
            // Keeps the reference given. Fields never set here reach build as null.
            this.advancedConfiguration = value;
            return this;
        }

        /**
         * Set the value for allowSshRootLogin field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setAllowSshRootLogin(Boolean value) {
            this.allowSshRootLogin = value;
            return this;
        }

        /**
         * Set the value for computeId field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setComputeId(String value) {
            this.computeId = value;
            return this;
        }

        /**
         * Set the value for dataNetworkIds field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setDataNetworkIds(List<String> value) {
            this.dataNetworkIds = value;
            return this;
        }

        /**
         * Set the value for defaultGatewayAddresses field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setDefaultGatewayAddresses(List<String> value) {
            this.defaultGatewayAddresses = value;
            return this;
        }

        /**
         * Set the value for dnsServers field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setDnsServers(List<String> value) {
            this.dnsServers = value;
            return this;
        }

        /**
         * Set the value for enableSsh field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setEnableSsh(Boolean value) {
            this.enableSsh = value;
            return this;
        }

        /**
         * Set the value for hostId field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setHostId(String value) {
            this.hostId = value;
            return this;
        }

        /**
         * Set the value for hostname field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setHostname(String value) {
            this.hostname = value;
            return this;
        }

        /**
         * Set the value for managementNetworkId field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setManagementNetworkId(String value) {
            this.managementNetworkId = value;
            return this;
        }

        /**
         * Set the value for managementPortSubnets field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setManagementPortSubnets(List<IPSubnet> value) {
            this.managementPortSubnets = value;
            return this;
        }

        /**
         * Set the value for ntpServers field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setNtpServers(List<String> value) {
            this.ntpServers = value;
            return this;
        }

        /**
         * Set the value for reservationInfo field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setReservationInfo(ReservationInfo value) {
            this.reservationInfo = value;
            return this;
        }

        /**
         * Set the value for resourceAllocation field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setResourceAllocation(ResourceAssignment value) {
            this.resourceAllocation = value;
            return this;
        }

        /**
         * Set the value for searchDomains field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setSearchDomains(List<String> value) {
            this.searchDomains = value;
            return this;
        }

        /**
         * Set the value for storageId field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setStorageId(String value) {
            this.storageId = value;
            return this;
        }

        /**
         * Set the value for vcId field to be used while constructing {@link
         * VsphereDeploymentConfig} instance
         * 
         * @return This builder instance
         */
        public Builder setVcId(String value) {
            this.vcId = value;
            return this;
        }

        /**
         * Builds {@link VsphereDeploymentConfig} instance with the values set through the builder
         * methods
         * 
         * @return {@link VsphereDeploymentConfig} instance created
         */
        public VsphereDeploymentConfig build() {
            // Uses the public no-argument constructor, so the result has no dynamic fields and
            // takes its canonical name from the type definition.
            VsphereDeploymentConfig result = new VsphereDeploymentConfig();
            result.setAdvancedConfiguration(this.advancedConfiguration);
            result.setAllowSshRootLogin(this.allowSshRootLogin);
            result.setComputeId(this.computeId);
            result.setDataNetworkIds(this.dataNetworkIds);
            result.setDefaultGatewayAddresses(this.defaultGatewayAddresses);
            result.setDnsServers(this.dnsServers);
            result.setEnableSsh(this.enableSsh);
            result.setHostId(this.hostId);
            result.setHostname(this.hostname);
            result.setManagementNetworkId(this.managementNetworkId);
            result.setManagementPortSubnets(this.managementPortSubnets);
            result.setNtpServers(this.ntpServers);
            result.setReservationInfo(this.reservationInfo);
            result.setResourceAllocation(this.resourceAllocation);
            result.setSearchDomains(this.searchDomains);
            result.setStorageId(this.storageId);
            result.setVcId(this.vcId);
            // Each call makes a new instance, but lists are handed over by reference, so two
            // builds from one builder share the same list objects.
            return result;
        }

    }

}
