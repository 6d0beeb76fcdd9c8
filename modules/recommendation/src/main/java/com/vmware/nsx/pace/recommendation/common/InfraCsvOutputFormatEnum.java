/*
 * Two levels of CSV output detail: summary or detailed.
 */
package com.vmware.nsx.pace.recommendation.common;

public enum InfraCsvOutputFormatEnum {
    SUMMARY,
    DETAILED
}
