package com.vmware.nsx.sa.webservice.exception;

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
 * Base exception mapper that resolves exceptions to error class dtos
 * through the handlers registered for their classes.
 *
 *
 */
public abstract class SaAbstractExceptionMapper<E extends Throwable> implements ExceptionMapper<E> {

static Logger logger = Logger.getLogger(LogMessageId.SECURITY);
/**
 * Keyed by exact class, but getHandler walks superclasses, so one entry for a base class covers
 * its subclasses.
 */
Map<Class, Handler> supportedExceptions = new HashMap<Class, Handler>();

/**
 * Returns a supported handler for given Throwable object.
 * Returns null if not found
 *
 * @param t
 *
 * @return handler
 */
Handler getHandler(final Throwable t) {
   // The nearest registered ancestor wins; only the superclass chain is searched, never
   // interfaces. Returns null when nothing up to Object matches.
   Class c = t.getClass();
   Handler res = null;
   while ((c != null) && (res == null)) {
      res = this.supportedExceptions.get(c);
      c = c.getSuperclass();
   }
   return res;
}

/**
 * Is used to detect whether provied exception, asscoiated with Throwable object,
 * can be handled by given mapper.
 *
 * Returns true in case supported exception is found
 *
 * @param t
 *        Throwable
 *
 * @return true
 */

public boolean canResolve(final Throwable t) {
   return this.getHandler(t) != null;
}

/**
 * Converts the given Throwable to an error class dto using its handler.
 *
 * @return ErrorClassDto instance
 */

public ErrorClassDto handleException(final Throwable t) {
   logger.debug(t, t.getLocalizedMessage(), t.getLocalizedMessage());
   // Precondition: canResolve(t) is true, otherwise there is no handler to call.
   final Handler handler = this.getHandler(t);
   return handler.handle(t);
}

@Override
public Response toResponse(final E t) {
   String detail = null;
   ErrorClassDto errorClass;
   // Used only on the fallback path; resolved errors take their status from the dto.
   int httpStatus = ErrorCode.BAD_REQUEST.getHttpCode().value();

   if ((t != null) && this.canResolve(t)) {
      errorClass = this.handleException(t);
      logger.error(errorClass.getErrorCode(), errorClass.toString());
   } else {
      final String msg;
      if (t != null) {
         // Unresolved throwables are still reported as BAD_REQUEST under "common-service".
         logger.error(98, t, t.getLocalizedMessage());
         msg = t.getLocalizedMessage();
      } else {
         logger.error(98, "Unknown exception");
         // detail is always null here.
         msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.BAD_REQUEST, null, detail);
      }
      errorClass = ErrorClassConverter.getInstance().create("common-service",
            ErrorCode.BAD_REQUEST.getId(), msg, httpStatus);
   }
   // The status comes from the dto, so each handler's error code decides the HTTP status.
   return Response.status(errorClass.getHttpStatus().value())
         .type("application/json").entity(errorClass).build();

}

/**
 * Regex used to replace the package portions of the text in the
 * JsonMappingException error messages.
 */
private static final String[] REPLACE_STRINGS =
      {"com\\.vmware\\.nsxapi.*\\.",
            "com\\.vmware\\.nsx\\.management.*\\.",
            "Dto",
            "com\\.vmware\\.nsx\\.sa.*\\."
      };

/**
 * Mapping from Java types to JSON types so that the parser
 * to udnerstand any references to basic Java type.
 */
private static final String[] BASIC_JAVA_TYPES =
      {
            "java.lang.String",
            "java.lang.Long",
            "java.lang.Boolean",
            "java.lang.Double",
            "java.lang.Integer",
            "java.util.Date"
      };

/**
 * Matched to BASIC_JAVA_TYPES by index, so both arrays must keep the same length and order;
 * java.lang.Long maps to "integer".
 */
private static final String[] BASIC_JSON_TYPES =
      {
            "string",
            "integer",
            "boolean",
            "number",
            "int",
            "timestamp"
      };

/**
 * Sanitizes the specified Java type and, if field type is one of the
 * basic Java types, replaces it with a JSON basic type so that parser
 * understands the type.
 *
 * @param String
 *           typeName
 *
 * @return String
 *            sanitized type
 */
String getSanitizedType(final String type) {
   boolean isArray = false;
   boolean sanitized = false;
   String typeName = type;
   String res = typeName;

   // A trailing "[]" is stripped for the lookup and restored on a match: "java.lang.Integer[]"
   // becomes "int[]". Unknown types come back unchanged.
   if (typeName.endsWith("[]")) {
      isArray = true;
      typeName = typeName.substring(0, typeName.length() - 2);
   }

   int i = 0;
   for (i = 0; i < BASIC_JAVA_TYPES.length; i++) {
      if (BASIC_JAVA_TYPES[i].equals(typeName)) {
         sanitized = true;
         break;
      }
   }

   if (sanitized) {
      // i still holds the matching index because the loop broke on it.
      res = BASIC_JSON_TYPES[i];
      if (isArray) {
         res += "[]";
      }
   }

   return res;
}

/**
 * Santizes the specified ObjectMapper error message with the hope of
 * making it more readable.
 *
 * @param String
 *           msg
 *
 * @return String
 */
String sanitizeErrorMessage(final String content) {
   String msg = content;
   if (msg == null) {
      return msg;
   } else if (msg.startsWith("Required request body is missing")) {
      return "Required request body is missing";
   } else {
      final List<String> buf = new ArrayList<>();
      // Splitting on spaces keeps the greedy ".*\\." patterns inside one word:
      // "com.vmware.nsx.sa.foo.BarDto" becomes "Bar".
      for (final String word : msg.split(" ")) {
         String tmp = new String(word);
         // Replace all instances of the REPLACE_STRINGS.
         for (final String replString : REPLACE_STRINGS) {
            tmp = tmp.replaceAll(replString, "");
         }
         buf.add(tmp);
      }
      msg = String.join(" ", buf);

      // Only a whole word "sa" or a name starting with "Sa" is renamed, not "sa" inside a word
      // nor a word starting with it ("SAMPLE").
      msg = msg.replaceAll("\\b(?:(?i:sa)(?![A-Za-z])|Sa(?=[A-Z]))", "Malware-Prevention");
      return msg;
   }
}

/**
 * Gets the property name from the deserialized error Reference path.
 *
 * @param List<Reference>
 *           path
 *
 * @return String
 */
String getPropertyNameFromJsonPath(final List<JsonMappingException.Reference> path) {
   // Fields joined by dots, e.g. "a" then "b" gives "a.b"; a null or empty path gives "".
   final StringBuilder propertyName = new StringBuilder();
   if (path != null) {
      for (final JsonMappingException.Reference r : path) {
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

/**
 * This interface is part of the visitor pattern and is to allow certain
 * exceptions to be handled differently by the subclasses.
 *
 *
 */
interface Handler {
   /**
    * Returns the dto that toResponse sends to the client.
    */
   public ErrorClassDto handle(Throwable t);
}

}
