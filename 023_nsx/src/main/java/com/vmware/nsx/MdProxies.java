package com.vmware.nsx;

import com.vmware.nsx.model.MetadataProxy;
import com.vmware.nsx.model.MetadataProxyListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Service interface for managing metadata proxies.
 */
public interface MdProxies extends Service, MdProxiesTypes {

    /**
     * Create a new metadata proxy.
     *
     * @param metadataProxy Metadata proxy configuration
     * @return MetadataProxy
     */
    public MetadataProxy create(
            MetadataProxy metadataProxy
    );

    /**
     * Create a new metadata proxy.
     *
     * @param metadataProxy Metadata proxy configuration
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return MetadataProxy
     */
    public MetadataProxy create(
            MetadataProxy metadataProxy,
            InvocationConfig invocationConfig
    );

    /**
     * Create a new metadata proxy.
     *
     * @param metadataProxy Metadata proxy configuration
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void create(
            MetadataProxy metadataProxy,
            AsyncCallback<MetadataProxy> asyncCallback
    );

    /**
     * Create a new metadata proxy.
     *
     * @param metadataProxy Metadata proxy configuration
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void create(
            MetadataProxy metadataProxy,
            AsyncCallback<MetadataProxy> asyncCallback,
            InvocationConfig invocationConfig
    );

    /**
     * Delete metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be deleted
     */
    public void delete(
            String metadataProxyId
    );

    /**
     * Delete metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be deleted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     */
    public void delete(
            String metadataProxyId,
            InvocationConfig invocationConfig
    );

    /**
     * Delete metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be deleted
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is null.
     */
    public void delete(
            String metadataProxyId,
            AsyncCallback<Void> asyncCallback
    );

    /**
     * Delete metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be deleted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is null.
     */
    public void delete(
            String metadataProxyId,
            AsyncCallback<Void> asyncCallback,
            InvocationConfig invocationConfig
    );

    /**
     * Read Metadata Proxy configuration by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be read
     * @return MetadataProxy
     */
    public MetadataProxy get(
            String metadataProxyId
    );

    /**
     * Read Metadata Proxy configuration by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be read
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return MetadataProxy
     */
    public MetadataProxy get(
            String metadataProxyId,
            InvocationConfig invocationConfig
    );

    /**
     * Read Metadata Proxy configuration by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be read
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void get(
            String metadataProxyId,
            AsyncCallback<MetadataProxy> asyncCallback
    );

    /**
     * Read Metadata Proxy configuration by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be read
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void get(
            String metadataProxyId,
            AsyncCallback<MetadataProxy> asyncCallback,
            InvocationConfig invocationConfig
    );

    /**
     * List all metadata proxies.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @return MetadataProxyListResult
     */
    public MetadataProxyListResult list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy
    );

    /**
     * List all metadata proxies.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return MetadataProxyListResult
     */
    public MetadataProxyListResult list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            InvocationConfig invocationConfig
    );

    /**
     * List all metadata proxies.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            AsyncCallback<MetadataProxyListResult> asyncCallback
    );

    /**
     * List all metadata proxies.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            AsyncCallback<MetadataProxyListResult> asyncCallback,
            InvocationConfig invocationConfig
    );

    /**
     * Update metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be updated
     * @param metadataProxy Metadata proxy configuration
     * @return MetadataProxy
     */
    public MetadataProxy update(
            String metadataProxyId,
            MetadataProxy metadataProxy
    );

    /**
     * Update metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be updated
     * @param metadataProxy Metadata proxy configuration
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return MetadataProxy
     */
    public MetadataProxy update(
            String metadataProxyId,
            MetadataProxy metadataProxy,
            InvocationConfig invocationConfig
    );

    /**
     * Update metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be updated
     * @param metadataProxy Metadata proxy configuration
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void update(
            String metadataProxyId,
            MetadataProxy metadataProxy,
            AsyncCallback<MetadataProxy> asyncCallback
    );

    /**
     * Update metadata proxy by ID.
     *
     * @param metadataProxyId ID of the Metadata Proxy to be updated
     * @param metadataProxy Metadata proxy configuration
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is the return value.
     */
    public void update(
            String metadataProxyId,
            MetadataProxy metadataProxy,
            AsyncCallback<MetadataProxy> asyncCallback,
            InvocationConfig invocationConfig
    );
}
