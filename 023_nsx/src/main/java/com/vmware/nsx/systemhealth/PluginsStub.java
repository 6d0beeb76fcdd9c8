/*
 * Client-side implementation of the Plugins service that maps create, delete, get and list onto
 * vAPI invocations of interface com.vmware.nsx.systemhealth.plugins. Each operation comes in four
 * overloads. The two short ones supply a null InvocationConfig and delegate. The two long ones
 * build a request struct from the matching PluginsDefinitions input definition and add each
 * argument under its snake_case field name. They then call the inherited invokeMethod or
 * invokeMethodAsync with the input and output definitions and five standard error structs. Each
 * call builds its own builder and identifier; the only state shared between calls is what Stub
 * holds from construction.
 */
package com.vmware.nsx.systemhealth;

import com.vmware.nsx.model.SystemHealthPluginProfile;
import com.vmware.nsx.model.SystemHealthPluginProfileList;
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

public class PluginsStub extends Stub implements Plugins {
    public PluginsStub(ApiProvider apiProvider, TypeConverter converter, StubConfigurationBase config) {
        // This interface name is paired with each operation name ("create", "delete", "get",
        // "list") through the inherited ifaceId.
        super(apiProvider, converter, new InterfaceIdentifier("com.vmware.nsx.systemhealth.plugins"), config);
    }
    
    /**
     * Convenience form that passes a null TypeConverter; the handling of that null is left to
     * Stub.
     */
    public PluginsStub(ApiProvider apiprovider, StubConfigurationBase config) {
        this(apiprovider, null, config);
    }
    


    public SystemHealthPluginProfile create(SystemHealthPluginProfile systemHealthPluginProfile) {
        // Casting null selects the InvocationConfig overload; without the cast, create(profile,
        // null) would match the AsyncCallback form too and would not compile.
        return create(systemHealthPluginProfile, (InvocationConfig) null);
    }
    

    public SystemHealthPluginProfile create(SystemHealthPluginProfile systemHealthPluginProfile, InvocationConfig _invocationConfig) {
        // The builder is created from __createInput, so the field added below is laid out against
        // the create operation's input definition.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__createInput, converter);
    
        // The whole profile object is added as one field; this method does no field-by-field
        // copying of it.
        _strBuilder.addStructField("system_health_plugin_profile", systemHealthPluginProfile);
    
        // This null is always overwritten by the invocation result below, so null is returned only
        // if invokeMethod itself returns null.
        SystemHealthPluginProfile _result = null;
    
        // The invocation result, decoded against __createOutput, is cast to the model class; a
        // value of any other type would raise ClassCastException here.
        _result =  (SystemHealthPluginProfile) invokeMethod(
            new MethodIdentifier(ifaceId, "create"),
            _strBuilder,
            PluginsDefinitions.__createInput,
            PluginsDefinitions.__createOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        // The entries are TypeReference objects rather than the definitions
                        // themselves, so each standard error struct is fetched only when something
                        // calls resolve.
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            // notFound is declared for create as well as for the id-based
                            // operations; every operation in this stub declares the same five
                            // errors in the same order.
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig
        );
    
        return _result;
    }
    


    public void create(SystemHealthPluginProfile systemHealthPluginProfile, AsyncCallback<SystemHealthPluginProfile> _callback) {
        // Only one three-argument create overload exists, so this call goes straight to the long
        // form with no config.
        create(systemHealthPluginProfile, _callback, (InvocationConfig) null);
    }
    

    /**
     * Asynchronous counterpart of create: the request is built identically, but nothing is
     * returned, and the result type is fixed by the callback's type parameter.
     */
    public void create(SystemHealthPluginProfile systemHealthPluginProfile, AsyncCallback<SystemHealthPluginProfile> _callback, InvocationConfig _invocationConfig) {
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__createInput, converter);
    
        _strBuilder.addStructField("system_health_plugin_profile", systemHealthPluginProfile);
    
