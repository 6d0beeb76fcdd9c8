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
public class JerseyAuthFilter implements ContainerRequestFilter {
	private static Logger logger = LoggerFactory.getLogger("k8s-common-security");
	private static final String AUTHORIZATION_HEADER = "X-Nsx-Roles".toLowerCase();
	private static final String ENTERPRISE_ADMIN = "X-ROLE-ENTERPRISE_ADMIN";
	private static final String ALL_ROLES = "ALL_ROLES";

	@Context
	private ResourceInfo resourceInfo;

	private List<String> getRoles(List<String> authzHeader) {
		List<String> result = new ArrayList<>();
		if (authzHeader == null || authzHeader.isEmpty()) {
			return result;
		}
		authzHeader.forEach(h -> {
			String decodedHeader;
			try {
				decodedHeader = new String(Base64.getDecoder().decode(h), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				logger.info("Roles header could not be decoded.");
				throw new ForbiddenException();
			}
			List<String> roles = Arrays.asList(decodedHeader.split(","));
			roles.forEach(r -> result.add(r.trim()));
		});
		logger.debug("Roles in request: {}", result);
		return result;
	}

	/**
	 * Examines the roles in the request header and rejects the request unless
	 * they match the roles allowed by the @ApiOperation annotation of the
	 * resource method.
	 *
	 */

	@Override
	public void filter(ContainerRequestContext requestContext) {

		logger.debug("In Authorization Filter");

		boolean authorized = false;

		Method method = resourceInfo.getResourceMethod();
		logger.debug("Class is " + resourceInfo.getResourceClass());
		logger.debug("Method name is " + method.getName());

		// #1 Get the roles from the header
		List<String> roles = getRoles(requestContext.getHeaders().get(AUTHORIZATION_HEADER));

		// #2 Go through the implemented interfaces to see if we have an
		// annotation that is present

		String resourceMethodName = resourceInfo.getResourceMethod().getName();
		for (Class<?> iface : resourceInfo.getResourceClass().getInterfaces()) {

			// Get the list of @ApiOperation's for each call and see if there is an
			// intersection between the roles we have in the header and what the
			// annotation says we should have
			for (Method interfaceMethod : iface.getDeclaredMethods()) {

				if (interfaceMethod.getName().equals(resourceMethodName)) {
					ApiOperation apiOperation = interfaceMethod.getDeclaredAnnotation(ApiOperation.class);

					if (apiOperation != null) {
						logger.debug("ApiOperation is present");
						List<String> authorizedRoles = Arrays.stream(apiOperation.authorizations())
								.map(auth -> auth.value()).collect(Collectors.toList());

						logger.debug("Authorized roles: {}", authorizedRoles);

						if (!roles.isEmpty()
								&& (!Collections.disjoint(roles, authorizedRoles) || isAllRoles(authorizedRoles))) {
							logger.debug("User is authorized");
							authorized = true;
							break;
						}
					}
				}
			}
		}
		if (!authorized)
		{
			logger.info("User is not authorized for this operation.");
			throw new ForbiddenException();
		}
	}

	private boolean isAllRoles(List<String> authorizedRoles) {
		return authorizedRoles.size() == 1 && authorizedRoles.get(0).equalsIgnoreCase(ALL_ROLES);
	}
}
