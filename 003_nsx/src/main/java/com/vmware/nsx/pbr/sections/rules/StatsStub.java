/*
 * Maps the Stats interface onto remote vAPI calls to the service
 * com.vmware.nsx.pbr.sections.rules.stats: get returns PBRStats for one rule, and list returns a
 * PBRStatsList for a whole section. Both operations come in blocking and callback forms, and the
 * short overloads supply a null InvocationConfig before delegating to the full ones. A full
 * overload puts its identifiers into a StructValueBuilder shaped by StatsDefinitions. It then
 * passes the builder, the input and output definitions and five standard error types to the
 * inherited invokeMethod or invokeMethodAsync. No fields are declared here; ifaceId and converter
 * come from the base Stub.
 */
package com.vmware.nsx.pbr.sections.rules;

/**
 * <p>Client stub for the <code>Stats</code> interface, which retrieves PBR rule statistics.</p>
 */
public class StatsStub extends com.vmware.vapi.internal.bindings.Stub implements Stats{

    /**
     * Convenience constructor that passes a null TypeConverter to the three-argument constructor;
     * how that null is treated is left to the base Stub.
     */
    public StatsStub(com.vmware.vapi.core.ApiProvider provider, com.vmware.vapi.bindings.StubConfigurationBase config) {
        this(provider, null, config);
    }

    /**
     * Forwards provider, typeConverter and config unchanged, adding only the fixed interface
     * identifier.
     */
    public StatsStub(com.vmware.vapi.core.ApiProvider provider,
                      com.vmware.vapi.internal.bindings.TypeConverter typeConverter,
                      com.vmware.vapi.bindings.StubConfigurationBase config) {
        // Every operation in this class is addressed under this service name, combined with the
        // operation name get or list.
        super(provider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.nsx.pbr.sections.rules.stats"), config);
    }

    /**
     * Blocking get for one rule with default invocation settings.
     */
    @Override
    public com.vmware.nsx.model.PBRStats get(java.lang.String sectionId,
                           java.lang.String ruleId) {
        // The cast is needed because get(String, String, x) exists with both an InvocationConfig
        // and an AsyncCallback as the third parameter; a bare null would be ambiguous.
        return get(sectionId, ruleId, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Packs sectionId and ruleId into the get input struct and calls invokeMethod under the
     * operation name get, then casts the reply to PBRStats. Exceptions from invokeMethod are not
     * caught here.
     */
    @Override
    public com.vmware.nsx.model.PBRStats get(java.lang.String sectionId,
                           java.lang.String ruleId,
                           com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // A new builder is created per call on the __getInput definition and the inherited
        // converter, so no argument state is shared between calls.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(StatsDefinitions.
                __getInput, converter);

        // Both identifiers go in under snake_case wire keys exactly as given; no local check
        // rejects a null or empty string.
        strBuilder.addStructField("section_id", sectionId);
        strBuilder.addStructField("rule_id", ruleId);

        com.vmware.nsx.model.PBRStats result = null;
        // The five error types and invocationConfig follow the same order as every other
        // invocation in this class, and the unchecked cast fails with ClassCastException if
        // another type comes back.
        result = (com.vmware.nsx.model.PBRStats) invokeMethod(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                StatsDefinitions.__getInput,
                StatsDefinitions.__getOutput,
                java.util.Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // The anonymous TypeReference defers reading this
                                // StructDefinitions field until resolve() is called.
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
        // The cast result is returned directly, null included.
        return result;
    }

    /**
     * Callback form of get with default invocation settings. Being void, it hands the PBRStats to
     * the caller only through asyncCallback.
     */
    @Override
    public void get(java.lang.String sectionId,
                   java.lang.String ruleId,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.PBRStats> asyncCallback) {
        get(sectionId, ruleId,  asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    /**
     * Asynchronous full get: it builds the same struct as the blocking form and passes it to
     * invokeMethodAsync with the callback last.
     */
    @Override
    public void get(java.lang.String sectionId,
                   java.lang.String ruleId,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.PBRStats> asyncCallback,
                   com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Same __getInput definition as the blocking get, so both forms send a request of the same
        // shape.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(StatsDefinitions.
                __getInput, converter);

        strBuilder.addStructField("section_id", sectionId);
        strBuilder.addStructField("rule_id", ruleId);
        // The operation name, definitions and error list must change together with the blocking
        // get, or the two forms would address different operations.
        invokeMethodAsync(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                StatsDefinitions.__getInput,
                StatsDefinitions.__getOutput,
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
     * Blocking list of statistics for a section with default invocation settings.
     */
    @Override
    public com.vmware.nsx.model.PBRStatsList list(java.lang.String sectionId) {
        // The cast picks list(String, InvocationConfig) over list(String, AsyncCallback); a bare
        // null would match both.
        return list(sectionId, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Sends operation list with a struct built from __listInput and casts the reply to
     * PBRStatsList. Exceptions from invokeMethod propagate unchanged.
     */
    @Override
    public com.vmware.nsx.model.PBRStatsList list(java.lang.String sectionId,
                           com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(StatsDefinitions.
                __listInput, converter);

        // list takes only the section, so this struct carries one field, where get's struct
        // carries two.
        strBuilder.addStructField("section_id", sectionId);

        com.vmware.nsx.model.PBRStatsList result = null;
        // The output is described by __listOutput rather than __getOutput, which is why the cast
        // target here is PBRStatsList and not PBRStats.
        result = (com.vmware.nsx.model.PBRStatsList) invokeMethod(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder,
                StatsDefinitions.__listInput,
                StatsDefinitions.__listOutput,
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
        // Whatever invokeMethod produced is returned after the cast, without further checks.
        return result;
    }

    /**
     * Callback form of list with default invocation settings; the PBRStatsList reaches the caller
     * only via asyncCallback.
     */
    @Override
    public void list(java.lang.String sectionId,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.PBRStatsList> asyncCallback) {
        // Delegates to the three-parameter overload, the only list taking both a callback and an
        // InvocationConfig.
        list(sectionId,  asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    /**
     * Asynchronous full list: it uses the same one-field struct as the blocking list and passes it
     * to invokeMethodAsync.
     */
    @Override
    public void list(java.lang.String sectionId,
                   com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.PBRStatsList> asyncCallback,
                   com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder =
                new com.vmware.vapi.internal.bindings.StructValueBuilder(StatsDefinitions.
                __listInput, converter);

        strBuilder.addStructField("section_id", sectionId);
        // Mirrors the blocking list call exactly except for the trailing asyncCallback and the
        // missing return value.
        invokeMethodAsync(new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder,
                StatsDefinitions.__listInput,
                StatsDefinitions.__listOutput,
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
