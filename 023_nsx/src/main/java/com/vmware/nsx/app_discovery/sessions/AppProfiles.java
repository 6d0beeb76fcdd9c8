/*
 * Declares the client calls for listing the application profiles found in one discovery session.
 * Each call is offered in a blocking form and in a callback form, and each form comes with and
 * without a per-call InvocationConfig. The service identifier is inherited from AppProfilesTypes.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.nsx.model.AppProfileListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

public interface AppProfiles extends Service, AppProfilesTypes {

    /**
     * Blocking form. sessionId picks the session, and the other five arguments only shape paging
     * and sorting of the returned page.
     */
    public AppProfileListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy);

    public AppProfileListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, InvocationConfig ctx);

    /**
     * Callback form. It returns nothing, and the result or an error is handed to callback.
     */
    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<AppProfileListResult> callback);

    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<AppProfileListResult> callback, InvocationConfig ctx);
}
