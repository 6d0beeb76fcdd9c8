/*
 * Lists address categories from INVALID to PRIVATE_UNKNOWN with integer codes; getIpMask returns
 * the code, toString the name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum IpMask {
    INVALID(0),
    PUBLIC(1),
    PRIVATE(2),
    PRIVATE_INTERNAL(3),
    PRIVATE_UNKNOWN(4);

    int mask;

    @JsonCreator
    IpMask(int mask) {
        this.mask = mask;
    }

    public int getIpMask() {
        return mask;
    }

    @Override
    public String toString() {
        return name();
    }
}
