/*
 * Base class for REST controllers that turns exceptions thrown while handling a request into error
 * responses, and offers helpers for request handling. Each handler builds an ErrorClassDto with
 * ErrorClassConverter, ExceptionResolver or BaseExceptionHelper, sets the HTTP status, and passes
 * the DTO to auditlogRestException. That method writes a syslog audit record only for calls that
 * carry the X-NSX-Proxy header. The catch-all and multipart handlers return an "error" view model
 * instead of a body. initExecutionContext and clearExecutionContext are meant to be called as a
 * pair around a request: they fill and then clear the context held by NsxExecutionContextHolder.
 */
package com.vmware.nsx.management.common;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.logging.NsxStructuredData;
import com.vmware.nsx.management.common.api.NsxExecutionContextHolder;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.IdempotentDuplicateRequestException;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.management.common.exceptions.RedirectException;
import com.vmware.nsx.management.common.exceptions.helper.BaseExceptionHelper;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.management.common.rest.RestUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.DefaultHandlerExceptionResolver;
import org.springframework.web.util.UriTemplate;

public class NsxBaseRestController {
    /**
     * A single static logger is shared by every controller that extends this class.
     */
    private static Logger logger = Logger.getLogger();
    /**
     * Picks a message converter by exception type; the multipart and catch-all handlers use it to
     * build the human-readable details text.
     */
    private ExceptionMessageConverterFactory exceptionMessageConverterFactory = new ExceptionMessageConverterFactoryImpl();

    @ExceptionHandler(AccessDeniedException.class)
    @ResponseStatus(value = HttpStatus.FORBIDDEN)
    @ResponseBody
    protected ErrorClassDto handleException(AccessDeniedException e,
            HttpServletRequest request) {
        // The status is fixed at 403 by the annotation, whatever HTTP code NOT_AUTHORISED carries.
        logger.debug(e, e.getMessage());
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.NOT_AUTHORISED, e.getLocalizedMessage());
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(RedirectException.class)
    @ResponseStatus(value = HttpStatus.TEMPORARY_REDIRECT)
    protected void handleRedirectException(RedirectException ex, HttpServletResponse response) {
        String msg = ex.getLocalizedMessage();
        logger.debug(ex, msg);
        // The client is sent to the URL carried by the exception with a 307 status and no body.
        String url = ex.getUrl();
        response.setHeader("Location", url);
    }

