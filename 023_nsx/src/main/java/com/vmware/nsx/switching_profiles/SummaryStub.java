/*
 * Client-side implementation of the Summary service that turns each call into a vAPI invocation of
 * the "get" operation on interface com.vmware.nsx.switching_profiles.summary. Both the blocking
 * and the callback forms put the profile id into a struct built against
 * SummaryDefinitions.__getInput. They then pass it to the inherited invokeMethod or
 * invokeMethodAsync, together with the output definition and five standard error structs. The
 * short overloads only supply a null InvocationConfig and delegate, so all request building
 * happens in the two long forms.
 */
package com.vmware.nsx.switching_profiles;

import com.vmware.nsx.model.SwitchingProfileStatus;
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

public class SummaryStub extends Stub implements Summary {
    /**
     * Hands the fixed interface identifier to Stub; each MethodIdentifier built below pairs the
     * inherited ifaceId with an operation name.
     */
    public SummaryStub(ApiProvider apiProvider, TypeConverter converter, StubConfigurationBase config) {
        super(apiProvider, converter, new InterfaceIdentifier("com.vmware.nsx.switching_profiles.summary"), config);
    }
    
    /**
     * Delegates with a null TypeConverter; the handling of that null is left to Stub.
     */
    public SummaryStub(ApiProvider apiprovider, StubConfigurationBase config) {
        this(apiprovider, null, config);
    }
    


    /**
     * The cast on null is required, because get(String, null) would match both the
     * InvocationConfig and the AsyncCallback overload and fail to compile.
     */
    public SwitchingProfileStatus get(String switchingProfileId) {
        return get(switchingProfileId, (InvocationConfig) null);
    }
    

    public SwitchingProfileStatus get(String switchingProfileId, InvocationConfig _invocationConfig) {
        // A new builder is made on each call and typed by the input definition, so calls never
        // share request state.
        StructValueBuilder _strBuilder = new StructValueBuilder(SummaryDefinitions.__getInput, converter);
    
        // The key is the snake_case field name, not the Java parameter name; a null id is passed
        // on as is, since nothing here checks it.
        _strBuilder.addStructField("switching_profile_id", switchingProfileId);
    
        SwitchingProfileStatus _result = null;
    
        // The cast assumes that the value decoded against __getOutput is a SwitchingProfileStatus;
        // any other type would throw ClassCastException here.
        _result =  (SwitchingProfileStatus) invokeMethod(
            new MethodIdentifier(ifaceId, "get"),
            _strBuilder,
            SummaryDefinitions.__getInput,
            SummaryDefinitions.__getOutput,
            Arrays.asList(
                new Type[] {
                    new TypeReference<StructType>() {
                        // Each TypeReference returns its standard error definition only when
                        // resolve is called, so building the list does not itself read
                        // StructDefinitions.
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
     * Callback form with no config; there is only one three-argument overload, so this call
     * resolves to the long form directly.
     */
    public void get(String switchingProfileId, AsyncCallback<SwitchingProfileStatus> _callback) {
        get(switchingProfileId, _callback, (InvocationConfig) null);
    }
    

    /**
     * Builds the same request as the synchronous get but returns nothing; the result type is
     * carried only by the callback's type parameter.
     */
    public void get(String switchingProfileId, AsyncCallback<SwitchingProfileStatus> _callback, InvocationConfig _invocationConfig) {
        StructValueBuilder _strBuilder = new StructValueBuilder(SummaryDefinitions.__getInput, converter);
    
        _strBuilder.addStructField("switching_profile_id", switchingProfileId);
    
        // The error list matches the synchronous get entry for entry; changing one without the
        // other would make the two paths declare different errors.
        invokeMethodAsync(
            new MethodIdentifier(ifaceId, "get"),
            _strBuilder,
            SummaryDefinitions.__getInput,
            SummaryDefinitions.__getOutput,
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
