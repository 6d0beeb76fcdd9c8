/*
 * Authorizes JAX-RS requests with the same role rule as JerseyAuthFilter, plus one bypass. A
 * request whose x-envoy-original-path header starts with /metrics/orgs/ skips the role check and
 * has its Authorization header copied into an AuthHeaderToHeaderParam request header. Every other
 * request has its X-Nsx-Roles header decoded by getRoles and compared with the @ApiOperation
 * authorizations of every same-named method on the resource class's direct interfaces. A match on
 * any one of those methods authorizes the request.
 */
package com.vmware.nsx.k8s.common.security;

import com.vmware.nsx.napp.common.exceptions.ForbiddenException;

import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Priority(Priorities.AUTHORIZATION)
public class MetricsJerseyAuthFilter implements ContainerRequestFilter {
    private static Logger logger = LoggerFactory.getLogger("k8s-common-security");
    private static final String AUTHORIZATION_HEADER = "X-Nsx-Roles".toLowerCase();
    private static final String ENTERPRISE_ADMIN = "X-ROLE-ENTERPRISE_ADMIN";
    private static final String ALL_ROLES = "ALL_ROLES";
    private static final String ENVOY_HEADER_REGEX = "/metrics/orgs/";
    private static final String X_ENVOY_HEADER = "x-envoy-original-path";
    private static final String AUTH_TOKEN_TO_HEADER_TOKEN = "AuthHeaderToHeaderParam";
    /**
     * Injected by JAX-RS; it describes the resource class and method matched for the current
     * request.
     */
    @Context
    private ResourceInfo resourceInfo;

    /**
     * Base64-decodes each header value as UTF-8, splits it on commas and trims each role. An
     * absent header gives an empty list, and an undecodable one throws ForbiddenException.
     */
    private List<String> getRoles(List<String> authzHeader) {
        List<String> result = new ArrayList<>();
        if (authzHeader == null || authzHeader.isEmpty()) {
            return result;
        }

        authzHeader.forEach(header -> {
            String decodedHeader;
            try {
                decodedHeader = new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                logger.info("Roles header could not be decoded.");
                throw new ForbiddenException();
            }
            List<String> roles = Arrays.asList(decodedHeader.split(","));
            roles.forEach(role -> result.add(role.trim()));
        });

        logger.debug("Roles in request: {}", result);

        return result;
    }

    @Override
    public void filter(ContainerRequestContext requestContext) {
        boolean authorized = false;

        logger.debug("In Authorization Filter");

        Method method = this.resourceInfo.getResourceMethod();
        logger.debug("Class is " + this.resourceInfo.getResourceClass());
        logger.debug("Method name is " + method.getName());

        requestContext.getHeaderString("Host");

        //Request from VDP.
        String xEnvoyHeader = requestContext.getHeaderString(X_ENVOY_HEADER);
        boolean isVdp = false;
        if (xEnvoyHeader != null && !xEnvoyHeader.isEmpty()) {
            isVdp = xEnvoyHeader.startsWith(ENVOY_HEADER_REGEX);
        }
        // Returning here lets the request through this filter with no role check at all. The
        // Authorization value is first added under the AuthHeaderToHeaderParam header name, and a
        // missing or empty envoy header never takes this path.
        if (isVdp) {
            String authorizationHeader = requestContext.getHeaderString("Authorization");
            requestContext.getHeaders().add(AUTH_TOKEN_TO_HEADER_TOKEN, authorizationHeader);
            return;
        }

        List<String> headers = requestContext.getHeaders().get(AUTHORIZATION_HEADER);
        List<String> roles = getRoles(headers);

        String resourceMethodName = resourceInfo.getResourceMethod().getName();

        // Unlike JerseyAuthFilter, this filter tries every overload and every same-named method
        // across interfaces instead of rejecting them. Finding none simply leaves the request
        // forbidden.
        for (Class<?> interfaces : this.resourceInfo.getResourceClass().getInterfaces()) {
            for (Method interfaceMethod : interfaces.getDeclaredMethods()) {
                if (interfaceMethod.getName().equals(resourceMethodName)) {
                    ApiOperation apiOperation = interfaceMethod.getDeclaredAnnotation(ApiOperation.class);

                    if (apiOperation != null) {
                        logger.debug("ApiOperation is present");
                        List<String> authorizedRoles = Arrays.stream(apiOperation.authorizations())
                                                             .map(a -> {
                                                                 return a.value();
                                                             })
                                                             .collect(Collectors.toList());
                        logger.debug("Authorized roles: {}", authorizedRoles);
                        // Same rule as JerseyAuthFilter: at least one caller role, and either a
                        // shared role or a sole ALL_ROLES entry. For example, [admin] against
                        // [admin, auditor] passes.
                        if (!roles.isEmpty() && (!Collections.disjoint(roles, authorizedRoles) ||
                                isAllRoles(authorizedRoles))) {
                            logger.debug("User is authorized");
                            authorized = true;
                            // break leaves only the inner loop, so later interfaces are still
                            // scanned, but authorized is never reset to false.
                            break;
                        }
                    }
                }
            }
        }

        // Reached with authorized false when no matching method carries an @ApiOperation that
        // admits the caller's roles.
        if (!authorized) {
            logger.error("User is forbidden to perform this operation.");
            throw new ForbiddenException();
        }
    }

    /**
     * True only for a single authorization equal to ALL_ROLES, ignoring case.
     */
    private boolean isAllRoles(List<String> authorizedRoles) {
        return authorizedRoles.size() == 1 && authorizedRoles.get(0).equalsIgnoreCase(ALL_ROLES);
    }
}
