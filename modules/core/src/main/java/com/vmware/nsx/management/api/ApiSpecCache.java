/*
 * Loads the JSON API spec file from the web application once and answers lookups for single types
 * and methods, or for full listings of either. Every public getter first calls initialize, which
 * parses the file under the instance lock and builds the lookup maps and the two listing wrappers;
 * later calls then only read these shared maps. A read failure leaves the cache uninitialized, so
 * the next call tries the file again.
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

/**
 * API Spec Cache - Provides read only access to NSX API spec.
 */
@Component
public class ApiSpecCache {

   /**
    * Maps each type name to its spec entry, taken from the "types" section of the file; set only
    * inside initialize.
    */
   private HashMap<String, Object> types;
   private HashMap<String, Object> methods;
   /**
    * Listing wrapper whose "results" value is the types map itself, not a copy, so callers must
    * treat it as read-only.
    */
   private HashMap<String, Object> typesListResult;
   private HashMap<String, Object> methodsListResult;
   private boolean initialized = false;

   @Autowired
   ServletContext servletContext;

   private final static Logger logger =
      Logger.getLogger(LogMessageId.SYSTEM);

   /**
    * Every call takes the lock, even after loading, so no caller can see partly built maps.
    */
   private void initialize() {
      synchronized (this) {
         if (initialized) {
            return;
         }

         ObjectMapper objectMapper = new ObjectMapper();
         File apiSpecFile = new File(servletContext.getRealPath("api.json"));
         TypeReference<HashMap<String, HashMap<String, Object>>> typeRef =
            new TypeReference<HashMap<String, HashMap<String, Object>>>(){};
         HashMap<String, HashMap<String, Object>> apiSpec;
         try {
            apiSpec = objectMapper.readValue(apiSpecFile, typeRef);
         }
         catch (IOException ex) {
            // The initialized flag stays false on this path, so a later request retries the read.
            logger.error(ErrorCode.FILE_IO_EXCEPTION.getId(), "Unable to open API spec file {}",
                  apiSpecFile.getAbsolutePath());
            throw new InternalServerException("Unable to open API spec file");
         }

         types = apiSpec.get("types");

         methods = apiSpec.get("methods");

         // For a spec with 3 types this yields {"results": {...}, "result_count": 3}.
         typesListResult = new HashMap<String, Object>();
         typesListResult.put("results", types);
         typesListResult.put("result_count", types.size());

         methodsListResult = new HashMap<String, Object>();
         methodsListResult.put("results", methods);
         methodsListResult.put("result_count", methods.size());

         initialized = true;
      }
   }

   public Object getType(String typeName) {
      initialize();
      Object ret = types.get(typeName);
      // A name that is absent, or whose JSON value is null, becomes ObjectNotFoundException naming
      // the missing key.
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

   /**
    * Returns the cached wrapper instance itself, so all callers share one map.
    */
   public HashMap<String, Object> getTypesListResult() {
      initialize();
      return typesListResult;
   }

   public HashMap<String, Object> getMethodsListResult() {
      initialize();
      return methodsListResult;
   }

}
