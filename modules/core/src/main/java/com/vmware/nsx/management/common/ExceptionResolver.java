/*
 * Turns exceptions from request handling, JSON binding and security checks into ErrorClassDto
 * responses that carry an error code and a user-facing message. A singleton holds a map from
 * exception class to Handler, filled once in the private constructor. getHandler looks up the
 * thrown class and then each superclass, so the most specific registered type wins. Callers ask
 * canResolve before handleException, and the wrapper handlers use the same pair to recurse into a
 * resolvable cause. Messages from Jackson errors pass through getSanitizedType and
 * sanitizeErrorMessage, which turn Java type names into JSON type names and strip package prefixes
 * and the Dto suffix.
 */
package com.vmware.nsx.management.common;

import static com.vmware.nsx.management.common.exceptions.ErrorCode.AUTHENTICATION_FAILED;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.BAD_REQUEST;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.INVALID_ARGUMENT;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.JSON_DESERIALIZATION_PROPERTY_ERROR;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.MEDIA_TYPE_NOT_SUPPORTED;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.NOT_AUTHORISED;
import static com.vmware.nsx.management.common.exceptions.ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.PropertyBindingException;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.PasswordExpiredException;
import com.vmware.nsx.management.common.exceptions.helper.BaseExceptionHelper;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.management.common.i18n.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.firewall.RequestRejectedException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

public class ExceptionResolver {

    private static Logger logger = Logger.getLogger();

    /**
     * Regexes applied to each word of a message, in order: the first two delete a package prefix
     * up to the word's last dot (greedy .*), the third deletes every Dto occurrence.
     */
    private static final String[] REPLACE_STRINGS = {
        "com\\.vmware\\.nsxapi.*\\.",
        "com\\.vmware\\.nsx\\.management.*\\.",
        "Dto"
    };


    /**
     * Created eagerly when the class loads, so the handler map is filled once before any caller
     * reaches it.
     */
    private static ExceptionResolver ourInstance = new ExceptionResolver();

    public static ExceptionResolver getInstance() {
        return ourInstance;
    }

    /**
     * Keyed by exact exception class, with getHandler supplying the superclass walk; nothing
     * changes the map after the constructor.
     */
    private Map<Class, Handler> supportedExceptions;

