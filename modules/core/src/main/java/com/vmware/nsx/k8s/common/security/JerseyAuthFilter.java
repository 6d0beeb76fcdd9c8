/*
 * Authorizes each JAX-RS request by comparing the caller's roles with those declared on the
 * matching facade method. filter hands the X-Nsx-Roles header to getRoles, then searches the
 * resource class's directly implemented interfaces for the single method with the resource
 * method's name. The @ApiOperation authorizations on that method decide the outcome. An
 * undecodable header, a missing annotation or no role match ends in ForbiddenException, while an
 * unresolvable interface method ends in IllegalArgumentException.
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
import java.util.Set;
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
import org.springframework.stereotype.Component;

@Component
@Provider
@Priority(Priorities.AUTHORIZATION)
public class JerseyAuthFilter implements ContainerRequestFilter {
    private static final Logger logger = LoggerFactory.getLogger("k8s-common-security");
    private static final String AUTHORIZATION_HEADER = "X-Nsx-Roles".toLowerCase();
    private static final String ENTERPRISE_ADMIN = "X-ROLE-ENTERPRISE_ADMIN";
    private static final String ALL_ROLES = "ALL_ROLES";

    /**
     * Injected by JAX-RS; it describes the resource class and method matched for the current
     * request.
     */
    @Context
    private ResourceInfo resourceInfo;

    /**
     * Base64-decodes each header value as UTF-8, splits it on commas and trims each role, so a
     * value decoding to "admin, auditor" yields [admin, auditor]. Several header values are
     * appended in order. One undecodable value rejects the whole request with ForbiddenException,
     * and an absent header gives an empty list, which filter forbids.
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
        logger.debug("In Authorization Filter");
        boolean authorized = false;

        Class<?> resourceClass = this.resourceInfo.getResourceClass();
        Method resourceMethod = this.resourceInfo.getResourceMethod();
        String resourceClassName = resourceClass.getSimpleName();
        String resourceMethodName = resourceMethod.getName();
        logger.debug("Class={}, Method={}", resourceClassName, resourceMethodName);

        List<String> headers = requestContext.getHeaders().get(AUTHORIZATION_HEADER);
        List<String> roles = getRoles(headers);

        // get API method of the facade which matches the serviced resource class and method
        Set<Method> apiMethodSet = Arrays.stream(resourceClass.getInterfaces())
            .flatMap(interfaceClass -> Arrays.stream(interfaceClass.getDeclaredMethods()))
            .filter(method -> method.getName().equals(resourceMethodName))
            .collect(Collectors.toSet());
        // Zero matches, meaning the name is not declared on a direct interface, or several
        // matches, from overloads or the same name on two interfaces, cannot be narrowed to one
        // annotation, so the request fails.
        if (apiMethodSet.size() != 1) {
            String errorMsg = String.format("The resource class=%s resource method=%s were not found", resourceClassName, resourceMethodName);
            logger.error(errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }

        Method apiMethod = apiMethodSet.toArray(new Method[1])[0];
        ApiOperation apiOperation = apiMethod.getDeclaredAnnotation(ApiOperation.class);
        // A method without @ApiOperation leaves authorized false and is forbidden.
        if (apiOperation != null) {
            logger.debug("ApiOperation is present");
            List<String> authorizedRoles = Arrays.stream(apiOperation.authorizations())
                .map(a -> a.value())
                .collect(Collectors.toList());
            logger.debug("Authorized roles: {}", authorizedRoles);
            // Access needs at least one caller role, plus either a role shared with the annotation
            // or an annotation that lists only ALL_ROLES. For example, [auditor] against [admin,
            // auditor] passes, while [] against [ALL_ROLES] fails.
            if (!roles.isEmpty() && (!Collections.disjoint(roles, authorizedRoles) || isAllRoles(authorizedRoles))) {
                logger.debug("User is authorized");
                authorized = true;
            }
        }
        if (!authorized) {
            logger.error("User is forbidden to perform this operation.");
            throw new ForbiddenException();
        }
    }

    /**
     * True only for a single authorization equal to ALL_ROLES, ignoring case, so [ALL_ROLES,
     * admin] is not treated as the wildcard.
     */
    private boolean isAllRoles(List<String> authorizedRoles) {
        return authorizedRoles.size() == 1 && authorizedRoles.get(0).equalsIgnoreCase(ALL_ROLES);
    }
}