        // The argument order matches invokeMethod, except that the callback comes after the
        // config.
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "create"),
            _strBuilder,
            PluginsDefinitions.__createInput,
            PluginsDefinitions.__createOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig,
            _callback
        );
    }
    

    /**
     * Synchronous delete with the default config; the operation yields no value to return.
     */
    public void delete(String pluginId) {
        delete(pluginId, (InvocationConfig) null);
    }
    

    public void delete(String pluginId, InvocationConfig _invocationConfig) {
        // Uses __deleteInput here and __deleteOutput below, even though no value is returned; the
        // output definition is still passed to invokeMethod.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__deleteInput, converter);
    
        // Only the id is sent, under the field name plugin_id, the same name that get uses.
        _strBuilder.addStructField("plugin_id", pluginId);
    
        // The return value of invokeMethod is discarded, which is why this method is void.
        invokeMethod(
            new MethodIdentifier(ifaceId, "delete"),
            _strBuilder,
            PluginsDefinitions.__deleteInput,
            PluginsDefinitions.__deleteOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig
        );
    }
    


    /**
     * The callback is typed AsyncCallback<Void> because delete produces no result value.
     */
    public void delete(String pluginId, AsyncCallback<Void> _callback) {
        delete(pluginId, _callback, (InvocationConfig) null);
    }
    

    /**
     * Builds the same one-field request as the synchronous delete before handing it to
     * invokeMethodAsync.
     */
    public void delete(String pluginId, AsyncCallback<Void> _callback, InvocationConfig _invocationConfig) {
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__deleteInput, converter);
    
        _strBuilder.addStructField("plugin_id", pluginId);
    
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "delete"),
            _strBuilder,
            PluginsDefinitions.__deleteInput,
            PluginsDefinitions.__deleteOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig,
            _callback
        );
    }
    


    public SystemHealthPluginProfile get(String pluginId) {
        // The null cast is needed again, because get(String, null) matches both the
        // InvocationConfig and the AsyncCallback overloads.
        return get(pluginId, (InvocationConfig) null);
    }
    

    public SystemHealthPluginProfile get(String pluginId, InvocationConfig _invocationConfig) {
        // Input definition for get; unlike create, the request holds only an id rather than a
        // whole profile.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__getInput, converter);
    
        _strBuilder.addStructField("plugin_id", pluginId);
    
        SystemHealthPluginProfile _result = null;
    
        // The result is cast to SystemHealthPluginProfile, the same model type that create
        // returns.
        _result =  (SystemHealthPluginProfile) invokeMethod(
            new MethodIdentifier(ifaceId, "get"),
            _strBuilder,
            PluginsDefinitions.__getInput,
            PluginsDefinitions.__getOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig
        );
    
        return _result;
    }
    


    /**
     * Callback form of get without a config.
     */
    public void get(String pluginId, AsyncCallback<SystemHealthPluginProfile> _callback) {
        get(pluginId, _callback, (InvocationConfig) null);
    }
    

    public void get(String pluginId, AsyncCallback<SystemHealthPluginProfile> _callback, InvocationConfig _invocationConfig) {
        // Request building mirrors the synchronous get; the field name and definitions must stay
        // identical in both so that the two paths send the same request.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__getInput, converter);
    
        _strBuilder.addStructField("plugin_id", pluginId);
    
        // The MethodIdentifier is rebuilt on every call from the inherited ifaceId and the literal
        // operation name.
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "get"),
            _strBuilder,
            PluginsDefinitions.__getInput,
            PluginsDefinitions.__getOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig,
            _callback
        );
    }
    

    /**
     * All five query arguments are optional and may be null; they are passed through unchanged.
     */
    public SystemHealthPluginProfileList list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy) {
        return list(cursor, includedFields, pageSize, sortAscending, sortBy, (InvocationConfig) null);
    }
    

    public SystemHealthPluginProfileList list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, InvocationConfig _invocationConfig) {
        // List requests are built against __listInput, and the five fields added below are named
        // for it.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__listInput, converter);
    
        // cursor is the opaque value taken from a previous result page; it is passed on untouched.
        _strBuilder.addStructField("cursor", cursor);
    
        // includedFields stays a single comma-separated string, for example "a,b"; it is not split
        // here.
        _strBuilder.addStructField("included_fields", includedFields);
    
        // pageSize is a boxed Long, so it can be null when no size is given; the server may return
        // fewer results than asked.
        _strBuilder.addStructField("page_size", pageSize);
    
        // sortAscending is a boxed Boolean; null is added as is rather than being turned into
        // false.
        _strBuilder.addStructField("sort_ascending", sortAscending);
    
        _strBuilder.addStructField("sort_by", sortBy);
    
        SystemHealthPluginProfileList _result = null;
    
        // list returns SystemHealthPluginProfileList, a different model type from the one get and
        // create return.
        _result =  (SystemHealthPluginProfileList) invokeMethod(
            new MethodIdentifier(ifaceId, "list"),
            _strBuilder,
            PluginsDefinitions.__listInput,
            PluginsDefinitions.__listOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig
        );
    
        return _result;
    }
    


    /**
     * Seven-argument callback form: it forwards every query argument unchanged and adds a null
     * config.
     */
    public void list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<SystemHealthPluginProfileList> _callback) {
        list(cursor, includedFields, pageSize, sortAscending, sortBy, _callback, (InvocationConfig) null);
    }
    

    public void list(String cursor, String includedFields, Long pageSize, Boolean sortAscending, String sortBy, AsyncCallback<SystemHealthPluginProfileList> _callback, InvocationConfig _invocationConfig) {
        // Fields are added in the same order and under the same names as in the synchronous list.
        StructValueBuilder _strBuilder = new StructValueBuilder(PluginsDefinitions.__listInput, converter);
    
        _strBuilder.addStructField("cursor", cursor);
    
        _strBuilder.addStructField("included_fields", includedFields);
    
        _strBuilder.addStructField("page_size", pageSize);
    
        _strBuilder.addStructField("sort_ascending", sortAscending);
    
        _strBuilder.addStructField("sort_by", sortBy);
    
        // Asynchronous list: nothing is returned to the caller here, and the result type is fixed
        // by the callback's type parameter.
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "list"),
            _strBuilder,
            PluginsDefinitions.__listInput,
            PluginsDefinitions.__listOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }
                }
            ),
            _invocationConfig,
            _callback
        );
    }
    

}
