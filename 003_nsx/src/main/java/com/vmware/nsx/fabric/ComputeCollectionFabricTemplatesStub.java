/*
 * Client-side proxy that turns Java calls to create, delete, get, list and update compute
 * collection fabric templates into remote operation invocations on the interface named in the
 * constructor. Each operation has four overloads: a blocking pair and a callback pair. In each
 * pair the shorter form forwards with a null InvocationConfig. The full forms pack their arguments
 * into a StructValueBuilder shaped by the matching input definition in
 * ComputeCollectionFabricTemplatesDefinitions. They then pass it, with the output definition and
 * five error type references, to the inherited invokeMethod or invokeMethodAsync. The class
 * declares no fields of its own, so its methods share only what the constructors hand to the base
 * Stub and can be called in any order.
 */
package com.vmware.nsx.fabric;

import com.vmware.nsx.model.ComputeCollectionFabricTemplate;
import com.vmware.nsx.model.ComputeCollectionFabricTemplateListResult;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;

/**
 * Manages CRUD work for compute collection fabric configuration templates
 */
public class ComputeCollectionFabricTemplatesStub extends Stub implements ComputeCollectionFabricTemplates{

    /**
     * Main constructor. It passes the provider, converter and config straight to the base Stub,
     * together with a fixed interface identifier. The five operation names used below are resolved
     * against that identifier, so changing its string would point every method at a different
     * remote interface.
     */
    public ComputeCollectionFabricTemplatesStub(ApiProvider provider, TypeConverter converter, StubConfigurationBase config) {
        // The dotted, underscore-separated name is the remote interface name, not the Java package
        // plus class name. It has to stay in step with the service that serves these operations.
        super(provider, converter, new InterfaceIdentifier("com.vmware.nsx.fabric.compute_collection_fabric_templates"), config);
    }
    
    /**
     * Convenience constructor for callers without their own TypeConverter. It delegates with a
     * null converter, so both constructors register the same interface name and differ only in the
     * converter argument.
     */
    public ComputeCollectionFabricTemplatesStub(ApiProvider provider, StubConfigurationBase config) {
        this(provider, null, config);
    }
    
    /**
     * Blocking create without per-call settings. It forwards with an explicit cast to
     * InvocationConfig so the compiler picks the two-argument blocking overload rather than the
     * callback one.
     */
    @Override 
    public ComputeCollectionFabricTemplate create(ComputeCollectionFabricTemplate computeCollectionFabricTemplate) {
        return create(computeCollectionFabricTemplate, (InvocationConfig) null);
    }
    
