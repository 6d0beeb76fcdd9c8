package com.vmware.nsx.management.common;

/**
 * Enumeration class that represents the ServiceType to be used in
 * service registration and deregistration.
 *
 * It contains a lookup presentationName to map from the above to
 * the API presentationName in runtime.
 *
 *
 */
// CHECKSTYLE:OFF
public enum ServiceTypeEnum implements ServiceType {
    DFW("firewall"), DNE("network_encryption"), IPFIX("ipfix"), SI("service_insertion"), PBR("pbr");
    // CHECKSTYLE:ON

    private final String presentationName;

    private ServiceTypeEnum(String name) {
        this.presentationName = name;
    }

    /**
     * toString gives the presentation name, so printing or concatenating a constant yields for
     * example "firewall", not "DFW".
     */
    @Override
    public String toString() {
        return presentationName;
    }

    @Override
    public String getPresentationName() {
        return presentationName;
    }

    /**
     * Exact, case-sensitive match on the presentation name. Unknown or null input returns null, so
     * callers must check the result.
     */
    public static ServiceTypeEnum fromString(String serviceType) {
        for (ServiceTypeEnum value : ServiceTypeEnum.values()) {
            if (value.getPresentationName().equals(serviceType)) {
                return value;
            }
        }

        return null;
    }
}
