package com.vmware.nsx.pace.framework.rbac;

import com.vmware.nsx.pace.framework.model.RbacPermissionList;

import java.util.List;

/**
 * Service to obtain permissions required to access an NSX API Facade
 */
public interface RbacPermissionService {

   /**
    * This method returns the set of Permissions required to access an API Facade
    *
    * @param feature <code>ApiFacades</code> is an enum of API Facades
    *
    * @return list of permissions
    */
   List<ApiPermission> getApiPermissions(ApiFacades feature);

   /**
    * Given a Facade return the permissions required to access it.
    *
    * @param facades <code>ApiFacades</code> value of the Facade.
    * @return list of permissions
    */
   RbacPermissionList getRbacPermissionList(ApiFacades facades);

}
