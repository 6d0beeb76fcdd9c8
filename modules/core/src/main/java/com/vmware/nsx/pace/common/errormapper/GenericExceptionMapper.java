/*
 * Catch-all JAX-RS exception mapper for Throwable that, once the container has called init,
 * translates Spring web, Spring Security, persistence, JAX-RS and application exceptions into
 * ErrorClassDto objects through the inherited toResponse. Each handler is found by getHandler's
 * superclass walk, so a subclass of a registered exception uses its ancestor's handler unless it
 * is registered itself. Most handlers pair a fixed error code with the exception's localized
 * message. The access-denied and authentication handlers instead build their text from the error
 * code and ignore the exception's own message. HttpMessageNotReadableException defers to its cause
 * when that cause has a handler in this same map, and throwables matching no entry fall back to
 * the base class's BAD_REQUEST response.
 */
package com.vmware.nsx.pace.common.errormapper;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.PasswordExpiredException;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.napp.common.exceptions.ForbiddenException;
import com.vmware.nsx.napp.common.exceptions.NappCommonErrorCode;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.PostConstruct;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.ext.Provider;

import org.hibernate.StaleObjectStateException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.firewall.RequestRejectedException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * Maps common framework, security and persistence exceptions to the generic
 * ErrorClass.
 *
 */
@SuppressFBWarnings("BC_UNCONFIRMED_CAST")
@Provider
public class GenericExceptionMapper extends AbstractExceptionMapper<Throwable> {

