/*
 * Lists the kinds of NSX resource a record can be, stored in AbstractNsxConfigResource.configType
 * and written as JSON under config_type, where Jackson by default uses the constant's name as the
 * value.
 */
package com.vmware.nsx.pace.nsxconfig.model;

/**
 * Top level Types of configuration/resources
 */
public enum ConfigType {

    // Policy configuration
    POLICY_DOMAIN,
    POLICY_GROUP,
    POLICY_IDS_PROFILE,
    POLICY_IDS_SIGNATURE_VERSION,
    POLICY_GLOBAL_IDS_SIGNATURE,
    POLICY_IDS_SIGNATURE,
    POLICY_DFW_POLICY,
    POLICY_DFW_RULE,
    POLICY_SERVICE,
    POLICY_SERVICE_ENTRY,
    POLICY_CONTEXT_PROFILE,
    POLICY_SEGMENT_PORT,

    // Manager API
    IDS_RULE,
    IDS_PROFILE,
    IDS_POLICY,
    NS_GROUP,

    MANAGER_DFW_RULE,
    MANAGER_SERVICE,
    MANAGER_SERVICE_GROUP,
    VM,
    PHYSICAL_SERVER,
    CONTAINER_CLUSTER,
    CONTAINER_NAMESPACE,
    CONTAINER_SERVICE,
    CONTAINER_POD

}
