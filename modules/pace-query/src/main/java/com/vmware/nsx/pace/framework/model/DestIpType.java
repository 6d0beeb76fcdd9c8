package com.vmware.nsx.pace.framework.model;

/**
 * Destination address kind of a flow: unicast, broadcast or multicast.
 */
public enum DestIpType {
    UCAST,
    BCAST,
    MCAST
}
