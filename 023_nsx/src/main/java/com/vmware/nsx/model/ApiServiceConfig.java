/*
 * Holds nine API service settings as typed Java properties and converts them to and from the
 * StructValue form described by StructDefinitions.apiServiceConfig. These settings are cipher
 * suites, per-client and global limits, timeouts, lockout-immune addresses, protocol versions and
 * a redirect host. _getDataValue starts from any dynamic fields and then writes every static
 * property over them. _validate, _hasTypeNameOf and toString all read that merged value or the
 * dynamic store. Instances come from the Builder, whose properties are all optional, or from
 * _newInstance around an existing StructValue.
 */
package com.vmware.nsx.model;

import com.vmware.vapi.bindings.StaticStructure;

/**
 * Appliance API Service configuration
 * 
 */
public final class ApiServiceConfig implements java.io.Serializable, StaticStructure {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Set of allowed cipher suites
     * </p>
     */
    private java.util.List<CipherSuite> cipherSuites;

    /**
     * <p>
     * API concurrency limit per client.
     * </p>
     */
    private Long clientApiConcurrencyLimit;

    /**
     * <p>
     * API request rate limit per client.
     * </p>
     */
    private Long clientApiRateLimit;

    /**
     * <p>
     * Timeout for establishing a connection with the appliance API.
     * </p>
     */
    private Long connectionTimeout;

    /**
     * <p>
     * Global API concurrency limit.
     * </p>
     */
    private Long globalApiConcurrencyLimit;

    /**
     * <p>
     * List of Lockout Immune Addresses
     * </p>
     */
    private java.util.List<String> lockoutImmuneAddresses;

    /**
     * <p>
     * Set of allowed Protocol Versions
     * </p>
     */
    private java.util.List<ProtocolVersion> protocolVersions;

    /**
     * <p>
     * Host name to redirect to.
     * </p>
     */
    private String redirectHost;

    /**
     * <p>
     * Time to elapse before an API client's session expires.
     * </p>
     */
    private Long sessionTimeout;

    /**
     * Null until a dynamic field is set or a StructValue is passed in; _setDynamicField creates it
     * lazily under the canonical type name.
     */
    protected com.vmware.vapi.data.StructValue __dynamicStructureFields;

    public ApiServiceConfig() {
    }