    @ExceptionHandler(IdempotentDuplicateRequestException.class)
    @ResponseBody
    protected ErrorClassDto handleException(IdempotentDuplicateRequestException e,
            HttpServletRequest request, HttpServletResponse response) {
        logger.debug(e, e.getMessage());

        // Location points at the object the earlier identical request created, and Allow: GET
        // tells the client to fetch it rather than retry the create.
        RestUtils.setLocationHeader(request.getRequestURI(), response, e.getCreatedObject());
        response.setHeader(HttpHeaders.ALLOW, "GET");

        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.DUPLICATE_REQUEST, e.getLocalizedMessage());
        // This handler has no @ResponseStatus, so the status comes from the DUPLICATE_REQUEST
        // error code.
        response.setStatus(res.getHttpStatus().value());
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    @ResponseBody
    public ErrorClassDto handleHttpMediaTypeNotSupported(HttpMediaTypeNotSupportedException e,
            HttpServletRequest request, HttpServletResponse response) {
        List<MediaType> mediaTypes = e.getSupportedMediaTypes();
        // The Accept header is written only when the exception lists supported types; a null or
        // empty list leaves it out.
        if (!CollectionUtils.isEmpty(mediaTypes)) {
            response.setHeader(HttpHeaders.ACCEPT, MediaType.toString(mediaTypes));
        }
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        response.setStatus(res.getHttpStatus().value());
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleException(HttpMessageNotReadableException e,
            HttpServletRequest request) {

        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(BaseException.class)
    @ResponseBody
    protected ErrorClassDto handleBaseException(BaseException e,
            HttpServletResponse response, HttpServletRequest request) {
        String msg = e.getLocalizedMessage();
        ErrorClass errorClass = BaseExceptionHelper.getErrorClass(e);

        // Ids above 110 are treated as ordinary request errors: the stack goes to debug and one
        // info line names the API, so 111 logs at info while 110 and below log at error with the
        // id attached.
        if (errorClass.getErrorCode().getId() > 110) {
            logger.debug(e, msg);
            String api = request.getRequestURI();
            if (request.getQueryString() != null) {
                // For example, URI /api/v1/x with query a=1 is logged as /api/v1/x?a=1.
                api += "?" + request.getQueryString();
            }
            logger.info("Error in API {} caused by exception {}:  {}",
                    api, e.getClass().getName(), errorClass.toString());
        } else {
            logger.error(Integer.valueOf(errorClass.getErrorCode().getId()), e, msg);
        }
        // Status, module and message all come from the ErrorClass resolved for the exception, so
        // subclasses choose their own HTTP code.
        response.setStatus(errorClass.getErrorCode().getHttpCode().value());
        ErrorClassDto res = ErrorClassConverter.getInstance().toDto(errorClass);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleMissingServletRequestParamException(
            MissingServletRequestParameterException e, HttpServletRequest request) {
        // The 400 status comes from the annotation; ExceptionResolver only supplies the DTO
        // contents.
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleMissingServletRequestParamException(
            MethodArgumentTypeMismatchException e, HttpServletRequest request) {
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(MultipartException.class)
    ModelAndView handleMultipartException(MultipartException e, HttpServletRequest request,
            HttpServletResponse response) {

        logger.error(Integer.valueOf(ErrorCode.MULTI_PART_ERROR.getId()), e, e.getMessage());
        // details is the converted exception text and is passed as the argument of the localized
        // MULTI_PART_ERROR message.
        String details = exceptionMessageConverterFactory.getConverter(e)
                .newConvertedMessage(e);
        String msg =
                ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.MULTI_PART_ERROR, null, details);
        ModelAndView modelAndView = new ModelAndView();
        response.setStatus(ErrorCode.MULTI_PART_ERROR.getHttpCode().value());
        modelAndView.setViewName("error");
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.MULTI_PART_ERROR, msg);
        // The audit line uses the error message only, so it is written before details are
        // attached.
        auditlogRestException(res, request);

        // Details are kept only when they add something beyond msg; when the converter gives null,
        // the exception class name is used instead.
        if (details != null && !details.equals(msg)) {
            res.setDetails(details);
        } else if (details == null) {
            details = e.getClass().getCanonicalName();
            res.setDetails(details);
        }
        // The "error" view reads the DTO and the exception under these two keys.
        modelAndView.addObject("com.vmware.nsx.errorClass", res);
        modelAndView.addObject("com.vmware.nsx.exception", e);
        return modelAndView;
    }

    // Default exception handler
    @ExceptionHandler(Exception.class)
    ModelAndView handleException(Exception e, HttpServletRequest request,
            HttpServletResponse response) {
        logger.error(Integer.valueOf(ErrorCode.GENERAL_SERVER_ERROR.getId()), e, e.getMessage());
        // The Spring resolver handles its own standard MVC exceptions and may set the response
        // status itself; it returns null for any other exception.
        ModelAndView modelAndView = new DefaultHandlerExceptionResolver()
                .resolveException(request, response, null, e);

        String details = exceptionMessageConverterFactory.getConverter(e)
                .newConvertedMessage(e);

        String msg =
                ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(),
                        ErrorCode.GENERAL_SERVER_ERROR, null, details);
        // Only exceptions the Spring resolver did not handle get the general server error status
        // and the "error" view.
        if (modelAndView == null) {
            modelAndView = new ModelAndView();
            response.setStatus(ErrorCode.GENERAL_SERVER_ERROR.getHttpCode().value());
            modelAndView.setViewName("error");
        }
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.GENERAL_SERVER_ERROR,
                msg);
        auditlogRestException(res, request);

        if (details != null && !details.equals(msg)) {
            res.setDetails(details);
        } else if (details == null) {
            details = e.getClass().getCanonicalName();
            res.setDetails(details);
        }
        modelAndView.addObject("com.vmware.nsx.errorClass", res);
        modelAndView.addObject("com.vmware.nsx.exception", e);
        return modelAndView;
    }

    /**
     * Copies the request headers into the current execution context and gives the request a random
     * UUID, which is echoed in X-NSX-REQUESTID so clients can match logs to responses.
     */
    protected void initExecutionContext(HttpServletRequest request, HttpServletResponse response) {
        NsxExecutionContextHolder.getNsxExecutionContext().setHeaders(request);

        UUID reqId = UUID.randomUUID();
        NsxExecutionContextHolder.getNsxExecutionContext().setRequestId(reqId);
        response.setHeader("X-NSX-REQUESTID", reqId.toString());
    }

    protected void clearExecutionContext() {
        NsxExecutionContextHolder.clearExecutionContext();
    }

    protected URI getLocationHeaderUri(HttpServletRequest request) {
        String requestUrl = request.getRequestURI();

        // The one template variable takes the whole request URI, so the result is the request path
        // as a URI.
        return new UriTemplate("{requestUrl}").expand(requestUrl);
    }

    protected boolean isCallAsynchronous(HttpServletRequest request) {
        // A null request is treated as synchronous.
        if (request == null) {
            return false;
        }

        String async = request.getHeader("vmw-async");
        // Only a header value of "true", in any letter case, makes the call asynchronous; a
        // missing header or any other value gives false.
        return Boolean.parseBoolean(async);
    }

    protected boolean isCallLocal(HttpServletRequest request) {
        // Any X-NSX-Proxy header, even an empty one, marks the call as proxied and so not local.
        String rp = request.getHeader("X-NSX-Proxy");

        if (rp == null) {
            return true;
        }

        return false;
    }

    protected void reportLocalAccessViolation(HttpServletRequest request) {
        String uri = request.getRequestURI();
        logger.error(Integer.valueOf(ErrorCode.URL_NOT_FOUND_ERROR.getId()), "local access violation: URL: {}", uri);
        // Always throws, so the caller answers with URL-not-found instead of revealing that the
        // path exists; handleBaseException then writes the response.
        throw new BaseException(ErrorCode.URL_NOT_FOUND_ERROR, uri);
    }

    protected String getCurrentUserName() {
        SecurityContext securityContext = SecurityContextHolder.getContext();
        // Returns null when there is no security context or no authentication.
        Authentication authentication = securityContext != null ? securityContext
                .getAuthentication() : null;
        return authentication != null ? authentication.getName() : null;
    }

    /**
     * Collects every unknown parameter name before throwing once, so known {a} with request
     * parameters a, b and c fails with "b,c" (set order, not request order).
     */
    protected void checkUnknownParameters(String[] knownParameters, HttpServletRequest request)
            throws InvalidArgumentException {
        Enumeration<String> parameterNames = request.getParameterNames();
        Set<String> badNames = new HashSet<>();

        while (parameterNames.hasMoreElements()) {
            String name = parameterNames.nextElement();
            // A repeated bad name is listed once because badNames is a set.
            if (!Arrays.asList(knownParameters).contains(name)) {
                badNames.add(name);
            }
        }

        if (!badNames.isEmpty()) {
            throw new InvalidArgumentException(
                    ErrorCode.UNKNOWN_REQUEST_PARAMETERS, StringUtils.collectionToCommaDelimitedString(badNames));
        }
    }

    private void auditlogRestException(ErrorClassDto response, HttpServletRequest request) {
        // Local calls, those with no X-NSX-Proxy header, produce no audit record.
        if (!isCallLocal(request)) {
            String path = RestUtils.getLocationUriAsString(request, null);
            String method = request.getMethod();
            logger.info(Logger.SYSLOG_MARKER, new NsxStructuredData().setAudit(),
                    "UserName:'{}' ModuleName:'{}' Operation:'{}'Operation status: 'failure' Error: {}",
                    getCurrentUserName(), response.getModuleName(), method + "@" + path,
                    response.getErrorMessage());
        }
    }

}
