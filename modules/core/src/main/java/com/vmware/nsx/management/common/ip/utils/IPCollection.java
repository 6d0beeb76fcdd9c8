package com.vmware.nsx.management.common.ip.utils;

/**
 * Represents a collection of IP Objects
 */
public interface IPCollection<T extends IPObject> extends IPObject, Iterable<T> {

}
