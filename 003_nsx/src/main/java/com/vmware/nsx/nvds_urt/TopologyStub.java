/*
 * Turns calls on the Topology interface into remote vAPI invocations of the service named
 * com.vmware.nsx.nvds_urt.topology, offering apply and get in blocking and callback forms. Each
 * short overload supplies a null InvocationConfig and delegates to its full overload, where all
 * the work happens. A full overload packs its Java arguments into a StructValueBuilder shaped by
 * the matching TopologyDefinitions input definition. It then hands that builder, the input and
 * output definitions and a list of five standard error types to the inherited invokeMethod or
 * invokeMethodAsync. No fields are declared here; ifaceId and converter come from the base Stub.
 */
package com.vmware.nsx.nvds_urt;

/**
 * <p>Client stub for the <code>Topology</code> interface, which gets and applies
 * the upgrade nvds topology.</p>
 */
public class TopologyStub extends com.vmware.vapi.internal.bindings.Stub implements Topology{

    /**
     * Convenience constructor that passes a null TypeConverter to the three-argument constructor;
     * how that null is treated is up to the base Stub.
     */
    public TopologyStub(com.vmware.vapi.core.ApiProvider provider, com.vmware.vapi.bindings.StubConfigurationBase config) {
        this(provider, null, config);
    }

