/*
 * Converts ApiPermission records into the pub-sub RbacPermission model and tags each with the
 * simple name of the facade it belongs to. It does this either one record at a time or for a whole
 * list, which it wraps in an RbacPermissionList.
 */
package com.vmware.nsx.k8s.common.model;

import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.pubsub.model.RbacPermission;

import io.swagger.annotations.Authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RbacPermissionMapper {

    public static RbacPermission map(final ApiPermission apiPermission, final ApiFacades feature) {

        RbacPermission rbacPermission = new RbacPermission()
            .feature(feature.getFacadeSimpleName())
            .operationId(apiPermission.getOperationId())
            .path(apiPermission.getPath())
            .httpMethod(apiPermission.getHttpMethod());

        // Keeps only each annotation's value, in array order. An empty array gives an empty list,
        // and a null array throws NullPointerException.
        List<String> authStrings = new ArrayList<>();
        for (Authorization auth : apiPermission.getAuthorizations()) {
            authStrings.add(auth.value());
        }
        rbacPermission.setAuthorizations(authStrings);

        return rbacPermission;
    }

    /**
     * Input order is kept, and an empty input list yields a list object whose results are empty.
     */
    public static RbacPermissionList map(final List<ApiPermission> apiPermissions, final ApiFacades feature) {
        List<RbacPermission> rbacPermissions = apiPermissions.stream()
            .map(s -> RbacPermissionMapper.map(s, feature))
            .collect(Collectors.toList());
        RbacPermissionList permissionList = new RbacPermissionList();
        permissionList.setResults(rbacPermissions);
        return permissionList;
    }
}
