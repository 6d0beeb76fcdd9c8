/*
 * Maps any exception thrown during a JSON-RPC call to the error object sent back to the caller.
 * Exceptions the shared ExceptionResolver recognises keep its error code, message and description.
 * All others become code 400 carrying the exception's message, or "General error" when it has
 * none, wrapped with GENERAL_SERVER_ERROR. One shared instance is exposed as INSTANCE.
 */
package com.vmware.nsx.management.common.client.rpc;

import com.fasterxml.jackson.databind.JsonNode;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.ExceptionResolver;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.lang.reflect.Method;
import java.util.List;

public class JsonRpcErrorResolver implements ErrorResolver {

   Logger log = Logger.getLogger();

   public static final JsonRpcErrorResolver INSTANCE = new JsonRpcErrorResolver();
   private ExceptionResolver exceptionResolver = ExceptionResolver.getInstance();

   public ErrorResolver.JsonError resolveError(Throwable t, Method method, List<JsonNode> args) {
      log.error(ErrorCode.GENERAL_SERVER_ERROR.getId(), t, "Error discovered by JSON RPC");

      String localizedMessage = t.getLocalizedMessage();
      // Some throwables carry no message, so this fallback keeps the JSON error message non-null.
      if (localizedMessage == null) {
         localizedMessage = "General error";
      }
      ErrorResolver.JsonError error;
      if (exceptionResolver.canResolve(t)) {
         ErrorClassDto res = exceptionResolver.handleException(t);
         error = new ErrorResolver.JsonError(res.getErrorCode(), res.getErrorMessage(), res);
      } else {
         error = new ErrorResolver.JsonError(400, localizedMessage,
                  new ErrorClass(localizedMessage, ErrorCode.GENERAL_SERVER_ERROR));
      }
      return error;
   }
}
