package com.vmware.nsx.management.common;

/**
 * Interface that represents ServiceType to be used in
 * converters for service registration and deregistration
 *
 */
public interface ServiceType {
    /**
     * @return Name of the service used for presentation (i.e, from User perspective)
     */
    String getPresentationName();
}