    private ExceptionResolver() {
        supportedExceptions = new HashMap<>();

        // Media-type errors keep the exception's localized message as is, without sanitizing.
        supportedExceptions.put(HttpMediaTypeNotSupportedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                HttpMediaTypeNotSupportedException e = (HttpMediaTypeNotSupportedException)t;
                return ErrorClassConverter.getInstance().create(MEDIA_TYPE_NOT_SUPPORTED, e.getLocalizedMessage());

            }
        });

        // When the cause has its own handler, that handler decides the response, so an
        // UnrecognizedPropertyException inside this wrapper yields the unrecognized-property code
        // rather than INVALID_ARGUMENT.
        supportedExceptions.put(HttpMessageNotReadableException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable exception) {
                ErrorClassDto res ;
                Throwable t = exception.getCause();
                if ((t != null)  && (ExceptionResolver.getInstance().canResolve(t))) {
                    res = ExceptionResolver.getInstance().handleException(t);
                }  else {
                    // With no resolvable cause the wrapper's own message is sanitized, and a
                    // missing body collapses to the fixed phrase from sanitizeErrorMessage.
                    String message = exception.getLocalizedMessage();
                    message = sanitizeErrorMessage(message);
                    res = ErrorClassConverter.getInstance().create(INVALID_ARGUMENT, message);
                }

                return res;
            }
        });

        // Also reached by any subclass without an entry of its own, since getHandler walks up from
        // the thrown class.
        supportedExceptions.put(MismatchedInputException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable exception) {
                MismatchedInputException e = (MismatchedInputException)exception;
                // Without a target type there is no type to name, so Jackson's original message,
                // without its location suffix, is sanitized and sent as INVALID_ARGUMENT.
                if (e.getTargetType() == null) {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    return ErrorClassConverter.getInstance().create(INVALID_ARGUMENT, message);
                }
                String propertyName = getPropertyNameFromJsonPath(e.getPath());
                // Example: a mismatch targeting java.lang.Integer at path spec[0].count gives
                // params {"int", "spec[0].count"}.
                String [] params = new String[] {getSanitizedType(e.getTargetType().getCanonicalName()), propertyName};
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, params, null);
                ErrorClassDto res = ErrorClassConverter.getInstance().create(JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, msg);
                return res;
            }
        });

        // Matched before the MismatchedInputException entry because getHandler starts at the
        // thrown class; it prefers a resolvable cause, otherwise it reports the sanitized original
        // message.
        supportedExceptions.put(InvalidTypeIdException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable exception) {
                InvalidTypeIdException e = (InvalidTypeIdException)exception;
                ErrorClassDto res;
                Throwable t = exception.getCause();
                if ((t != null)  && (ExceptionResolver.getInstance().canResolve(t))) {
                    res = ExceptionResolver.getInstance().handleException(t);
                }  else {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    res = ErrorClassConverter.getInstance().create(INVALID_ARGUMENT, message);
                }
                return res;
            }
        });

        // Catch-all for Jackson errors with no closer entry, using the same cause-first rule as
        // the wrappers above.
        supportedExceptions.put(JsonProcessingException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable exception) {
                JsonProcessingException e = (JsonProcessingException)exception;
                ErrorClassDto res;
                Throwable t = exception.getCause();
                if ((t != null)  && (ExceptionResolver.getInstance().canResolve(t))) {
                    res = ExceptionResolver.getInstance().handleException(t);
                }  else {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    res = ErrorClassConverter.getInstance().create(INVALID_ARGUMENT, message);
                }
                return res;
            }
        });

        // Application exceptions already carry their error data: BaseExceptionHelper extracts the
        // ErrorClass and the converter turns it into the DTO, with no message sanitizing.
        supportedExceptions.put(BaseException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                BaseException e = (BaseException)t;
                ErrorClass errorClass = BaseExceptionHelper.getErrorClass(e);
                return ErrorClassConverter.getInstance().toDto(errorClass);
            }
        });

        // Missing request parameters map to BAD_REQUEST with the exception's unsanitized localized
        // message.
        supportedExceptions.put(MissingServletRequestParameterException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                MissingServletRequestParameterException e = (MissingServletRequestParameterException)t;
                ErrorClassDto res = ErrorClassConverter.getInstance().create(BAD_REQUEST, e.getLocalizedMessage());
                return res;
            }
        });

        // Looks up the message with the parameter name and the rejected value's text, e.g.
        // {"limit", "abc"}; unlike the JSON lookups it passes the exception's own message as the
        // last argument.
        supportedExceptions.put(MethodArgumentTypeMismatchException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                MethodArgumentTypeMismatchException e = (MethodArgumentTypeMismatchException)t;
                String[] errorDetails = {e.getName(), e.getValue().toString()};
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        REQUEST_PARAM_TYPE_MISMATCH_ERROR, errorDetails, e.getLocalizedMessage());
                String message = sanitizeErrorMessage(msg);
                return ErrorClassConverter.getInstance().create(REQUEST_PARAM_TYPE_MISMATCH_ERROR, message);
            }
        });

        // Access denials map to NOT_AUTHORISED and keep the security exception's message.
        supportedExceptions.put(AccessDeniedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                return ErrorClassConverter.getInstance().create(NOT_AUTHORISED, t.getLocalizedMessage());
            }
        });

        supportedExceptions.put(AuthenticationException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                // The localized text is keyed as "api." plus the error code id, and a null lookup
                // falls back to the fixed English text below.
                String error = LocaleUtils.getLocalizedMessage("api." + AUTHENTICATION_FAILED.getId());
                if (error == null) {
                    error = "The username/password combination is incorrect, " +
                            "expired or the account specified has been locked";
                }

                ErrorClassDto errorClassDto = ErrorClassConverter.getInstance().create(AUTHENTICATION_FAILED, error);

                // Specific details
                if (t instanceof PasswordExpiredException) {
                    // Only the details change; the code and message stay those of a plain
                    // authentication failure.
                    errorClassDto.setDetails("The specified user's password has expired.");
                }

                return errorClassDto;
            }
        });

        // Serves PropertyBindingException subclasses with no entry of their own;
        // UnrecognizedPropertyException has one and is matched first.
        supportedExceptions.put(PropertyBindingException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                PropertyBindingException e = (PropertyBindingException)t;
                String[] propertyName = {e.getPropertyName()};
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                                JSON_DESERIALIZATION_PROPERTY_ERROR, propertyName, null);
                String message = sanitizeErrorMessage(msg);
                return ErrorClassConverter.getInstance().create(JSON_DESERIALIZATION_PROPERTY_ERROR, message);
            }
        });

        // The message carries only the unknown property's name, e.g. {"colour"}, before
        // sanitizing.
        supportedExceptions.put(UnrecognizedPropertyException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                UnrecognizedPropertyException e = (UnrecognizedPropertyException)t;
                String[] propertyName = {e.getPropertyName()};
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                                JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR, propertyName, null);
                String message = sanitizeErrorMessage(msg);

                return ErrorClassConverter.getInstance().create(JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR,
                                                                message);
            }
        });
        // Example: "abc" sent for a java.lang.Integer field at path port gives params {"int",
        // "abc", "port"}.
        supportedExceptions.put(InvalidFormatException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                InvalidFormatException e = (InvalidFormatException)t;
                String propertyName = getPropertyNameFromJsonPath(e.getPath());

                String[] params = {getSanitizedType(e.getTargetType().getCanonicalName()),
                                                    e.getValue().toString(), propertyName};
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                                                    JSON_DESERIALIZATION_INVALID_TYPE, params, null);
                String message = sanitizeErrorMessage(msg);

                return ErrorClassConverter.getInstance().create(JSON_DESERIALIZATION_INVALID_TYPE,
                                                   message);
            }
        });

        // Requests refused by Spring Security's firewall map to BAD_REQUEST with the exception's
        // message.
        supportedExceptions.put(RequestRejectedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                return ErrorClassConverter.getInstance().create(BAD_REQUEST, t.getLocalizedMessage());
            }
        });
    }

    /**
     * Joins the field names with dots and adds array indexes in brackets, e.g. references "spec",
     * 0 then "name" give "spec[0].name". A null or empty path gives "".
     */
    private String getPropertyNameFromJsonPath(List<JsonMappingException.Reference> path) {
        StringBuilder propertyName = new StringBuilder();
        if (path != null) {
            for (JsonMappingException.Reference r : path) {
                if (r.getFieldName() == null) {
                    propertyName.append("[").append(r.getIndex()).append("]");
                    continue;
                }
                // A dot goes only between parts, so a path starting with an index gives "[0].name"
                // and consecutive indexes give "[0][1]".
                if (propertyName.length() > 0) {
                    propertyName.append(".");
                }
                propertyName.append(r.getFieldName());
            }
        }
        return propertyName.toString();
    }

    /**
     * True when the thrown class or any superclass has a handler; interfaces are not searched.
     */
    public boolean canResolve(Throwable t) {
        if (getHandler(t)!=null) {
            return true;
        }
        return false;
    }

    /**
     * Logs the throwable at debug level before dispatch. Callers check canResolve first, as the
     * wrapper handlers do, because getHandler returns null for an unregistered type.
     */
    public ErrorClassDto handleException(Throwable t) {
        logger.debug(t, t.getMessage());
        Handler handler = getHandler(t);
        return handler.handle(t);
    }

    //
    // Map Java type to acceptable JSON type, and also remove []
    //
    private final static String [] BASIC_JAVA_TYPES = {"java.lang.String",
                                                       "java.lang.Long",
                                                       "java.lang.Boolean",
                                                       "java.lang.Double",
                                                       "java.lang.Integer",
                                                       "java.util.Date"};
    /**
     * Parallel to BASIC_JAVA_TYPES: index i of one maps to index i of the other, so both must keep
     * the same order and length. Long maps to integer and Integer to int.
     */
    private final static String [] BASIC_JSON_TYPES = {"string", "integer", "boolean", "number", "int", "timestamp"};

    /**
     * Example: "java.lang.Long[]" loses its brackets, matches index 1 and returns "integer[]"; an
     * unmatched name such as "FooDto[]" comes back as given, brackets included, because res still
     * holds the original.
     */
    private String getSanitizedType(String typeName) {
        boolean isArray = false;
        boolean sanitized = false;
        String res = typeName;

        if (typeName.endsWith("[]")) {
            isArray = true;
            typeName = typeName.substring(0, typeName.length()-2);
        }

        int i;
        for (i=0; i< BASIC_JAVA_TYPES.length; i++) {
            if (BASIC_JAVA_TYPES[i].equals(typeName)) {
                sanitized = true;
                break;
            }
        }
        // After a break, i is the matching index; with no match the loop ends at the array length
        // and i goes unused.
        if (sanitized) {
            res = BASIC_JSON_TYPES[i];
            if (isArray) {
                res = res +"[]";
            }
        }

        return res;
    }

    //
    // Remove package and Dto from error message string
    //
    public String sanitizeErrorMessage(String msg) {

        // Null passes through unchanged.
        if(msg == null) {
            return msg;
        }
        // Any message starting with this phrase is cut to exactly the phrase, dropping whatever
        // follows it.
        if(msg.startsWith("Required request body is missing")) {
            return "Required request body is missing";
        }

        // Split string into words
        String [] ss = msg.split(" ");
        // Splitting on single spaces keeps each greedy package regex inside one word, so it cannot
        // delete text between two class names. Example: "Cannot construct
        // com.vmware.nsx.management.foo.BarDto" keeps the first two words and strips the last to
        // "BarDto", then "Bar".
        List<String> buf = new ArrayList<>();
        for (String word : ss) {
            String tmp = new String(word);
            for (String replString : REPLACE_STRINGS){
                tmp = tmp.replaceAll(replString, "");
            }
            buf.add(tmp);
        }
        // Inner runs of spaces survive as empty words, while split drops trailing ones.
        return String.join(" ", buf);
    }

    /**
     * Walks from the exception's class up through its superclasses and stops at the first
     * registered one; it returns null once it passes Object with no match.
     */
    private Handler getHandler(Throwable t) {
        Handler res = null;
        Class current = t.getClass();
        while (current != null && res == null) {
            res = supportedExceptions.get(current);
            current = current.getSuperclass();
        }
        return res;
    }


    /**
     * Entries that cast their Throwable to the class they were registered under can rely on
     * getHandler, which only picks a class the thrown object is an instance of.
     */
    interface Handler {
        public ErrorClassDto handle(Throwable t);
    }
}
