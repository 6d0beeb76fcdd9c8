/*
 * Holds the settings for deploying one node virtual machine into a vSphere cluster, and converts
 * them to and from the vAPI StructValue form. Typed fields are filled through setters or through
 * the nested Builder, whose constructor takes six of them up front. _getDataValue merges the typed
 * fields with any extra dynamic fields into a StructValue shaped by StructDefinitions. Validation
 * and type checks work on that StructValue, while equality, hashing and the string form go through
 * BindingsUtil. A new typed field therefore has to be added to the getters and setters, to
 * _updateDataValue and to the Builder.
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
 * The deployment config for a vSphere cluster node virtual machine.
 */
public final class IntelligenceVsphereClusterNodeVMDeploymentConfig
        implements Serializable, StaticStructure{

    /**
     * Needs to be modified when structure is modified.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public constant holding the same text that placementType reports and that _updateDataValue
     * writes under placement_type.
     */
    public final static String _TYPE_IDENTIFIER = "IntelligenceVsphereClusterNodeVMDeploymentConfig";

    /**
    * Whether to allow SSH root/password based logins.
    */
            private Boolean allowSshRootLogin;

    /**
    * Compute ID, cluster in case of VC.
    */
            private String computeId;

    /**
    * Default gateways for the nodeVM.
    */
            private List<String> defaultGatewayAddresses;

    /**
    * The display name for the NSX Intelligence node virtual machine.
    */
            private String displayName;

    /**
    * DNS servers for the NSX Intelligence cluster.
    */
            private List<String> dnsServers;

    /**
    * Whether to enable SSH login.
    */
            private Boolean enableSsh;

    /**
    * Id of Host on which this VM is to be deployed.
    */
            private String hostId;

    /**
    * Hostname prefix. Suffix of -&lt;UUID&gt; is appended to this prefix for each node VM.
    */
            private String hostname;

    /**
    * Management network id of the NSX-T Host management interface.
    */
            private String managementNetworkId;

    /**
    * Address and prefix of the management network interface.
    */
            private List<IPSubnet> managementPortSubnets;

    /**
    * Ntp servers for the NSX Intelligence cluster.
    */
            private List<String> ntpServers;

    /**
    * OVF URL on Content Library.
    */
            private String ovfUrl;

    /**
    * Storage ID on Compute which will be used for this VM Deployment.
    */
            private String storageId;

    /**
    * VC ID of the vCenter where this VM is to be deployed.
    */
            private String vcId;

        /**
         * Fixed discriminator. It has no setter and no Builder field, so every instance reports
         * this one value.
         */
        private final String placementType = "IntelligenceVsphereClusterNodeVMDeploymentConfig";

    /**
     * Extra fields that the struct type does not declare, kept as a StructValue. It is null until
     * _setDynamicField adds a field or the protected constructor supplies a value, and
     * _getDataValue copies it as the base of the outgoing value.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * The no-args constructor called during deserialization.
     */
    public IntelligenceVsphereClusterNodeVMDeploymentConfig() {
    }

    /**
     * Used by both _newInstance factories. Typed fields stay null here; only the given dynamic
     * fields are kept, and nothing is read out of them into the typed fields.
     */
    protected IntelligenceVsphereClusterNodeVMDeploymentConfig(StructValue dynamicStructureFields) {
        this.__dynamicStructureFields = dynamicStructureFields;
    }

    public Boolean getAllowSshRootLogin() {
        return this.allowSshRootLogin;
    }

    public void setAllowSshRootLogin(Boolean allowSshRootLogin) {
        this.allowSshRootLogin = allowSshRootLogin;
    }

    public String getComputeId() {
        return this.computeId;
    }

    public void setComputeId(String computeId) {
        this.computeId = computeId;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in later
     * _getDataValue calls.
     */
    public List<String> getDefaultGatewayAddresses() {
        return this.defaultGatewayAddresses;
    }

    /**
     * Stores the caller's list reference as given; no copy is made in this class.
     */
    public void setDefaultGatewayAddresses(List<String> defaultGatewayAddresses) {
        this.defaultGatewayAddresses = defaultGatewayAddresses;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getDnsServers() {
        return this.dnsServers;
    }

    public void setDnsServers(List<String> dnsServers) {
        this.dnsServers = dnsServers;
    }

    public Boolean getEnableSsh() {
        return this.enableSsh;
    }

    public void setEnableSsh(Boolean enableSsh) {
        this.enableSsh = enableSsh;
    }

    public String getHostId() {
        return this.hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostname() {
        return this.hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getManagementNetworkId() {
        return this.managementNetworkId;
    }

    public void setManagementNetworkId(String managementNetworkId) {
        this.managementNetworkId = managementNetworkId;
    }

    public List<IPSubnet> getManagementPortSubnets() {
        return this.managementPortSubnets;
    }

    public void setManagementPortSubnets(List<IPSubnet> managementPortSubnets) {
        this.managementPortSubnets = managementPortSubnets;
    }

    public List<String> getNtpServers() {
        return this.ntpServers;
    }

    public void setNtpServers(List<String> ntpServers) {
        this.ntpServers = ntpServers;
    }

    public String getOvfUrl() {
        return this.ovfUrl;
    }

    public void setOvfUrl(String ovfUrl) {
        this.ovfUrl = ovfUrl;
    }

    public String getStorageId() {
        return this.storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getVcId() {
        return this.vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    /**
     * Read by _updateDataValue, so the placement_type entry always comes from the constant field.
     */
    public String getPlacementType(){
        return placementType;
    }

    /**
     * Every field lookup in _updateDataValue and the static-name check in _setDynamicField go
     * through this shared definition.
     */
    public StructType _getType() {
        return StructDefinitions.intelligenceVsphereClusterNodeVMDeploymentConfig;
    }

    public StructValue _getDataValue() {
        // Builds a fresh StructValue on every call. Dynamic fields are copied rather than shared,
        // so writing the typed fields does not alter __dynamicStructureFields.
        StructValue dataValue;
        if (__dynamicStructureFields != null) {
            dataValue = __dynamicStructureFields.copy();
        } else {
            // With no dynamic fields, the base is an empty value named after the canonical type
            // name.
            dataValue = createEmptyStructValue();
        }
        // Typed fields are written after the copy, so they replace any entry of the same name that
        // arrived through the protected constructor.
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Writes each typed field under its wire name and converts it with the matching field type
     * from the definition; for example, computeId goes under compute_id. Each name given to
     * getField must be the one the struct definition uses.
     */
    protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("allow_ssh_root_login",
                BindingsUtil.toDataValue(this.allowSshRootLogin,
                    _getType().getField("allow_ssh_root_login")));
            dataValue.setField("compute_id",
                BindingsUtil.toDataValue(this.computeId,
                    _getType().getField("compute_id")));
            dataValue.setField("default_gateway_addresses",
                BindingsUtil.toDataValue(this.defaultGatewayAddresses,
                    _getType().getField("default_gateway_addresses")));
            dataValue.setField("display_name",
                BindingsUtil.toDataValue(this.displayName,
                    _getType().getField("display_name")));
            dataValue.setField("dns_servers",
                BindingsUtil.toDataValue(this.dnsServers,
                    _getType().getField("dns_servers")));
            dataValue.setField("enable_ssh",
                BindingsUtil.toDataValue(this.enableSsh,
                    _getType().getField("enable_ssh")));
            dataValue.setField("host_id",
                BindingsUtil.toDataValue(this.hostId,
                    _getType().getField("host_id")));
            dataValue.setField("hostname",
                BindingsUtil.toDataValue(this.hostname,
                    _getType().getField("hostname")));
            dataValue.setField("management_network_id",
                BindingsUtil.toDataValue(this.managementNetworkId,
                    _getType().getField("management_network_id")));
            dataValue.setField("management_port_subnets",
                BindingsUtil.toDataValue(this.managementPortSubnets,
                    _getType().getField("management_port_subnets")));
            dataValue.setField("ntp_servers",
                BindingsUtil.toDataValue(this.ntpServers,
                    _getType().getField("ntp_servers")));
            dataValue.setField("ovf_url",
                BindingsUtil.toDataValue(this.ovfUrl,
                    _getType().getField("ovf_url")));
            dataValue.setField("storage_id",
                BindingsUtil.toDataValue(this.storageId,
                    _getType().getField("storage_id")));
            dataValue.setField("vc_id",
                BindingsUtil.toDataValue(this.vcId,
                    _getType().getField("vc_id")));
            // Written from the constant, so a placement_type value held among the dynamic fields
            // never reaches the result.
            dataValue.setField("placement_type",
                BindingsUtil.toDataValue(this.getPlacementType(),
                        _getType().getField("placement_type")));
    }

    /**
     * Converts the whole object first, so validation checks the same merged value that
     * _getDataValue returns, dynamic fields included.
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object o) {
        return BindingsUtil.areEqual(this, o);
    }

    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        // Passes the dynamic fields so they appear in the text alongside the typed ones.
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    /**
     * Builds the full data value on every call, only to compare its type name with that of the
     * given binding.
     */
    public boolean _hasTypeNameOf(Class<? extends Structure> binding) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), binding);
    }

    public <T extends Structure> T _convertTo(Class<T> binding) {
        return BindingsUtil.convertTo(this, binding);
    }

    public void _setDynamicField(String name, DataValue value) {
        // Rejects names the struct declares, such as hostname, so a dynamic entry can never shadow
        // a typed field.
        if (_getType().getFieldNames().contains(name)) {
            throw new BindingsException("The structure contains static field with name " + name);
        }

        // The holder is created lazily on the first dynamic field, with the same canonical type
        // name that _getDataValue uses.
        if (this.__dynamicStructureFields == null) {
            this.__dynamicStructureFields = createEmptyStructValue();
        }
        this.__dynamicStructureFields.setField(name, value);
    }

    public DataValue _getDynamicField(String name) {
        // Throws rather than returning null, both when no dynamic field was ever set and when this
        // name is absent.
        if (this.__dynamicStructureFields == null ||
                !this.__dynamicStructureFields.getFieldNames().contains(name)) {
           throw new BindingsException(
                   "The structure doesn't contain dynamic field with name " + name);
        }

        return this.__dynamicStructureFields.getField(name);
    }

    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            // With no dynamic fields, callers get an empty immutable set instead of null.
            return Collections.emptySet();
        }

        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.intelligenceVsphereClusterNodeVMDeploymentConfig;
    }

    public String _getCanonicalName() {
        // Prefers the name carried by the dynamic StructValue. That name comes from whatever value
        // was passed to _newInstance, so it can differ from the definition's name.
        if (__dynamicStructureFields != null) {
            return  this.__dynamicStructureFields.getName();
        } else {
            return StructDefinitions.intelligenceVsphereClusterNodeVMDeploymentConfig.getName();
        }
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    /**
     * Used both as the base in _getDataValue and as the first holder in _setDynamicField.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Same behaviour as _newInstance2: the given StructValue becomes the dynamic fields, and all
     * typed fields stay null.
     */
    public static IntelligenceVsphereClusterNodeVMDeploymentConfig _newInstance(StructValue _dynamicStructureFields) {
        return new IntelligenceVsphereClusterNodeVMDeploymentConfig(_dynamicStructureFields);
    }

    public static IntelligenceVsphereClusterNodeVMDeploymentConfig _newInstance2(StructValue _dynamicStructureFields) {
        return new IntelligenceVsphereClusterNodeVMDeploymentConfig(_dynamicStructureFields);
    }

    /**
     * Gathers values and produces a new config on each build() call. The six values its
     * constructor takes have no setters here, so they are fixed once the builder exists.
     */
    public static final class Builder {

        private Boolean allowSshRootLogin;
        private String computeId;
        private List<String> defaultGatewayAddresses;
        private String displayName;
        private List<String> dnsServers;
        private Boolean enableSsh;
        private String hostId;
        private String hostname;
        private String managementNetworkId;
        private List<IPSubnet> managementPortSubnets;
        private List<String> ntpServers;
        private String ovfUrl;
        private String storageId;
        private String vcId;
 
        /**
         * Constructor for the mandatory and class specific arguments.
         * @param computeId  Compute ID, cluster in case of VC.
         * @param hostname  Hostname prefix. Suffix of -&lt;UUID&gt; is appended to this
         * prefix for each node VM.
         * @param managementNetworkId  Management network id of the NSX-T Host management
         * interface.
         * @param ovfUrl  OVF URL on Content Library.
         * @param storageId  Storage ID on Compute which will be used for this VM
         * Deployment.
         * @param vcId  VC ID of the vCenter where this VM is to be deployed.
         */
        public Builder(String computeId, String hostname, String managementNetworkId, String ovfUrl, String storageId, String vcId) {
            
            this.computeId = computeId;
            this.hostname = hostname;
            this.managementNetworkId = managementNetworkId;
            this.ovfUrl = ovfUrl;
            this.storageId = storageId;
            this.vcId = vcId;
         }

         /**
          * Each optional setter returns this builder so that calls can be chained before build().
          */
         public Builder setAllowSshRootLogin(Boolean allowSshRootLogin) {
            this.allowSshRootLogin = allowSshRootLogin;
            return this;
        }

          
        public Builder setDefaultGatewayAddresses(List<String> defaultGatewayAddresses) {
            this.defaultGatewayAddresses = defaultGatewayAddresses;
            return this;
        }

          
        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

          
        public Builder setDnsServers(List<String> dnsServers) {
            this.dnsServers = dnsServers;
            return this;
        }

          
        public Builder setEnableSsh(Boolean enableSsh) {
            this.enableSsh = enableSsh;
            return this;
        }

          
        public Builder setHostId(String hostId) {
            this.hostId = hostId;
            return this;
        }

          
        public Builder setManagementPortSubnets(List<IPSubnet> managementPortSubnets) {
            this.managementPortSubnets = managementPortSubnets;
            return this;
        }

          
        public Builder setNtpServers(List<String> ntpServers) {
            this.ntpServers = ntpServers;
            return this;
        }

        /**
         * Each call makes a new instance with no dynamic fields. Lists are passed on as the stored
         * references, so instances built from one builder share them, and fields never set stay
         * null.
         */
        public IntelligenceVsphereClusterNodeVMDeploymentConfig build() {
            IntelligenceVsphereClusterNodeVMDeploymentConfig v = new IntelligenceVsphereClusterNodeVMDeploymentConfig();
                    v.setAllowSshRootLogin(this.allowSshRootLogin);
                v.setComputeId(this.computeId);
                v.setDefaultGatewayAddresses(this.defaultGatewayAddresses);
                v.setDisplayName(this.displayName);
                v.setDnsServers(this.dnsServers);
                v.setEnableSsh(this.enableSsh);
                v.setHostId(this.hostId);
                v.setHostname(this.hostname);
                v.setManagementNetworkId(this.managementNetworkId);
                v.setManagementPortSubnets(this.managementPortSubnets);
                v.setNtpServers(this.ntpServers);
                v.setOvfUrl(this.ovfUrl);
                v.setStorageId(this.storageId);
                v.setVcId(this.vcId);
            return v;
        }
    }

}
