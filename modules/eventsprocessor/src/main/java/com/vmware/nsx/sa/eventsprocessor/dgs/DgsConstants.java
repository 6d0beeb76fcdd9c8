/*
 * Names shared with DgsApiService: the registry entry and port key used to find DGS, the JSON
 * field names and values it matches, and the deployment status URL template.
 */
package com.vmware.nsx.sa.eventsprocessor.dgs;

public class DgsConstants {
    public static final String DGS_SERVICE_NAME = "deployment-group-service";
    public static final String REST = "rest";
    public static final String NDR = "ndr";
    public static final String SUCCESS = "SUCCESS";
    public static final String SERVICE = "service";
    public static final String STATUS = "status";
    public static final String SERVICE_STATUS = "service_status";

    public static final String DEPLOYMENT_STATUS_API =
        "https://%s:%s/orgs/%s/instances/%s/deploymentstatus";
}
