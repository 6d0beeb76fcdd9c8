package com.vmware.nsx.mac_sets;

import com.vmware.nsx.model.MACAddressElement;
import com.vmware.nsx.model.MACAddressElementListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * <p>Mac sets are used by Mac security policies or firewall rules. Mac sets
 * are intended to represent virtual network interfaces (VIF). <p>This
 * interface can be used to manage list of addresses in a Mac set.
 */
public interface Members extends Service, MembersTypes {

    /**
    * <p>Add a mac address to an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param mACAddressElement POST body (required)
    * @return com.vmware.nsx.model.MACAddressElement
    *         The return value will contain all the properties defined in
    *         types.MACAddressElement.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public MACAddressElement create(String macSetId,
            MACAddressElement mACAddressElement);


    /**
    * <p>Add a mac address to an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param mACAddressElement POST body (required)
    * @param ctx Execution context to pass any context information.
    * @return com.vmware.nsx.model.MACAddressElement
    *         The return value will contain all the properties defined in
    *         types.MACAddressElement.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public MACAddressElement create(String macSetId,
            MACAddressElement mACAddressElement, InvocationConfig ctx);


    /**
    * <p>Add a mac address to an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param mACAddressElement POST body (required)
    * @param callback Callback to invoke when the operation completes.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void create(String macSetId,
            MACAddressElement mACAddressElement,
            AsyncCallback<MACAddressElement> callback);


    /**
    * <p>Add a mac address to an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param mACAddressElement POST body (required)
    * @param callback Callback to invoke when the operation completes.
    * @param ctx Execution context to pass any context information.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void create(String macSetId,
            MACAddressElement mACAddressElement,
            AsyncCallback<MACAddressElement> callback, InvocationConfig ctx);


    /**
    * <p>Delete mac address from an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param macAddress Mac address (required)
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void delete(String macSetId, String macAddress);


    /**
    * <p>Delete mac address from an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param macAddress Mac address (required)
    * @param ctx Execution context to pass any context information.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void delete(String macSetId, String macAddress,
            InvocationConfig ctx);


    /**
    * <p>Delete mac address from an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param macAddress Mac address (required)
    * @param callback Callback to invoke when the operation completes.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void delete(String macSetId, String macAddress,
            AsyncCallback<Void> callback);


    /**
    * <p>Delete mac address from an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param macAddress Mac address (required)
    * @param callback Callback to invoke when the operation completes.
    * @param ctx Execution context to pass any context information.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void delete(String macSetId, String macAddress,
            AsyncCallback<Void> callback, InvocationConfig ctx);


    /**
    * <p>List all mac address in an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @return com.vmware.nsx.model.MACAddressElementListResult
    *         The return value will contain all the properties defined in
    *         types.MACAddressElementListResult.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public MACAddressElementListResult list(String macSetId);


    /**
    * <p>List all mac address in an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param ctx Execution context to pass any context information.
    * @return com.vmware.nsx.model.MACAddressElementListResult
    *         The return value will contain all the properties defined in
    *         types.MACAddressElementListResult.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public MACAddressElementListResult list(String macSetId,
            InvocationConfig ctx);


    /**
    * <p>List all mac address in an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param callback Callback to invoke when the operation completes.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void list(String macSetId,
            AsyncCallback<MACAddressElementListResult> callback);


    /**
    * <p>List all mac address in an existing Mac set.
    *
    * @param macSetId Mac set identifier (required)
    * @param callback Callback to invoke when the operation completes.
    * @param ctx Execution context to pass any context information.
    * @throws com.vmware.vapi.std.errors.ServiceUnavailable 
    *         Service Unavailable
    * @throws com.vmware.vapi.std.errors.InvalidRequest 
    *         Invalid Request
    * @throws com.vmware.vapi.std.errors.InternalServerError 
    *         Internal Server Error
    * @throws com.vmware.vapi.std.errors.Unauthorized 
    *         Forbidden
    * @throws com.vmware.vapi.std.errors.NotFound 
    *         Not Found
    */
    public void list(String macSetId,
            AsyncCallback<MACAddressElementListResult> callback,
            InvocationConfig ctx);

}
