/*
 * Client-side stub that turns calls on the Users interface into remote vAPI invocations of the
 * node-user operations. Each operation has four overloads: a blocking pair and a callback pair,
 * where the shorter of each pair forwards to the longer with a null InvocationConfig. The longer
 * forms build a StructValueBuilder from the operation's input definition in UsersDefinitions and
 * add the arguments under snake_case keys. They then pass it, with the input and output
 * definitions and a list of lazily resolved standard error types, to the inherited invokeMethod or
 * invokeMethodAsync. The class declares no fields of its own and reads only the converter and
 * ifaceId it inherits.
 */
package com.vmware.nsx.node;

import com.vmware.nsx.model.NodeUserPasswordProperty;
import com.vmware.nsx.model.NodeUserProperties;
import com.vmware.nsx.model.NodeUserPropertiesListResult;
import com.vmware.nsx.model.ResetNodeUserOwnPasswordProperties;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;

/**
 * Stub implementation of the <code>Users</code> interface.
 */


public class UsersStub extends Stub implements Users {

    /**
     * Instantiate a <code>UsersStub</code> instance.
     *
     * @param provider        API provider.
     * @param restConverter   type converter used by the stub.
     * @param stubConfig      stub configuration.
     */
    public UsersStub(
            ApiProvider provider,
            TypeConverter restConverter,
            StubConfigurationBase stubConfig) {
        // Passes the provider, converter and stub configuration straight to Stub, together with
        // the fixed interface name com.vmware.nsx.node.users. The constructor does no other setup,
        // so the converter and ifaceId that every method below reads come from the superclass.
        super(provider,
              restConverter,
              new InterfaceIdentifier("com.vmware.nsx.node.users"), stubConfig);
    }


    /**
     * Instantiate a <code>UsersStub</code> instance without a type converter.
     *
     * @param provider  API provider.
     * @param stubConfig        stub configuration.
     */
    public UsersStub(ApiProvider provider, StubConfigurationBase stubConfig) {
        // Chains to the three-argument constructor with a null converter, so callers without their
        // own TypeConverter get the same interface name and configuration. How a missing converter
        // is handled is left to Stub and is not decided in this class.
        this(provider, null, stubConfig);
    }


    /**
     * Blocking form of activate with no invocation settings. It only forwards, so any change to
     * how the request is built belongs in the overload that takes an InvocationConfig.
     */
    @Override
    public NodeUserProperties activate(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty) {
        // The (InvocationConfig) cast is required here. A bare null in activate(userid, prop,
        // null) would match both three-argument overloads, the InvocationConfig one and the
        // AsyncCallback one, and the call would not compile because it is ambiguous.
        return activate(userid,
                nodeUserPasswordProperty,
                (InvocationConfig) null);
    }

    /**
     * Full blocking activate. It packs userid and the password property into a new input struct,
     * runs the call through the inherited invokeMethod, and returns the response cast to
     * NodeUserProperties. invocationConfig may be null, as the shorthand overload passes, and it
     * is handed on untouched.
     */
    @Override
    public NodeUserProperties activate(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__activateInput,
                this.converter);
        // Keys are the snake_case request names, not the Java parameter names. The callback
        // overload adds the identical userid and node_user_password_property keys, so a rename has
        // to be made in both places together.
        strBuilder.addStructField("userid", userid);
        // The password property object is added whole; turning it into a struct value is left to
        // the builder and its converter. Nothing in this method inspects its contents or checks it
        // for null.
        strBuilder.addStructField("node_user_password_property", nodeUserPasswordProperty);

