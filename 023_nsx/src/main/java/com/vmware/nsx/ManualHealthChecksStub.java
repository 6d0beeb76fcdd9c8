package com.vmware.nsx;

import com.vmware.nsx.model.ManualHealthCheck;
import com.vmware.nsx.model.ManualHealthCheckListResult;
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
 * The vAPI runtime uses an implementation of this class to invoke calls to the
 * <code>com.vmware.nsx.manual_health_checks</code> interface.
 */
public class ManualHealthChecksStub extends Stub implements ManualHealthChecks {

    /**
     * This constructor builds a stub bound to the given provider, converter and configuration.
     * Each of the four operations goes through the base class's invokeMethod or invokeMethodAsync
     * with the definitions from ManualHealthChecksDefinitions.
     */
    public ManualHealthChecksStub(
            ApiProvider apiProvider,
            TypeConverter typeConverter,
            StubConfigurationBase config
            ) {
        // The interface name passed here becomes ifaceId, and every MethodIdentifier in this class
        // combines it with an operation name. It must match the remote interface name given in the
        // class description.
        super(apiProvider, typeConverter,
              new InterfaceIdentifier("com.vmware.nsx.manual_health_checks"),
              config);
    }

    /**
     * This constructor is for callers that have no TypeConverter to supply.
     */
    public ManualHealthChecksStub(
            ApiProvider apiProvider, 
            StubConfigurationBase config
            ) {
        // This is the same as the three-argument constructor with a null TypeConverter, which is
        // passed unchanged to the base Stub.
        this(apiProvider, null, config);
    }

