/*
 * Base for JAX-RS exception mappers that keep a per-instance map from exception class to Handler
 * and turn a thrown exception into an ErrorClassDto returned as an application/json Response.
 * toResponse asks canResolve, which uses getHandler to search the exception's class and then each
 * superclass; a match goes through handleException, and anything else becomes a BAD_REQUEST body
 * built here. Subclasses fill supportedExceptions and may call canResolve and handleException on
 * causes. The helpers strip internal names from messages, map Java type names to JSON type names,
 * and render a Jackson reference path as text.
 */
package com.vmware.nsx.pace.common.errormapper;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Provides functionality to map exceptions to the generic ErrorClass.
 *
 */
@SuppressWarnings("PMD")
public abstract class AbstractExceptionMapper<E extends Throwable>
      implements ExceptionMapper<E> {

   // Interface for registering classes to handle the exceptions of different types
   interface Handler {
      ErrorClassDto handle(Throwable t);
   }

   /**
    * Static, so one logger is shared by every mapper subclass.
    */
   static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   // Supported exceptions with their handlers
   Map<Class, Handler> supportedExceptions = new HashMap<>();

   /**
    * Returns the handler of the closest registered class; only superclasses are searched, not
    * interfaces, and the walk ends after Object, so null means nothing matched.
    */
   Handler getHandler(Throwable t) {
      Class c = t.getClass();
      // try to find a handler, or get the superclass' handler if not found
      Handler res = null;
      while (c != null && res == null) {
         res = supportedExceptions.get(c);
         c = c.getSuperclass();
      }
      return res;
   }

   public boolean canResolve(Throwable t) {
      return getHandler(t) != null;
   }

   public ErrorClassDto handleException(Throwable t) {
      logger.debug(t, t.getLocalizedMessage(), t.getLocalizedMessage());
      Handler handler = getHandler(t);
      // getHandler returns null for an unmatched throwable, so callers check canResolve first, as
      // toResponse and the cause-delegating handlers do.
      return handler.handle(t);
   }

   @Override
   public Response toResponse(E t) {
      String detail = null;
      // 400 from BAD_REQUEST; used only for the fallback body, since a resolved ErrorClassDto
      // carries its own status.
      int httpStatus = ErrorCode.BAD_REQUEST.getHttpCode().value();
      ErrorClassDto errorClass;
      if (t != null && canResolve(t)) {
         errorClass = handleException(t);
         logger.error(errorClass.getErrorCode(), errorClass.toString());
      } else {
         String msg;
         if (t != null) {
            logger.error(98, t, t.getLocalizedMessage());
            msg = t.getLocalizedMessage();
         } else {
            logger.error(98, "Unknown exception");
            msg = ExceptionUtils.getMessageFromErrorCode(
                        ExceptionUtils.getMessageSource(),
                        ErrorCode.BAD_REQUEST, null, detail);
         }
         errorClass = ErrorClassConverter.getInstance().create(
                          "common-service",
                          ErrorCode.BAD_REQUEST.getId(), msg, httpStatus);
      }
      // The response status always comes from the ErrorClassDto, whichever branch built it.
      return Response.status(errorClass.getHttpStatus().value())
                 .type("application/json").entity(errorClass).build();
   }

   private static final String[] REPLACE_STRINGS =
   { "com\\.vmware\\.nsxapi.*\\.", "com\\.vmware\\.nsx\\.management.*\\.", "Dto",
     "com\\.vmware\\.nsx\\.pace.*\\." };

   private static final String[] BASIC_JAVA_TYPES =
   { "java.lang.String", "java.lang.Long", "java.lang.Boolean", "java.lang.Double",
     "java.lang.Integer", "java.util.Date" };

   private static final String[] BASIC_JSON_TYPES =
   { "string", "integer", "boolean", "number", "int", "timestamp" };

   /**
    * Example: java.lang.Long[] has [] removed, matches index 1 and becomes integer[]; an unmatched
    * name such as java.util.List is returned unchanged, brackets included. BASIC_JAVA_TYPES and
    * BASIC_JSON_TYPES are parallel arrays and must keep the same order and length.
    */
   String getSanitizedType(String typeName) {
       boolean isArray = false;
       boolean sanitized = false;
       String res = typeName;
       if (typeName.endsWith("[]")) {
           isArray = true;
           typeName = typeName.substring(0, typeName.length() - 2);
       }
       int i;
       for (i = 0; i < BASIC_JAVA_TYPES.length; i++) {
           if (BASIC_JAVA_TYPES[i].equals(typeName)) {
               sanitized = true;
               break;
           }
       }
       if (sanitized) {
           res = BASIC_JSON_TYPES[i];
           if (isArray) {
               res += "[]";
           }
       }
       return res;
   }

   String sanitizeErrorMessage(String msg) {
      if (msg == null) {
         return msg;
      }

      if (msg.startsWith("Required request body is missing")) {
         return "Required request body is missing";
      }

      // Remove internal package prefixes and the Dto suffix from every word
      List<String> buf = new ArrayList<>();
      // Each space-separated word has the patterns applied in order; the greedy .* removes up to
      // the last dot in the word, so com.vmware.nsx.management.foo.BarDto becomes BarDto and then
      // Bar.
      for (String word : msg.split(" ")) {
         String tmp = new String(word);
         for (String replString : REPLACE_STRINGS) {
            tmp = tmp.replaceAll(replString, "");
         }
         buf.add(tmp);
      }
      msg = String.join(" ", buf);
      // Case-insensitive and anchored only at the start of a word, so both Pace and paceService
      // are rewritten.
      msg = msg.replaceAll("(?i)\\bpace", "NsxIntelligence");
      return msg;
   }

   /**
    * Helper function which builds a dot-delimited text reference for an erroneous
    * property to bring into the error handler.
    *
    * @param path
    *           JSON path referencing the source of the error.
    * @return JSON path of the references source property as string.
    */
   String getPropertyNameFromJsonPath(List<JsonMappingException.Reference> path) {
      StringBuilder propertyName = new StringBuilder();
      if (path != null) {
         for (JsonMappingException.Reference r : path) {
            // A reference without a field name is an array element, shown as its index in brackets
            // with no leading dot. A path of items, index 2, name gives items[2].name, and a null
            // or empty path gives an empty string.
            if (r.getFieldName() == null) {
               propertyName.append("[").append(r.getIndex()).append("]");
               continue;
            }
            if (propertyName.length() > 0) {
               propertyName.append(".");
            }
            propertyName.append(r.getFieldName());
         }
      }
      return propertyName.toString();
   }
}
