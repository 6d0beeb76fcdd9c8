/*
 * Turns exceptions raised while handling API requests into ErrorClassDto error payloads. A single
 * shared instance fills a map from exception class to a Handler in its constructor. getHandler
 * walks an exception's class and then its superclasses until it finds a mapped entry, so the most
 * specific registered type wins. canResolve asks whether such a handler exists, and
 * handleException logs the exception at debug level and then runs the handler. Several handlers
 * call back into the shared instance for a resolvable cause, and most pass their text through
 * sanitizeErrorMessage, which strips package prefixes and "Dto" from each word.
 */
package com.vmware.nsx.management.common;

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
import com.vmware.nsx.management.common.exceptions.ErrorCode;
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
     * Regexes applied in turn to every word by sanitizeErrorMessage. The greedy ".*\." in the
     * first two removes everything up to the last dot of a word that starts with one of those
     * packages, and the third removes every "Dto". For example,
     * "com.vmware.nsx.management.foo.BarDto" loses "com.vmware.nsx.management.foo." and then
     * "Dto", leaving "Bar".
     */
    private static final String[] REPLACE_STRINGS = { "com\\.vmware\\.nsxapi.*\\.", "com\\.vmware\\.nsx\\.management.*\\.",
            "Dto" };

    /**
     * The single instance.
     */
    private static ExceptionResolver ourInstance = new ExceptionResolver();

    /**
     * Gets the single instance of {@link ExceptionResolver}.
     *
     * @return single instance of {@link ExceptionResolver}
     */
    public static ExceptionResolver getInstance() {
        return ourInstance;
    }

    /**
     * Each implementation casts its Throwable to the class it was registered under; getHandler
     * only returns a handler whose key is the throwable's class or one of its superclasses, so the
     * cast holds.
     */
    interface Handler {
        ErrorClassDto handle(Throwable t);
    }

    /**
     * Keys are matched by exact class only, and the subclass matching comes from getHandler's
     * superclass walk. The map is filled once in the constructor and only read afterwards.
     */
    private Map<Class, Handler> supportedExceptions = new HashMap<>();

    /**
     * Several registered Jackson types are subclasses of others here:
     * UnrecognizedPropertyException extends PropertyBindingException, and
     * PropertyBindingException, InvalidFormatException and InvalidTypeIdException extend
     * MismatchedInputException. Each of these therefore gets its own handler, and only Jackson
     * exceptions without a more specific entry reach the JsonProcessingException handler.
     */
    private ExceptionResolver() {
        supportedExceptions.put(HttpMediaTypeNotSupportedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                HttpMediaTypeNotSupportedException e = (HttpMediaTypeNotSupportedException) t;

                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED,
                        e.getLocalizedMessage());
                return res;
            }
        });
        supportedExceptions.put(HttpMessageNotReadableException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                // A Jackson parse error usually arrives wrapped as the cause. When the cause's
                // class or a superclass is registered, its more precise handler is used; otherwise
                // this exception's own sanitized message becomes an INVALID_ARGUMENT error.
                // ourInstance is read when the handler runs, after the static initializer has
                // assigned it.
                Throwable cause = t.getCause();
                ErrorClassDto res = null;

                if (cause != null && ourInstance.canResolve(cause)) {
                    res = ourInstance.handleException(cause);
                } else {
                    String message = t.getLocalizedMessage();
                    message = sanitizeErrorMessage(message);
                    res = ErrorClassConverter.getInstance().create(ErrorCode.INVALID_ARGUMENT, message);
                }

                return res;
            }
        });
        supportedExceptions.put(MismatchedInputException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                MismatchedInputException e = (MismatchedInputException) t;
                // With no target type there is nothing to name, so Jackson's original message,
                // which leaves out the location details, is sanitized and returned as
                // INVALID_ARGUMENT.
                if (e.getTargetType() == null) {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    return ErrorClassConverter.getInstance().create(ErrorCode.INVALID_ARGUMENT, message);
                }

                // Field names are joined with dots and array indexes added in brackets, so a path
                // of spec, 0 then name gives "spec[0].name". A null path gives "".
                String propertyName = getPropertyNameFromJsonPath(e.getPath());

                // The order of the parameters is type, then property path, and the type is mapped
                // by getSanitizedType. For example, a Long field at "spec[0].count" yields
                // {"integer", "spec[0].count"}.
                String[] params = { getSanitizedType(e.getTargetType().getCanonicalName()), propertyName };
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, params, null);

                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE, msg);
                return res;
            }
        });
        supportedExceptions.put(InvalidTypeIdException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                InvalidTypeIdException e = (InvalidTypeIdException) t;

                Throwable cause = t.getCause();
                ErrorClassDto res = null;

                // This uses the same cause-first rule as the HttpMessageNotReadableException
                // handler, falling back to the sanitized original message.
                if (cause != null && ourInstance.canResolve(cause)) {
                    res = ourInstance.handleException(cause);
                } else {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    res = ErrorClassConverter.getInstance().create(ErrorCode.INVALID_ARGUMENT, message);
                }

                return res;
            }
        });
        supportedExceptions.put(JsonProcessingException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                JsonProcessingException e = (JsonProcessingException) t;

                Throwable cause = t.getCause();
                ErrorClassDto res = null;

                // This is the catch-all for Jackson exceptions with no more specific entry. A
                // resolvable cause takes precedence, as in the handlers above.
                if (cause != null && ourInstance.canResolve(cause)) {
                    res = ourInstance.handleException(cause);
                } else {
                    String message = sanitizeErrorMessage(e.getOriginalMessage());
                    res = ErrorClassConverter.getInstance().create(ErrorCode.INVALID_ARGUMENT, message);
                }

                return res;
            }
        });
        supportedExceptions.put(BaseException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                BaseException e = (BaseException) t;
                // A BaseException already carries its error class. The helper extracts it and the
                // converter maps it to the DTO unchanged, with no sanitizing.
                ErrorClass errorClass = BaseExceptionHelper.getErrorClass(e);
                ErrorClassDto res = ErrorClassConverter.getInstance().toDto(errorClass);
                return res;

            }
        });
        supportedExceptions.put(MissingServletRequestParameterException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                MissingServletRequestParameterException e = (MissingServletRequestParameterException) t;
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.BAD_REQUEST, e.getLocalizedMessage());
                return res;
            }
        });
        supportedExceptions.put(MethodArgumentTypeMismatchException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                MethodArgumentTypeMismatchException e = (MethodArgumentTypeMismatchException) t;
                // The message parameters are the parameter name and the rejected value's text. The
                // exception's own localized message is passed as the fourth argument, where the
                // other lookups pass null.
                String[] errorDetails = { e.getName(), e.getValue().toString() };
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR, errorDetails,e.getLocalizedMessage());
                String message = sanitizeErrorMessage(msg);
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR,
                        message);
                return res;
            }
        });
        supportedExceptions.put(AccessDeniedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.NOT_AUTHORISED,
                        t.getLocalizedMessage());
                return res;
            }
        });
        supportedExceptions.put(AuthenticationException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                // The message comes from the "api." key for the error's id, and falls back to
                // fixed English text when the lookup yields null. The throwable's own text is
                // never shown.
                String error = LocaleUtils.getLocalizedMessage("api." + (ErrorCode.AUTHENTICATION_FAILED.getId()));
                if (error == null) {
                    error = "The username/password combination is incorrect, expired or the account specified has been locked";
                }
                ErrorClassDto errorClassDto = ErrorClassConverter.getInstance().create(ErrorCode.AUTHENTICATION_FAILED, error);
                // Expired passwords keep the same AUTHENTICATION_FAILED code and message; only the
                // details field distinguishes them.
                if (t instanceof PasswordExpiredException) {
                    errorClassDto.setDetails("The specified user's password has expired.");
                }
                return errorClassDto;
            }
        });
        supportedExceptions.put(PropertyBindingException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                PropertyBindingException e = (PropertyBindingException) t;
                // Only the property name is passed into the message.
                String[] propertyName = { e.getPropertyName() };
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.JSON_DESERIALIZATION_PROPERTY_ERROR, propertyName,null);
                String message = sanitizeErrorMessage(msg);
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.JSON_DESERIALIZATION_PROPERTY_ERROR, message);
                return res;
            }
        });
        supportedExceptions.put(UnrecognizedPropertyException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                UnrecognizedPropertyException e = (UnrecognizedPropertyException) t;
                // Because this type has its own key, an unknown JSON property reports the
                // UNRECOGNIZED_PROPERTY code rather than the generic property-binding one.
                String[] propertyName = { e.getPropertyName() };
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR, propertyName,null);
                String message = sanitizeErrorMessage(msg);
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR,
                        message);
                return res;
            }
        });
        supportedExceptions.put(InvalidFormatException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                InvalidFormatException e = (InvalidFormatException) t;
                String propertyName = getPropertyNameFromJsonPath(e.getPath());
                // The parameters are type, rejected value and path. For example, "abc" sent to a
                // Long at "spec[0].count" gives {"integer", "abc", "spec[0].count"}.
                String[] params = { getSanitizedType(e.getTargetType().getCanonicalName()), e.getValue().toString(),
                        propertyName };
                String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE, params,null);
                String message = sanitizeErrorMessage(msg);
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.JSON_DESERIALIZATION_INVALID_TYPE, message);
                return res;
            }
        });
        supportedExceptions.put(RequestRejectedException.class, new Handler() {
            @Override
            public ErrorClassDto handle(Throwable t) {
                ErrorClassDto res = ErrorClassConverter.getInstance().create(ErrorCode.BAD_REQUEST, t.getLocalizedMessage());
                return res;
            }
        });

    }

    /**
     * An index reference adds no dot before itself, but a field name after any earlier text does.
     * For example, a path of index 0 and then "name" gives "[0].name".
     */
    private String getPropertyNameFromJsonPath(List<JsonMappingException.Reference> path) {
        StringBuilder propertyName = new StringBuilder();

        if (path != null) {
            for (JsonMappingException.Reference r : path) {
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
     * This is true when the throwable's class or any superclass is a key. A plain RuntimeException
     * gives false, since neither it nor Exception nor Throwable is registered.
     */
    public boolean canResolve(final Throwable t) {
        if (getHandler(t) != null) { return true; }
        return false;
    }

    /**
     * This expects a handler to exist for t; the cause-delegating handlers check canResolve before
     * calling it. The full throwable is logged at debug level before it is mapped.
     */
    public ErrorClassDto handleException(final Throwable t) {

        logger.debug(t, t.getMessage());
        Handler handler = getHandler(t);
        return handler.handle(t);

    }

    /*
     * Map to user friendly names rather than the Java class to more relevant name to the user of the REST APIs.
     */
    private static final String[] BASIC_JAVA_TYPES = { "java.lang.String", "java.lang.Long", "java.lang.Boolean",
            "java.lang.Double", "java.lang.Integer", "java.util.Date" };

    /**
     * This runs parallel to BASIC_JAVA_TYPES: the index of a matched Java type selects the name at
     * the same index. For example, Long becomes "integer", Integer becomes "int", Double becomes
     * "number" and Date becomes "timestamp". Both arrays must keep six entries in the same order.
     */
    private static final String[] BASIC_JSON_TYPES = { "string", "integer", "boolean", "number", "int", "timestamp" };

    /**
     * Canonical names of array types end in "[]", which is stripped before lookup and re-added
     * after. Only one "[]" is stripped, so "java.lang.String[]" becomes "string[]", while
     * "java.lang.String[][]" and any unlisted type come back unchanged.
     */
    private String getSanitizedType(String typeName) {
        boolean isArray = false;
        boolean sanitized = false;
        String res = typeName;

        if (typeName.endsWith("[]")) {
            isArray = true;
            typeName = typeName.substring(0, typeName.length() - 2);
        }

        int i;
        // On a match, i is left at the matching index by the break and is used after the loop.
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

    /**
     * A null message is returned as null. Any message beginning with the missing-body phrase is
     * cut down to that phrase. Otherwise the message is split on single spaces, each word is
     * cleaned, and the words are rejoined with single spaces, so runs of spaces survive as empty
     * words. The patterns are not anchored, so "(com.vmware.nsx.management.foo.X)" becomes "(X)".
     */
    public String sanitizeErrorMessage(final String msg) {
        if (msg == null) {
            return msg;
        }

        if (msg.startsWith("Required request body is missing")) {
            return "Required request body is missing";
        }

        List<String> buf = new ArrayList<>();
        for (String word : msg.split(" ")) {
            String tmp = new String(word);
            for (String replString : REPLACE_STRINGS) {
                tmp = tmp.replaceAll(replString, "");
            }
            buf.add(tmp);
        }

        return String.join(" ", buf);
    }

    /**
     * The walk starts at the runtime class and stops at the first hit, or after Object, whose
     * superclass is null. Interfaces are never looked up.
     */
    private Handler getHandler(final Throwable t) {
        Class type = t.getClass();
        Handler res = null;

        while (type != null && res == null) {
            res = supportedExceptions.get(type);
            type = type.getSuperclass();
        }

        return res;
    }
}
