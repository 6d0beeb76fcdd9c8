/*
 * Builds, at startup, a cache from each scanned REST resource class to the permissions of its
 * operations, and answers queries by filtering that cache. init runs updatePermissionMap, which
 * turns the class @Path, each declared method's @ApiOperation, optional method @Path and HTTP verb
 * into ApiPermission entries. getApiPermissions keeps the entries whose class canonical name is in
 * the facade's set and flattens them; getRbacPermissionList hands that result and the facade to
 * RbacPermissionMapper.
 */
package com.vmware.nsx.k8s.common.service;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.k8s.common.model.ApiFacades;
import com.vmware.nsx.k8s.common.model.ApiPermission;
import com.vmware.nsx.k8s.common.model.RbacPermissionMapper;
import com.vmware.nsx.k8s.common.util.RbacUtils;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.ws.rs.Path;

import org.springframework.stereotype.Service;

@Service
public class RbacPermissionServiceImpl implements RbacPermissionService {
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private final Map<Class<?>, List<ApiPermission>> permissionMap = new HashMap<>();

    /**
     * Runs after Spring constructs the bean, so queries see a filled map.
     */
    @PostConstruct
    public void init() {
        updatePermissionMap();
    }

    @Override
    public List<ApiPermission> getApiPermissions(final ApiFacades feature) {
        final Set<String> facadeCanonicalNames = feature.getFacadeCanonicalNames();

        // Order across classes follows HashMap iteration, so it is not fixed; a facade naming no
        // scanned class yields an empty list.
        return permissionMap.entrySet().stream().filter(entry -> facadeCanonicalNames.contains(entry.getKey().getCanonicalName()))
                .flatMap(entry -> entry.getValue().stream()).collect(Collectors.toList());
    }

    @Override
    public RbacPermissionList getRbacPermissionList(final ApiFacades facades) {
        return RbacPermissionMapper.map(getApiPermissions(facades), facades);
    }

    @VisibleForTesting
    public void updatePermissionMap() {
        // Clearing first makes a repeated call rebuild the map rather than merge with stale
        // entries.
        permissionMap.clear();
        for (final Class<?> clz : RbacUtils.getApiClasses()) {
            final Path featurePath = clz.getAnnotation(Path.class);
            if (featurePath != null) {
                final List<ApiPermission> featurePermissions = new ArrayList<>();
                // Declared methods only: operations inherited from a superclass are not collected
                // for this class.
                for (final Method method : clz.getDeclaredMethods()) {
                    final ApiOperation apiOperation = method.getAnnotation(ApiOperation.class);
                    final Path path = method.getAnnotation(Path.class);
                    // Only API operations carry an HTTP method annotation; helper methods are skipped
                    final String httpMethod = apiOperation != null ? RbacUtils.getHttpMethodByMethodAnnotation(method) : null;

                    // The verb lookup above throws UnsupportedOperationException for an
                    // @ApiOperation method with no GET, POST, PUT, DELETE or PATCH annotation,
                    // which aborts the whole rebuild and so init.
                    if (apiOperation != null && httpMethod != null) {
                        final Authorization[] authorizations = apiOperation.authorizations();
                        final String apiPath;
                        // Without a method @Path the operation is served at the class path itself.
                        if (path == null) {
                            apiPath = featurePath.value();
                        } else {
                            // A separator is added when neither part supplies one: "/api" and
                            // "items" give "/api/items", as JAX-RS resolves the route.
                            final String subPath = path.value();
                            final boolean needsSeparator = !featurePath.value().endsWith("/") && !subPath.startsWith("/");
                            apiPath = featurePath.value() + (needsSeparator ? "/" : "") + subPath;
                        }
                        final ApiPermission apiPermission = new ApiPermission(method.getName(), apiPath, httpMethod, authorizations);
                        logger.info("Feature: {}. Permission: {}.", clz.getSimpleName(), apiPermission);
                        featurePermissions.add(apiPermission);
                    }
                }
                permissionMap.put(clz, featurePermissions);
            }
        }
    }
}
