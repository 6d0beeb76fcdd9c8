/*
 * Validates the value of a source query parameter against the two accepted values. On a mismatch
 * it throws DataSourceParamException carrying an error code and parameter text built from
 * PARAM_KEY.
 */
package com.vmware.nsx.management.common;

import static com.vmware.nsx.management.common.exceptions.ErrorCode.DATA_SOURCE_NOT_GIVEN;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.DATA_SOURCE_NOT_SUPPORTED;

import com.vmware.nsx.management.common.exceptions.DataSourceParamException;

import org.apache.commons.lang3.StringUtils;

public class DataSourceParam {

    public static final String PARAM_KEY = "source=";
    public static final String REALTIME = "realtime";
    public static final String CACHED = "cached";

    /**
     * A blank or missing value passes as cached; only a non-blank value other than cached is
     * rejected.
     */
    public static void expectParamCached(String actualParam) {
        if (StringUtils.isNotBlank(actualParam) && !CACHED.equals(actualParam)) {
            throw new DataSourceParamException(DATA_SOURCE_NOT_SUPPORTED, PARAM_KEY + actualParam);
        }
    }

    /**
     * Unlike the cached check, blank is an error here, reported with the text the caller should
     * have sent, source=realtime.
     */
    public static void expectParamRealtime(String actualParam) {
        if (StringUtils.isBlank(actualParam)) {
            throw new DataSourceParamException(DATA_SOURCE_NOT_GIVEN, PARAM_KEY + REALTIME);
        }

        if (!REALTIME.equals(actualParam)) {
            throw new DataSourceParamException(DATA_SOURCE_NOT_SUPPORTED, PARAM_KEY + actualParam);
        }
    }
}
