package com.vmware.nsx.pace.framework.model;

/**
 * Kinds of flow attributes (see attribute.Attribute subtypes).
 */
public enum FlowRecordAttributeType {
    APP_ID,
    CIFS_VERSION,
    CONTEXT_PROFILE,
    FQDN,
    HTTP_METHOD,
    PROCESS_CONTEXT,
    TLS_CIPHER,
    TLS_VERSION,
    USER
}
