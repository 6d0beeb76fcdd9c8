/*
 * Declares the JAX-RS contract served under /svm-spec for managing the Malware Prevention service
 * definition and its deployment specifications. Registering through POST either creates the
 * definition or adds a deployment spec to an existing one. GET reads back the definition with all
 * its specs. DELETE removes a single spec by name. The Swagger annotations carry the API
 * documentation, the role names allowed on each operation, and the response types.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.ServiceDefinitionDetails;
import com.vmware.nsx.sa.webservice.model.ServiceDeploymentSpec;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Every operation below resolves relative to this path, so changing it moves the whole resource.
 */
@Path("/svm-spec")
@Api(description = "the svm-spec API")
public interface SvmSpecApi{

    @DELETE
    @ApiOperation(value = "Delete Deployment spec", authorizations = {@Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer")}, notes = "This API deletes the" +
            " deployment spec with the specified name for Malware Prevention service.<br><br> <em>Caution:</em>" +
            " Do not use DELETE API in the following situations: <ul> <li>The NSX Distributed Malware Prevention service definition has only a single deployment specification.</li>" +
            " <li>The deployment specification is used in any of the service deployments.</li> </ul> In these two situations, DELETE API fails. ",
                    response = Void.class, tags={  "malware-prevention" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = Void.class) })
    void deleteDeploymentSpec(@QueryParam("deployment_spec_name") @NotNull @ApiParam("Use this request param for specifying deployment_spec_name to filter. ") String deploymentSpecName);
    
    /**
     * Takes no input and returns the service id, display name and every deployment spec as JSON.
     * Unlike the two write operations, the auditor and security_op roles are listed here.
     */
    @GET
    @Produces({ "application/json" })
    @ApiOperation(value = "Get service definition", authorizations = {@Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer"),
            @Authorization(value = "security_op")}, notes = "Get service definition for Malware Prevention. This API returns the service id, display name and all the deployment specs for the service. ",
                    tags={  "malware-prevention" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = ServiceDefinitionDetails.class) })
    ServiceDefinitionDetails getServiceDefinition();

    @POST
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Register SVM", authorizations = {@Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer")}, notes = "User needs to download the OVA from official VMware site, host the OVA somewhere. User needs to provide " +
            "the path/URL where OVF is hosted, name of the deployment spec and svm version. " +
            "This API internally creates the Service Definition for Malware Prevention, registers the solution configuration and creates Extended solution config. " +
            "If the Malware prevention service definition already exists, this will add a new deployment specification to the existing definition. ", tags={  "malware-prevention" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = ServiceDefinitionDetails.class),
            @ApiResponse(code = 400, message = "Invalid inputs", response = Void.class) })
    ServiceDefinitionDetails registerSvm(@Valid ServiceDeploymentSpec body);
}
