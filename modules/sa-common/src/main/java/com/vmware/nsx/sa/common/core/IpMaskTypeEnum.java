/*
 * Endpoint IP mask categories, mapped to FlowEndpointMsg.IpMaskType by NdrFileEventConverter.
 */
package com.vmware.nsx.sa.common.core;

public enum IpMaskTypeEnum {
    IP_MASK_TYPE_INVALID,
    IP_MASK_TYPE_PUBLIC,
    IP_MASK_TYPE_PRIVATE
}