    /**
     * Only the dynamic-field store is set here; all nine Java properties stay null, because
     * nothing reads them out of the given StructValue.
     */
    protected ApiServiceConfig(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * @see #cipherSuites
     */
    public java.util.List<CipherSuite> getCipherSuites() {
        // Returns the stored list itself, so changes made through it appear in the next
        // _getDataValue result.
        return cipherSuites;
    }

    /**
     * @see #cipherSuites
     */
    public void setCipherSuites(java.util.List<CipherSuite> cipherSuites) {
        // Stores the caller's list reference, so later changes to that list also change this
        // object.
        this.cipherSuites = cipherSuites;
    }

    /**
     * @see #clientApiConcurrencyLimit
     */
    public Long getClientApiConcurrencyLimit() {
        // Boxed Long, so a value never set is null; a Builder that skips this setter passes null
        // through build().
        return clientApiConcurrencyLimit;
    }

    /**
     * @see #clientApiConcurrencyLimit
     */
    public void setClientApiConcurrencyLimit(Long clientApiConcurrencyLimit) {
        this.clientApiConcurrencyLimit = clientApiConcurrencyLimit;
    }

    /**
     * @see #clientApiRateLimit
     */
    public Long getClientApiRateLimit() {
        return clientApiRateLimit;
    }

    /**
     * @see #clientApiRateLimit
     */
    public void setClientApiRateLimit(Long clientApiRateLimit) {
        this.clientApiRateLimit = clientApiRateLimit;
    }

    /**
     * @see #connectionTimeout
     */
    public Long getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @see #connectionTimeout
     */
    public void setConnectionTimeout(Long connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * @see #globalApiConcurrencyLimit
     */
    public Long getGlobalApiConcurrencyLimit() {
        return globalApiConcurrencyLimit;
    }

    /**
     * @see #globalApiConcurrencyLimit
     */
    public void setGlobalApiConcurrencyLimit(Long globalApiConcurrencyLimit) {
        this.globalApiConcurrencyLimit = globalApiConcurrencyLimit;
    }

    /**
     * @see #lockoutImmuneAddresses
     */
    public java.util.List<String> getLockoutImmuneAddresses() {
        return lockoutImmuneAddresses;
    }

    /**
     * @see #lockoutImmuneAddresses
     */
    public void setLockoutImmuneAddresses(java.util.List<String> lockoutImmuneAddresses) {
        this.lockoutImmuneAddresses = lockoutImmuneAddresses;
    }

    /**
     * @see #protocolVersions
     */
    public java.util.List<ProtocolVersion> getProtocolVersions() {
        // Also returns the live list reference; the same sharing applies as for cipher suites.
        return protocolVersions;
    }

    /**
     * @see #protocolVersions
     */
    public void setProtocolVersions(java.util.List<ProtocolVersion> protocolVersions) {
        this.protocolVersions = protocolVersions;
    }

    /**
     * @see #redirectHost
     */
    public String getRedirectHost() {
        return redirectHost;
    }

    /**
     * @see #redirectHost
     */
    public void setRedirectHost(String redirectHost) {
        this.redirectHost = redirectHost;
    }

    /**
     * @see #sessionTimeout
     */
    public Long getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * @see #sessionTimeout
     */
    public void setSessionTimeout(Long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    @Override
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return StructDefinitions.apiServiceConfig;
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
        // Runs after the base value is chosen, so a static key already present in a store from the
        // protected constructor is replaced by the Java property's current value.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        // Each Java property maps to a snake_case key, for example clientApiConcurrencyLimit to
        // "client_api_concurrency_limit". Each value is converted using that key's field type from
        // the definition, so a renamed key must also match StructDefinitions.apiServiceConfig.
        structValue.setField("cipher_suites", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.cipherSuites,
                _getType().getField("cipher_suites")));
        structValue.setField("client_api_concurrency_limit", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.clientApiConcurrencyLimit,
                _getType().getField("client_api_concurrency_limit")));
        structValue.setField("client_api_rate_limit", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.clientApiRateLimit,
                _getType().getField("client_api_rate_limit")));
        structValue.setField("connection_timeout", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.connectionTimeout,
                _getType().getField("connection_timeout")));
        structValue.setField("global_api_concurrency_limit", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.globalApiConcurrencyLimit,
                _getType().getField("global_api_concurrency_limit")));
        structValue.setField("lockout_immune_addresses", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.lockoutImmuneAddresses,
                _getType().getField("lockout_immune_addresses")));
        structValue.setField("protocol_versions", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.protocolVersions,
                _getType().getField("protocol_versions")));
        structValue.setField("redirect_host", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.redirectHost,
                _getType().getField("redirect_host")));
        structValue.setField("session_timeout", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.sessionTimeout,
                _getType().getField("session_timeout")));
    }

    @Override
    public void _validate() {
        // Checks the merged value, so it reflects the current Java properties together with any
        // dynamic fields.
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
        // Builds a full data value on each call before checking the type name.
        return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
        // Compares against the definition's key names, such as "session_timeout", so a dynamic
        // entry cannot shadow a static property.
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
        // Throws when there is no store or the name is absent, rather than returning null.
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
            // With no store an empty set is returned instead of null, so callers can iterate it
            // directly.
            return java.util.Collections.emptySet();
        }
        return __dynamicStructureFields.getFieldNames();
    }

    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        return StructDefinitions.apiServiceConfig;
    }

    @Override
    public String _getCanonicalName() {
        if (__dynamicStructureFields != null) {
            // For an object from _newInstance this is the name carried by the supplied
            // StructValue.
            return __dynamicStructureFields.getName();
        }
        return StructDefinitions.apiServiceConfig.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    public static ApiServiceConfig _newInstance(com.vmware.vapi.data.StructValue structValue) {
        return new ApiServiceConfig(structValue);
    }

    public static ApiServiceConfig _newInstance2(com.vmware.vapi.data.StructValue structValue) {
        // Same body as _newInstance.
        return new ApiServiceConfig(structValue);
    }

    public final static class Builder {

        private java.util.List<CipherSuite> cipherSuites;
        private Long clientApiConcurrencyLimit;
        private Long clientApiRateLimit;
        private Long connectionTimeout;
        private Long globalApiConcurrencyLimit;
        private java.util.List<String> lockoutImmuneAddresses;
        private java.util.List<ProtocolVersion> protocolVersions;
        private String redirectHost;
        private Long sessionTimeout;

        /**
         * No argument is required, so an ApiServiceConfig can be built with every property left
         * null.
         */
        public Builder() {

        }

        /**
         * @see #cipherSuites
         */
        public Builder setCipherSuites(java.util.List<CipherSuite> cipherSuites) {
            // Stores the list reference as given; build() passes that same reference on, so
            // several objects built from one Builder share it.
            this.cipherSuites = cipherSuites;
            return this;
        }

        /**
         * @see #clientApiConcurrencyLimit
         */
        public Builder setClientApiConcurrencyLimit(Long clientApiConcurrencyLimit) {
            this.clientApiConcurrencyLimit = clientApiConcurrencyLimit;
            return this;
        }

        /**
         * @see #clientApiRateLimit
         */
        public Builder setClientApiRateLimit(Long clientApiRateLimit) {
            this.clientApiRateLimit = clientApiRateLimit;
            return this;
        }

        /**
         * @see #connectionTimeout
         */
        public Builder setConnectionTimeout(Long connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * @see #globalApiConcurrencyLimit
         */
        public Builder setGlobalApiConcurrencyLimit(Long globalApiConcurrencyLimit) {
            this.globalApiConcurrencyLimit = globalApiConcurrencyLimit;
            return this;
        }

        /**
         * @see #lockoutImmuneAddresses
         */
        public Builder setLockoutImmuneAddresses(java.util.List<String> lockoutImmuneAddresses) {
            this.lockoutImmuneAddresses = lockoutImmuneAddresses;
            return this;
        }

        /**
         * @see #protocolVersions
         */
        public Builder setProtocolVersions(java.util.List<ProtocolVersion> protocolVersions) {
            this.protocolVersions = protocolVersions;
            return this;
        }

        /**
         * @see #redirectHost
         */
        public Builder setRedirectHost(String redirectHost) {
            this.redirectHost = redirectHost;
            return this;
        }

        /**
         * @see #sessionTimeout
         */
        public Builder setSessionTimeout(Long sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        /**
         * Build an instance of ApiServiceConfig.
         */
        public ApiServiceConfig build() {
            // Uses the public constructor, so the result starts with no dynamic fields. Each
            // property is copied by reference from the Builder.
            ApiServiceConfig result = new ApiServiceConfig();
            result.setCipherSuites(this.cipherSuites);
            result.setClientApiConcurrencyLimit(this.clientApiConcurrencyLimit);
            result.setClientApiRateLimit(this.clientApiRateLimit);
            result.setConnectionTimeout(this.connectionTimeout);
            result.setGlobalApiConcurrencyLimit(this.globalApiConcurrencyLimit);
            result.setLockoutImmuneAddresses(this.lockoutImmuneAddresses);
            result.setProtocolVersions(this.protocolVersions);
            result.setRedirectHost(this.redirectHost);
            result.setSessionTimeout(this.sessionTimeout);
            return result;
        }

    }

}