        // Invoke the method
        NodeUserProperties result;
        // Argument order is fixed: method id, filled builder, input definition, output definition,
        // error list, then config. __activateInput appears twice, once inside the builder and once
        // here, and both uses must name the same definition. The return is cast to
        // NodeUserProperties, so an object of any other type would raise ClassCastException on
        // this line.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "activate"),
                                     strBuilder,
                                     UsersDefinitions.__activateInput,
                                     UsersDefinitions.__activateOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Each error type is wrapped in an anonymous
                                                       // TypeReference rather than read directly. The
                                                       // static StructDefinitions field is therefore only
                                                       // read when resolve() runs, not when the list is
                                                       // built.
                                                       @Override
                                                           public StructType resolve() {
                                                           // concurrentChange heads the list only for activate,
                                                           // createaudituser, createuser, deactivate,
                                                           // resetownpassword, resetpassword and update. The
                                                           // lists for delete, get, list and list0 start at
                                                           // invalidRequest instead.
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           // invalidRequest follows concurrentChange here. The
                                                           // middle four entries, invalidRequest, unauthorized,
                                                           // serviceUnavailable and internalServerError, appear
                                                           // in this same order in every list in the class.
                                                           return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           // unauthorized is the third of six entries for
                                                           // activate; in the five-entry lists it is the
                                                           // second.
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           // internalServerError sits just before notFound in
                                                           // every list, blocking and callback alike.
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           // notFound closes every error list in the file. As a
                                                           // result, the lists for different operations differ
                                                           // only in whether concurrentChange leads them.
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // The value is returned exactly as the cast produced it; this method adds no
        // post-processing and no null check of its own.
        return result;
    }


