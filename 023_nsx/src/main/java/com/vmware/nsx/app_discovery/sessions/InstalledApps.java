/*
 * Declares the client calls for listing the installed applications found in one discovery session.
 * Compared with the other session listings, it adds two optional filters, appProfileId and vmId.
 * Each call comes in a blocking form and a callback form, with and without a per-call
 * InvocationConfig.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.nsx.model.AppInfoListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

public interface InstalledApps extends Service, InstalledAppsTypes {

    /**
     * Blocking form. Only sessionId is required. appProfileId and vmId narrow the listing, and the
     * remaining arguments shape paging and sorting.
     */
    public AppInfoListResult list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId);

    public AppInfoListResult list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, InvocationConfig ctx);

    /**
     * Callback form. It returns nothing, and the result or an error is handed to callback.
     */
    public void list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, AsyncCallback<AppInfoListResult> callback);

    public void list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, AsyncCallback<AppInfoListResult> callback, InvocationConfig ctx);
}
