/*
 * Holds the static metadata that InstalledAppsStub needs to call the list operation: the shape of
 * the input struct, a lazily resolved output type, and the HTTP mapping from each input field to
 * the session path segment or to a query parameter. The stub reads __listInput and __listOutput on
 * every call, and __operationDefs gathers the single operation definition.
 */
package com.vmware.nsx.app_discovery.sessions;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.OperationDef;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppsDefinitions {



    /**
     * Built once during class initialization, and the same instance is shared by every request the
     * stub builds.
     */
    public static final StructType __listInput =
            __listInputInit();

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();

        // session_id is the only field not wrapped in OptionalType, so it is required. The seven
        // others, including the app_profile_id and vm_id filters, may be left unset.
        fields.put("session_id", new StringType());
        fields.put("app_profile_id", new OptionalType(new StringType()));
        fields.put("cursor", new OptionalType(new StringType()));
        fields.put("included_fields", new OptionalType(new StringType()));
        fields.put("page_size", new OptionalType(new IntegerType()));
        fields.put("sort_ascending", new OptionalType(new BooleanType()));
        fields.put("sort_by", new OptionalType(new StringType()));
        fields.put("vm_id", new OptionalType(new StringType()));

        // Named "operation-input" and given no constraint validators, so nothing ties the two
        // filters or the paging fields to each other.
        return new StructType(
                "operation-input", fields, StructValue.class, validators, false, null, null, null, null);
    }

    /**
     * The TypeReference defers reading the shared model definition until resolve() runs, not when
     * this class initializes.
     */
    public static final Type __listOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return com.vmware.nsx.model.StructDefinitions.appInfoListResult;
        }
    };

    public static final OperationDef __listDef =
            __listDefInit();

    /**
     * Maps the list operation to a GET request that sends and accepts JSON.
     */
    private static OperationDef __listDefInit() {
        OperationDef operationDef =
                new OperationDef(
                        "list", "/api/v1/app-discovery/sessions/{session-id}/installed-apps", "GET", "application/json", "application/json");

        // The placeholder "{session-id}" uses a hyphen and the input field uses an underscore, so
        // this call is the only link between them. Renaming only one side breaks it.
        operationDef.registerPathVariable("session-id", "session_id");
        // The seven optional fields, the two filters among them, are sent as query parameters
        // named exactly like their input fields.
        operationDef.registerRequestParam("app_profile_id", "app_profile_id");
        operationDef.registerRequestParam("cursor", "cursor");
        operationDef.registerRequestParam("included_fields", "included_fields");
        operationDef.registerRequestParam("page_size", "page_size");
        operationDef.registerRequestParam("sort_ascending", "sort_ascending");
        operationDef.registerRequestParam("sort_by", "sort_by");
        operationDef.registerRequestParam("vm_id", "vm_id");

        return operationDef;
    }






    /**
     * Fixed-size list, built by Arrays.asList, that holds the only operation this service defines.
     */
    public static final List<OperationDef> __operationDefs = Arrays.asList(
                __listDef
       );
}
