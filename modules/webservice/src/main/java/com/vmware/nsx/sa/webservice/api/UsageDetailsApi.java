/*
 * Declares a read-only JAX-RS resource at /usage-details that returns Malware Prevention feature
 * usage as JSON.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.MalwarePreventionUsageDetails;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("/usage-details")
@Api(description = "the usage-details API")
public interface UsageDetailsApi{
    
    /**
     * Takes no parameters and returns a single MalwarePreventionUsageDetails object. It lists the
     * same four roles as the read operation in SvmSpecApi.
     */
    @GET
    @Produces({ "application/json" })
    @ApiOperation(value = "Get feature usage details of Malware Prevention", authorizations = {@Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer"), @Authorization(value = "security_op")}, notes = "Get feature usage details of Malware Prevention. ", tags={  "malware-prevention" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = MalwarePreventionUsageDetails.class) })
    MalwarePreventionUsageDetails getMalwarePreventionUsageDetails();
}
