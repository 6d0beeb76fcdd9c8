/*
 * Implements AppProfiles by turning each list call into a typed invocation through the inherited
 * Stub machinery. The two short overloads forward with a null InvocationConfig to two worker
 * methods. The blocking worker fills an input struct from the arguments and waits on invokeMethod.
 * The callback worker fills the same struct and hands it, with the callback, to invokeMethodAsync.
 * Both workers take the input shape and output type from AppProfilesDefinitions and declare the
 * same five error types.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.nsx.model.AppProfileListResult;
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

public class AppProfilesStub extends Stub implements AppProfiles {

    /**
     * Passes the service identifier from AppProfilesTypes to the base Stub. The list methods build
     * their MethodIdentifier from the inherited ifaceId.
     */
    public AppProfilesStub(ApiProvider provider, TypeConverter typeConverter,
                       StubConfigurationBase config) {
        super(provider, typeConverter,
                new InterfaceIdentifier(AppProfilesTypes._VAPI_SERVICE_ID),
                config);
    }

    /**
     * Delegates to the main constructor with typeConverter set to null.
     */
    public AppProfilesStub(ApiProvider provider,
                       StubConfigurationBase config) {
        this(provider, null, config);
    }

    /**
     * The cast is required. A bare null would fit both the seven-argument blocking overload and
     * the seven-argument callback overload, and the compiler would reject the call as ambiguous.
     */
    @Override
    public AppProfileListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy)  {
        return list(sessionId, cursor, includedFields, pageSize, sortAscending, sortBy, (InvocationConfig) null);
    }

    @Override
    public AppProfileListResult list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, InvocationConfig ctx)  {
        // The builder is tied to __listInput, so every field name added below must match a key
        // declared there.
        StructValueBuilder _builder = new StructValueBuilder(
            AppProfilesDefinitions.__listInput, converter
            );
        // Each argument is added as passed, even when it is null. The input struct marks only
        // session_id as required.
        _builder.addStructField("session_id", sessionId);
        _builder.addStructField("cursor", cursor);
        _builder.addStructField("included_fields", includedFields);
        _builder.addStructField("page_size", pageSize);
        _builder.addStructField("sort_ascending", sortAscending);
        _builder.addStructField("sort_by", sortBy);

        AppProfileListResult result = null;
        // The result is cast to AppProfileListResult, the struct that __listOutput resolves to. A
        // value of any other type would fail here with ClassCastException.
        result = (AppProfileListResult) invokeMethod(
                new MethodIdentifier(ifaceId, "list"),
                _builder,
                AppProfilesDefinitions.__listInput,
                AppProfilesDefinitions.__listOutput,
                Arrays.<Type>asList(

                                     new TypeReference<StructType>() {
                                     // Each declared error type is wrapped in a TypeReference so
                                     // that its definition is read only on resolve(). The five
                                     // cover service unavailable, invalid request, internal server
                                     // error, unauthorized and not found.
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                     }
                                     }
                          ),
                ctx);
        return result;
    }

    /**
     * Callback form without per-call settings. It forwards with a null InvocationConfig to the
     * eight-argument worker.
     */
    @Override
    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<AppProfileListResult> callback)  {
        list(sessionId, cursor, includedFields, pageSize, sortAscending, sortBy, callback, (InvocationConfig) null);
    }

    @Override
    public void list(
            String sessionId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<AppProfileListResult> callback, InvocationConfig ctx)  {
        // Fills the input exactly as the blocking worker does, so both must change together when
        // fields are added or renamed.
        StructValueBuilder _builder = new StructValueBuilder(
            AppProfilesDefinitions.__listInput, converter
            );
        _builder.addStructField("session_id", sessionId);
        _builder.addStructField("cursor", cursor);
        _builder.addStructField("included_fields", includedFields);
        _builder.addStructField("page_size", pageSize);
        _builder.addStructField("sort_ascending", sortAscending);
        _builder.addStructField("sort_by", sortBy);

        // The outcome goes to callback instead of being returned. The input type, the output type
        // and the error list match the blocking form, so both paths decode responses the same way.
        invokeMethodAsync(
                new MethodIdentifier(ifaceId, "list"),
                _builder,
                AppProfilesDefinitions.__listInput,
                AppProfilesDefinitions.__listOutput,
                Arrays.<Type>asList(

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                     }
                                     },

                                     new TypeReference<StructType>() {
                                     @Override
                                     public StructType resolve() {
                                     return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                     }
                                     }
                          ),
                ctx,
                callback);

    }

}
