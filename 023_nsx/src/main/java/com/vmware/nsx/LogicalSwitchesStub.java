/*
 * Client-side proxy that turns each LogicalSwitches call into a named remote method on the
 * interface com.vmware.nsx.logical_switches. It offers five operations (create, delete, get, list
 * and update), each in four overloads. The overloads without an InvocationConfig forward to their
 * full forms with a null config. Each full form builds a StructValueBuilder from that operation's
 * input type in LogicalSwitchesDefinitions, stores its arguments under snake_case field names, and
 * passes the builder to invokeMethod or invokeMethodAsync, both inherited from Stub. Along with
 * the builder it passes the input type, the output type and a fixed list of five error types. The
 * provider, converter and ifaceId those calls use are held by the Stub base, set once by the
 * constructor and shared by every method.
 */
package com.vmware.nsx;

import com.vmware.nsx.model.LogicalSwitch;
import com.vmware.nsx.model.LogicalSwitchListResult;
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
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;

/**
 * Declares no fields of its own, so all per-instance state lives in Stub, and each call reads
 * ifaceId and converter from there.
 */
public class LogicalSwitchesStub extends Stub implements LogicalSwitches {

    /**
     * Registers the interface id with the base class. The string equals
     * LogicalSwitchesTypes._VAPI_SERVICE_ID but is written out again rather than referenced, so
     * editing one does not change the other. typeConverter is handed on exactly as given.
     */
    public LogicalSwitchesStub(ApiProvider provider, TypeConverter typeConverter, StubConfigurationBase config) {
        super(provider, typeConverter, new InterfaceIdentifier("com.vmware.nsx.logical_switches"), config);

    }

    /**
     * Convenience constructor that passes null as the TypeConverter, leaving the Stub constructor
     * to handle the case where no converter is supplied.
     */
    public LogicalSwitchesStub(ApiProvider provider, StubConfigurationBase config) {
        this(provider, null, config);
    }

    /**
     * Blocking create with default invocation settings; it returns whatever the full overload
     * returns.
     */
    @Override
    public LogicalSwitch create(
            LogicalSwitch logicalSwitch) {
        // The cast is required here: a plain create(logicalSwitch, null) would match both the
        // InvocationConfig and the AsyncCallback two-argument overloads and would not compile
        // because the call is ambiguous.
        return create(logicalSwitch, (InvocationConfig) null);
    }

