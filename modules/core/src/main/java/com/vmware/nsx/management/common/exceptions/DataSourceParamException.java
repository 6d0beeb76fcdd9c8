package com.vmware.nsx.management.common.exceptions;

/**
 * A request named a data source that is not given or not supported.
 */
public class DataSourceParamException extends BaseException {

    private static final long serialVersionUID = 1L;

    public DataSourceParamException(ErrorId errorId, Object... params) {
        super(errorId, params);
    }
}
