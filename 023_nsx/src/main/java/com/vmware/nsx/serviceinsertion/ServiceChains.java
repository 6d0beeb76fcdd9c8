package com.vmware.nsx.serviceinsertion;

/**
 * 
 * The <code>ServiceChains</code> interface provides methods to manage service chains.
 *
 * <p>
 *
 */
public interface ServiceChains extends com.vmware.vapi.bindings.Service, com.vmware.nsx.serviceinsertion.ServiceChainsTypes {

    /**
     * Creates a Service Chain.  
     *
     * @param serviceChain Service chain object to be created.
     * @return com.vmware.nsx.model.ServiceChain
     *
     */
    public com.vmware.nsx.model.ServiceChain create(
        com.vmware.nsx.model.ServiceChain serviceChain
    );

    /**
     * Creates a Service Chain.  
     *
     * @param serviceChain Service chain object to be created.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceChain
     *
     */
    public com.vmware.nsx.model.ServiceChain create(
        com.vmware.nsx.model.ServiceChain serviceChain,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Creates a Service Chain.  
     *
     * @param serviceChain Service chain object to be created.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void create(
        com.vmware.nsx.model.ServiceChain serviceChain,
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChain> asyncCallback
    );

    /**
     * Creates a Service Chain.  
     *
     * @param serviceChain Service chain object to be created.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void create(
        com.vmware.nsx.model.ServiceChain serviceChain,
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChain> asyncCallback,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Deletes a Service Chain.  
     *
     * @param serviceChainId The Id of Service chain to be deleted.
     *
     */
    public void delete(
        String serviceChainId
    );

    /**
     * Deletes a Service Chain.  
     *
     * @param serviceChainId The Id of Service chain to be deleted.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void delete(
        String serviceChainId,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Deletes a Service Chain.  
     *
     * @param serviceChainId The Id of Service chain to be deleted.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void delete(
        String serviceChainId,
        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback
    );

    /**
     * Deletes a Service Chain.  
     *
     * @param serviceChainId The Id of Service chain to be deleted.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void delete(
        String serviceChainId,
        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Returns Service Chain specified by Service chain Id.  
     *
     * @param serviceChainId The Id of service chain to be retrieved.
     * @return com.vmware.nsx.model.ServiceChain
     *
     */
    public com.vmware.nsx.model.ServiceChain get(
        String serviceChainId
    );

    /**
     * Returns Service Chain specified by Service chain Id.  
     *
     * @param serviceChainId The Id of service chain to be retrieved.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceChain
     *
     */
    public com.vmware.nsx.model.ServiceChain get(
        String serviceChainId,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Returns Service Chain specified by Service chain Id.  
     *
     * @param serviceChainId The Id of service chain to be retrieved.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void get(
        String serviceChainId,
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChain> asyncCallback
    );

    /**
     * Returns Service Chain specified by Service chain Id.  
     *
     * @param serviceChainId The Id of service chain to be retrieved.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void get(
        String serviceChainId,
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChain> asyncCallback,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Returns list of all service chains.  
     *
     * @return com.vmware.nsx.model.ServiceChainListResult
     *
     */
    public com.vmware.nsx.model.ServiceChainListResult list();

    /**
     * Returns list of all service chains.  
     *
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceChainListResult
     *
     */
    public com.vmware.nsx.model.ServiceChainListResult list(
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );

    /**
     * Returns list of all service chains.  
     *
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void list(
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChainListResult> asyncCallback
    );

    /**
     * Returns list of all service chains.  
     *
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void list(
        com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceChainListResult> asyncCallback,
        com.vmware.vapi.bindings.client.InvocationConfig ctx
    );
}
