/*
 * Declares the client calls for listing the group metadata found in one discovery session. Each
 * call comes in a blocking form and a callback form, and each form comes with and without a
 * per-call InvocationConfig. The service identifier is inherited from NsGroupsTypes.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.nsx.model.NSGroupMetaInfoListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

public interface NsGroups extends Service, NsGroupsTypes {

    /**
     * Blocking form. sessionId picks the session, and the other five arguments only shape paging
     * and sorting.
     */
    public NSGroupMetaInfoListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy);

    public NSGroupMetaInfoListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, InvocationConfig ctx);

    /**
     * Callback form. It returns nothing, and the result or an error is handed to callback.
     */
    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<NSGroupMetaInfoListResult> callback);

    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<NSGroupMetaInfoListResult> callback, InvocationConfig ctx);
}
