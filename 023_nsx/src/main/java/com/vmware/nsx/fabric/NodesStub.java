package com.vmware.nsx.fabric;

import com.vmware.nsx.model.NodeListResult;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;

/**
 * This class implements the <tt>com.vmware.nsx.fabric.nodes</tt> interface.
 */
public class NodesStub extends com.vmware.vapi.internal.bindings.Stub implements Nodes {

    /**
     * Create stub for <tt>com.vmware.nsx.fabric.nodes</tt> service
     *
     * @param provider API provider that can be used to make API invocations
     * @param typeConverter Type converter to be used for converting <tt>java</tt> types
     *    into <tt>vapi</tt> types and vice versa
     * @param config stub configuration (See documentation for {@link StubConfigurationBase})
     */
    public NodesStub(com.vmware.vapi.core.ApiProvider provider, TypeConverter typeConverter, com.vmware.vapi.bindings.StubConfigurationBase config) {
        // ifaceId is built from this string, and every MethodIdentifier in the class reuses it. It
        // must name the service exactly, because a mistake here misdirects all operations rather
        // than one.
        super(provider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.nsx.fabric.nodes"), config);
    }

    /**
     * Create stub for <tt>com.vmware.nsx.fabric.nodes</tt> service using default
     * <tt>vapi</tt> type converter.
     *
     * @param provider API provider that can be used to make API invocations
     * @param config stub configuration (See documentation for {@link StubConfigurationBase})
     */
    public NodesStub(com.vmware.vapi.core.ApiProvider provider, com.vmware.vapi.bindings.StubConfigurationBase config) {
        // A null converter is how this overload asks for the default vapi type converter described
        // in its documentation. The provider and config pass through to the main constructor
        // unchanged.
        this(provider, null, config);
    }

    /**
     * Invokes the <tt>create</tt> operation.
     *
     * @param node node to be created
     * @return the created node
     */
    @Override
    public com.vmware.vapi.bindings.Structure create(com.vmware.vapi.bindings.Structure node) {
        // The cast on null is required. With a bare null, create(node, null) matches both the
        // InvocationConfig and the AsyncCallback overloads, and the call does not compile. Each
        // synchronous delegating overload below relies on the same cast.
        return create(node, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>create</tt> operation.
     *
     * @param node node to be created
     * @param invocationConfig Configuration to be used for this invocation
     * @return the created node
     */
    @Override
    public com.vmware.vapi.bindings.Structure create(com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__createInput, converter);
        // "node" is the field name declared by NodesDefinitions.__createInput, not the Java
        // parameter name. Renaming the parameter is harmless, but this string has to agree with
        // the input definition.
        strBuilder.addStructField("node", node);
        // The cast below relies on NodesDefinitions.__createOutput describing a structure; if that
        // output type changes, the cast fails at run time rather than at compile time. result
        // starts as null only so it can be declared before the call; if invokeMethod throws, it is
        // never returned.
        com.vmware.vapi.bindings.Structure result = null;
        // Invoke the service method
        result = (Structure) invokeMethod(
            new MethodIdentifier(ifaceId, "create"),
            strBuilder, NodesDefinitions.__createInput, NodesDefinitions.__createOutput,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    // Each error struct is wrapped in a TypeReference, so the StructDefinitions
                    // field is read only when resolve() is called, not while the list is built.
                    // The list is rebuilt on every call and must stay the same as the one in the
                    // asynchronous create.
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>create</tt> operation asynchronously.
     *
     * @param node node to be created
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void create(com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback) {
        // Only one three-argument create exists, so this cast does not pick an overload. It
        // matches the other delegating calls and forwards a null invocation config.
        create(node, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>create</tt> operation asynchronously.
     *
     * @param node node to be created
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void create(com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__createInput, converter);
        // The input is built exactly as in the synchronous create. Nothing is returned: the
        // created node, or one of the listed errors, reaches the caller through asyncCallback.
        strBuilder.addStructField("node", node);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "create"),
            strBuilder, NodesDefinitions.__createInput, NodesDefinitions.__createOutput,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        // This error list must match the synchronous create entry for entry; the
                        // two are kept in step by hand.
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>create_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     */
    @Override
    public void create0(java.lang.String targetNodeId, java.lang.String targetUri) {
        // The cast decides between create0(String, String, InvocationConfig) and create0(String,
        // String, AsyncCallback). A bare null would make the call ambiguous.
        create0(targetNodeId, targetUri, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>create_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void create0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__create0Input, converter);
        // The Java name is create0, but the operation string and the input and output definitions
        // use create_0. Those must stay in step with each other, not with the Java name. The field
        // names are the snake_case ones from __create0Input.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "create_0"),
            strBuilder, NodesDefinitions.__create0Input, NodesDefinitions.__create0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        // The operations whose names end in _0 are the only ones here that declare
                        // timedOut, and they declare it first. The remaining five errors follow in
                        // the same order every other operation uses.
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>create_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void create0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Unlike the three-argument form, this four-argument call has only one match, so the cast
        // is for uniformity only.
        create0(targetNodeId, targetUri, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>create_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void create0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__create0Input, converter);
        // These are the same two fields as the synchronous create_0. The callback is typed Void
        // because the operation yields no result, so it carries only completion or an error.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "create_0"),
            strBuilder, NodesDefinitions.__create0Input, NodesDefinitions.__create0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>delete</tt> operation.
     *
     * @param nodeId identifier of the node to be deleted
     * @param unprepareHost whether the host is to be unprepared
     */
    @Override
    public void delete(java.lang.String nodeId, java.lang.Boolean unprepareHost) {
        // Both delete(String, Boolean, InvocationConfig) and delete(String, Boolean,
        // AsyncCallback) take three arguments, so the cast is what selects the synchronous form.
        delete(nodeId, unprepareHost, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>delete</tt> operation.
     *
     * @param nodeId identifier of the node to be deleted
     * @param unprepareHost whether the host is to be unprepared
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void delete(java.lang.String nodeId, java.lang.Boolean unprepareHost, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__deleteInput, converter);
        // node_id and unprepare_host are both added on every call. unprepareHost is a boxed
        // Boolean, so a caller may pass null; how a null field is encoded is up to the builder and
        // __deleteInput.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("unprepare_host", unprepareHost);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "delete"),
            strBuilder, NodesDefinitions.__deleteInput, NodesDefinitions.__deleteOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>delete</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node to be deleted
     * @param unprepareHost whether the host is to be unprepared
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void delete(java.lang.String nodeId, java.lang.Boolean unprepareHost, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Only one four-argument delete exists, so the cast only keeps the call shape uniform.
        delete(nodeId, unprepareHost, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>delete</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node to be deleted
     * @param unprepareHost whether the host is to be unprepared
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void delete(java.lang.String nodeId, java.lang.Boolean unprepareHost, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__deleteInput, converter);
        // This input must match the synchronous delete field for field. A change to one of the two
        // forms needs the same change in the other.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("unprepare_host", unprepareHost);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "delete"),
            strBuilder, NodesDefinitions.__deleteInput, NodesDefinitions.__deleteOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>delete_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     */
    @Override
    public void delete0(java.lang.String targetNodeId, java.lang.String targetUri) {
        // The cast separates delete0(String, String, InvocationConfig) from delete0(String,
        // String, AsyncCallback); without it the call is ambiguous.
        delete0(targetNodeId, targetUri, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>delete_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void delete0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__delete0Input, converter);
        // The operation string is delete_0, while the Java method is delete0. Like the other _0
        // operations, it sends target_node_id and target_uri rather than node_id. It also returns
        // nothing, so the value of invokeMethod is discarded.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "delete_0"),
            strBuilder, NodesDefinitions.__delete0Input, NodesDefinitions.__delete0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    // timedOut comes first here, as in the other _0 operations. The synchronous
                    // and asynchronous delete_0 lists must match.
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>delete_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void delete0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Only one four-argument delete0 exists; the cast is for uniformity.
        delete0(targetNodeId, targetUri, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>delete_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void delete0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__delete0Input, converter);
        // These are the same fields as the synchronous delete_0. Completion or an error is
        // reported only through the Void callback.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "delete_0"),
            strBuilder, NodesDefinitions.__delete0Input, NodesDefinitions.__delete0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>get</tt> operation.
     *
     * @param nodeId identifier of the node
     * @return the node
     */
    @Override
    public com.vmware.vapi.bindings.Structure get(java.lang.String nodeId) {
        // get(String, InvocationConfig) and get(String, AsyncCallback) both accept (nodeId, null),
        // so the cast is required to pick the synchronous form.
        return get(nodeId, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>get</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param invocationConfig Configuration to be used for this invocation
     * @return the node
     */
    @Override
    public com.vmware.vapi.bindings.Structure get(java.lang.String nodeId, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__getInput, converter);
        // node_id is the only input field of get, and its name must agree with __getInput.
        strBuilder.addStructField("node_id", nodeId);
        // The cast below assumes __getOutput describes a structure. The value is returned as the
        // generic Structure type, with no conversion to a more specific class.
        com.vmware.vapi.bindings.Structure result = null;
        // Invoke the service method
        result = (Structure) invokeMethod(
            new MethodIdentifier(ifaceId, "get"),
            strBuilder, NodesDefinitions.__getInput, NodesDefinitions.__getOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>get</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void get(java.lang.String nodeId, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback) {
        get(nodeId, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>get</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void get(java.lang.String nodeId, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__getInput, converter);
        // The input matches the synchronous get. The fetched node is handed to asyncCallback
        // instead of being returned.
        strBuilder.addStructField("node_id", nodeId);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "get"),
            strBuilder, NodesDefinitions.__getInput, NodesDefinitions.__getOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>get_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     */
    @Override
    public void get0(java.lang.String targetNodeId, java.lang.String targetUri) {
        // The cast is needed to tell get0(String, String, InvocationConfig) apart from
        // get0(String, String, AsyncCallback).
        get0(targetNodeId, targetUri, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>get_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void get0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__get0Input, converter);
        // Despite its name, get_0 returns nothing: invokeMethod's value is discarded below, and
        // the async form takes an AsyncCallback<Void>. It sends target_node_id and target_uri
        // under the operation string get_0.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "get_0"),
            strBuilder, NodesDefinitions.__get0Input, NodesDefinitions.__get0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        // timedOut is declared first for get_0, as in the other _0 operations.
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>get_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void get0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Only one four-argument get0 exists; the cast is for uniformity.
        get0(targetNodeId, targetUri, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>get_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void get0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__get0Input, converter);
        // These are the same fields as the synchronous get_0. The Void callback reports only
        // completion or an error.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "get_0"),
            strBuilder, NodesDefinitions.__get0Input, NodesDefinitions.__get0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>list</tt> operation.
     *
     * @param cursor paging cursor
     * @param discoveredNodeId discovered node identifier filter
     * @param displayName display name filter
     * @param externalId external identifier filter
     * @param hardwareId hardware identifier filter
     * @param hypervisorOsType hypervisor OS type filter
     * @param includedFields fields to be included in the result
     * @param ipAddress IP address filter
     * @param pageSize page size
     * @param resourceType resource type filter
     * @param sortAscending sort order
     * @param sortBy sort field
     * @return the list result
     */
    @Override
    public com.vmware.nsx.model.NodeListResult list(java.lang.String cursor, java.lang.String discoveredNodeId, java.lang.String displayName, java.lang.String externalId, java.lang.String hardwareId, java.lang.String hypervisorOsType, java.lang.String includedFields, java.lang.String ipAddress, java.lang.Long pageSize, java.lang.String resourceType, java.lang.Boolean sortAscending, java.lang.String sortBy) {
        // The cast selects the InvocationConfig overload. With a bare null, the thirteen-argument
        // call would match the AsyncCallback overload too.
        return list(cursor, discoveredNodeId, displayName, externalId, hardwareId, hypervisorOsType, includedFields, ipAddress, pageSize, resourceType, sortAscending, sortBy, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>list</tt> operation.
     *
     * @param cursor paging cursor
     * @param discoveredNodeId discovered node identifier filter
     * @param displayName display name filter
     * @param externalId external identifier filter
     * @param hardwareId hardware identifier filter
     * @param hypervisorOsType hypervisor OS type filter
     * @param includedFields fields to be included in the result
     * @param ipAddress IP address filter
     * @param pageSize page size
     * @param resourceType resource type filter
     * @param sortAscending sort order
     * @param sortBy sort field
     * @param invocationConfig Configuration to be used for this invocation
     * @return the list result
     */
    @Override
    public com.vmware.nsx.model.NodeListResult list(java.lang.String cursor, java.lang.String discoveredNodeId, java.lang.String displayName, java.lang.String externalId, java.lang.String hardwareId, java.lang.String hypervisorOsType, java.lang.String includedFields, java.lang.String ipAddress, java.lang.Long pageSize, java.lang.String resourceType, java.lang.Boolean sortAscending, java.lang.String sortBy, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__listInput, converter);
        // All twelve arguments are added unconditionally, null or not, so leaving a filter unset
        // means passing null. How that reaches the server depends on the builder and __listInput.
        // The string names must agree with __listInput, not with the Java parameter names.
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("discovered_node_id", discoveredNodeId);
        strBuilder.addStructField("display_name", displayName);
        strBuilder.addStructField("external_id", externalId);
        strBuilder.addStructField("hardware_id", hardwareId);
        strBuilder.addStructField("hypervisor_os_type", hypervisorOsType);
        strBuilder.addStructField("included_fields", includedFields);
        strBuilder.addStructField("ip_address", ipAddress);
        // pageSize is a boxed Long and sortAscending a boxed Boolean, so that they, like the
        // String filters, can be left as null.
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("resource_type", resourceType);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);
        // The cast below relies on __listOutput describing NodeListResult. This method makes
        // exactly one request; cursor is passed through untouched, and walking further pages is
        // left to the caller.
        com.vmware.nsx.model.NodeListResult result = null;
        // Invoke the service method
        result = (NodeListResult) invokeMethod(
            new MethodIdentifier(ifaceId, "list"),
            strBuilder, NodesDefinitions.__listInput, NodesDefinitions.__listOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>list</tt> operation asynchronously.
     *
     * @param cursor paging cursor
     * @param discoveredNodeId discovered node identifier filter
     * @param displayName display name filter
     * @param externalId external identifier filter
     * @param hardwareId hardware identifier filter
     * @param hypervisorOsType hypervisor OS type filter
     * @param includedFields fields to be included in the result
     * @param ipAddress IP address filter
     * @param pageSize page size
     * @param resourceType resource type filter
     * @param sortAscending sort order
     * @param sortBy sort field
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void list(java.lang.String cursor, java.lang.String discoveredNodeId, java.lang.String displayName, java.lang.String externalId, java.lang.String hardwareId, java.lang.String hypervisorOsType, java.lang.String includedFields, java.lang.String ipAddress, java.lang.Long pageSize, java.lang.String resourceType, java.lang.Boolean sortAscending, java.lang.String sortBy, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.NodeListResult> asyncCallback) {
        // Only one fourteen-argument list exists, so the cast does not resolve an overload.
        list(cursor, discoveredNodeId, displayName, externalId, hardwareId, hypervisorOsType, includedFields, ipAddress, pageSize, resourceType, sortAscending, sortBy, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>list</tt> operation asynchronously.
     *
     * @param cursor paging cursor
     * @param discoveredNodeId discovered node identifier filter
     * @param displayName display name filter
     * @param externalId external identifier filter
     * @param hardwareId hardware identifier filter
     * @param hypervisorOsType hypervisor OS type filter
     * @param includedFields fields to be included in the result
     * @param ipAddress IP address filter
     * @param pageSize page size
     * @param resourceType resource type filter
     * @param sortAscending sort order
     * @param sortBy sort field
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void list(java.lang.String cursor, java.lang.String discoveredNodeId, java.lang.String displayName, java.lang.String externalId, java.lang.String hardwareId, java.lang.String hypervisorOsType, java.lang.String includedFields, java.lang.String ipAddress, java.lang.Long pageSize, java.lang.String resourceType, java.lang.Boolean sortAscending, java.lang.String sortBy, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.NodeListResult> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__listInput, converter);
        // This must match the synchronous list field for field. The page of results is delivered
        // through asyncCallback.
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("discovered_node_id", discoveredNodeId);
        strBuilder.addStructField("display_name", displayName);
        strBuilder.addStructField("external_id", externalId);
        strBuilder.addStructField("hardware_id", hardwareId);
        strBuilder.addStructField("hypervisor_os_type", hypervisorOsType);
        strBuilder.addStructField("included_fields", includedFields);
        strBuilder.addStructField("ip_address", ipAddress);
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("resource_type", resourceType);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "list"),
            strBuilder, NodesDefinitions.__listInput, NodesDefinitions.__listOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>performaction</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param action action to be applied
     * @param evacuatePoweredOffVms whether powered off VMs are evacuated
     * @param vsanMode VSAN mode
     * @return the operation result
     */
    @Override
    public com.vmware.vapi.bindings.Structure performaction(java.lang.String nodeId, java.lang.String action, java.lang.Boolean evacuatePoweredOffVms, java.lang.String vsanMode) {
        // The cast picks performaction(..., InvocationConfig) over performaction(...,
        // AsyncCallback), since both take five arguments.
        return performaction(nodeId, action, evacuatePoweredOffVms, vsanMode, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>performaction</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param action action to be applied
     * @param evacuatePoweredOffVms whether powered off VMs are evacuated
     * @param vsanMode VSAN mode
     * @param invocationConfig Configuration to be used for this invocation
     * @return the operation result
     */
    @Override
    public com.vmware.vapi.bindings.Structure performaction(java.lang.String nodeId, java.lang.String action, java.lang.Boolean evacuatePoweredOffVms, java.lang.String vsanMode, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__performactionInput, converter);
        // action and vsan_mode are plain strings, and no value is checked before the call. An
        // unsupported value only surfaces as an error from invokeMethod.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("action", action);
        // evacuatePoweredOffVms is a boxed Boolean and may be null; it is added regardless.
        strBuilder.addStructField("evacuate_powered_off_vms", evacuatePoweredOffVms);
        strBuilder.addStructField("vsan_mode", vsanMode);
        // The cast relies on __performactionOutput describing a structure. The result is returned
        // as the generic Structure.
        com.vmware.vapi.bindings.Structure result = null;
        // Invoke the service method
        result = (Structure) invokeMethod(
            new MethodIdentifier(ifaceId, "performaction"),
            strBuilder, NodesDefinitions.__performactionInput, NodesDefinitions.__performactionOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>performaction</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param action action to be applied
     * @param evacuatePoweredOffVms whether powered off VMs are evacuated
     * @param vsanMode VSAN mode
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void performaction(java.lang.String nodeId, java.lang.String action, java.lang.Boolean evacuatePoweredOffVms, java.lang.String vsanMode, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback) {
        // Only one six-argument performaction exists; the cast is for uniformity.
        performaction(nodeId, action, evacuatePoweredOffVms, vsanMode, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>performaction</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param action action to be applied
     * @param evacuatePoweredOffVms whether powered off VMs are evacuated
     * @param vsanMode VSAN mode
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void performaction(java.lang.String nodeId, java.lang.String action, java.lang.Boolean evacuatePoweredOffVms, java.lang.String vsanMode, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__performactionInput, converter);
        // This input matches the synchronous performaction field for field. The result or an error
        // arrives through asyncCallback.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("action", action);
        strBuilder.addStructField("evacuate_powered_off_vms", evacuatePoweredOffVms);
        strBuilder.addStructField("vsan_mode", vsanMode);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "performaction"),
            strBuilder, NodesDefinitions.__performactionInput, NodesDefinitions.__performactionOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>restartinventorysync</tt> operation.
     *
     * @param nodeId identifier of the node
     */
    @Override
    public void restartinventorysync(java.lang.String nodeId) {
        // restartinventorysync(String, InvocationConfig) and restartinventorysync(String,
        // AsyncCallback) both accept (nodeId, null), so the cast is required.
        restartinventorysync(nodeId, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>restartinventorysync</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void restartinventorysync(java.lang.String nodeId, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__restartinventorysyncInput, converter);
        // node_id is the sole input. The operation returns nothing, and the value of invokeMethod
        // is discarded.
        strBuilder.addStructField("node_id", nodeId);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "restartinventorysync"),
            strBuilder, NodesDefinitions.__restartinventorysyncInput, NodesDefinitions.__restartinventorysyncOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>restartinventorysync</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void restartinventorysync(java.lang.String nodeId, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Only one three-argument form exists; the cast is for uniformity.
        restartinventorysync(nodeId, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>restartinventorysync</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void restartinventorysync(java.lang.String nodeId, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__restartinventorysyncInput, converter);
        // This is the same single field as the synchronous form. The Void callback reports only
        // completion or an error.
        strBuilder.addStructField("node_id", nodeId);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "restartinventorysync"),
            strBuilder, NodesDefinitions.__restartinventorysyncInput, NodesDefinitions.__restartinventorysyncOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>update</tt> operation.
     *
     * @param nodeId identifier of the node to be updated
     * @param node updated node
     * @return the updated node
     */
    @Override
    public com.vmware.vapi.bindings.Structure update(java.lang.String nodeId, com.vmware.vapi.bindings.Structure node) {
        // The cast picks the synchronous update over update(String, Structure, AsyncCallback).
        return update(nodeId, node, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>update</tt> operation.
     *
     * @param nodeId identifier of the node to be updated
     * @param node updated node
     * @param invocationConfig Configuration to be used for this invocation
     * @return the updated node
     */
    @Override
    public com.vmware.vapi.bindings.Structure update(java.lang.String nodeId, com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__updateInput, converter);
        // node_id selects the node, and node carries its new content. Both are added on every call
        // and must use the names in __updateInput.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("node", node);
        // The cast relies on __updateOutput describing a structure. The updated node is returned
        // as the generic Structure.
        com.vmware.vapi.bindings.Structure result = null;
        // Invoke the service method
        result = (Structure) invokeMethod(
            new MethodIdentifier(ifaceId, "update"),
            strBuilder, NodesDefinitions.__updateInput, NodesDefinitions.__updateOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>update</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node to be updated
     * @param node updated node
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void update(java.lang.String nodeId, com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback) {
        // Only one four-argument update exists; the cast is for uniformity.
        update(nodeId, node, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>update</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node to be updated
     * @param node updated node
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void update(java.lang.String nodeId, com.vmware.vapi.bindings.Structure node, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__updateInput, converter);
        // This input matches the synchronous update. The updated node reaches the caller through
        // asyncCallback.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("node", node);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "update"),
            strBuilder, NodesDefinitions.__updateInput, NodesDefinitions.__updateOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>update_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     */
    @Override
    public void update0(java.lang.String targetNodeId, java.lang.String targetUri) {
        // The cast separates update0(String, String, InvocationConfig) from update0(String,
        // String, AsyncCallback).
        update0(targetNodeId, targetUri, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>update_0</tt> operation.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void update0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__update0Input, converter);
        // The operation string is update_0, while the Java name is update0. It sends
        // target_node_id and target_uri and yields no result, so the value of invokeMethod is
        // discarded.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethod(
            new MethodIdentifier(ifaceId, "update_0"),
            strBuilder, NodesDefinitions.__update0Input, NodesDefinitions.__update0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        // timedOut comes first, as in the other _0 operations.
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig);
    }

    /**
     * Invokes the <tt>update_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void update0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Only one four-argument update0 exists; the cast is for uniformity.
        update0(targetNodeId, targetUri, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>update_0</tt> operation asynchronously.
     *
     * @param targetNodeId target node identifier
     * @param targetUri target URI
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void update0(java.lang.String targetNodeId, java.lang.String targetUri, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__update0Input, converter);
        // These are the same fields as the synchronous update_0. The Void callback reports only
        // completion or an error.
        strBuilder.addStructField("target_node_id", targetNodeId);
        strBuilder.addStructField("target_uri", targetUri);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "update_0"),
            strBuilder, NodesDefinitions.__update0Input, NodesDefinitions.__update0Output,
            Arrays.asList(new Type[]{
                new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.timedOut;
                    }
                },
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
                }}),
            invocationConfig, asyncCallback);
    }

    /**
     * Invokes the <tt>upgradeinfra</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param disableVmMigration whether VM migration is disabled
     * @return the operation result
     */
    @Override
    public com.vmware.vapi.bindings.Structure upgradeinfra(java.lang.String nodeId, java.lang.Boolean disableVmMigration) {
        // The cast picks the synchronous upgradeinfra over the AsyncCallback overload, which also
        // takes three arguments.
        return upgradeinfra(nodeId, disableVmMigration, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>upgradeinfra</tt> operation.
     *
     * @param nodeId identifier of the node
     * @param disableVmMigration whether VM migration is disabled
     * @param invocationConfig Configuration to be used for this invocation
     * @return the operation result
     */
    @Override
    public com.vmware.vapi.bindings.Structure upgradeinfra(java.lang.String nodeId, java.lang.Boolean disableVmMigration, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__upgradeinfraInput, converter);
        // node_id selects the node, and its name must agree with __upgradeinfraInput.
        strBuilder.addStructField("node_id", nodeId);
        // disableVmMigration is a boxed Boolean and may be null; it is added regardless.
        strBuilder.addStructField("disable_vm_migration", disableVmMigration);
        // The cast relies on __upgradeinfraOutput describing a structure. The result is returned
        // as the generic Structure.
        com.vmware.vapi.bindings.Structure result = null;
        // Invoke the service method
        result = (Structure) invokeMethod(
            new MethodIdentifier(ifaceId, "upgradeinfra"),
            strBuilder, NodesDefinitions.__upgradeinfraInput, NodesDefinitions.__upgradeinfraOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig);

        // Return the result
        return result;
    }

    /**
     * Invokes the <tt>upgradeinfra</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param disableVmMigration whether VM migration is disabled
     * @param asyncCallback Callback handler to receive the result of the operation
     */
    @Override
    public void upgradeinfra(java.lang.String nodeId, java.lang.Boolean disableVmMigration, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback) {
        // Only one four-argument upgradeinfra exists; the cast is for uniformity.
        upgradeinfra(nodeId, disableVmMigration, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Invokes the <tt>upgradeinfra</tt> operation asynchronously.
     *
     * @param nodeId identifier of the node
     * @param disableVmMigration whether VM migration is disabled
     * @param asyncCallback Callback handler to receive the result of the operation
     * @param invocationConfig Configuration to be used for this invocation
     */
    @Override
    public void upgradeinfra(java.lang.String nodeId, java.lang.Boolean disableVmMigration, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.vapi.bindings.Structure> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Initialize method input parameters
        StructValueBuilder strBuilder = new StructValueBuilder(NodesDefinitions.__upgradeinfraInput, converter);
        // This input matches the synchronous upgradeinfra field for field. The result or an error
        // arrives through asyncCallback.
        strBuilder.addStructField("node_id", nodeId);
        strBuilder.addStructField("disable_vm_migration", disableVmMigration);

        // Invoke the service method
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "upgradeinfra"),
            strBuilder, NodesDefinitions.__upgradeinfraInput, NodesDefinitions.__upgradeinfraOutput,
            Arrays.asList(new Type[]{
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
                }}),
            invocationConfig, asyncCallback);
    }
}
