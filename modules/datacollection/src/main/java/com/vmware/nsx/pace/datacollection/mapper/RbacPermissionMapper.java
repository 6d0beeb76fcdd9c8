/*
 * Converts API permission descriptions into RbacPermission models, labelling each with the simple
 * name of the feature facade and turning each Authorization annotation into its value string.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.pace.datacollection.model.RbacPermission;
import com.vmware.nsx.pace.datacollection.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.rbac.ApiFacades;
import com.vmware.nsx.pace.framework.rbac.ApiPermission;

import io.swagger.annotations.Authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RbacPermissionMapper
{
    /**
     * The authorizations list keeps the order of getAuthorizations and may be empty.
     */
    public static RbacPermission map(ApiPermission apiPermission, ApiFacades feature)
    {
        RbacPermission rbacPermission = new RbacPermission()
            .feature(feature.getFacadeSimpleName())
            .operationId(apiPermission.getOperationId())
            .path(apiPermission.getPath())
            .httpMethod(apiPermission.getHttpMethod());

        List<String> authStrings = new ArrayList<>();
        for (Authorization auth : apiPermission.getAuthorizations()) {
            authStrings.add(auth.value());
        }
        rbacPermission.setAuthorizations(authStrings);

        return rbacPermission;
    }

    /**
     * Produces one RbacPermission per ApiPermission in input order, all tagged with the same
     * feature; apiPermissions must not be null, because stream() is called on it directly.
     */
    public static RbacPermissionList map(List<ApiPermission> apiPermissions, ApiFacades feature)
    {
        List<RbacPermission> rbacPermissions = apiPermissions.stream()
            .map(s -> map(s, feature))
            .collect(Collectors.toList());

        RbacPermissionList permissionList = new RbacPermissionList();
        permissionList.setResults(rbacPermissions);
        return permissionList;
    }
}