    /**
     * Create a health check on a transport node.
     *
     * @param manualHealthCheck Manual health check spec 
     * @return com.vmware.nsx.model.ManualHealthCheck
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheck create(
            ManualHealthCheck manualHealthCheck
            ) {
        // The cast to InvocationConfig is required. With a bare null, create(manualHealthCheck,
        // null) would match both the InvocationConfig overload and the AsyncCallback overload, and
        // the call would not compile.
        return create(
                manualHealthCheck, (InvocationConfig) null
                );
    }   

    /**
     * Create a health check on a transport node.
     *
     * @param manualHealthCheck Manual health check spec 
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return com.vmware.nsx.model.ManualHealthCheck
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheck create(
            ManualHealthCheck manualHealthCheck, 
            InvocationConfig invocationConfig
            ) {
        ManualHealthCheck result = null;
        // A new builder is created on every call and held only in a local variable, so concurrent
        // calls on one stub share no request state. __createInput is passed again to invokeMethod
        // below, and both places must name the same input definition.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__createInput, converter);
        // "manual_health_check" is the field name in the input definition, not the Java parameter
        // name. Keep the two in step if either is renamed.
        strBuilder.addStructField("manual_health_check", manualHealthCheck);
        // The operation name "create" is combined with ifaceId to name the remote method. Nothing
        // checks the string at compile time, so it must match the operation name in the interface
        // definition. The result is cast to ManualHealthCheck, and that type has to agree with
        // __createOutput, or the cast fails at run time with ClassCastException. The five error
        // types passed here match the @throws list above; keep both in step when an error is added
        // or removed.
        result = (ManualHealthCheck) invokeMethod(new MethodIdentifier(ifaceId, "create"), strBuilder, ManualHealthChecksDefinitions.__createInput, ManualHealthChecksDefinitions.__createOutput, 
            Arrays.asList(new Type[] {
            new TypeReference<StructType>() {
                @Override
                public StructType resolve() {
                    // This field is read only when resolve() is called, not when the anonymous
                    // TypeReference is created. The same holds for every entry in these error
                    // lists.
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
        }), invocationConfig);
        return result;
    }

    /**
     * Create a health check on a transport node.
     *
     * @param manualHealthCheck Manual health check spec 
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheck} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void create(
            ManualHealthCheck manualHealthCheck,
            AsyncCallback<ManualHealthCheck> asyncCallback
            ) {
        // Only one three-argument create exists, so here the cast does not change which overload
        // is chosen. Callers without a config end up in the full asynchronous create below.
        create(
                manualHealthCheck, asyncCallback, (InvocationConfig) null
                );
    }   

    /**
     * Create a health check on a transport node.
     *
     * @param manualHealthCheck Manual health check spec 
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheck} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void create(
            ManualHealthCheck manualHealthCheck, 
            AsyncCallback<ManualHealthCheck> asyncCallback, 
            InvocationConfig invocationConfig
            ) {
        // The input definition and field name are the same as in the synchronous create. A change
        // made to one must be made to the other.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__createInput, converter);
        strBuilder.addStructField("manual_health_check", manualHealthCheck);
        // This sends the same request as the synchronous create, but the method returns nothing.
        // Success or failure reaches the caller only through asyncCallback, which receives a
        // ManualHealthCheck on success. The error list must stay the same as in the synchronous
        // create.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "create"), strBuilder, ManualHealthChecksDefinitions.__createInput, ManualHealthChecksDefinitions.__createOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig, asyncCallback);
    }

    /**
     * Delete a manual health check specified by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public void delete(
            String manualHealthCheckId
            ) {
        // As with create, the cast is needed here. delete(id, null) would be ambiguous between
        // delete(String, InvocationConfig) and delete(String, AsyncCallback<Void>).
        delete(
                manualHealthCheckId, (InvocationConfig) null
                );
    }   

    /**
     * Delete a manual health check specified by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public void delete(
            String manualHealthCheckId, 
            InvocationConfig invocationConfig
            ) {
        // This builder is typed by __deleteInput. That definition must agree with the one passed
        // to invokeMethod on the next statement.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__deleteInput, converter);
        // The ID travels as the field "manual_health_check_id". get uses the same field name
        // against its own input definition, __getInput.
        strBuilder.addStructField("manual_health_check_id", manualHealthCheckId);
        // The value returned by invokeMethod is discarded because delete is void. __deleteOutput
        // is still passed, since every call in this class names both its input and its output
        // definition.
        invokeMethod(new MethodIdentifier(ifaceId, "delete"), strBuilder, ManualHealthChecksDefinitions.__deleteInput, ManualHealthChecksDefinitions.__deleteOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig);
    }

    /**
     * Delete a manual health check specified by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is null and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void delete(
            String manualHealthCheckId,
            AsyncCallback<Void> asyncCallback
            ) {
        // Only one three-argument delete exists, so the cast does not affect overload choice. The
        // call forwards to the full asynchronous delete with a null config.
        delete(
                manualHealthCheckId, asyncCallback, (InvocationConfig) null
                );
    }   

    /**
     * Delete a manual health check specified by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is null and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void delete(
            String manualHealthCheckId, 
            AsyncCallback<Void> asyncCallback, 
            InvocationConfig invocationConfig
            ) {
        // The input definition and field name are the same as in the synchronous delete. Keep both
        // paths aligned.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__deleteInput, converter);
        strBuilder.addStructField("manual_health_check_id", manualHealthCheckId);
        // Asynchronous delete reports through an AsyncCallback<Void>, so a successful call
        // delivers null to onSuccess.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "delete"), strBuilder, ManualHealthChecksDefinitions.__deleteInput, ManualHealthChecksDefinitions.__deleteOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig, asyncCallback);
    }

    /**
     * Read manual health check information by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @return com.vmware.nsx.model.ManualHealthCheck
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheck get(
            String manualHealthCheckId
            ) {
        // The cast selects get(String, InvocationConfig). A bare null would also fit get(String,
        // AsyncCallback) and be rejected as ambiguous.
        return get(
                manualHealthCheckId, (InvocationConfig) null
                );
    }   

    /**
     * Read manual health check information by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return com.vmware.nsx.model.ManualHealthCheck
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheck get(
            String manualHealthCheckId, 
            InvocationConfig invocationConfig
            ) {
        ManualHealthCheck result = null;
        // The builder is typed by __getInput. The ID field name is the same as delete's, but it is
        // checked against this definition rather than __deleteInput.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__getInput, converter);
        strBuilder.addStructField("manual_health_check_id", manualHealthCheckId);
        // The cast target ManualHealthCheck must agree with __getOutput. This is the same model
        // type that create returns.
        result = (ManualHealthCheck) invokeMethod(new MethodIdentifier(ifaceId, "get"), strBuilder, ManualHealthChecksDefinitions.__getInput, ManualHealthChecksDefinitions.__getOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig);
        return result;
    }

    /**
     * Read manual health check information by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheck} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void get(
            String manualHealthCheckId,
            AsyncCallback<ManualHealthCheck> asyncCallback
            ) {
        get(
                manualHealthCheckId, asyncCallback, (InvocationConfig) null
                );
    }   

    /**
     * Read manual health check information by ID.
     *
     * @param manualHealthCheckId Manual health check ID
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheck} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void get(
            String manualHealthCheckId, 
            AsyncCallback<ManualHealthCheck> asyncCallback, 
            InvocationConfig invocationConfig
            ) {
        // The input definition and field name are the same as in the synchronous get. A change to
        // one path must be copied to the other.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__getInput, converter);
        strBuilder.addStructField("manual_health_check_id", manualHealthCheckId);
        // No value is returned here. The ManualHealthCheck arrives through asyncCallback, with the
        // same five error types as the synchronous get.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "get"), strBuilder, ManualHealthChecksDefinitions.__getInput, ManualHealthChecksDefinitions.__getOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig, asyncCallback);
    }

    /**
     * List manual health checks.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @return com.vmware.nsx.model.ManualHealthCheckListResult
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheckListResult list(
            String cursor, 
            String includedFields, 
            Long pageSize, 
            Boolean sortAscending, 
            String sortBy
            ) {
        // The cast is required because the two six-argument list overloads differ only in their
        // last parameter, InvocationConfig versus AsyncCallback.
        return list(
                cursor, includedFields, pageSize, sortAscending, sortBy, (InvocationConfig) null
                );
    }   

    /**
     * List manual health checks.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @return com.vmware.nsx.model.ManualHealthCheckListResult
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable
     *     Service Unavailable
     * @throws com.vmware.vapi.std.errors.InvalidRequest
     *     Bad Request, Precondition Failed
     * @throws com.vmware.vapi.std.errors.InternalServerError
     *     Internal Server Error
     * @throws com.vmware.vapi.std.errors.Unauthorized
     *     Forbidden
     * @throws com.vmware.vapi.std.errors.NotFound
     *     Not Found
     */
    @Override
    public ManualHealthCheckListResult list(
            String cursor, 
            String includedFields, 
            Long pageSize, 
            Boolean sortAscending, 
            String sortBy, 
            InvocationConfig invocationConfig
            ) {
        ManualHealthCheckListResult result = null;
        // One builder collects all five paging and sorting fields for a single request under
        // __listInput.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__listInput, converter);
        // Every field is added on every call, including any passed as null. Handling of null is
        // left to the builder and the __listInput definition. The cursor value comes from a
        // previous result page, according to the parameter description.
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("included_fields", includedFields);
        // pageSize and sortAscending are boxed Long and Boolean, so callers can pass null for them
        // as well as for the string parameters.
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);
        // The cast to ManualHealthCheckListResult must agree with __listOutput, or it fails at run
        // time. The field names added above are in snake case and must match __listInput, not the
        // Java parameter names.
        result = (ManualHealthCheckListResult) invokeMethod(new MethodIdentifier(ifaceId, "list"), strBuilder, ManualHealthChecksDefinitions.__listInput, ManualHealthChecksDefinitions.__listOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig);
        return result;
    }

    /**
     * List manual health checks.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheckListResult} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void list(
            String cursor, 
            String includedFields, 
            Long pageSize, 
            Boolean sortAscending, 
            String sortBy,
            AsyncCallback<ManualHealthCheckListResult> asyncCallback
            ) {
        // Only one seven-argument list exists, so the cast does not change overload choice. The
        // call forwards to the full asynchronous list with a null config.
        list(
                cursor, includedFields, pageSize, sortAscending, sortBy, asyncCallback, (InvocationConfig) null
                );
    }   

    /**
     * List manual health checks.
     *
     * @param cursor Opaque cursor to be used for getting next page of records (supplied by current result page)
     * @param includedFields Comma separated list of fields that should be included in query result
     * @param pageSize Maximum number of results to return in this page
     * @param sortAscending whether records are sorted in ascending order
     * @param sortBy Field by which records are sorted
     * @param invocationConfig additional parameters to be used to customize the service invocation
     * @param asyncCallback A callback to handle the response of the
     * asynchronous operation. The callback has 2 methods:
     * <ol>
     * <li>{@link AsyncCallback#onSuccess(Object)} - to handle the success response,</li>
     * <li>{@link AsyncCallback#onError(Throwable)} - to handle the error response.</li>
     * </ol>
     * The success data is {@link com.vmware.nsx.model.ManualHealthCheckListResult} and <tt>onError</tt> will be called 
     * with one of the following errors:
     * <ul>
     * <li>{@link com.vmware.vapi.std.errors.ServiceUnavailable} Service Unavailable</li>
     * <li>{@link com.vmware.vapi.std.errors.InvalidRequest} Bad Request, Precondition Failed</li>
     * <li>{@link com.vmware.vapi.std.errors.InternalServerError} Internal Server Error</li>
     * <li>{@link com.vmware.vapi.std.errors.Unauthorized} Forbidden</li>
     * <li>{@link com.vmware.vapi.std.errors.NotFound} Not Found</li>
     * </ul>
     */
    @Override
    public void list(
            String cursor, 
            String includedFields, 
            Long pageSize, 
            Boolean sortAscending, 
            String sortBy, 
            AsyncCallback<ManualHealthCheckListResult> asyncCallback, 
            InvocationConfig invocationConfig
            ) {
        // The field names and order here match the synchronous list. When a parameter is added,
        // renamed or removed, change both methods.
        StructValueBuilder strBuilder = new StructValueBuilder(ManualHealthChecksDefinitions.__listInput, converter);
        strBuilder.addStructField("cursor", cursor);
        strBuilder.addStructField("included_fields", includedFields);
        strBuilder.addStructField("page_size", pageSize);
        strBuilder.addStructField("sort_ascending", sortAscending);
        strBuilder.addStructField("sort_by", sortBy);
        // The ManualHealthCheckListResult arrives through asyncCallback rather than as a return
        // value. The error list is the same as in the synchronous list.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "list"), strBuilder, ManualHealthChecksDefinitions.__listInput, ManualHealthChecksDefinitions.__listOutput, 
            Arrays.asList(new Type[] {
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
        }), invocationConfig, asyncCallback);
    }

}
