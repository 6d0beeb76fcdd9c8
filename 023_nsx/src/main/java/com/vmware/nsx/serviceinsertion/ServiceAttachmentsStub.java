package com.vmware.nsx.serviceinsertion;

/**
 * 
 * The <code>ServiceAttachmentsStub</code> class provides support for constructing
 * Stub classes that can be used to invoke methods defined in the service
 * interface:
 * <code>com.vmware.nsx.serviceinsertion.ServiceAttachments</code>.
 *  <p>
 *
 *
 */
public class ServiceAttachmentsStub extends com.vmware.vapi.internal.bindings.Stub implements com.vmware.nsx.serviceinsertion.ServiceAttachments {


    /**
     *
     * 
     * @param apiProvider
     *     API provider that can be used to make API requests.
     * @param typeConverter
     *     Type converter to be used for (de)serializing data.
     * @param config
     *     StubConfiguration instance
     */
    public ServiceAttachmentsStub (
        com.vmware.vapi.core.ApiProvider apiProvider,
        com.vmware.vapi.internal.bindings.TypeConverter typeConverter,
        com.vmware.vapi.bindings.StubConfigurationBase config) {
        // The interface identifier built here becomes ifaceId, and every MethodIdentifier in this
        // class is formed from it plus an operation name. The string must therefore match the
        // service name the API provider exposes. If it differs, every create, delete, get, list
        // and update call goes to a service the provider does not have.
        super(apiProvider,
              typeConverter,
              new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.nsx.serviceinsertion.service_attachments"),
                  config);
    }

    /**
     *
     * 
     * @param apiProvider
     *     API provider that can be used to make API requests.
     * @param config
     *     StubConfiguration instance
     */
    public ServiceAttachmentsStub(
        com.vmware.vapi.core.ApiProvider apiProvider,
        com.vmware.vapi.bindings.StubConfigurationBase config) {
        // This constructor delegates with a null type converter. Whatever the base Stub does with
        // a null converter then applies to every call made through this instance.
        this(apiProvider, null, config);
    }

