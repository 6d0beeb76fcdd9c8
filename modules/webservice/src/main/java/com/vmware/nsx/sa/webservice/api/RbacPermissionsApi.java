/*
 * Declares the JAX-RS contract for GET /rbac-permissions, which returns the role permissions of
 * the malware prevention APIs as JSON, using a type from the shared framework model package.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.pace.framework.model.RbacPermissionList;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * API spec for RBAC permissions
 *
 */
@Path("/rbac-permissions")
@Api(description = "the rbac-permissions API")
public interface RbacPermissionsApi  {
  
  /**
   * Takes no parameters and is documented for enterprise_admin alone. The read endpoints elsewhere
   * in this package also list auditor, security_engineer and security_op.
   */
  @ApiOperation(value = "Get RBAC permissions of all NSX Malware Prevention APIs", notes = "This API returns RBAC permissions of all NSX Malware Prevention APIs.", authorizations = { 
      @Authorization(value = "enterprise_admin")
     }, tags={ "malware-prevention" })
  
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "OK", response = RbacPermissionList.class) })
  @GET
  @Produces({ "application/json" })
  RbacPermissionList getMalwarePreventionRbacPermissions();

}
