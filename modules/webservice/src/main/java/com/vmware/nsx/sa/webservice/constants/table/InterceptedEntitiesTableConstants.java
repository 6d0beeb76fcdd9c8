/*
 * Two column names, sha256 and analyst_uuid, for intercepted-entity rows.
 */
package com.vmware.nsx.sa.webservice.constants.table;

public class InterceptedEntitiesTableConstants {

    public static final String SHA256 = "sha256";
    public static final String ANALYST_UUID = "analyst_uuid";
}
