package com.vmware.nsx.systemhealth;

import com.vmware.nsx.model.SystemHealthPluginProfile;
import com.vmware.nsx.model.SystemHealthPluginProfileList;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Client view of system health plugin profiles, with create, delete, get and list operations. Each
 * operation comes in four forms: blocking or callback-based, and with or without an
 * InvocationConfig. The callback forms return nothing directly; their result arrives through the
 * AsyncCallback. Delete has no result, so its callback is typed with Void. Create, delete and get
 * each take one required argument. Every list argument is optional. pageSize is only an upper
 * bound, and the server may return fewer records. A cursor comes from the current result page and
 * is supported only with ascending or default sorting, so it should not be combined with
 * sortAscending set to false.
 */
public interface Plugins extends Service, PluginsTypes {


    /**
     * create plugin profile
     *
     * @param systemHealthPluginProfile (required)
     * @return com.vmware.nsx.model.SystemHealthPluginProfile
     */
    public SystemHealthPluginProfile create(SystemHealthPluginProfile systemHealthPluginProfile);



    /**
     * create plugin profile
     *
     * @param systemHealthPluginProfile (required)
     * @return com.vmware.nsx.model.SystemHealthPluginProfile
     */
    public SystemHealthPluginProfile create(SystemHealthPluginProfile systemHealthPluginProfile, InvocationConfig invocationConfig);



    /**
     * create plugin profile
     *
     * @param systemHealthPluginProfile (required)
     */
    public void create(SystemHealthPluginProfile systemHealthPluginProfile, AsyncCallback<SystemHealthPluginProfile> callback);



    /**
     * create plugin profile
     *
     * @param systemHealthPluginProfile (required)
     */
    public void create(SystemHealthPluginProfile systemHealthPluginProfile, AsyncCallback<SystemHealthPluginProfile> callback, InvocationConfig invocationConfig);



    /**
     * delete plugin profile
     *
     * @param pluginId  (required)
     */
    public void delete(String pluginId);



    /**
     * delete plugin profile
     *
     * @param pluginId  (required)
     */
    public void delete(String pluginId, InvocationConfig invocationConfig);



    /**
     * delete plugin profile
     *
     * @param pluginId  (required)
     */
    public void delete(String pluginId, AsyncCallback<Void> callback);



    /**
     * delete plugin profile
     *
     * @param pluginId  (required)
     */
    public void delete(String pluginId, AsyncCallback<Void> callback, InvocationConfig invocationConfig);



    /**
     * get registered plugin profile
     *
     * @param pluginId  (required)
     * @return com.vmware.nsx.model.SystemHealthPluginProfile
     */
    public SystemHealthPluginProfile get(String pluginId);



    /**
     * get registered plugin profile
     *
     * @param pluginId  (required)
     * @return com.vmware.nsx.model.SystemHealthPluginProfile
     */
    public SystemHealthPluginProfile get(String pluginId, InvocationConfig invocationConfig);



    /**
     * get registered plugin profile
     *
     * @param pluginId  (required)
     */
    public void get(String pluginId, AsyncCallback<SystemHealthPluginProfile> callback);



    /**
     * get registered plugin profile
     *
     * @param pluginId  (required)
     */
    public void get(String pluginId, AsyncCallback<SystemHealthPluginProfile> callback, InvocationConfig invocationConfig);



    /**
     * get registered plugin profiles
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page). This is supported only when sorting criteria is 'ASC' or default. (optional)
     * @param includedFields Comma separated list of fields that should be included in query result. (optional)
     * @param pageSize Maximum number of results to return in this page (server may return fewer). (optional)
     * @param sortAscending (optional)
     * @param sortBy Field by which records are sorted (optional)
     * @return com.vmware.nsx.model.SystemHealthPluginProfileList
     */
    public SystemHealthPluginProfileList list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy);



    /**
     * get registered plugin profiles
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page). This is supported only when sorting criteria is 'ASC' or default. (optional)
     * @param includedFields Comma separated list of fields that should be included in query result. (optional)
     * @param pageSize Maximum number of results to return in this page (server may return fewer). (optional)
     * @param sortAscending (optional)
     * @param sortBy Field by which records are sorted (optional)
     * @return com.vmware.nsx.model.SystemHealthPluginProfileList
     */
    public SystemHealthPluginProfileList list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, InvocationConfig invocationConfig);



    /**
     * get registered plugin profiles
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page). This is supported only when sorting criteria is 'ASC' or default. (optional)
     * @param includedFields Comma separated list of fields that should be included in query result. (optional)
     * @param pageSize Maximum number of results to return in this page (server may return fewer). (optional)
     * @param sortAscending (optional)
     * @param sortBy Field by which records are sorted (optional)
     */
    public void list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<SystemHealthPluginProfileList> callback);



    /**
     * get registered plugin profiles
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page). This is supported only when sorting criteria is 'ASC' or default. (optional)
     * @param includedFields Comma separated list of fields that should be included in query result. (optional)
     * @param pageSize Maximum number of results to return in this page (server may return fewer). (optional)
     * @param sortAscending (optional)
     * @param sortBy Field by which records are sorted (optional)
     */
    public void list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<SystemHealthPluginProfileList> callback, InvocationConfig invocationConfig);


}