    /**
     * Sends logicalSwitch as the only input field and returns the decoded response. Whatever
     * invokeMethod returns is cast to LogicalSwitch, so a value of any other class would throw
     * ClassCastException at that cast.
     */
    @Override
    public LogicalSwitch create(
            LogicalSwitch logicalSwitch,
            InvocationConfig invocationConfig) {
        // Each call makes a fresh builder bound to __createInput and to the inherited converter.
        // Builders are never shared between invocations, so two concurrent calls on one stub never
        // write into the same request.
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__createInput, converter);
        // Keys are wire field names in snake_case, not Java parameter names. They are plain string
        // literals, so a misspelt key is not caught by the compiler.
        strBuilder.addStructField("logical_switch", logicalSwitch);
        LogicalSwitch result = null;
        // Arguments go in this order: method id, the filled builder, input type, output type, the
        // declared error types, and the per-call config (null when reached from the short
        // overload). Every method in this class lists the same five errors in the same order:
        // serviceUnavailable, invalidRequest, internalServerError, unauthorized and notFound.
        result = (LogicalSwitch) invokeMethod(new MethodIdentifier(ifaceId, "create"),
                strBuilder, LogicalSwitchesDefinitions.__createInput,
                     LogicalSwitchesDefinitions.__createOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 // Each TypeReference reads its StructDefinitions field only when
                                 // resolve is called. The list can therefore be built without
                                 // touching those definitions until the base class asks for an
                                 // error type.
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig);
        return result;
    }

    /**
     * Callback form of create. It returns no value; the created switch or the failure is handed to
     * asyncCallback.
     */
    @Override
    public void create(
            LogicalSwitch logicalSwitch,
            AsyncCallback<LogicalSwitch> asyncCallback) {
        // Forwards with a null config. With three arguments only the full async overload matches,
        // so overload choice does not depend on the cast here.
        create(logicalSwitch, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Builds the same input as the blocking create but calls invokeMethodAsync, which takes the
     * callback after the config. Any response handling happens there, not in this method.
     */
    @Override
    public void create(
            LogicalSwitch logicalSwitch,
            AsyncCallback<LogicalSwitch> asyncCallback,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__createInput, converter);
        strBuilder.addStructField("logical_switch", logicalSwitch);
        // Nothing is returned or cast here, unlike the blocking form, yet __createOutput is still
        // passed as the output type just as it is in the blocking call.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "create"),
                strBuilder, LogicalSwitchesDefinitions.__createInput,
                     LogicalSwitchesDefinitions.__createOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig, asyncCallback);
    }

    /**
     * Blocking delete with default settings. cascade and detach are boxed Booleans, so a caller
     * may pass null and that null goes to the builder unchanged.
     */
    @Override
    public void delete(
            String lswitchId,
            Boolean cascade,
            Boolean detach) {
        // The cast picks the InvocationConfig overload. Without it, delete(id, cascade, detach,
        // null) would also match the AsyncCallback<Void> four-argument overload and be ambiguous.
        delete(lswitchId, cascade, detach, (InvocationConfig) null);
    }

    /**
     * Deletes by id. The value invokeMethod returns is discarded because this method is void, but
     * __deleteOutput is still supplied as the declared output type.
     */
    @Override
    public void delete(
            String lswitchId,
            Boolean cascade,
            Boolean detach,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__deleteInput, converter);
        // The three fields are added in parameter order. The builder is keyed by name, so it is
        // the name, not the order, that ties each value to its field.
        strBuilder.addStructField("lswitch_id", lswitchId);
        strBuilder.addStructField("cascade", cascade);
        strBuilder.addStructField("detach", detach);
        invokeMethod(new MethodIdentifier(ifaceId, "delete"),
                strBuilder, LogicalSwitchesDefinitions.__deleteInput,
                     LogicalSwitchesDefinitions.__deleteOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig);
    }

    /**
     * Callback form of delete. AsyncCallback<Void> receives completion or failure and carries no
     * result object.
     */
    @Override
    public void delete(
            String lswitchId,
            Boolean cascade,
            Boolean detach,
            AsyncCallback<Void> asyncCallback) {
        delete(lswitchId, cascade, detach, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Fills the same three fields as the blocking delete, then passes the callback after
     * invocationConfig.
     */
    @Override
    public void delete(
            String lswitchId,
            Boolean cascade,
            Boolean detach,
            AsyncCallback<Void> asyncCallback,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__deleteInput, converter);
        strBuilder.addStructField("lswitch_id", lswitchId);
        strBuilder.addStructField("cascade", cascade);
        strBuilder.addStructField("detach", detach);
        // The error list and types match the blocking delete, so both forms declare the same
        // possible failures.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "delete"),
                strBuilder, LogicalSwitchesDefinitions.__deleteInput,
                     LogicalSwitchesDefinitions.__deleteOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig, asyncCallback);
    }

    /**
     * Blocking fetch of one logical switch by its id, using default invocation settings.
     */
    @Override
    public LogicalSwitch get(
            String lswitchId) {
        // The cast is needed for the same reason as in create: get(lswitchId, null) would match
        // both two-argument overloads.
        return get(lswitchId, (InvocationConfig) null);
    }

    /**
     * Sends only lswitch_id and casts the decoded result to LogicalSwitch, the same model type
     * that create and update return.
     */
    @Override
    public LogicalSwitch get(
            String lswitchId,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__getInput, converter);
        strBuilder.addStructField("lswitch_id", lswitchId);
        LogicalSwitch result = null;
        result = (LogicalSwitch) invokeMethod(new MethodIdentifier(ifaceId, "get"),
                strBuilder, LogicalSwitchesDefinitions.__getInput,
                     LogicalSwitchesDefinitions.__getOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig);
        return result;
    }

    /**
     * Callback form of get. It forwards with a null config, and the switch arrives through
     * asyncCallback.
     */
    @Override
    public void get(
            String lswitchId,
            AsyncCallback<LogicalSwitch> asyncCallback) {
        get(lswitchId, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Same single-field input as the blocking get. The result is delivered to asyncCallback
     * instead of being returned.
     */
    @Override
    public void get(
            String lswitchId,
            AsyncCallback<LogicalSwitch> asyncCallback,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__getInput, converter);
        strBuilder.addStructField("lswitch_id", lswitchId);
        invokeMethodAsync(new MethodIdentifier(ifaceId, "get"),
                strBuilder, LogicalSwitchesDefinitions.__getInput,
                     LogicalSwitchesDefinitions.__getOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig, asyncCallback);
    }

    /**
     * Blocking list with default settings. All twelve query arguments are String or boxed types,
     * so any of them can be null.
     */
    @Override
    public LogicalSwitchListResult list(
            String cursor,
            Boolean diagnostic,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            String switchingProfileId,
            String transportType,
            String transportZoneId,
            String uplinkTeamingPolicyName,
            Long vlan,
            Long vni) {
        // The cast picks the InvocationConfig overload. Twelve arguments plus a bare null would
        // also match the thirteen-argument AsyncCallback overload.
        return list(cursor, diagnostic, includedFields, pageSize, sortAscending, sortBy, switchingProfileId, transportType, transportZoneId, uplinkTeamingPolicyName, vlan, vni, (InvocationConfig) null);
    }

    /**
     * Makes a single invokeMethod call and casts the result to LogicalSwitchListResult. Nothing
     * here follows cursor to fetch further results; that takes another call.
     */
    @Override
    public LogicalSwitchListResult list(
            String cursor,
            Boolean diagnostic,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            String switchingProfileId,
            String transportType,
            String transportZoneId,
            String uplinkTeamingPolicyName,
            Long vlan,
            Long vni,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__listInput, converter);
        // Each of the twelve values goes under its snake_case name. For example,
        // uplinkTeamingPolicyName becomes uplink_teaming_policy_name and switchingProfileId
        // becomes switching_profile_id.
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("diagnostic", diagnostic);
        strBuilder.addStructField("included_fields", includedFields);
        // pageSize, vlan and vni are Long values. No range or sign check is made before they are
        // added.
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);
        strBuilder.addStructField("switching_profile_id", switchingProfileId);
        // transportType is a free String. LogicalSwitchesTypes declares OVERLAY and VLAN as
        // LIST_TRANSPORT_TYPE_ constants, but nothing here restricts the value to them.
        strBuilder.addStructField("transport_type", transportType);
        strBuilder.addStructField("transport_zone_id", transportZoneId);
        strBuilder.addStructField("uplink_teaming_policy_name", uplinkTeamingPolicyName);
        strBuilder.addStructField("vlan", vlan);
        strBuilder.addStructField("vni", vni);
        LogicalSwitchListResult result = null;
        result = (LogicalSwitchListResult) invokeMethod(new MethodIdentifier(ifaceId, "list"),
                strBuilder, LogicalSwitchesDefinitions.__listInput,
                     LogicalSwitchesDefinitions.__listOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig);
        return result;
    }

    /**
     * Callback form of list. It takes the same twelve query arguments, and the result page arrives
     * through asyncCallback.
     */
    @Override
    public void list(
            String cursor,
            Boolean diagnostic,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            String switchingProfileId,
            String transportType,
            String transportZoneId,
            String uplinkTeamingPolicyName,
            Long vlan,
            Long vni,
            AsyncCallback<LogicalSwitchListResult> asyncCallback) {
        list(cursor, diagnostic, includedFields, pageSize, sortAscending, sortBy, switchingProfileId, transportType, transportZoneId, uplinkTeamingPolicyName, vlan, vni, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Fills the same twelve fields as the blocking list. Each full overload builds its input
     * separately, so a new query field has to be added in both places.
     */
    @Override
    public void list(
            String cursor,
            Boolean diagnostic,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            String switchingProfileId,
            String transportType,
            String transportZoneId,
            String uplinkTeamingPolicyName,
            Long vlan,
            Long vni,
            AsyncCallback<LogicalSwitchListResult> asyncCallback,
            InvocationConfig invocationConfig) {
        // A separate builder for the async path, tied to the same __listInput type as the blocking
        // form.
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__listInput, converter);
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("diagnostic", diagnostic);
        strBuilder.addStructField("included_fields", includedFields);
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);
        strBuilder.addStructField("switching_profile_id", switchingProfileId);
        strBuilder.addStructField("transport_type", transportType);
        strBuilder.addStructField("transport_zone_id", transportZoneId);
        strBuilder.addStructField("uplink_teaming_policy_name", uplinkTeamingPolicyName);
        strBuilder.addStructField("vlan", vlan);
        strBuilder.addStructField("vni", vni);
        invokeMethodAsync(new MethodIdentifier(ifaceId, "list"),
                strBuilder, LogicalSwitchesDefinitions.__listInput,
                     LogicalSwitchesDefinitions.__listOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig, asyncCallback);
    }

    /**
     * Blocking update with default settings. It takes the id of the switch and the new body.
     */
    @Override
    public LogicalSwitch update(
            String lswitchId,
            LogicalSwitch logicalSwitch) {
        // The cast picks the InvocationConfig overload. update(id, switch, null) would otherwise
        // also match the AsyncCallback three-argument overload.
        return update(lswitchId, logicalSwitch, (InvocationConfig) null);
    }

    /**
     * Sends both the id and the full LogicalSwitch body, then returns the decoded response cast to
     * LogicalSwitch.
     */
    @Override
    public LogicalSwitch update(
            String lswitchId,
            LogicalSwitch logicalSwitch,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__updateInput, converter);
        // The id travels as its own lswitch_id field beside the body. This method does not compare
        // it with any id held inside logicalSwitch.
        strBuilder.addStructField("lswitch_id", lswitchId);
        strBuilder.addStructField("logical_switch", logicalSwitch);
        LogicalSwitch result = null;
        result = (LogicalSwitch) invokeMethod(new MethodIdentifier(ifaceId, "update"),
                strBuilder, LogicalSwitchesDefinitions.__updateInput,
                     LogicalSwitchesDefinitions.__updateOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig);
        return result;
    }

    /**
     * Callback form of update. The updated switch or the failure goes to asyncCallback.
     */
    @Override
    public void update(
            String lswitchId,
            LogicalSwitch logicalSwitch,
            AsyncCallback<LogicalSwitch> asyncCallback) {
        update(lswitchId, logicalSwitch, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Builds the same two-field input as the blocking update and passes the callback after
     * invocationConfig to invokeMethodAsync.
     */
    @Override
    public void update(
            String lswitchId,
            LogicalSwitch logicalSwitch,
            AsyncCallback<LogicalSwitch> asyncCallback,
            InvocationConfig invocationConfig) {
        StructValueBuilder strBuilder =
               new StructValueBuilder(LogicalSwitchesDefinitions.__updateInput, converter);
        strBuilder.addStructField("lswitch_id", lswitchId);
        strBuilder.addStructField("logical_switch", logicalSwitch);
        invokeMethodAsync(new MethodIdentifier(ifaceId, "update"),
                strBuilder, LogicalSwitchesDefinitions.__updateInput,
                     LogicalSwitchesDefinitions.__updateOutput,
                     Arrays.<Type>asList(
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.serviceUnavailable;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.invalidRequest;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.internalServerError;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.unauthorized;
                                 }
                             },
                             new TypeReference<StructType>() {
                                 @Override
                                 public StructType resolve() {
                                     return StructDefinitions.notFound;
                                 }
                             }), invocationConfig, asyncCallback);
    }
}
