/*
 * Converts reflected ApiPermission records into the published RbacPermission model, stamping each
 * with the facade's display name rather than the class name, and wraps a list of them in an
 * RbacPermissionList as its results.
 */
package com.vmware.nsx.pace.framework.rbac;

import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.pubsub.model.RbacPermission;

import io.swagger.annotations.Authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class RbacPermissionMapper {
   public static RbacPermission map(
         ApiPermission apiPermission,
         ApiFacades feature) {
      RbacPermission rbacPermission =
            new RbacPermission().feature(feature.getFacadeSimpleName())
                  .operationId(apiPermission.getOperationId())
                  .path(apiPermission.getPath())
                  .httpMethod(apiPermission.getHttpMethod());
      List<String> authStrings = new ArrayList<>();
      // Only each annotation's value() string is kept, in declaration order; an empty array yields
      // an empty list.
      for (Authorization auth : apiPermission.getAuthorizations()) {
         authStrings.add(auth.value());
      }
      rbacPermission.setAuthorizations(authStrings);
      return rbacPermission;
   }

   /**
    * Input order is preserved one to one, and an empty input list still yields a list object whose
    * results are empty.
    */
   public static RbacPermissionList map(
         List<ApiPermission> apiPermissions,
         ApiFacades feature) {
      List<RbacPermission> rbacPermissions = apiPermissions.stream()
            .map(s -> {
               return map(s, feature);
            })
            .collect(Collectors.toList());
      RbacPermissionList permissionList = new RbacPermissionList();
      permissionList.setResults(rbacPermissions);
      return permissionList;
   }
}
