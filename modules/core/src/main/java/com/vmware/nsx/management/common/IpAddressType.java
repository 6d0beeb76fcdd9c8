/*
 * Tells an IPv4 address apart from an IPv6 one.
 */
package com.vmware.nsx.management.common;

public enum IpAddressType {
    IPv4Address,
    IPv6Address
}
