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
 * Maps Spring MVC dispatch failures to the "error" view, with the HTTP status taken from the
 * ErrorCode.
 */
@ControllerAdvice
public class NsxCommonExceptionHandlingAdvice {

    private Logger logger = Logger.getLogger();

    @Autowired
    private AuditingService auditingService;

    /**
     * Registers HttpMediaTypeNotSupportedException to REST API Exception handler
     *
     * @param exception HttpMediaTypeNotSupportedException
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return ModelAndView
     */
    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    public ModelAndView handleHttpMediaTypeNotSupported(HttpMediaTypeNotSupportedException exception,
                                                        HttpServletRequest request, HttpServletResponse response) {

        List<MediaType> mediaTypes = exception.getSupportedMediaTypes();
        if (!CollectionUtils.isEmpty(mediaTypes)) {
            // Advertises the accepted types, e.g. "Accept: application/json". The header is left
            // out when none are known.
            response.setHeader(HttpHeaders.ACCEPT, MediaType.toString(mediaTypes));
        }
        return handleResponseBody(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED, exception, null, request, response);
    }


    /**
     * Registers HttpMediaTypeNotAcceptableException to REST API Exception handler
     *
     * @param exception HttpMediaTypeNotAcceptableException
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return ModelAndView
     */
    @ExceptionHandler(HttpMediaTypeNotAcceptableException.class)
    public ModelAndView handleHttpMediaTypeNotSupported(HttpMediaTypeNotAcceptableException exception,
                                                        HttpServletRequest request, HttpServletResponse response) {
        // Not-acceptable is reported with the same error code as not-supported.
        List<MediaType> mediaTypes = exception.getSupportedMediaTypes();
        if (!CollectionUtils.isEmpty(mediaTypes)) {
            response.setHeader(HttpHeaders.ACCEPT, MediaType.toString(mediaTypes));
        }
        return handleResponseBody(ErrorCode.MEDIA_TYPE_NOT_SUPPORTED, exception, null, request, response);
    }

    /**
     * Registers UnsatisfiedServletRequestParameterException to REST API Exception handler
     *
     * @param exception UnsatisfiedServletRequestParameterException
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return ModelAndView
     */
    @ExceptionHandler(UnsatisfiedServletRequestParameterException.class)
    public ModelAndView handleNoSuchRequestHandlingMethod(UnsatisfiedServletRequestParameterException exception,
                                                          HttpServletRequest request, HttpServletResponse response) {
        // A request whose parameter conditions match no handler is reported as an unknown URL.
        return handleResponseBody(ErrorCode.UNKNOWN_URL_NOT_FOUND_ERROR, exception, null, request, response);
    }

    /**
     * Registers HttpRequestMethodNotSupportedException to REST API Exception handler
     *
     * @param exception HttpRequestMethodNotSupportedException
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return ModelAndView
     */
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ModelAndView handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException exception,
                                                            HttpServletRequest request, HttpServletResponse response) {

        String[] supportedMethods = exception.getSupportedMethods();
        if (supportedMethods != null) {
            // Lists the allowed verbs, e.g. "Allow: GET, POST".
            response.setHeader(HttpHeaders.ALLOW, StringUtils.arrayToDelimitedString(supportedMethods, ", "));
        }
        return handleResponseBody(ErrorCode.METHOD_NOT_ALLOWED, exception, null, request, response);
    }

    /**
     * Handling exception and returning ModelAndView; requests coming through the proxy are audited as failures
     *
     * @param errorCode error code of the response
     * @param exception handled exception, may be null
     * @param msg error message, resolved from the error code when null
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return error view
     */
    protected ModelAndView handleResponseBody(ErrorCode errorCode, Exception exception, String msg, HttpServletRequest request, HttpServletResponse response) {
        String path = RestUtils.getLocationUriAsString(request, null);
        String method = request.getMethod();
        Map<String, String[]> params = request.getParameterMap();
        // The request is audited as a failed API call only when the X-NSX-Proxy header is present,
        // whatever its value.
        if( null != request.getHeader("X-NSX-Proxy")){
            AuditLog auditLog = AuditHelper.createAuditLog(path, method, "API", AuditedOperationStatus.failure, params);
            auditingService.addLog(auditLog);
        }
        if (exception != null) {
            // Logged at debug level only; callers pass exceptions that are expected client errors.
            logger.debug(exception, exception.getMessage());
        }

        // An explicit msg always wins. If both msg and exception are null, msg stays null when the
        // ErrorClassDto is created.
        if (null == msg && null != exception) {
            msg = ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(), errorCode, null, exception.getLocalizedMessage());
        }
        ModelAndView modelAndView = new ModelAndView();
        // The status must be set here, because the view only renders the body.
        response.setStatus(errorCode.getHttpCode().value());
        // Sets error view
        modelAndView.setViewName("error");
        // ErrorClass object with details
        ErrorClassDto errorClass = ErrorClassConverter.getInstance().create(errorCode, msg);
        // Sets ErrorClassDto object and the exception as model attributes
        modelAndView.addObject("com.vmware.nsx.errorClass", errorClass);
        // Holds null when no exception was passed.
        modelAndView.addObject("com.vmware.nsx.exception", exception);
        return modelAndView;
    }
}
