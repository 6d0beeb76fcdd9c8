/*
 * Turns Jackson deserialization failures into ErrorClassDto error responses. At startup, init
 * fills the inherited supportedExceptions map with one handler per Jackson exception class. Each
 * handler casts the error to its registered class and builds a message, either from an ErrorCode
 * template or from the exception's own text. It then wraps that message with ErrorClassConverter.
 * Two handlers first pass a cause that canResolve accepts to handleException, so a wrapped failure
 * is reported through the cause's handling.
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

@Provider
@Priority(1)
@SuppressFBWarnings({"BC_UNCONFIRMED_CAST"})
public class JsonMappingExceptionMapper extends AbstractExceptionMapper<JsonMappingException> {

   // Runs once after the container builds the provider, so every handler is registered before any
   // exception reaches the mapper.
   @PostConstruct
   public void init() {
      this.supportedExceptions.put(InvalidFormatException.class, (Handler) error -> {
         InvalidFormatException e = (InvalidFormatException) error;
         String propertyName = getPropertyNameFromJsonPath(e.getPath());
         // Template arguments, in order: the sanitized target type name, the rejected value as
         // text, and the property name taken from the JSON path. For example, "abc" sent for an
         // int field gives the int type, "abc" and that field's name.
         String[] params = {
               getSanitizedType(e.getTargetType().getCanonicalName()),
               e.getValue().toString(),
               propertyName};
         String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE, params, null);
         String message = sanitizeErrorMessage(msg);
         return ErrorClassConverter.getInstance()
               .create(ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE, message);
      });

      this.supportedExceptions.put(InvalidTypeIdException.class, (Handler) error -> {
         InvalidTypeIdException e = (InvalidTypeIdException) error;
         ErrorClassDto res;

         // A cause that can be resolved wins, so the client sees the underlying failure. Otherwise
         // the result is INVALID_ARGUMENT with Jackson's original message, which leaves out the
         // location details that getMessage appends.
         Throwable cause = error.getCause();
         if (cause != null && canResolve(cause)) {
            res = handleException(cause);
         } else {
            String message = sanitizeErrorMessage(e.getOriginalMessage());
            res =  ErrorClassConverter.getInstance()
                  .create(ErrorCode.INVALID_ARGUMENT, message);
         }
         return res;
      });

      this.supportedExceptions.put(MismatchedInputException.class, (Handler) error -> {
         MismatchedInputException e = (MismatchedInputException) error;
         // With no target type there is no type name for the template, so Jackson's original
         // message is returned as INVALID_ARGUMENT instead.
         if (e.getTargetType() == null) {
            return ErrorClassConverter.getInstance()
                  .create(ErrorCode.INVALID_ARGUMENT, sanitizeErrorMessage(e.getOriginalMessage()));
         }
         String propertyName = getPropertyNameFromJsonPath(e.getPath());
         // Same arguments as the invalid-format case but without a value, to match the NO_VALUE
         // template.
         String[] params = {
               getSanitizedType(e.getTargetType().getCanonicalName()),
               propertyName};
         String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, params, null);
         ErrorClassDto res = ErrorClassConverter.getInstance()
               .create(ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, msg);
         return res;
      });

      this.supportedExceptions.put(JsonProcessingException.class, (Handler) error -> {
         JsonProcessingException e = (JsonProcessingException) error;
         ErrorClassDto res;

         // Same cause-first fallback as the type-id handler, applied to the broader
         // JsonProcessingException class.
         Throwable cause = error.getCause();
         if (cause != null && canResolve(cause)) {
            res = handleException(cause);
         } else {
            String message = sanitizeErrorMessage(e.getOriginalMessage());
            res =  ErrorClassConverter.getInstance()
                  .create(ErrorCode.INVALID_ARGUMENT, message);
         }
         return res;
      });

      this.supportedExceptions.put(UnrecognizedPropertyException.class, (Handler) error -> {
         UnrecognizedPropertyException e = (UnrecognizedPropertyException) error;
         // The template's only argument is the unknown property name that Jackson reports.
         String[] propertyName = {e.getPropertyName()};
         String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR, propertyName, null);
         String message = sanitizeErrorMessage(msg);
         return ErrorClassConverter.getInstance()
               .create(ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR, message);
      });
   }
}
