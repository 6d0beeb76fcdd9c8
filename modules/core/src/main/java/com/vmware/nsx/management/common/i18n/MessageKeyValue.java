package com.vmware.nsx.management.common.i18n;

/**
 * Interface for enum editions of user defined message keys
 */
public interface MessageKeyValue {
    /**
     * Returns the message key carried by the implementing enum constant.
     */
    String getValue();
}
