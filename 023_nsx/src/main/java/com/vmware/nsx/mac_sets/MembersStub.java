package com.vmware.nsx.mac_sets;

import com.vmware.nsx.model.MACAddressElement;
import com.vmware.nsx.model.MACAddressElementListResult;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;

/**
 *  Stub implementation for the {@link Members} interface.
 */
public class MembersStub
    extends Stub implements Members {

    /**
     * @param provider com.vmware.vapi.core.ApiProvider
     * @param typeConverter 
     *          com.vmware.vapi.internal.bindings.TypeConverter providing
     *          conversion from native Java types to the vAPI types associated
     *          with the operations and types of the service.
     * @param config
     *          com.vmware.vapi.bindings.StubConfigurationBase instance
     *          providing configuration for the Stub.
     */
    public MembersStub(ApiProvider provider, TypeConverter typeConverter,
                       StubConfigurationBase config) {
        // The interface identifier, combined with the operation names "create", "delete" and
        // "list" in each MethodIdentifier, names what the provider is asked to run. Changing
        // either string changes the operation requested.
        super(provider, typeConverter,
              new InterfaceIdentifier("com.vmware.nsx.mac_sets.members"),
              config);
    }

    /**
     * @param provider com.vmware.vapi.core.ApiProvider
     * @param config
     *          com.vmware.vapi.bindings.StubConfigurationBase instance
     *          providing configuration for the Stub.
     */
    public MembersStub(ApiProvider provider, StubConfigurationBase config) {
        // This delegates to the three-argument constructor with a null TypeConverter, leaving its
        // handling to Stub.
        this(provider, null, config);
    }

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
    public MACAddressElement create(String macSetId, MACAddressElement mACAddressElement) {
        // The cast to InvocationConfig is what selects this overload. A bare null would match both
        // create(String, MACAddressElement, InvocationConfig) and create(String,
        // MACAddressElement, AsyncCallback), and the call would not compile.
        return this.create(macSetId, mACAddressElement, (InvocationConfig) null);
    }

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
    public MACAddressElement create(String macSetId, MACAddressElement mACAddressElement,
                                    InvocationConfig ctx) {
        // A new builder is made for every call, so no input state is shared between invocations on
        // this stub.
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__createInput, this.converter);
        // The keys must be the field names declared in MembersDefinitions.__createInput, spelled
        // exactly as written here, including the casing of "m_AC_address_element". The
        // asynchronous create below repeats the same two names and must change with them.
        strBuilder.addStructField("mac_set_id", macSetId);
        strBuilder.addStructField("m_AC_address_element", mACAddressElement);

        // This stays null only until the next statement assigns it. The cast there throws
        // ClassCastException if invokeMethod yields anything other than a MACAddressElement.
        MACAddressElement _result = null;

        // Each error type sits inside a TypeReference whose resolve() reads the StructDefinitions
        // field. The field is therefore read only when resolve() is called, not while this list is
        // built. The five entries match the @throws list above, in the same order; keep both in
        // step when an error type is added or removed.
        _result = (MACAddressElement)this.invokeMethod(new MethodIdentifier(
                this.ifaceId, "create"), strBuilder,
                MembersDefinitions.__createInput, MembersDefinitions.__createOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx);
        return _result;
    }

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
    public void create(String macSetId, MACAddressElement mACAddressElement,
                       AsyncCallback<MACAddressElement> callback) {
        // Only one four-argument create exists, so the cast is not needed to choose it. It marks
        // which parameter is left null.
        this.create(macSetId, mACAddressElement, callback, (InvocationConfig) null);
    }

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
    public void create(String macSetId, MACAddressElement mACAddressElement,
                       AsyncCallback<MACAddressElement> callback, InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__createInput, this.converter);
        strBuilder.addStructField("mac_set_id", macSetId);
        strBuilder.addStructField("m_AC_address_element", mACAddressElement);

        // This sends the same request as the synchronous create, but nothing is returned here. The
        // outcome reaches the caller only through callback, which is passed after ctx.
        this.invokeMethodAsync(new MethodIdentifier(
                this.ifaceId, "create"), strBuilder,
                MembersDefinitions.__createInput, MembersDefinitions.__createOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx, callback);
    }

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
    public void delete(String macSetId, String macAddress) {
        // The cast picks delete(String, String, InvocationConfig). Without it, null also fits
        // delete(String, String, AsyncCallback) and the call is ambiguous.
        this.delete(macSetId, macAddress, (InvocationConfig) null);
    }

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
    public void delete(String macSetId, String macAddress, InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__deleteInput, this.converter);
        // The key names must match the fields of __deleteInput. macAddress is sent as the string
        // given, with no format check in this method.
        strBuilder.addStructField("mac_set_id", macSetId);
        strBuilder.addStructField("mac_address", macAddress);

        // The value returned by invokeMethod is discarded because delete has no result, yet
        // __deleteOutput is still passed as the output type.
        this.invokeMethod(new MethodIdentifier(
                this.ifaceId, "delete"), strBuilder,
                MembersDefinitions.__deleteInput, MembersDefinitions.__deleteOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx);
    }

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
                       AsyncCallback<Void> callback) {
        // As with create, a single four-argument delete exists, and the cast only marks the null
        // argument as the InvocationConfig.
        this.delete(macSetId, macAddress, callback, (InvocationConfig) null);
    }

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
                       AsyncCallback<Void> callback, InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__deleteInput, this.converter);
        strBuilder.addStructField("mac_set_id", macSetId);
        // These are the same two keys as in the synchronous delete and must stay identical to
        // them.
        strBuilder.addStructField("mac_address", macAddress);

        // The callback is typed AsyncCallback<Void> because delete produces no result value.
        this.invokeMethodAsync(new MethodIdentifier(
                this.ifaceId, "delete"), strBuilder,
                MembersDefinitions.__deleteInput, MembersDefinitions.__deleteOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx, callback);
    }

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
    public MACAddressElementListResult list(String macSetId) {
        // Casting null to InvocationConfig chooses the synchronous list over list(String,
        // AsyncCallback), which would otherwise accept the same null and make the call ambiguous.
        return this.list(macSetId, (InvocationConfig) null);
    }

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
    public MACAddressElementListResult list(String macSetId, InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__listInput, this.converter);
        // mac_set_id is the only input field, so the whole listing is selected by the set
        // identifier alone.
        strBuilder.addStructField("mac_set_id", macSetId);

        MACAddressElementListResult _result = null;

        // The cast throws ClassCastException if invokeMethod yields anything other than a
        // MACAddressElementListResult.
        _result = (MACAddressElementListResult)this.invokeMethod(new MethodIdentifier(
                this.ifaceId, "list"), strBuilder,
                MembersDefinitions.__listInput, MembersDefinitions.__listOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx);
        return _result;
    }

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
    public void list(String macSetId, AsyncCallback<MACAddressElementListResult> callback) {
        // The null is the InvocationConfig. list has just one three-argument overload that takes a
        // callback.
        this.list(macSetId, callback, (InvocationConfig) null);
    }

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
    public void list(String macSetId, AsyncCallback<MACAddressElementListResult> callback,
                     InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(
                MembersDefinitions.__listInput, this.converter);
        strBuilder.addStructField("mac_set_id", macSetId);

        // This sends the same input as the synchronous list. The result is handed to callback
        // instead of being returned, and ctx is null when reached through the two-argument
        // overload.
        this.invokeMethodAsync(new MethodIdentifier(
                this.ifaceId, "list"), strBuilder,
                MembersDefinitions.__listInput, MembersDefinitions.__listOutput, Arrays.asList(
                new Type[] {new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                    }
                }
                ,new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                    }
                }
                }
                ), ctx, callback);
    }

}
