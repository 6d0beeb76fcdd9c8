/*
 * Lists two analysis kinds, LOCAL and CLOUD, with no behavior of their own.
 */
package com.vmware.nsx.sa.common.core;

public enum AnalysisTypeEnum {
    LOCAL,
    CLOUD
}
