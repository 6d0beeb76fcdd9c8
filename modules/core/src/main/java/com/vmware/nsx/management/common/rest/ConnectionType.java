/*
 * Names the two schemes a REST connection can use, HTTP or HTTPS.
 */
package com.vmware.nsx.management.common.rest;

public enum ConnectionType {
    HTTP,
    HTTPS
}
