/*
 * Declares a JAX-RS resource contract that maps GET /featureservice/feature/{feature-name} to
 * getFeature, with Swagger annotations describing the operation, roles and responses for generated
 * API docs.
 */
package com.vmware.nsx.pace.featureservice.server.api;

import com.vmware.nsx.pace.featureservice.model.FeatureName;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

/**
 * API to retrieve features of the feature service.
 */

@Path("/featureservice")
@Api(description = "the featureservice API")
public interface FeatureserviceApi  {

    /**
     * JAX-RS turns the path segment into FeatureName, so FeatureName needs a String constructor or
     * a static valueOf or fromString. If conversion fails, the request ends as 404 before
     * getFeature runs. The method is void, so no response entity is sent. The Swagger
     * authorizations only document the listed roles; they don't enforce access.
     */
    @Path("/feature/{feature-name}")
    @GET
    @ApiOperation(value = "Fetch features from a feature service", notes = "Fetches features from a feature service, will return error if feature service does not support the feature that is requested. ", response = Void.class, authorizations = {
            @Authorization(value = "auditor"),
            @Authorization(value = "enterprise_admin"),
            @Authorization(value = "network_engineer"),
            @Authorization(value = "network_op"),
            @Authorization(value = "security_engineer"),
            @Authorization(value = "security_op")
            }, tags={ "feature-service", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Success", response = Void.class),
        @ApiResponse(code = 500, message = "Unexpected error", response = Void.class) })
    void getFeature(@ApiParam(value = "Feature name in the query.") @PathParam("feature-name") FeatureName featureName);
}
