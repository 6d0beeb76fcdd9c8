package com.vmware.nsx.pace.nsxconfig.model.normalization;

/**
 * Kind of compute a normalized config row describes.
 */
public enum ConfigComputeType {
    VM,
    PHYSICAL_SERVER
}
