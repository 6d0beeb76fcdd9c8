/*
 * Contract for turning a facade grouping into its API permissions, either as raw entries or as a
 * framework permission list.
 */
package com.vmware.nsx.k8s.common.service;

import com.vmware.nsx.k8s.common.model.ApiFacades;
import com.vmware.nsx.k8s.common.model.ApiPermission;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;

import java.util.List;

public interface RbacPermissionService {
    RbacPermissionList getRbacPermissionList(ApiFacades feature);
    List<ApiPermission> getApiPermissions(ApiFacades feature);
}