    /**
     * Forwards provider, typeConverter and config unchanged to the base Stub, adding only the
     * fixed interface identifier below.
     */
    public TopologyStub(com.vmware.vapi.core.ApiProvider provider,
                      com.vmware.vapi.internal.bindings.TypeConverter typeConverter,
                      com.vmware.vapi.bindings.StubConfigurationBase config) {
        // This string is the service name the stub is bound to; each operation later builds its
        // MethodIdentifier from the inherited ifaceId plus a fixed operation name.
        super(provider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.nsx.nvds_urt.topology"), config);
    }

    /**
     * Blocking apply with default invocation settings, equivalent to the four-parameter form
     * called with a null InvocationConfig.
     */
    @Override
    public com.vmware.nsx.model.UpgradeTopology apply(com.vmware.nsx.model.UpgradeTopology
                               upgradeTopology,
                               java.lang.String clusterId,
                               java.lang.Boolean useRecommendedTopologyConfig) {
        // The cast is required: two apply overloads take four arguments ending in InvocationConfig
        // or AsyncCallback, so a bare null would be ambiguous and fail to compile.
        return apply(upgradeTopology, clusterId, useRecommendedTopologyConfig, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Blocking apply that does the real work: the arguments go into a struct, the struct goes to
     * invokeMethod under the operation name apply, and the returned object is cast to
     * UpgradeTopology. No exception is caught here, so anything invokeMethod throws propagates to
     * the caller.
     */
    @Override
    public com.vmware.nsx.model.UpgradeTopology apply(com.vmware.nsx.model.UpgradeTopology
                               upgradeTopology,
                               java.lang.String clusterId,
                               java.lang.Boolean useRecommendedTopologyConfig,
                               com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // A new builder is created on each call, seeded with the apply input definition and the
        // inherited converter, so calls on one stub share no argument state through it.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(TopologyDefinitions.
                __applyInput, converter);

        // The keys are the snake_case wire names of the three inputs and do not follow the Java
        // parameter names. Values are added as given, including a null clusterId or a null Boolean
        // flag.
        strBuilder.addStructField("upgrade_topology", upgradeTopology);
        strBuilder.addStructField("cluster_id", clusterId);
        strBuilder.addStructField("use_recommended_topology_config", useRecommendedTopologyConfig);

        com.vmware.nsx.model.UpgradeTopology result = null;
        // The arguments are, in order: the method id, the filled builder, the input and output
        // definitions, the declared error types and the caller's InvocationConfig, which is null
        // when the short overload is used. The cast is unchecked, so any other return type would
        // raise ClassCastException here.
        result = (com.vmware.nsx.model.UpgradeTopology) invokeMethod(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "apply"),
                strBuilder,
                TopologyDefinitions.__applyInput,
                TopologyDefinitions.__applyOutput,
                java.util.Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            // Each error type is wrapped in an anonymous TypeReference, so the
                            // StructDefinitions field is read only when resolve() is called, not
                            // when this list is built.
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // notFound is the fifth and last declared error type; all four
                                // invocations in this class list the same five types in the same
                                // order.
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        }
                }),
                invocationConfig
        );
        // The cast value from invokeMethod is returned as is; a null from invokeMethod would come
        // back as null.
        return result;
    }

    /**
     * Callback form of apply with default invocation settings. The method is void, so the
     * UpgradeTopology reaches the caller only through asyncCallback.
     */
    @Override
    public void apply(com.vmware.nsx.model.UpgradeTopology upgradeTopology,
                   java.lang.String clusterId,
                   java.lang.Boolean useRecommendedTopologyConfig,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.UpgradeTopology> asyncCallback) {
        // Delegates to the five-parameter overload, the only apply that takes both a callback and
        // an InvocationConfig.
        apply(upgradeTopology, clusterId, useRecommendedTopologyConfig,  asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    /**
     * Asynchronous counterpart of the blocking full apply: the struct is built the same way, but
     * the call goes to invokeMethodAsync with the callback appended, and nothing is returned.
     */
    @Override
    public void apply(com.vmware.nsx.model.UpgradeTopology upgradeTopology,
                   java.lang.String clusterId,
                   java.lang.Boolean useRecommendedTopologyConfig,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.UpgradeTopology> asyncCallback,
                   com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Uses the same __applyInput definition as the blocking path, so both forms send a request
        // of the same shape.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(TopologyDefinitions.
                __applyInput, converter);

        strBuilder.addStructField("upgrade_topology", upgradeTopology);
        strBuilder.addStructField("cluster_id", clusterId);
        strBuilder.addStructField("use_recommended_topology_config", useRecommendedTopologyConfig);
        // The operation name, definitions, error list and invocationConfig match the blocking
        // call. Changing any of them in only one of the two places would make the forms diverge.
        invokeMethodAsync(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "apply"),
                strBuilder,
                TopologyDefinitions.__applyInput,
                TopologyDefinitions.__applyOutput,
                java.util.Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        }
                }),
                invocationConfig, asyncCallback
        );
    }

    /**
     * Blocking get with default invocation settings; it delegates to the five-parameter form.
     */
    @Override
    public com.vmware.nsx.model.UpgradeTopology get(java.lang.String precheckId,
                           java.lang.String clusterId,
                           java.lang.String computeManagerId,
                           java.lang.Boolean showVdsConfig) {
        // As with apply, the cast selects the InvocationConfig overload over the AsyncCallback
        // one, which a bare null could not do.
        return get(precheckId, clusterId, computeManagerId, showVdsConfig, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Reads an UpgradeTopology: the four query inputs are packed against __getInput and sent as
     * operation get, with the output described by __getOutput. The result is cast back the same
     * way as in apply.
     */
    @Override
    public com.vmware.nsx.model.UpgradeTopology get(java.lang.String precheckId,
                           java.lang.String clusterId,
                           java.lang.String computeManagerId,
                           java.lang.Boolean showVdsConfig,
                           com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(TopologyDefinitions.
                __getInput, converter);

        // Unlike apply, get sends no UpgradeTopology body, only identifiers and the showVdsConfig
        // flag; cluster_id is the one key the two operations share.
        strBuilder.addStructField("precheck_id", precheckId);
        strBuilder.addStructField("cluster_id", clusterId);
        strBuilder.addStructField("compute_manager_id", computeManagerId);
        strBuilder.addStructField("show_vds_config", showVdsConfig);

        com.vmware.nsx.model.UpgradeTopology result = null;
        // The method adds no handling of its own, so any exception from invokeMethod propagates to
        // the caller unchanged.
        result = (com.vmware.nsx.model.UpgradeTopology) invokeMethod(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                TopologyDefinitions.__getInput,
                TopologyDefinitions.__getOutput,
                java.util.Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        }
                }),
                invocationConfig
        );
        return result;
    }

    /**
     * Callback form of get with default invocation settings; the UpgradeTopology arrives only
     * through asyncCallback.
     */
    @Override
    public void get(java.lang.String precheckId,
                   java.lang.String clusterId,
                   java.lang.String computeManagerId,
                   java.lang.Boolean showVdsConfig,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.UpgradeTopology> asyncCallback) {
        get(precheckId, clusterId, computeManagerId, showVdsConfig,  asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    /**
     * Asynchronous full get: it builds the same four-field struct as the blocking form and sends
     * it through invokeMethodAsync with asyncCallback last.
     */
    @Override
    public void get(java.lang.String precheckId,
                   java.lang.String clusterId,
                   java.lang.String computeManagerId,
                   java.lang.Boolean showVdsConfig,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.UpgradeTopology> asyncCallback,
                   com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // A fresh builder per call, on the same __getInput definition as the blocking get.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(TopologyDefinitions.
                __getInput, converter);

        strBuilder.addStructField("precheck_id", precheckId);
        strBuilder.addStructField("cluster_id", clusterId);
        strBuilder.addStructField("compute_manager_id", computeManagerId);
        strBuilder.addStructField("show_vds_config", showVdsConfig);
        // Uses the same operation name get and the same definitions as the blocking path. Editing
        // them in only one place would make the two forms address different operations or shapes.
        invokeMethodAsync(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                TopologyDefinitions.__getInput,
                TopologyDefinitions.__getOutput,
                java.util.Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                            }
                        },

                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        }
                }),
                invocationConfig, asyncCallback
        );
    }

}
