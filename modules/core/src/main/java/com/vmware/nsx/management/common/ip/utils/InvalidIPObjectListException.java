/*
 * Reports an IP object list that could not be built; IPv6ObjectList passes the input text, or
 * null, under INVALID_IP_OBJECT_LIST.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPObjectListException extends BaseException {
    private static final long serialVersionUID = -7031686300513015565L;

    public InvalidIPObjectListException(String badListString) {
        super(ErrorCode.INVALID_IP_OBJECT_LIST, new Object[] { badListString });
    }
}
