/*
 * Spring Security entry point for requests that fail authentication. It logs the failure under the
 * authentication-failed error code and turns the exception into an error DTO through the shared
 * ExceptionResolver. It then stores the DTO and the exception on the request as attributes and
 * answers with HTTP 403.
 */
package com.vmware.nsx.management.common.authentication;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.ExceptionResolver;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;

public class AuthenticationEntryPoint implements org.springframework.security.web.AuthenticationEntryPoint {
    private static final Logger logger = Logger.getLogger(LogMessageId.NONE, "nsx-manager", "http");

    private ExceptionResolver exceptionResolver;

    public AuthenticationEntryPoint() {
        exceptionResolver = ExceptionResolver.getInstance();
    }

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response,
                         AuthenticationException authException)
                         throws IOException, ServletException {

        logger.error(ErrorCode.AUTHENTICATION_FAILED.getId(), authException,
                     "Not authenticated {}", authException.getLocalizedMessage());

        // The attributes are set before sendError, which commits the response, so that code
        // handling the error afterwards can read the DTO and the original exception from the
        // request.
        ErrorClassDto dto = exceptionResolver.handleException(authException);
        request.setAttribute("com.vmware.nsx.errorClass", dto);
        request.setAttribute("com.vmware.nsx.exception", authException);

        // The status is 403 Forbidden rather than 401, and no authentication challenge header is
        // added.
        response.sendError(HttpServletResponse.SC_FORBIDDEN, "Not authenticated");
    }
}
