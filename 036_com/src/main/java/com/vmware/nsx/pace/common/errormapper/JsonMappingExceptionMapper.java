/*
 * Registers, when the container calls init after construction, handlers that turn Jackson
 * deserialization exceptions into ErrorClassDto objects with specific error codes. The inherited
 * toResponse then finds a handler by walking the exception's class hierarchy and wraps the result
 * in a JSON response. Messages taken from Jackson pass through sanitizeErrorMessage, so internal
 * package names and the Dto suffix are stripped before they reach the client. The
 * InvalidTypeIdException and JsonProcessingException handlers delegate to the cause when this map
 * has a handler for it, so the more specific cause decides the error.
 */
package com.vmware.nsx.pace.common.errormapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.PostConstruct;
import javax.annotation.Priority;
import javax.ws.rs.ext.Provider;

/**
 * Maps Jackson JSON mapping exceptions to the generic ErrorClass.
 *
 */
@SuppressFBWarnings("BC_UNCONFIRMED_CAST")
@Provider
@Priority(1)
public class JsonMappingExceptionMapper extends AbstractExceptionMapper<JsonMappingException> {

   /**
    * Must run before any exception is mapped; until then supportedExceptions is empty, canResolve
    * returns false and toResponse falls back to a generic BAD_REQUEST body.
    */
   @PostConstruct
   public void init() {
      supportedExceptions.put(InvalidFormatException.class,
                              (t) -> {
                                 InvalidFormatException e = (InvalidFormatException)t;
                                 // getOriginalMessage gives Jackson's message without the location
                                 // and path text that getMessage appends, so only the core
                                 // description is sanitized and returned.
                                 String message = sanitizeErrorMessage(e.getOriginalMessage());
                                 return ErrorClassConverter.getInstance().create(
                                       ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE,
                                       message);
                              });

      supportedExceptions.put(InvalidTypeIdException.class,
                              (t) -> {
                                 InvalidTypeIdException e = (InvalidTypeIdException)t;
                                 Throwable cause = t.getCause();
                                 ErrorClassDto res = null;
                                 // Delegates when the cause has a handler in this mapper; for
                                 // example a cause that is an InvalidFormatException yields
                                 // JSON_DESERIALIZATION_INVALID_TYPE instead of INVALID_ARGUMENT.
                                 if (cause != null && canResolve(cause)) {
                                    res = handleException(cause);
                                 } else {
                                    String message = sanitizeErrorMessage(
                                          e.getOriginalMessage());
                                    res = ErrorClassConverter.getInstance().create(
                                          ErrorCode.INVALID_ARGUMENT, message);
                                 }
                                 return res;
                              });
      supportedExceptions.put(MismatchedInputException.class,
                              (t) -> {
                                 MismatchedInputException e = (MismatchedInputException)t;
                                 // Without a target type there is no type to name in the message,
                                 // so the sanitized Jackson message is returned with
                                 // INVALID_ARGUMENT.
                                 if (e.getTargetType() == null) {
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.INVALID_ARGUMENT,
                                          sanitizeErrorMessage(e.getOriginalMessage()));
                                 }
                                 String propertyName = getPropertyNameFromJsonPath(
                                       e.getPath());
                                 // For a target of java.lang.Boolean at path enabled the params
                                 // are boolean and enabled; types outside the basic list keep
                                 // their full canonical name.
                                 String[] params = {
                                       getSanitizedType(e.getTargetType().getCanonicalName()),
                                       propertyName };
                                 String msg = ExceptionUtils.getMessageFromErrorCode(
                                                   ExceptionUtils.getMessageSource(),
                                                   ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE,
                                                   params, null);
                                 ErrorClassDto res = ErrorClassConverter.getInstance().create(
                                       ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE,
                                       msg);
                                 return res;
                              });

      // Because JsonMappingException extends JsonProcessingException, a JsonMappingException
      // subtype with no closer entry in this map reaches this handler through getHandler's
      // superclass walk.
      supportedExceptions.put(JsonProcessingException.class,
                              (t) -> {
                                 JsonProcessingException e = (JsonProcessingException)t;
                                 Throwable cause = t.getCause();
                                 ErrorClassDto res = null;
                                 if (cause != null && canResolve(cause)) {
                                    res = handleException(cause);
                                 } else {
                                    String message = sanitizeErrorMessage(
                                          e.getOriginalMessage());
                                    res = ErrorClassConverter.getInstance().create(
                                          ErrorCode.INVALID_ARGUMENT, message);
                                 }
                                 return res;
                              });
      supportedExceptions.put(UnrecognizedPropertyException.class,
                              (t) -> {
                                 UnrecognizedPropertyException e =
                                       (UnrecognizedPropertyException)t;
                                 // The unknown property name is the only parameter for the message
                                 // template, and the formatted text is sanitized afterwards, so a
                                 // name containing internal package prefixes is stripped too.
                                 String[] propertyName = {e.getPropertyName()};
                                 String msg = ExceptionUtils.getMessageFromErrorCode(
                                                   ExceptionUtils.getMessageSource(),
                                                   ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR,
                                                   propertyName, null);
                                 String message = sanitizeErrorMessage(msg);
                                 return ErrorClassConverter.getInstance().create(
                                       ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR,
                                       message);
                              });

   }
}
