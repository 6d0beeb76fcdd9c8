/*
 * Lazily loads a JSON spec file at the web application root, found through the servlet context,
 * and serves single entries or whole listings from its top-level "types" and "methods" maps. Every
 * public getter first calls initialize. initialize parses the file once, under a lock on this
 * instance, and also builds two wrapper maps that each hold one of those maps and its size. A read
 * failure is logged and rethrown as an internal server error, and the cache stays unset, so the
 * next call tries again. Asking for a name that is not in the spec raises a not-found exception.
 */
package com.vmware.nsx.management.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.InternalServerException;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApiSpecCache {

    /**
     * Entries keyed by type name, exactly as they appear under "types" in the file.
     */
    private HashMap<String, Object> types;

    private HashMap<String, Object> methods;

    /**
     * Shared response body: the same instance is returned on every call, e.g. {results: types map,
     * result_count: 2} for a spec with two types.
     */
    private HashMap<String, Object> typesListResult;

    private HashMap<String, Object> methodsListResult;

    private boolean initialized = false;

    @Autowired
    ServletContext servletContext;
    
    private static final Logger logger = Logger.getLogger(LogMessageId.SYSTEM);

    private void initialize() {
        synchronized (this) {
            if (!initialized) {
                ObjectMapper reader = new ObjectMapper();
                // getRealPath resolves the name against the deployed application's root directory.
                File apiSpecFile = new File(servletContext.getRealPath("api.json"));

                TypeReference<HashMap<String, HashMap<String, Object>>> typeRef =
                        new TypeReference<HashMap<String, HashMap<String, Object>>>() {};

                HashMap<String, HashMap<String, Object>> spec;
                try {
                    spec = reader.readValue(apiSpecFile, typeRef);
                } catch (IOException e) {
                    logger.error(ErrorCode.FILE_IO_EXCEPTION.getId(),
                            "Unable to open API spec file {}", apiSpecFile.getAbsolutePath());
                    throw new InternalServerException("Unable to open API spec file");
                }

                // Both top-level keys must be present in the file, because their sizes are read
                // just below.
                types = spec.get("types");
                methods = spec.get("methods");

                typesListResult = new HashMap<>();
                typesListResult.put("results", types);
                typesListResult.put("result_count", types.size());

                methodsListResult = new HashMap<>();
                methodsListResult.put("results", methods);
                methodsListResult.put("result_count", methods.size());

                // Set last, so a failure earlier leaves the flag false and the next call parses
                // the file again.
                initialized = true;
            }
        }
    }

    public Object getType(String typeName) {
        initialize();

        Object ret = types.get(typeName);
        // A missing name becomes an exception rather than a null response.
        if (ret == null) {
            throw new ObjectNotFoundException(typeName);
        }

        return ret;
    }

    public Object getMethod(String methodName) {
        initialize();

        Object ret = methods.get(methodName);
        if (ret == null) {
            throw new ObjectNotFoundException(methodName);
        }

        return ret;
    }

    public HashMap<String, Object> getTypesListResult() {
        initialize();
        return typesListResult;
    }

    public HashMap<String, Object> getMethodsListResult() {
        initialize();
        return methodsListResult;
    }
}
