/*
 * Handles Spring MVC request-mapping failures raised by any controller: unsupported or
 * unacceptable media types, unmet request parameter conditions and unsupported HTTP methods. Each
 * handler adds the hint header HTTP expects, such as Accept or Allow, then delegates to
 * handleResponseBody. That method audits proxied requests as failures, derives a message from the
 * error code and sets the status. It returns the "error" view, holding an error description and
 * the exception under the same keys AuthenticationEntryPoint uses.
 */
package com.vmware.nsx.management.common.exceptions.helper;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.api.AuditHelper;
import com.vmware.nsx.management.common.auditing.model.AuditLog;
import com.vmware.nsx.management.common.auditing.model.AuditedOperationStatus;
import com.vmware.nsx.management.common.auditing.service.AuditingService;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.rest.RestUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.UnsatisfiedServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.servlet.ModelAndView;

/**
 * An @{@link ControllerAdvice} to translate HTTPRequestException while accessing Restful URI's
 *
 */
@ControllerAdvice
public class NsxCommonExceptionHandlingAdvice {

   private Logger logger = Logger.getLogger();

   /**
    * Injected by Spring, and used only for requests that carry the X-NSX-Proxy header.
    */
   @Autowired
   private AuditingService auditingService;

   @ExceptionHandler(value = HttpMediaTypeNotSupportedException.class)
   public ModelAndView handleHttpMediaTypeNotSupported(
            final HttpMediaTypeNotSupportedException e, final HttpServletRequest request,
            final HttpServletResponse response) {

      // Accept lists the types the server can consume, e.g. "application/json, application/xml".
      // The header is skipped when the list is null or empty, so no blank header is sent.
      final List<MediaType> mediaTypes = e.getSupportedMediaTypes();
      if (!CollectionUtils.isEmpty(mediaTypes)) {
         response.setHeader(HttpHeaders.ACCEPT, MediaType.toString(mediaTypes));
      }
      return handleResponseBody(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED, e, null, request, response);
   }

   @ExceptionHandler(value = HttpMediaTypeNotAcceptableException.class)
   public ModelAndView handleHttpMediaTypeNotSupported(
         final HttpMediaTypeNotAcceptableException e, final HttpServletRequest request,
         final HttpServletResponse response) {

      // Here the client's Accept header could not be satisfied, so the advertised list is what the
      // server can produce. The same error code as the unsupported case is reused.
      final List<MediaType> mediaTypes = e.getSupportedMediaTypes();
      if (!CollectionUtils.isEmpty(mediaTypes)) {
         response.setHeader(HttpHeaders.ACCEPT, MediaType.toString(mediaTypes));
      }
      return handleResponseBody(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED, e, null, request, response);
   }

   @ExceptionHandler(value = UnsatisfiedServletRequestParameterException.class)
   public ModelAndView handleNoSuchRequestHandlingMethod(
            final UnsatisfiedServletRequestParameterException e,
            final HttpServletRequest request, final HttpServletResponse response) {
      // Raised when a mapping's parameter condition does not match, and reported as an unknown
      // URL.
      return handleResponseBody(ErrorCode.UNKNOWN_URL_NOT_FOUND_ERROR, e, null,
               request, response);
   }

   @ExceptionHandler(value = HttpRequestMethodNotSupportedException.class)
   public ModelAndView handleHttpRequestMethodNotSupported(
            final HttpRequestMethodNotSupportedException e, final HttpServletRequest request,
            final HttpServletResponse response) {
      final String[] supportedMethods = e.getSupportedMethods();
      if (supportedMethods != null) {
         // The methods are joined with ", ", so {"GET","PUT"} gives "GET, PUT".
         response.setHeader(HttpHeaders.ALLOW, StringUtils.arrayToDelimitedString(
                  supportedMethods, ", "));
      }
      return handleResponseBody(ErrorCode.METHOD_NOT_ALLOWED, e, null, request, response);
   }

   /**
    * A null message means one is resolved through ExceptionUtils from the error code and the
    * exception's localized message. When both message and e are null, the description is built
    * with a null message. The HTTP status always comes from the error code.
    */
   protected ModelAndView handleResponseBody(final ErrorCode errorCode,
                  final Exception e, String message, final HttpServletRequest request,
            final HttpServletResponse response) {

      final String path = RestUtils.getLocationUriAsString(request, null);
      final String method = request.getMethod();
      final Map<String, String[]> params = request.getParameterMap();
      // only requests that came through the proxy are audited as failures
      if (request.getHeader("X-NSX-Proxy") != null) {
         // The audit record names the operation "API" with failure status and includes the raw
         // parameter map.
         final AuditLog log = AuditHelper.createAuditLog(path, method, "API",
                  AuditedOperationStatus.failure, params);
         auditingService.addLog(log);
      }

      if (e != null) {
         logger.debug(e, e.getMessage());
      }
      if (message == null && e != null) {
         message = ExceptionUtils.getMessageFromErrorCode(
                  ExceptionUtils.getMessageSource(),
                  errorCode, null, e.getLocalizedMessage());
      }

      final ModelAndView modelAndView = new ModelAndView();
      // The status must be set on the response directly, because the view only renders the body.
      response.setStatus(errorCode.getHttpCode().value());
      modelAndView.setViewName("error");
      ErrorClassDto ec = ErrorClassConverter.getInstance().create(errorCode, message);

      modelAndView.addObject("com.vmware.nsx.errorClass", ec);
      modelAndView.addObject("com.vmware.nsx.exception", e);

      return modelAndView;
   }
}