    /**
     * Callback shorthand for activate. Because it is void, it can give the caller nothing back
     * except through asyncCallback.
     */
    @Override
    public void activate(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        // Among the overloads in this class only one four-argument activate exists, so here the
        // cast is not needed to pick an overload. It keeps the same call shape as the blocking
        // shorthand.
        activate(userid, nodeUserPasswordProperty, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Asynchronous counterpart of the blocking activate. It builds the identical input struct and
     * error list but hands them to invokeMethodAsync along with the callback. Any change to keys
     * or error types made in one overload must be mirrored in the other.
     */
    @Override
    public void activate(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__activateInput,
                this.converter);
        // Like the blocking path, this overload creates a fresh builder on every call, so
        // concurrent calls on one stub never share a request builder.
        strBuilder.addStructField("userid", userid);
        strBuilder.addStructField("node_user_password_property", nodeUserPasswordProperty);
        // Unlike invokeMethod, this call takes invocationConfig before asyncCallback and yields no
        // value here. The callback's type parameter, NodeUserProperties, matches the type the
        // blocking overload casts its result to, and the two should stay in step.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "activate"),
                                     strBuilder,
                                     UsersDefinitions.__activateInput,
                                     UsersDefinitions.__activateOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   // Same lazy TypeReference pattern as in the blocking
                                                   // overload, written in a compact layout; the six
                                                   // entries and their order are unchanged.
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       // The last entry is notFound, as in the blocking
                                                       // list, so both activate paths declare the same six
                                                       // error types.
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking createaudituser with no invocation settings. Like createuser it takes and returns
 * NodeUserProperties and lists six error types, but it goes out under its own operation name.
 */
@Override
    public NodeUserProperties createaudituser(
            NodeUserProperties nodeUserProperties) {
        // The cast picks the InvocationConfig overload. A bare null would be ambiguous with
        // createaudituser(NodeUserProperties, AsyncCallback).
        return createaudituser(nodeUserProperties,
                (InvocationConfig) null);
    }

    /**
     * Sends the whole NodeUserProperties argument as one field and returns what invokeMethod
     * yields, cast to NodeUserProperties, rather than the argument itself.
     */
    @Override
    public NodeUserProperties createaudituser(
            NodeUserProperties nodeUserProperties,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__createaudituserInput,
                this.converter);
        // The only key set is node_user_properties; this operation takes no userid, so the request
        // carries just the properties object.
        strBuilder.addStructField("node_user_properties", nodeUserProperties);

        // Invoke the method
        NodeUserProperties result;
        // The operation name createaudituser is written in lower case with no separator. The
        // callback overload builds its own MethodIdentifier from a separate copy of this literal,
        // so the two strings must stay identical.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "createaudituser"),
                                     strBuilder,
                                     UsersDefinitions.__createaudituserInput,
                                     UsersDefinitions.__createaudituserOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Same six error types as activate, starting with
                                                       // concurrentChange and resolved lazily when
                                                       // resolve() is called.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // Returned straight from the cast, with no further handling.
        return result;
    }


    /**
     * Callback shorthand; the explicit null cast on the forwarded call mirrors the other
     * shorthands even though only one four-argument createaudituser exists here.
     */
    @Override
    public void createaudituser(
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        createaudituser(nodeUserProperties, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of createaudituser. It fills the same single field as the blocking form and
     * passes the callback last to invokeMethodAsync, after invocationConfig.
     */
    @Override
    public void createaudituser(
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__createaudituserInput,
                this.converter);
        // The key must match the one in the blocking overload, node_user_properties, or the two
        // paths would send different requests.
        strBuilder.addStructField("node_user_properties", nodeUserProperties);
        // This call uses the __createaudituserInput and __createaudituserOutput pair, the same
        // pair the blocking form uses.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "createaudituser"),
                                     strBuilder,
                                     UsersDefinitions.__createaudituserInput,
                                     UsersDefinitions.__createaudituserOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking createuser with no invocation settings. Its signature mirrors createaudituser's, so
 * changes to one are easy to mistake for the other; only the definitions and the operation name
 * differ.
 */
@Override
    public NodeUserProperties createuser(
            NodeUserProperties nodeUserProperties) {
        // The cast avoids ambiguity with createuser(NodeUserProperties, AsyncCallback), which also
        // accepts a null second argument.
        return createuser(nodeUserProperties,
                (InvocationConfig) null);
    }

    /**
     * Full blocking createuser. It wraps the properties in a __createuserInput struct and returns
     * the invocation result cast to NodeUserProperties.
     */
    @Override
    public NodeUserProperties createuser(
            NodeUserProperties nodeUserProperties,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__createuserInput,
                this.converter);
        // The key is node_user_properties, the same one createaudituser and update use for this
        // type.
        strBuilder.addStructField("node_user_properties", nodeUserProperties);

        // Invoke the method
        NodeUserProperties result;
        // Identified by the operation name createuser with the __createuserInput and
        // __createuserOutput definitions. The error list that follows has six entries.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "createuser"),
                                     strBuilder,
                                     UsersDefinitions.__createuserInput,
                                     UsersDefinitions.__createuserOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Lazy reference to concurrentChange, which
                                                       // createuser includes, unlike the read operations
                                                       // get, list and list0.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // The cast result is handed back unchanged.
        return result;
    }


    /**
     * Callback shorthand for createuser, forwarding with a null InvocationConfig.
     */
    @Override
    public void createuser(
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        createuser(nodeUserProperties, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of createuser. It builds a fresh input struct per call and relies on
     * asyncCallback for any outcome, since the method itself returns nothing.
     */
    @Override
    public void createuser(
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__createuserInput,
                this.converter);
        strBuilder.addStructField("node_user_properties", nodeUserProperties);
        // The operation name createuser appears here as a separate literal from the blocking
        // overload's copy, so a change to one has to be repeated in the other.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "createuser"),
                                     strBuilder,
                                     UsersDefinitions.__createuserInput,
                                     UsersDefinitions.__createuserOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking deactivate taking only the user id. Unlike delete, it returns a NodeUserProperties
 * result and declares concurrentChange among its errors.
 */
@Override
    public NodeUserProperties deactivate(
            String userid) {
        // The null cast separates this call from deactivate(String, AsyncCallback); with a bare
        // null it would not compile.
        return deactivate(userid,
                (InvocationConfig) null);
    }

    /**
     * Full blocking deactivate. It builds a one-field input struct from userid and returns the
     * cast result of invokeMethod.
     */
    @Override
    public NodeUserProperties deactivate(
            String userid,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__deactivateInput,
                this.converter);
        // userid is the only field. The same key name is used by activate, delete, get,
        // resetpassword and update.
        strBuilder.addStructField("userid", userid);

        // Invoke the method
        NodeUserProperties result;
        // Identified by the deactivate operation name and the __deactivateInput and
        // __deactivateOutput definitions. Its six error types match activate's.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "deactivate"),
                                     strBuilder,
                                     UsersDefinitions.__deactivateInput,
                                     UsersDefinitions.__deactivateOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // First lazy error reference, concurrentChange; the
                                                       // remaining five follow in the shared order.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // The result is returned as cast, with no additional checks.
        return result;
    }


    /**
     * Callback shorthand for deactivate.
     */
    @Override
    public void deactivate(
            String userid,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        deactivate(userid, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of deactivate. It repeats the blocking request building and passes
     * invocationConfig and then asyncCallback to invokeMethodAsync.
     */
    @Override
    public void deactivate(
            String userid,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__deactivateInput,
                this.converter);
        // This key has to stay in step with the blocking overload's userid field.
        strBuilder.addStructField("userid", userid);
        // Same operation name and definition pair as the blocking deactivate, plus the callback as
        // the final argument.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "deactivate"),
                                     strBuilder,
                                     UsersDefinitions.__deactivateInput,
                                     UsersDefinitions.__deactivateOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking delete with no invocation settings. It is void, because the interface declares no
 * result for this operation.
 */
@Override
    public void delete(
            String userid) {
        // The cast selects delete(String, InvocationConfig) over delete(String,
        // AsyncCallback<Void>), which a bare null would also match.
        delete(userid,
                (InvocationConfig) null);
    }

    /**
     * Full blocking delete. It sends only userid, and the value invokeMethod returns is discarded,
     * not cast, since there is nothing to give back.
     */
    @Override
    public void delete(
            String userid,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__deleteInput,
                this.converter);
        // The single userid field for delete, matching the key in the callback overload.
        strBuilder.addStructField("userid", userid);

        // Invoke the method
        invokeMethod(
                new MethodIdentifier(this.ifaceId, "delete"),
                                     strBuilder,
                                     UsersDefinitions.__deleteInput,
                                     UsersDefinitions.__deleteOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // delete's list has five entries and starts at
                                                       // invalidRequest; concurrentChange is not declared
                                                       // for this operation.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
    }


    /**
     * Callback shorthand for delete. The callback is typed Void because the operation yields no
     * data, only completion or an error.
     */
    @Override
    public void delete(
            String userid,
            AsyncCallback<Void> asyncCallback) {
        // Forwards with a null InvocationConfig; there is only one four-argument delete form to
        // reach.
        delete(userid, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of delete. It builds the same one-field struct and passes the five-entry error
     * list to invokeMethodAsync.
     */
    @Override
    public void delete(
            String userid,
            AsyncCallback<Void> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__deleteInput,
                this.converter);
        // The userid key matches the blocking delete.
        strBuilder.addStructField("userid", userid);
        // Uses __deleteOutput as the output definition even though the callback's type is Void.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "delete"),
                                     strBuilder,
                                     UsersDefinitions.__deleteInput,
                                     UsersDefinitions.__deleteOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   // Five lazy entries follow, from invalidRequest
                                                   // through notFound, without concurrentChange.
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking get for a single user by id, returning NodeUserProperties. Its error list has five
 * entries.
 */
@Override
    public NodeUserProperties get(
            String userid) {
        // The cast selects get(String, InvocationConfig); without it, get(userid, null) would also
        // match get(String, AsyncCallback).
        return get(userid,
                (InvocationConfig) null);
    }

    /**
     * Full blocking get. It fills userid into a __getInput struct and returns the invocation
     * result cast to NodeUserProperties.
     */
    @Override
    public NodeUserProperties get(
            String userid,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__getInput,
                this.converter);
        // userid is the only request field for get.
        strBuilder.addStructField("userid", userid);

        // Invoke the method
        NodeUserProperties result;
        // Identified by the operation name get with the __getInput and __getOutput definitions.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "get"),
                                     strBuilder,
                                     UsersDefinitions.__getInput,
                                     UsersDefinitions.__getOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // As in delete, the list opens with invalidRequest;
                                                       // get declares no concurrentChange.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // Returns the cast value directly.
        return result;
    }


    /**
     * Callback shorthand for get; it forwards with a null InvocationConfig and returns nothing
     * itself.
     */
    @Override
    public void get(
            String userid,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        get(userid, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of get. It builds the same one-field request as the blocking form and delivers
     * through asyncCallback via invokeMethodAsync.
     */
    @Override
    public void get(
            String userid,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__getInput,
                this.converter);
        // This key must match the blocking get's userid key.
        strBuilder.addStructField("userid", userid);
        // Same get operation and definition pair, with config and callback as the trailing
        // arguments.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "get"),
                                     strBuilder,
                                     UsersDefinitions.__getInput,
                                     UsersDefinitions.__getOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking list of node users with no arguments and no invocation settings, returning a
 * NodeUserPropertiesListResult.
 */
@Override
    public NodeUserPropertiesListResult list() {
        // The cast is essential here. list(null) would match both list(InvocationConfig) and
        // list(AsyncCallback), so the call would be ambiguous.
        return list((InvocationConfig) null);
    }

    /**
     * Full blocking list. The builder is created from __listInput, but no field is ever added,
     * because the operation takes no parameters; invokeMethod still requires a builder.
     */
    @Override
    public NodeUserPropertiesListResult list(
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__listInput,
                this.converter);

        // Invoke the method
        NodeUserPropertiesListResult result;
        // Cast to NodeUserPropertiesListResult rather than NodeUserProperties; the list operations
        // return a different type from the single-user ones.
        result = (NodeUserPropertiesListResult) invokeMethod(
                new MethodIdentifier(this.ifaceId, "list"),
                                     strBuilder,
                                     UsersDefinitions.__listInput,
                                     UsersDefinitions.__listOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // list declares five error types, starting at
                                                       // invalidRequest.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // The list result is returned as cast.
        return result;
    }


    /**
     * Callback shorthand for list, typed for NodeUserPropertiesListResult.
     */
    @Override
    public void list(
            AsyncCallback<NodeUserPropertiesListResult> asyncCallback) {
        // Forwards with a null config; the two-argument list overload is the only target.
        list(asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of list. It creates an empty builder from __listInput and hands it, the
     * definitions and the five error types to invokeMethodAsync.
     */
    @Override
    public void list(
            AsyncCallback<NodeUserPropertiesListResult> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__listInput,
                this.converter);
        // Same list operation name and definition pair as the blocking list.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "list"),
                                     strBuilder,
                                     UsersDefinitions.__listInput,
                                     UsersDefinitions.__listOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   // Five lazy entries, the same as the blocking list.
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking list0. It has the same shape as list: no arguments, a NodeUserPropertiesListResult
 * result and five error types. It differs only in its definitions and operation name.
 */
@Override
    public NodeUserPropertiesListResult list0() {
        // The cast removes the ambiguity between list0(InvocationConfig) and list0(AsyncCallback).
        return list0((InvocationConfig) null);
    }

    /**
     * Full blocking list0. Its builder from __list0Input gets no fields, just as in list.
     */
    @Override
    public NodeUserPropertiesListResult list0(
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__list0Input,
                this.converter);

        // Invoke the method
        NodeUserPropertiesListResult result;
        // The operation string is list_0, with an underscore, while the Java method and its
        // definitions are named list0, __list0Input and __list0Output. The callback overload uses
        // the same list_0 string.
        result = (NodeUserPropertiesListResult) invokeMethod(
                new MethodIdentifier(this.ifaceId, "list_0"),
                                     strBuilder,
                                     UsersDefinitions.__list0Input,
                                     UsersDefinitions.__list0Output,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Same five-entry error list as list, starting at
                                                       // invalidRequest.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // Returns the cast list result.
        return result;
    }


    /**
     * Callback shorthand for list0.
     */
    @Override
    public void list0(
            AsyncCallback<NodeUserPropertiesListResult> asyncCallback) {
        // Forwards with a null InvocationConfig to the two-argument callback form.
        list0(asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of list0. It uses an empty builder and the list_0 operation name, matching the
     * blocking overload.
     */
    @Override
    public void list0(
            AsyncCallback<NodeUserPropertiesListResult> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__list0Input,
                this.converter);
        // The list_0 literal here is separate from the blocking one; both must change together.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "list_0"),
                                     strBuilder,
                                     UsersDefinitions.__list0Input,
                                     UsersDefinitions.__list0Output,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   // Five lazy error references, without
                                                   // concurrentChange.
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking resetownpassword. It takes no user id, only a ResetNodeUserOwnPasswordProperties
 * object, and returns nothing.
 */
@Override
    public void resetownpassword(
            ResetNodeUserOwnPasswordProperties resetNodeUserOwnPasswordProperties) {
        // The cast picks the InvocationConfig overload over
        // resetownpassword(ResetNodeUserOwnPasswordProperties, AsyncCallback<Void>).
        resetownpassword(resetNodeUserOwnPasswordProperties,
                (InvocationConfig) null);
    }

    /**
     * Full blocking resetownpassword. It sends the properties object as a single field, and the
     * value invokeMethod returns is discarded.
     */
    @Override
    public void resetownpassword(
            ResetNodeUserOwnPasswordProperties resetNodeUserOwnPasswordProperties,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__resetownpasswordInput,
                this.converter);
        // The key reset_node_user_own_password_properties is the only field; it is the only place
        // in this class where that key appears outside the callback overload.
        strBuilder.addStructField("reset_node_user_own_password_properties", resetNodeUserOwnPasswordProperties);

        // Invoke the method
        invokeMethod(
                new MethodIdentifier(this.ifaceId, "resetownpassword"),
                                     strBuilder,
                                     UsersDefinitions.__resetownpasswordInput,
                                     UsersDefinitions.__resetownpasswordOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Unlike the other void operation, delete,
                                                       // resetownpassword declares concurrentChange, so its
                                                       // list has six entries.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
    }


    /**
     * Callback shorthand for resetownpassword, typed Void because no result is returned.
     */
    @Override
    public void resetownpassword(
            ResetNodeUserOwnPasswordProperties resetNodeUserOwnPasswordProperties,
            AsyncCallback<Void> asyncCallback) {
        // Forwards with a null config to the single three-argument callback form.
        resetownpassword(resetNodeUserOwnPasswordProperties, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of resetownpassword. It fills the same single field and passes the six error
     * types to invokeMethodAsync.
     */
    @Override
    public void resetownpassword(
            ResetNodeUserOwnPasswordProperties resetNodeUserOwnPasswordProperties,
            AsyncCallback<Void> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__resetownpasswordInput,
                this.converter);
        // This key must stay identical to the blocking overload's key.
        strBuilder.addStructField("reset_node_user_own_password_properties", resetNodeUserOwnPasswordProperties);
        // Same resetownpassword operation and definition pair, with config and callback last.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "resetownpassword"),
                                     strBuilder,
                                     UsersDefinitions.__resetownpasswordInput,
                                     UsersDefinitions.__resetownpasswordOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking resetpassword for a given user. It takes the same pair of arguments as activate but
 * returns nothing.
 */
@Override
    public void resetpassword(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty) {
        // The cast selects the InvocationConfig overload. A bare null would also fit
        // resetpassword(String, NodeUserPasswordProperty, AsyncCallback<Void>).
        resetpassword(userid,
                nodeUserPasswordProperty,
                (InvocationConfig) null);
    }

    /**
     * Full blocking resetpassword. It fills userid and the password property, invokes the
     * operation, and ignores the returned value.
     */
    @Override
    public void resetpassword(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__resetpasswordInput,
                this.converter);
        // The userid key, as in activate; the two operations build their requests from the same
        // two keys.
        strBuilder.addStructField("userid", userid);
        // The password property is added under the same key activate uses,
        // node_user_password_property.
        strBuilder.addStructField("node_user_password_property", nodeUserPasswordProperty);

        // Invoke the method
        invokeMethod(
                new MethodIdentifier(this.ifaceId, "resetpassword"),
                                     strBuilder,
                                     UsersDefinitions.__resetpasswordInput,
                                     UsersDefinitions.__resetpasswordOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // Six error types, starting with concurrentChange,
                                                       // the same list as activate.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
    }


    /**
     * Callback shorthand for resetpassword, typed Void.
     */
    @Override
    public void resetpassword(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            AsyncCallback<Void> asyncCallback) {
        // Forwards with a null config; only one four-argument resetpassword exists here.
        resetpassword(userid, nodeUserPasswordProperty, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of resetpassword. It builds the same two-field request and passes it to
     * invokeMethodAsync.
     */
    @Override
    public void resetpassword(
            String userid,
            NodeUserPasswordProperty nodeUserPasswordProperty,
            AsyncCallback<Void> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__resetpasswordInput,
                this.converter);
        // Both keys here must match the blocking resetpassword's keys.
        strBuilder.addStructField("userid", userid);
        strBuilder.addStructField("node_user_password_property", nodeUserPasswordProperty);
        // Uses the resetpassword operation name and the __resetpasswordInput and
        // __resetpasswordOutput definitions, the same as the blocking form.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "resetpassword"),
                                     strBuilder,
                                     UsersDefinitions.__resetpasswordInput,
                                     UsersDefinitions.__resetpasswordOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

/**
 * Blocking update of a user identified by userid with new NodeUserProperties. It returns a
 * NodeUserProperties result.
 */
@Override
    public NodeUserProperties update(
            String userid,
            NodeUserProperties nodeUserProperties) {
        // The cast avoids ambiguity with update(String, NodeUserProperties, AsyncCallback), which
        // a bare null would also match.
        return update(userid,
                nodeUserProperties,
                (InvocationConfig) null);
    }

    /**
     * Full blocking update. It is the only operation here that sends both a userid and a full
     * NodeUserProperties object; it returns the cast invocation result.
     */
    @Override
    public NodeUserProperties update(
            String userid,
            NodeUserProperties nodeUserProperties,
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__updateInput,
                this.converter);
        // The userid field names which user the update targets.
        strBuilder.addStructField("userid", userid);
        // The new properties go under node_user_properties, the same key createuser and
        // createaudituser use.
        strBuilder.addStructField("node_user_properties", nodeUserProperties);

        // Invoke the method
        NodeUserProperties result;
        // Identified by the update operation name and the __updateInput and __updateOutput
        // definitions, with six error types.
        result = (NodeUserProperties) invokeMethod(
                new MethodIdentifier(this.ifaceId, "update"),
                                     strBuilder,
                                     UsersDefinitions.__updateInput,
                                     UsersDefinitions.__updateOutput,
                                     Arrays.asList(
                                                   new TypeReference<StructType>() {
                                                       // concurrentChange leads update's list, as it does
                                                       // for the other operations that take a properties or
                                                       // password object.
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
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
                                                           return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                                   }
                                               },
                                                   new TypeReference<StructType>() {
                                                       @Override
                                                           public StructType resolve() {
                                                           return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                                   }
                                               }
                                                   ), invocationConfig);
        // Returns the cast result unchanged.
        return result;
    }


    /**
     * Callback shorthand for update.
     */
    @Override
    public void update(
            String userid,
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback) {
        // Forwards with a null InvocationConfig to the five-argument callback form.
        update(userid, nodeUserProperties, asyncCallback,
         (InvocationConfig)null);
    }

    /**
     * Callback form of update. It builds the same two-field request as the blocking form and
     * passes it, with config and callback, to invokeMethodAsync.
     */
    @Override
    public void update(
            String userid,
            NodeUserProperties nodeUserProperties,
            AsyncCallback<NodeUserProperties> asyncCallback, 
            InvocationConfig invocationConfig) {
        // Initialize method input
        StructValueBuilder strBuilder = new StructValueBuilder(
                UsersDefinitions.__updateInput,
                this.converter);
        // The userid key matches the blocking update's first field.
        strBuilder.addStructField("userid", userid);
        strBuilder.addStructField("node_user_properties", nodeUserProperties);
        // This update operation literal is separate from the blocking overload's copy and must
        // stay in step with it.
        invokeMethodAsync(
                new MethodIdentifier(this.ifaceId, "update"),
                                     strBuilder,
                                     UsersDefinitions.__updateInput,
                                     UsersDefinitions.__updateOutput,
                                     Arrays.asList(new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.concurrentChange;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.invalidRequest;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       return com.vmware.vapi.std.errors.StructDefinitions.internalServerError;
                                               }
                                               }, new TypeReference<StructType>() {
                                                   @Override
                                                   public StructType resolve() {
                                                       // notFound ends update's callback list, so both
                                                       // update paths declare the same six error types.
                                                       return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                               }
                                               }), invocationConfig, asyncCallback);
}

}