   /**
    * Fills this instance's map; mapping requests that arrive before it runs get only the generic
    * fallback.
    */
   @PostConstruct
   public void init() {
      // Optimistic lock failures from Spring and stale-entity errors from Hibernate both become
      // CONCURRENT_COMMIT, so a client sees one code for a conflicting concurrent update whichever
      // layer detects it.
      supportedExceptions.put(OptimisticLockingFailureException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    OptimisticLockingFailureException e =
                                          (OptimisticLockingFailureException)t;
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.CONCURRENT_COMMIT,
                                          e.getLocalizedMessage());
                                 }
                              });
      supportedExceptions.put(StaleObjectStateException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    StaleObjectStateException e =
                                          (StaleObjectStateException)t;
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.CONCURRENT_COMMIT,
                                          e.getLocalizedMessage());
                                 }
                              });
      // The localized message is passed through as is, without sanitizeErrorMessage, unlike the
      // handlers that wrap parsing errors.
      supportedExceptions.put(BadRequestException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    BadRequestException e = (BadRequestException)t;
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.BAD_REQUEST,
                                          e.getLocalizedMessage());
                                 }
                              });
      supportedExceptions.put(HttpMediaTypeNotSupportedException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    HttpMediaTypeNotSupportedException e =
                                          (HttpMediaTypeNotSupportedException)t;
                                    // An unsupported Content-Type maps to MEDIA_TYPE_NOT_SUPPORTED
                                    // with Spring's message unchanged.
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.MEDIA_TYPE_NOT_SUPPORTED,
                                          e.getLocalizedMessage());
                                 }
                              });

      supportedExceptions.put(HttpMessageNotReadableException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // The cause is looked up only among the handlers registered in
                                    // this instance, so it decides the error only if its class or
                                    // a superclass is one of the keys added in init.
                                    Throwable cause = t.getCause();
                                    ErrorClassDto res = null;
                                    if (cause != null && canResolve(cause)) {
                                       res = handleException(cause);
                                    } else {
                                       String message =
                                             t.getLocalizedMessage();
                                       // A message starting with Required request body is missing
                                       // is cut down to exactly that phrase; other messages have
                                       // internal package prefixes and the Dto suffix removed.
                                       message = sanitizeErrorMessage(message);
                                       res = ErrorClassConverter.getInstance().create(
                                             ErrorCode.INVALID_ARGUMENT,
                                             message);
                                    }
                                    return res;
                                 }
                              });

      supportedExceptions.put(BaseException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // The error id comes from the exception itself rather than a
                                    // fixed code, so each application exception keeps its own
                                    // code.
                                    BaseException e = (BaseException)t;
                                    return ErrorClassConverter.getInstance().create(
                                          e.getErrorId(),
                                          e.getLocalizedMessage());
                                 }
                              });

      supportedExceptions.put(MissingServletRequestParameterException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    MissingServletRequestParameterException e =
                                          (MissingServletRequestParameterException)t;
                                    // A missing required request parameter is reported as
                                    // BAD_REQUEST with Spring's message, unsanitized.
                                    ErrorClassDto res = ErrorClassConverter.getInstance().create(
                                          ErrorCode.BAD_REQUEST,
                                          e.getLocalizedMessage());
                                    return res;
                                 }
                              });
      supportedExceptions.put(MethodArgumentTypeMismatchException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    MethodArgumentTypeMismatchException e =
                                          (MethodArgumentTypeMismatchException)t;
                                    // The parameter name and its rejected value fill the message
                                    // template, and the exception's localized message is passed as
                                    // the fourth argument; for a parameter limit given as abc, the
                                    // params are limit and abc.
                                    String[] errorDetails =
                                          {e.getName(), e.getValue().toString()};
                                    String msg = ExceptionUtils.getMessageFromErrorCode(
                                                      ExceptionUtils.getMessageSource(),
                                                      ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR,
                                                      errorDetails, e.getLocalizedMessage());
                                    String message = sanitizeErrorMessage(msg);
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR,
                                          message);
                                 }
                              });

      supportedExceptions.put(AccessDeniedException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // The exception's own text is not used; the message comes only
                                    // from the NOT_AUTHORISED code.
                                    String msg = ExceptionUtils.getMessageFromErrorCode(
                                                      ExceptionUtils.getMessageSource(),
                                                      ErrorCode.NOT_AUTHORISED,
                                                      null);
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.NOT_AUTHORISED, msg);
                                 }
                              });
      supportedExceptions.put(AuthenticationException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    String error = ExceptionUtils.getMessageFromErrorCode(
                                                      ExceptionUtils.getMessageSource(),
                                                      ErrorCode.AUTHENTICATION_FAILED,
                                                      null);
                                    // When the message lookup yields null, a fixed sentence is
                                    // used, so the AUTHENTICATION_FAILED body always carries text.
                                    if (error == null) {
                                       error = "The username/password combination is " +
                                               "incorrect, expired or the account specified has " +
                                               "been locked";
                                    }
                                    ErrorClassDto errorClassDto =
                                          ErrorClassConverter.getInstance().create(
                                          ErrorCode.AUTHENTICATION_FAILED, error);
                                    // Only a PasswordExpiredException gets the extra details;
                                    // other authentication failures carry the generic message
                                    // alone.
                                    if (t instanceof PasswordExpiredException) {
                                       errorClassDto.setDetails("The specified user's password has expired.");
                                    }
                                    return errorClassDto;
                                 }
                              });

      supportedExceptions.put(RequestRejectedException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // Requests refused by the Spring Security firewall are
                                    // reported as BAD_REQUEST with the firewall's own message.
                                    return ErrorClassConverter.getInstance().create(
                                          ErrorCode.BAD_REQUEST,
                                          t.getLocalizedMessage());
                                 }
                              });

      supportedExceptions.put(NotFoundException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // A JAX-RS NotFoundException is reported under
                                    // REST_API_NOT_SUPPORTED rather than as a generic bad request.
                                    return ErrorClassConverter.getInstance().create(
                                          PaceErrorCode.REST_API_NOT_SUPPORTED,
                                          t.getLocalizedMessage());
                                 }
                              });

      supportedExceptions.put(ForbiddenException.class,
                              new Handler() {
                                 @Override
                                 public ErrorClassDto handle(Throwable t) {
                                    // Unlike the other handlers, this one passes the component
                                    // name, error id, message and HTTP status separately, taking
                                    // the id and status from NappCommonErrorCode.FORBIDDEN.
                                    return ErrorClassConverter.getInstance().create(
                                          "SECURITY",
                                          NappCommonErrorCode.FORBIDDEN.getId(),
                                          t.getLocalizedMessage(),
                                          NappCommonErrorCode.FORBIDDEN.getHttpCode().value());
                                 }
                              });
   }
}
