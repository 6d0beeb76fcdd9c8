/*
 * Fills the inherited handler map with one handler per supported exception type; the base class's
 * toResponse then resolves each thrown exception through that map. Lookup walks the superclass
 * chain, so a handler registered for BaseException or AuthenticationException also covers their
 * subclasses unless a closer class has its own entry. Each handler turns the throwable into an
 * ErrorClassDto with an error code and message, and any throwable without a handler falls back to
 * the base class's bad request response. The map starts empty, so init must run before any
 * mapping; until then every exception takes the fallback.
 */
package com.vmware.nsx.sa.webservice.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.PasswordExpiredException;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.napp.common.exceptions.AuthnAuthzErrorCode;
import com.vmware.nsx.napp.common.exceptions.ForbiddenException;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;

import javax.annotation.PostConstruct;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.ext.Provider;

import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.firewall.RequestRejectedException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * ExceptionMapper for handling application exceptions.
 * Note if a controller does not catch exceptions anywhere this is the last ditch
 * exception mapper before returning to the client.
 *
 */
@Provider
public class SaGenericExceptionMapper extends SaAbstractExceptionMapper<Throwable> {

/**
 * Runs once after construction. Each put replaces any earlier entry for the same class, so the
 * last registration wins.
 */
@PostConstruct
public void init() {

   this.supportedExceptions.put(BadRequestException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         return ErrorClassConverter.getInstance()
               .create(ErrorCode.BAD_REQUEST, t.getLocalizedMessage());
      }
   });

   this.supportedExceptions.put(HttpMediaTypeNotSupportedException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         return ErrorClassConverter.getInstance().create(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED,
               t.getLocalizedMessage());
      }
   });

   this.supportedExceptions.put(HttpMessageNotReadableException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable tt) {
         ErrorClassDto res;
         // Message conversion often wraps the real error as the cause, so the cause is resolved
         // first to keep its specific code.
         final Throwable t = tt.getCause();
         if ((t != null) && SaGenericExceptionMapper.this.canResolve(t)) {
            // The cause has its own handler, so delegate to it.
            res = SaGenericExceptionMapper.this.handleException(t);
         } else {
            // Otherwise report the sanitized message as an invalid argument.
            String message = tt.getLocalizedMessage();

            // Strips package prefixes and "Dto" from type names, and reduces any "Required request
            // body is missing..." text to just that phrase.
            message = SaGenericExceptionMapper.this.sanitizeErrorMessage(message);
            res = ErrorClassConverter.getInstance().create(
                  ErrorCode.INVALID_ARGUMENT,
                  message);
         }

         return res;
      }
   });

   // Covers AllowListException, DaoServiceException, SaWebServiceException and any other
   // BaseException subclass that has no closer entry, reporting each as a general server error
   // with its own localized message.
   this.supportedExceptions.put(BaseException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         return ErrorClassConverter.getInstance().create(ErrorCode.GENERAL_SERVER_ERROR,
               t.getLocalizedMessage());
      }
   });

   //Handle when Request parameter missing
   this.supportedExceptions.put(MissingServletRequestParameterException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         final ErrorClassDto res = ErrorClassConverter.getInstance()
               .create(ErrorCode.BAD_REQUEST, t.getLocalizedMessage());
         return res;
      }
   });

   // Handle when Request parameter type mismatch
   this.supportedExceptions.put(MethodArgumentTypeMismatchException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         // When handle is called directly with another type, the result is a general server error
         // rather than a ClassCastException.
         if (!(t instanceof MethodArgumentTypeMismatchException)) {
            return ErrorClassConverter.getInstance()
                  .create(ErrorCode.GENERAL_SERVER_ERROR, t.getLocalizedMessage());
         }
         final MethodArgumentTypeMismatchException e = (MethodArgumentTypeMismatchException) t;
         // The parameter name and rejected value become message arguments; for example,
         // pageSize="abc" fills the type mismatch template with "pageSize" and "abc".
         final String[] errorDetails = { e.getName(), e.getValue().toString() };

         final String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR, errorDetails, e.getLocalizedMessage());
         final String message = SaGenericExceptionMapper.this.sanitizeErrorMessage(msg);
         return ErrorClassConverter.getInstance().create(ErrorCode.REQUEST_PARAM_TYPE_MISMATCH_ERROR,
               message);
      }
   });

   // Spring Security 403 AccessDeniedException
   this.supportedExceptions.put(AccessDeniedException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         // The text comes from the message source for NOT_AUTHORISED, so no detail from the
         // exception reaches the client.
         final String msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
               ErrorCode.NOT_AUTHORISED, null);

         return ErrorClassConverter.getInstance().create(ErrorCode.NOT_AUTHORISED, msg);
      }
   });

   // Spring Security 401 AuthenticationException
   this.supportedExceptions.put(AuthenticationException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         final String msg =
               ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                     ErrorCode.AUTHENTICATION_FAILED, null);

         String error = msg;
         // Used when the message source resolves no text for AUTHENTICATION_FAILED.
         if (error == null) {
            error =
                  "The username/password combination is incorrect, expired or the account specified"
                        + " has been locked";
         }
         final ErrorClassDto errorClassDto =
               ErrorClassConverter.getInstance().create(ErrorCode.AUTHENTICATION_FAILED, error);
         // Handle Expired password
         if (t instanceof PasswordExpiredException) {
            // An expired password keeps the same code and message, and the reason is added only as
            // details.
            errorClassDto.setDetails("The specified user's password has expired.");
         }

         return errorClassDto;
      }
   });

   // Spring Security - RequestRejectedException
   this.supportedExceptions.put(RequestRejectedException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         return ErrorClassConverter.getInstance().create(ErrorCode.BAD_REQUEST,
               t.getLocalizedMessage());
      }
   });

   // 404 - resource not found
   this.supportedExceptions.put(NotFoundException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         // Uses the service's own METHOD_NOT_FOUND code, not a common ErrorCode.
         return ErrorClassConverter.getInstance().create(SaWebServiceErrorCode.METHOD_NOT_FOUND,
               t.getLocalizedMessage());
      }
   });

   // 403 - Forbidden
   this.supportedExceptions.put(ForbiddenException.class, new Handler() {
      @Override
      public ErrorClassDto handle(final Throwable t) {
         // Built from module "SECURITY" with the FORBIDDEN id and HTTP code given explicitly, so
         // the status follows AuthnAuthzErrorCode rather than ErrorCode.
         return ErrorClassConverter.getInstance().create("SECURITY",
               AuthnAuthzErrorCode.FORBIDDEN.getId(), t.getLocalizedMessage(),
               AuthnAuthzErrorCode.FORBIDDEN.getHttpCode().value());
      }
   });
}
}