    /**
     * Blocking create. It sends one template as the only input field and returns the template
     * object produced from the create output definition.
     */
    @Override 
    public ComputeCollectionFabricTemplate create(ComputeCollectionFabricTemplate computeCollectionFabricTemplate, InvocationConfig invocationConfig) {
        // The builder is tied to the create input definition, and converter is the one chosen at
        // construction. Each operation builds a fresh builder, so nothing from an earlier call
        // carries over.
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__createInput, converter);
        // The string is the field name under which the argument is stored in the input structure.
        // It is separate from the Java parameter name, so renaming the parameter leaves the wire
        // form unchanged, while changing the string does not.
        _b.addStructField("compute_collection_fabric_template", computeCollectionFabricTemplate);
        ComputeCollectionFabricTemplate _rv = null;
        // The cast relies on the create output definition yielding a
        // ComputeCollectionFabricTemplate. If that definition were changed to another type, the
        // cast here would fail at run time rather than at compile time.
        _rv = (ComputeCollectionFabricTemplate)invokeMethod
            (new MethodIdentifier(ifaceId,"create"), _b, ComputeCollectionFabricTemplatesDefinitions.__createInput, 
            ComputeCollectionFabricTemplatesDefinitions.__createOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // Each declared error type is wrapped in an anonymous TypeReference, so its
                // StructType is read through resolve() rather than when the list is built. The
                // list always holds these five in the same order: invalid request, unauthorized,
                // service unavailable, internal server error, not found.
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    // Not found is declared for create as well as for the operations that take an
                    // id. All five operations share this identical error list.
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig);
        // The result is whatever invokeMethod returned after the cast, with no further checks or
        // copying in this method.
        return _rv;
    }
    
    /**
     * Callback form of create without per-call settings. It passes null as the trailing
     * InvocationConfig. Because the callback parameter already fixes the overload, no cast is
     * needed here.
     */
    @Override 
    public void create(ComputeCollectionFabricTemplate computeCollectionFabricTemplate,AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback) {
        create(computeCollectionFabricTemplate, asyncCallback, null);
    }
    
    /**
     * Non-blocking create. It builds the same input as the blocking form but returns nothing. The
     * created template, or a failure, is delivered through asyncCallback.
     */
    @Override 
    public void create(ComputeCollectionFabricTemplate computeCollectionFabricTemplate,AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__createInput, converter);
        _b.addStructField("compute_collection_fabric_template", computeCollectionFabricTemplate);
        // Unlike invokeMethod, invokeMethodAsync takes the callback as its last argument and its
        // return value is not used. Callers must read the outcome from the callback, not from this
        // method.
        invokeMethodAsync
            (new MethodIdentifier(ifaceId,"create"), _b, ComputeCollectionFabricTemplatesDefinitions.__createInput, 
            ComputeCollectionFabricTemplatesDefinitions.__createOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig, asyncCallback);
    }
    
    /**
     * Blocking delete by template id without per-call settings. The cast picks the
     * InvocationConfig overload over the AsyncCallback one, since a bare null would match both.
     */
    @Override 
    public void delete(String fabricTemplateId) {
        delete(fabricTemplateId, (InvocationConfig) null);
    }
    
    @Override 
    public void delete(String fabricTemplateId, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__deleteInput, converter);
        // Delete, get and update all store the id under this same field name. The list operation
        // instead uses a compute collection id under a different name.
        _b.addStructField("fabric_template_id", fabricTemplateId);
        // The value returned by invokeMethod is ignored, because delete has no result to hand
        // back. Failures matching the five error types still come out of this call rather than
        // being swallowed.
        invokeMethod
            (new MethodIdentifier(ifaceId,"delete"), _b, ComputeCollectionFabricTemplatesDefinitions.__deleteInput, 
            ComputeCollectionFabricTemplatesDefinitions.__deleteOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig);
    }
    
    /**
     * Callback form of delete without per-call settings. The callback is typed
     * AsyncCallback<Void>, so a successful completion carries no value, only the signal that the
     * call finished.
     */
    @Override 
    public void delete(String fabricTemplateId, AsyncCallback<Void> asyncCallback) {
        delete(fabricTemplateId, asyncCallback, null);
    }
    
    @Override 
    public void delete(String fabricTemplateId, AsyncCallback<Void> asyncCallback, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__deleteInput, converter);
        _b.addStructField("fabric_template_id", fabricTemplateId);
        invokeMethodAsync
            (new MethodIdentifier(ifaceId,"delete"), _b, ComputeCollectionFabricTemplatesDefinitions.__deleteInput, 
            ComputeCollectionFabricTemplatesDefinitions.__deleteOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // The error list is rebuilt on every call, as in the other operations. Changing
                // the set of errors means editing each of the ten full-form methods separately.
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig, asyncCallback);
    }
    
    /**
     * Blocking get by template id without per-call settings. It forwards to the two-argument form
     * with a null config.
     */
    @Override 
    public ComputeCollectionFabricTemplate get(String fabricTemplateId) {
        return get(fabricTemplateId, (InvocationConfig) null);
    }
    
    @Override 
    public ComputeCollectionFabricTemplate get(String fabricTemplateId, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__getInput, converter);
        _b.addStructField("fabric_template_id", fabricTemplateId);
        ComputeCollectionFabricTemplate _rv = null;
        // As in create, the cast assumes the get output definition maps to
        // ComputeCollectionFabricTemplate.
        _rv = (ComputeCollectionFabricTemplate)invokeMethod
            (new MethodIdentifier(ifaceId,"get"), _b, ComputeCollectionFabricTemplatesDefinitions.__getInput, 
            ComputeCollectionFabricTemplatesDefinitions.__getOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig);
        return _rv;
    }
    
    /**
     * Callback form of get without per-call settings. It forwards to the three-argument form with
     * a null config.
     */
    @Override 
    public void get(String fabricTemplateId, AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback) {
        get(fabricTemplateId, asyncCallback, null);
    }
    
    @Override 
    public void get(String fabricTemplateId, AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__getInput, converter);
        _b.addStructField("fabric_template_id", fabricTemplateId);
        invokeMethodAsync
            (new MethodIdentifier(ifaceId,"get"), _b, ComputeCollectionFabricTemplatesDefinitions.__getInput, 
            ComputeCollectionFabricTemplatesDefinitions.__getOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig, asyncCallback);
    }
    
    /**
     * Blocking list without per-call settings. The argument is a compute collection id, not a
     * template id, so results are scoped to one compute collection.
     */
    @Override 
    public ComputeCollectionFabricTemplateListResult list(String computeCollectionId) {
        return list(computeCollectionId, (InvocationConfig) null);
    }
    
    @Override 
    public ComputeCollectionFabricTemplateListResult list(String computeCollectionId, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__listInput, converter);
        // The field name differs from the fabric_template_id used by delete, get and update.
        // Copying code from those methods without changing this string would send the wrong input
        // field.
        _b.addStructField("compute_collection_id", computeCollectionId);
        ComputeCollectionFabricTemplateListResult _rv = null;
        // The cast assumes the list output definition yields the list-result type, not a single
        // template.
        _rv = (ComputeCollectionFabricTemplateListResult)invokeMethod
            (new MethodIdentifier(ifaceId,"list"), _b, ComputeCollectionFabricTemplatesDefinitions.__listInput, 
            ComputeCollectionFabricTemplatesDefinitions.__listOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig);
        return _rv;
    }
    
    /**
     * Callback form of list without per-call settings. It forwards with a null config.
     */
    @Override 
    public void list(String computeCollectionId,AsyncCallback<ComputeCollectionFabricTemplateListResult> asyncCallback) {
        list(computeCollectionId, asyncCallback, null);
    }
    
    @Override 
    public void list(String computeCollectionId,AsyncCallback<ComputeCollectionFabricTemplateListResult> asyncCallback,InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__listInput, converter);
        _b.addStructField("compute_collection_id", computeCollectionId);
        invokeMethodAsync
            (new MethodIdentifier(ifaceId,"list"), _b, ComputeCollectionFabricTemplatesDefinitions.__listInput, 
            ComputeCollectionFabricTemplatesDefinitions.__listOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig, asyncCallback);
    }
    
    /**
     * Blocking update without per-call settings. It forwards the id and the new template with a
     * cast null config.
     */
    @Override 
    public ComputeCollectionFabricTemplate update(String fabricTemplateId, ComputeCollectionFabricTemplate computeCollectionFabricTemplate) {
        return update(fabricTemplateId, computeCollectionFabricTemplate, (InvocationConfig) null);
    }
    
    @Override 
    public ComputeCollectionFabricTemplate update(String fabricTemplateId, ComputeCollectionFabricTemplate computeCollectionFabricTemplate, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__updateInput, converter);
        // Both fields are added to the one builder before the call. Together they must fill the
        // update input definition, which pairs the id with the template body.
        _b.addStructField("fabric_template_id", fabricTemplateId);
        _b.addStructField("compute_collection_fabric_template", computeCollectionFabricTemplate);
        ComputeCollectionFabricTemplate _rv = null;
        // The cast assumes the update output definition maps to ComputeCollectionFabricTemplate,
        // the same type sent in as the body.
        _rv = (ComputeCollectionFabricTemplate)invokeMethod
            (new MethodIdentifier(ifaceId,"update"), _b, ComputeCollectionFabricTemplatesDefinitions.__updateInput, 
            ComputeCollectionFabricTemplatesDefinitions.__updateOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig);
        return _rv;
    }
    
    /**
     * Callback form of update without per-call settings. It forwards the id, the template and the
     * callback with a null config.
     */
    @Override 
    public void update(String fabricTemplateId, ComputeCollectionFabricTemplate computeCollectionFabricTemplate,AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback) {
        update(fabricTemplateId, computeCollectionFabricTemplate, asyncCallback, null);
    }
    
    @Override 
    public void update(String fabricTemplateId, ComputeCollectionFabricTemplate computeCollectionFabricTemplate,AsyncCallback<ComputeCollectionFabricTemplate> asyncCallback, InvocationConfig invocationConfig) {
        StructValueBuilder _b = new StructValueBuilder(ComputeCollectionFabricTemplatesDefinitions.__updateInput, converter);
        _b.addStructField("fabric_template_id", fabricTemplateId);
        _b.addStructField("compute_collection_fabric_template", computeCollectionFabricTemplate);
        // The final call of the class follows the same argument order as the other async calls:
        // method id, builder, input and output definitions, error list, config, then callback.
        invokeMethodAsync
            (new MethodIdentifier(ifaceId,"update"), _b, ComputeCollectionFabricTemplatesDefinitions.__updateInput, 
            ComputeCollectionFabricTemplatesDefinitions.__updateOutput, Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                }
            }, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // The last of the five error references, identical to the one in every other
                // operation. Add or remove error types in all ten full-form methods together so
                // the overloads stay consistent.
                @Override public com.vmware.vapi.bindings.type.StructType resolve() { 
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
            } 
                ), invocationConfig, asyncCallback);
    }
}
