/*
 * Turns exceptions thrown by REST controllers that extend this class into error responses, and
 * gives those controllers shared helpers for request setup and request checks. Each
 * @ExceptionHandler builds an ErrorClassDto in one of three ways: directly from an ErrorCode, from
 * a BaseException's error class, or through ExceptionResolver. It then sets the HTTP status and
 * passes the DTO to auditlogRestException, which writes a syslog audit line only for proxied
 * calls. Spring picks the handler whose exception type is closest to the thrown one, so the
 * Exception handler receives only what no other handler matches. initExecutionContext stores
 * request headers and a fresh request ID in the holder's context, and clearExecutionContext
 * discards that context.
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
     * One static logger, shared by every subclass instance, used by all handlers and by
     * reportLocalAccessViolation.
     */
    private static Logger logger = Logger.getLogger();

    /**
     * Access denials become 403 with NOT_AUTHORISED and the exception's localized text; they are
     * logged only at debug level.
     */
    @ExceptionHandler(value = AccessDeniedException.class)
    @ResponseStatus(value = HttpStatus.FORBIDDEN)
    @ResponseBody
    protected ErrorClassDto handleException(AccessDeniedException e,
                                            HttpServletRequest request) {
        logger.debug(e, e.getMessage());
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.NOT_AUTHORISED, e.getLocalizedMessage());
        auditlogRestException(res, request);
        return res;
    }

    /**
     * Answers 307 with the exception's URL in Location and no body; unlike the other handlers,
     * this one writes no audit line.
     */
    @ExceptionHandler(value = RedirectException.class)
    @ResponseStatus(value = HttpStatus.TEMPORARY_REDIRECT)
    protected void handleRedirectException(RedirectException ex,
                                           HttpServletResponse response) {
        String msg = ex.getLocalizedMessage();
        logger.debug(ex, msg);
        String url = ex.getUrl();
        response.setHeader("Location", url);

    }

    @ExceptionHandler(value = IdempotentDuplicateRequestException.class)
    @ResponseBody
    protected ErrorClassDto handleException(IdempotentDuplicateRequestException e,
                                            HttpServletRequest request,
                                            HttpServletResponse response) {
        logger.debug(e, e.getMessage());
        RestUtils.setLocationHeader(
                request.getRequestURI(), response, e.getCreatedObject());
        response.setHeader("Allow", "GET");
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.DUPLICATE_REQUEST, e.getLocalizedMessage());
        response.setStatus(res.getHttpStatus().value());
        auditlogRestException(res, request);
        return res;
    }


    /**
     * The supported types from the exception go into an Accept header only when the list is
     * non-empty; the status is taken from the DTO the resolver builds.
     */
    @ExceptionHandler(org.springframework.web.HttpMediaTypeNotSupportedException.class)
    @ResponseBody
    public ErrorClassDto handleHttpMediaTypeNotSupported(
            HttpMediaTypeNotSupportedException e,
            HttpServletRequest request,
            HttpServletResponse response) {
        List<MediaType> mediaTypes = e.getSupportedMediaTypes();
        if (!CollectionUtils.isEmpty(mediaTypes)) {
            response.setHeader("Accept", MediaType.toString(mediaTypes));
        }
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        response.setStatus(res.getHttpStatus().value());
        auditlogRestException(res, request);
        return res;
    }

    /**
     * The 400 status is fixed by the annotation, while ExceptionResolver supplies the DTO text.
     */
    @ExceptionHandler(value = {HttpMessageNotReadableException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleException(HttpMessageNotReadableException e,
                                            HttpServletRequest request) {
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(value = {BaseException.class})
    @ResponseBody
    protected ErrorClassDto handleBaseException(BaseException e,
                                                HttpServletResponse response,
                                                HttpServletRequest request) {
        String msg = e.getLocalizedMessage();
        ErrorClass errorClass = BaseExceptionHelper.getErrorClass(e);
        // Error ids above 110 are logged at debug with the exception, plus one info line naming
        // the API and the exception class; ids of 110 or below are logged at error. For example,
        // id 111 on "/api/x?a=1" gives "Error in API /api/x?a=1 caused by exception ...", while id
        // 110 gives an error entry.
        if (errorClass.getErrorCode().getId() > 110) {
            logger.debug(e, msg);
            String api = request.getRequestURI();
            // The query string is appended only when present, so a bare path never ends in "?".
            if (request.getQueryString() != null) {
                api += "?" + request.getQueryString();
            }
            logger.info("Error in API {} caused by exception {}:  {}", api, e
                    .getClass().getName(), errorClass.toString());
        } else {
            logger.error(errorClass.getErrorCode().getId(), e, msg);
        }
        // Without @ResponseStatus, the status comes from the error code's HTTP code.
        response.setStatus(errorClass.getErrorCode().getHttpCode().value());
        ErrorClassDto res = ErrorClassConverter.getInstance().toDto(errorClass);
        auditlogRestException(res, request);
        return res;
    }

    @ExceptionHandler(value = {MissingServletRequestParameterException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleMissingServletRequestParamException(MissingServletRequestParameterException e, HttpServletRequest request) {
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    /**
     * Overloads the method name above; the argument's exception type tells the two handlers apart,
     * and both answer 400 through ExceptionResolver.
     */
    @ExceptionHandler(value = {MethodArgumentTypeMismatchException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    protected ErrorClassDto handleMissingServletRequestParamException(MethodArgumentTypeMismatchException e, HttpServletRequest request) {
        ErrorClassDto res = ExceptionResolver.getInstance().handleException(e);
        auditlogRestException(res, request);
        return res;
    }

    /**
     * Multipart failures render the "error" view with the DTO and the exception as model
     * attributes.
     */
    @ExceptionHandler(value = MultipartException.class)
    ModelAndView handleMultipartException(MultipartException e,
                                          HttpServletRequest request,
                                          HttpServletResponse response) {
        logger.error(ErrorCode.MULTI_PART_ERROR.getId(), e,
                e.getMessage());
        // The converter's text becomes the argument of the MULTI_PART_ERROR message, so msg embeds
        // details.
        String details = exceptionMessageConverterFactory.getConverter(e).newConvertedMessage(e);
        String msg = ExceptionUtils.getMessageFromErrorCode(
                ExceptionUtils.getMessageSource(), ErrorCode.MULTI_PART_ERROR, null, details);
        ModelAndView modelAndView = new ModelAndView();
        response.setStatus(ErrorCode.MULTI_PART_ERROR.getHttpCode().value());
        modelAndView.setViewName("error");
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.MULTI_PART_ERROR, msg);
        auditlogRestException(res, request);
        // Details are added only when they say something new: they are dropped when equal to msg,
        // and the exception's canonical class name is used when the converter gave null.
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
     * Catch-all handler; its DTO always carries GENERAL_SERVER_ERROR, even when the resolver below
     * sets another status.
     */
    @ExceptionHandler(value = Exception.class)
    ModelAndView handleException(Exception e,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        logger.error(ErrorCode.GENERAL_SERVER_ERROR.getId(), e,
                e.getMessage());
        // DefaultHandlerExceptionResolver maps standard Spring MVC exceptions to their status
        // codes and returns null for anything else; only that null case falls back to the general
        // server error status and the "error" view.
        ModelAndView modelAndView = new DefaultHandlerExceptionResolver()
                .resolveException(request, response, null, e);
        String details = exceptionMessageConverterFactory.getConverter(e).newConvertedMessage(e);
        String msg = ExceptionUtils.getMessageFromErrorCode(
                ExceptionUtils.getMessageSource(), ErrorCode.GENERAL_SERVER_ERROR, null, details);
        if (modelAndView == null) {
            modelAndView = new ModelAndView();
            response.setStatus(ErrorCode.GENERAL_SERVER_ERROR.getHttpCode()
                    .value());
            modelAndView.setViewName("error");
        }
        ErrorClassDto res = ErrorClassConverter.getInstance().create(
                ErrorCode.GENERAL_SERVER_ERROR, msg);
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
     * Records the request headers first, then a random request ID, in the holder's execution
     * context.
     */
    protected void initExecutionContext(HttpServletRequest request, HttpServletResponse response) {
        NsxExecutionContextHolder.getNsxExecutionContext().setHeaders(request);

        // every incoming REST call gets a new request ID
        UUID reqId = UUID.randomUUID();
        NsxExecutionContextHolder.getNsxExecutionContext().setRequestId(reqId);

        // Returns the same ID to the caller in a response header, so a failing call can be matched
        // to server logs.
        response.setHeader("X-NSX-REQUESTID", reqId.toString());
    }

    protected void clearExecutionContext() {
        NsxExecutionContextHolder.clearExecutionContext();
    }

    /**
     * Built from the request path only, because getRequestURI excludes the query string.
     */
    protected URI getLocationHeaderUri(HttpServletRequest request) {
        String requestUrl = request.getRequestURI();
        return new UriTemplate("{requestUrl}").expand(requestUrl);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a missing header, "yes"
     * or a null request all give false.
     */
    protected boolean isCallAsynchronous(HttpServletRequest request) {
        if (request == null) {
            return false;
        }
        String async = request.getHeader("vmw-async");
        return Boolean.parseBoolean(async);
    }

    /**
     * A call counts as local only when the proxy header is absent; any value, even an empty one,
     * marks it remote. The request must be non-null.
     */
    protected boolean isCallLocal(HttpServletRequest request) {
        String rp = request.getHeader("X-NSX-Proxy");
        if (rp == null)
            return true;
        return false;

    }

    // local-cluster-only apis should call this to reject remote calls
    protected void reportLocalAccessViolation(HttpServletRequest request) {
        String uri = request.getRequestURI();
        logger.error(ErrorCode.URL_NOT_FOUND_ERROR.getId(),
                "local access violation: URL: {}", uri);
        throw new BaseException(ErrorCode.URL_NOT_FOUND_ERROR, uri);
    }

    /**
     * Returns null when there is no security context or no authentication in it.
     */
    protected String getCurrentUserName() {
        SecurityContext securityContext = SecurityContextHolder.getContext();
        Authentication authentication = securityContext != null ? securityContext.getAuthentication() : null;
        return authentication != null ? authentication.getName() : null;
    }

    // api should call this to ensure that the request params passed in are all known.
    protected void checkUnknownParameters(final String[] knownParameters, final HttpServletRequest request)
            throws InvalidArgumentException {
        Enumeration<String> parameterNames = request.getParameterNames();
        Set<String> badNames = new HashSet<>();
        while (parameterNames.hasMoreElements()) {
            final String name = parameterNames.nextElement();
            if (!Arrays.asList(knownParameters).contains(name)) {
                badNames.add(name);
            }
        }
        if (!badNames.isEmpty()) {
            throw new InvalidArgumentException(ErrorCode.UNKNOWN_REQUEST_PARAMETERS,
                    StringUtils.collectionToCommaDelimitedString(badNames));
        }
    }

    /**
     * Audits only remote calls. The Operation field is method plus "@" plus path, for example
     * "DELETE@" followed by the path RestUtils builds; the user name may be null.
     */
    private void auditlogRestException(final ErrorClassDto response, HttpServletRequest request){
        if (!isCallLocal(request)) {
            String path = RestUtils.getLocationUriAsString(request, null);
            String method = request.getMethod();

            logger.info(Logger.SYSLOG_MARKER, new NsxStructuredData().setAudit(),
                    "UserName:'{}' ModuleName:'{}' Operation:'{}'Operation status: 'failure' Error: {}",
                    getCurrentUserName(), response.getModuleName(), method + "@" + path, response.getErrorMessage());
        }
    }

    /**
     * Used only by the two ModelAndView handlers to turn an exception into detail text; each
     * controller instance creates its own factory.
     */
    private ExceptionMessageConverterFactory exceptionMessageConverterFactory = new ExceptionMessageConverterFactoryImpl();
}
