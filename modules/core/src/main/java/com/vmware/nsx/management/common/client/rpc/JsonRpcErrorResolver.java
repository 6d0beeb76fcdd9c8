/*
 * Turns any throwable raised while a JSON-RPC call is handled into a jsonrpc4j error object. Each
 * error is logged with its stack trace first. If the shared ExceptionResolver recognises the
 * exception, its code, message and DTO become the error. Otherwise the error gets code 400 and the
 * exception's message.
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

import org.springframework.http.HttpStatus;

/**
 * Resolves errors processed by JSON RPC servers and invokes exceptionResolver in order to
 * detect correct response
 */
public class JsonRpcErrorResolver implements ErrorResolver {

    Logger log = Logger.getLogger();

    public final static JsonRpcErrorResolver INSTANCE = new JsonRpcErrorResolver();

    private ExceptionResolver exceptionResolver;

    public JsonRpcErrorResolver(){
        exceptionResolver = ExceptionResolver.getInstance();
    }

    public ErrorResolver.JsonError resolveError(Throwable t, Method method, List<JsonNode> arguments) {
        // Log the error together with its stack trace
        log.error(ErrorCode.GENERAL_SERVER_ERROR.getId(), t, "Error discovered by JSON RPC");
        String localizedMessage = t.getLocalizedMessage();
        // Exceptions built without a message would otherwise produce a null message in both the
        // error and its ErrorClass payload.
        if (localizedMessage == null) {
            localizedMessage = "General error";
        }
        ErrorResolver.JsonError error;
        if(exceptionResolver.canResolve(t)) {
            ErrorClassDto errorClassDto =  exceptionResolver.handleException(t);
            error = new ErrorResolver.JsonError(errorClassDto.getErrorCode(), errorClassDto.getErrorMessage(), errorClassDto);
        } else {
          // The HTTP status number is reused as the JSON-RPC error code here, so an unrecognised
          // exception shows up with code 400.
          error = new ErrorResolver.JsonError(HttpStatus.BAD_REQUEST.value(), localizedMessage, new ErrorClass(localizedMessage, ErrorCode.GENERAL_SERVER_ERROR));
        }
       return error;
    }
}
