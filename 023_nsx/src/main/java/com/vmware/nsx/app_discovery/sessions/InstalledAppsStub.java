/*
 * Implements InstalledApps by turning each list call into a typed invocation through the inherited
 * Stub machinery. The two short overloads forward with a null InvocationConfig to two worker
 * methods. The blocking worker fills an input struct with all eight arguments and waits on
 * invokeMethod. The callback worker fills the same struct and hands it, with the callback, to
 * invokeMethodAsync. Both workers take the input shape and output type from
 * InstalledAppsDefinitions and declare the same five error types.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.nsx.model.AppInfoListResult;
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

public class InstalledAppsStub extends Stub implements InstalledApps {

    /**
     * Passes the service identifier from InstalledAppsTypes to the base Stub. The list methods
     * build their MethodIdentifier from the inherited ifaceId.
     */
    public InstalledAppsStub(ApiProvider provider, TypeConverter typeConverter,
                       StubConfigurationBase config) {
        super(provider, typeConverter,
                new InterfaceIdentifier(InstalledAppsTypes._VAPI_SERVICE_ID),
                config);
    }

    /**
     * Delegates to the main constructor with typeConverter set to null.
     */
    public InstalledAppsStub(ApiProvider provider,
                       StubConfigurationBase config) {
        this(provider, null, config);
    }

    /**
     * The cast is required. A bare null would fit both nine-argument overloads, the one ending in
     * InvocationConfig and the one ending in AsyncCallback, and the compiler would reject the call
     * as ambiguous.
     */
    @Override
    public AppInfoListResult list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId)  {
        return list(sessionId, appProfileId, cursor, includedFields, pageSize, sortAscending, sortBy, vmId, (InvocationConfig) null);
    }

    @Override
    public AppInfoListResult list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, InvocationConfig ctx)  {
        // The builder is tied to __listInput, so every field name added below must match a key
        // declared there. A misspelled name would not line up with the declared input.
        StructValueBuilder _builder = new StructValueBuilder(
            InstalledAppsDefinitions.__listInput, converter
            );
        // Each argument is added as passed, even when it is null. The input struct marks only
        // session_id as required, so unset filters such as appProfileId or vmId may be null.
        _builder.addStructField("session_id", sessionId);
        _builder.addStructField("app_profile_id", appProfileId);
        _builder.addStructField("cursor", cursor);
        _builder.addStructField("included_fields", includedFields);
        _builder.addStructField("page_size", pageSize);
        _builder.addStructField("sort_ascending", sortAscending);
        _builder.addStructField("sort_by", sortBy);
        _builder.addStructField("vm_id", vmId);

        AppInfoListResult result = null;
        // The result is cast to AppInfoListResult, the struct that __listOutput resolves to. A
        // value of any other type would fail here with ClassCastException.
        result = (AppInfoListResult) invokeMethod(
                new MethodIdentifier(ifaceId, "list"),
                _builder,
                InstalledAppsDefinitions.__listInput,
                InstalledAppsDefinitions.__listOutput,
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
     * ten-argument worker.
     */
    @Override
    public void list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, AsyncCallback<AppInfoListResult> callback)  {
        list(sessionId, appProfileId, cursor, includedFields, pageSize, sortAscending, sortBy, vmId, callback, (InvocationConfig) null);
    }

    @Override
    public void list(
            String sessionId, String appProfileId, String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, String vmId, AsyncCallback<AppInfoListResult> callback, InvocationConfig ctx)  {
        // Fills the input exactly as the blocking worker does, in the same field order, so both
        // must change together when a filter is added or renamed.
        StructValueBuilder _builder = new StructValueBuilder(
            InstalledAppsDefinitions.__listInput, converter
            );
        _builder.addStructField("session_id", sessionId);
        _builder.addStructField("app_profile_id", appProfileId);
        _builder.addStructField("cursor", cursor);
        _builder.addStructField("included_fields", includedFields);
        _builder.addStructField("page_size", pageSize);
        _builder.addStructField("sort_ascending", sortAscending);
        _builder.addStructField("sort_by", sortBy);
        _builder.addStructField("vm_id", vmId);

        // The outcome goes to callback instead of being returned. The input type, the output type
        // and the error list match the blocking form, so both paths decode responses and errors
        // the same way.
        invokeMethodAsync(
                new MethodIdentifier(ifaceId, "list"),
                _builder,
                InstalledAppsDefinitions.__listInput,
                InstalledAppsDefinitions.__listOutput,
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