    /**
     * Create a service attachment. 
     *
     * @param serviceAttachment Service attachment object to be created.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment create(com.vmware.nsx.model.ServiceAttachment serviceAttachment) {
        // The cast on null is needed. A bare null would fit both create(ServiceAttachment,
        // InvocationConfig) and create(ServiceAttachment, AsyncCallback), and the call would not
        // compile.
        return create(serviceAttachment, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Create a service attachment. 
     *
     * @param serviceAttachment Service attachment object to be created.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment create(com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // A new builder is made on every call, so no request state is shared between concurrent
        // calls on the same stub.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createInput, converter);
        // The key is the wire field name declared by __createInput, in snake case, not the Java
        // parameter name. The builder is bound to that input type, so a misspelled key does not
        // match the declared field.
        strBuilder.addStructField("service_attachment", serviceAttachment);

        com.vmware.nsx.model.ServiceAttachment result = null;
        // invokeMethod returns a general value, so this cast holds only while __createOutput
        // describes a ServiceAttachment. If the output definition changes, the cast fails at run
        // time rather than at compile time.
        result = (com.vmware.nsx.model.ServiceAttachment) invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "create"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Each error type is wrapped in a TypeReference so the struct definition
                        // is read only when resolve() runs, not when the list is built. The five
                        // entries are the same in every operation of this class: service
                        // unavailable, invalid request, internal server error, unauthorized and
                        // not found. Adding an error to one operation and not its async twin would
                        // make the two report failures differently.
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx);
        return result;
    }

    /**
     * Create a service attachment. 
     *
     * @param serviceAttachment Service attachment object to be created.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void create(com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback) {
        // The cast on null picks the four-argument async create over any other overload. A null
        // context is passed through to invokeMethodAsync unchanged.
        create(serviceAttachment, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Create a service attachment. 
     *
     * @param serviceAttachment Service attachment object to be created.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void create(com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // This builds the same input as the synchronous create, under the same field name and
        // against the same __createInput type.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createInput, converter);
        strBuilder.addStructField("service_attachment", serviceAttachment);

        // Nothing is returned here. The created ServiceAttachment, or one of the listed errors,
        // reaches the caller only through asyncCallback. The input and output definitions must
        // stay the same as in the synchronous create so that both paths send and decode identical
        // data.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "create"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__createOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx,
                 asyncCallback);
    }

    /**
     * Delete a service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be deleted.
     *
     */
    public void delete(String serviceAttachmentId) {
        // Without the cast, delete(String, null) would be ambiguous between the InvocationConfig
        // overload and the AsyncCallback<Void> overload.
        delete(serviceAttachmentId, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Delete a service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be deleted.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void delete(String serviceAttachmentId, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __deleteInput, the definition this operation sends.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteInput, converter);
        // The get and update operations use the same snake-case id key. Each must match the field
        // name in its own input definition.
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);

        // The value from invokeMethod is discarded, because delete reports no result to the
        // caller. Only the listed errors tell the caller that something went wrong.
        invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "delete"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx);
        return;
    }

    /**
     * Delete a service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be deleted.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void delete(String serviceAttachmentId, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // The callback is typed Void because a successful delete delivers no payload, only
        // completion or an error.
        delete(serviceAttachmentId, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Delete a service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be deleted.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void delete(String serviceAttachmentId, com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // This is the same request as the synchronous delete. Only the delivery of the outcome
        // differs.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteInput, converter);
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);

        // Completion or one of the listed errors reaches the caller only through asyncCallback.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "delete"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__deleteOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx,
                 asyncCallback);
    }

    /**
     * Returns the service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be retrieved.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment get(String serviceAttachmentId) {
        // Without the cast, get(String, null) would be ambiguous between the InvocationConfig and
        // AsyncCallback overloads of get.
        return get(serviceAttachmentId, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Returns the service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be retrieved.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment get(String serviceAttachmentId, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __getInput, so the id key below must be a field that type
        // declares.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getInput, converter);
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);

        com.vmware.nsx.model.ServiceAttachment result = null;
        // The cast to ServiceAttachment relies on __getOutput describing that type, the same as in
        // the async get.
        result = (com.vmware.nsx.model.ServiceAttachment) invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx);
        return result;
    }

    /**
     * Returns the service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be retrieved.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void get(String serviceAttachmentId, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback) {
        get(serviceAttachmentId, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Returns the service attachment object specified by service attachment Id .
     *
     * @param serviceAttachmentId The Id of service attachment to be retrieved.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void get(String serviceAttachmentId, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getInput, converter);
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);

        // The ServiceAttachment or error is delivered to asyncCallback. The call itself gives the
        // caller nothing.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__getOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx,
                 asyncCallback);
    }

    /**
     * Returns list of all service attachments. 
     *
     * @return com.vmware.nsx.model.ServiceAttachmentListResult
     *
     */
    public com.vmware.nsx.model.ServiceAttachmentListResult list() {
        // Without the cast, list(null) would match both list(InvocationConfig) and
        // list(AsyncCallback) and would not compile.
        return list((com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Returns list of all service attachments. 
     *
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceAttachmentListResult
     *
     */
    public com.vmware.nsx.model.ServiceAttachmentListResult list(com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // No fields are added, so the list request carries only the empty __listInput struct. This
        // binding offers no filtering or paging arguments to pass through.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listInput, converter);
        com.vmware.nsx.model.ServiceAttachmentListResult result = null;
        // The cast relies on __listOutput describing a ServiceAttachmentListResult, which is the
        // type the async list hands to its callback.
        result = (com.vmware.nsx.model.ServiceAttachmentListResult) invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx);
        return result;
    }

    /**
     * Returns list of all service attachments. 
     *
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void list(com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachmentListResult> asyncCallback) {
        // The cast selects list(AsyncCallback, InvocationConfig) and not another two-argument
        // overload.
        list(asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Returns list of all service attachments. 
     *
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void list(com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachmentListResult> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // As in the synchronous list, no fields are added before the request is sent.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listInput, converter);
        // The ServiceAttachmentListResult arrives only through asyncCallback.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__listOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx,
                 asyncCallback);
    }

    /**
     * Update a service attachment object specified by service attachment ID.
     *
     * @param serviceAttachmentId The Id of service attachment to be updated.
     * @param serviceAttachment Service attachment object to be updated.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment update(String serviceAttachmentId, com.vmware.nsx.model.ServiceAttachment serviceAttachment) {
        // The cast separates this call from update(String, ServiceAttachment, AsyncCallback),
        // which takes the same first two arguments.
        return update(serviceAttachmentId, serviceAttachment, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Update a service attachment object specified by service attachment ID.
     *
     * @param serviceAttachmentId The Id of service attachment to be updated.
     * @param serviceAttachment Service attachment object to be updated.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     * @return com.vmware.nsx.model.ServiceAttachment
     *
     */
    public com.vmware.nsx.model.ServiceAttachment update(String serviceAttachmentId, com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __updateInput, which must declare both keys added below.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateInput, converter);
        // The id selects which attachment the server changes, and the object below carries the new
        // contents. Both go into the single __updateInput struct, so both keys must match its
        // declared field names.
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);
        // The whole object is sent as the single struct field named here.
        strBuilder.addStructField("service_attachment", serviceAttachment);

        com.vmware.nsx.model.ServiceAttachment result = null;
        // The cast relies on __updateOutput describing a ServiceAttachment. The value returned is
        // the server's result, not the object that was passed in.
        result = (com.vmware.nsx.model.ServiceAttachment) invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "update"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx);
        return result;
    }

    /**
     * Update a service attachment object specified by service attachment ID.
     *
     * @param serviceAttachmentId The Id of service attachment to be updated.
     * @param serviceAttachment Service attachment object to be updated.
     * @param asyncCallback Callback handler for the asynchronous operation.
     *
     */
    public void update(String serviceAttachmentId, com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback) {
        // The null context cast makes this resolve to the four-argument async update.
        update(serviceAttachmentId, serviceAttachment, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Update a service attachment object specified by service attachment ID.
     *
     * @param serviceAttachmentId The Id of service attachment to be updated.
     * @param serviceAttachment Service attachment object to be updated.
     * @param asyncCallback Callback handler for the asynchronous operation.
     * @param ctx <code>com.vmware.vapi.bindings.client.InvocationConfig</code>
     *         instance that contains the execution context like the security
     *         context, runtime configuration, etc.
     *
     */
    public void update(String serviceAttachmentId, com.vmware.nsx.model.ServiceAttachment serviceAttachment, com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.nsx.model.ServiceAttachment> asyncCallback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // This is the same input as the synchronous update. Both keys must stay in step with
        // __updateInput.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateInput, converter);
        strBuilder.addStructField("service_attachment_id", serviceAttachmentId);
        strBuilder.addStructField("service_attachment", serviceAttachment);

        // The updated ServiceAttachment or one of the listed errors is delivered to asyncCallback,
        // not returned.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "update"),
                strBuilder,
                com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateInput, com.vmware.nsx.serviceinsertion.ServiceAttachmentsDefinitions.__updateOutput,
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }},
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }}
                 ),
                 ctx,
                 asyncCallback);
    }
}
