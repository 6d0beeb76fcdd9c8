/*
 * Declares the HTTP contract of a data collection service as a JAX-RS resource interface: the
 * runtime binds each abstract method to a route under one shared prefix, converts query and path
 * parameters into its arguments, and builds the single unannotated model argument from the JSON
 * request body. Reads are GETs that return a host configuration profile, an overall status, a
 * permission list, or paged lists of cluster and transport node configurations. Writes share paths
 * with those reads: PATCH takes a list or profile and returns the same type, PUT replaces one item
 * addressed by its ID, and POST resets the profile. The Swagger annotations only describe roles,
 * responses and parameters for generated API documents; they check nothing at run time.
 */
package com.vmware.nsx.pace.datacollection.api;

import com.vmware.nsx.pace.datacollection.model.DataCollectionHostConfigurationProfile;
import com.vmware.nsx.pace.datacollection.model.DataCollectionStatus;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfigList;
import com.vmware.nsx.pace.datacollection.model.RbacPermissionList;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Every method path below is resolved relative to this prefix, which itself sits under the
 * application's base path, so the status method answers GET /data-collection/status. Several
 * methods share a sub-path, such as /host-config for GET, PATCH and POST, and JAX-RS tells them
 * apart by HTTP method. Another method with the same verb, path and media types would clash with
 * one of them.
 */
@Path("/data-collection")
@io.swagger.annotations.Api(description = "the data-collection API")
public interface DataCollectionApi {

    @GET
    @Path("/host-config")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Get data collection host configuration profile.", notes = "Get data collection host configuration profile.", authorizations = {
            @io.swagger.annotations.Authorization(value = "auditor"),
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "network_engineer"),
            @io.swagger.annotations.Authorization(value = "network_op"),
            @io.swagger.annotations.Authorization(value = "security_engineer"),
            @io.swagger.annotations.Authorization(value = "security_op") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Data Collection host configuration profile retrieved successfully.", response = DataCollectionHostConfigurationProfile.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionHostConfigurationProfile getDataCollectionHostConfigProfile();

    /**
     * The six roles listed here are the same set named on every read method in this interface,
     * while each write method names only two. The annotation records this for the generated
     * document and does not itself deny any caller.
     */
    @GET
    @Path("/rbac-permissions")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Get RBAC permissions of all Data Collection APIs supported by NSX Intelligence", notes = "This API returns RBAC permissions of all Data Collection APIs supported by NSX Intelligence", authorizations = {
            @io.swagger.annotations.Authorization(value = "auditor"),
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "network_engineer"),
            @io.swagger.annotations.Authorization(value = "network_op"),
            @io.swagger.annotations.Authorization(value = "security_engineer"),
            @io.swagger.annotations.Authorization(value = "security_op") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Retrieval of rbac permissions list completed successfully.", response = RbacPermissionList.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    RbacPermissionList getDataCollectionRbacPermissions();

    /**
     * A parameterless read. As with the other reads, the documented 400 response has Void as its
     * type, so the docs model no error body, while a 200 carries a status object written as JSON.
     */
    @GET
    @Path("/status")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Get overall status of data collection.", notes = "Get overall status of data collection.", authorizations = {
            @io.swagger.annotations.Authorization(value = "auditor"),
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "network_engineer"),
            @io.swagger.annotations.Authorization(value = "network_op"),
            @io.swagger.annotations.Authorization(value = "security_engineer"),
            @io.swagger.annotations.Authorization(value = "security_op") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Retrieval of data collection status completed successfully.", response = DataCollectionStatus.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionStatus getDataCollectionStatus();

    @GET
    @Path("/clusters")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Get transport node cluster data collection configuration list.", notes = "Get transport node cluster data collection configuration list.", authorizations = {
            @io.swagger.annotations.Authorization(value = "auditor"),
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "network_engineer"),
            @io.swagger.annotations.Authorization(value = "network_op"),
            @io.swagger.annotations.Authorization(value = "security_engineer"),
            @io.swagger.annotations.Authorization(value = "security_op") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Retrieval of transport node clusters list based on query parameters completed successfully. ", response = DataCollectionTransportNodeClusterConfigList.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionTransportNodeClusterConfigList getDataCollectionTransportNodeClusterList(@NotNull @QueryParam("cluster_type") @io.swagger.annotations.ApiParam("Type of the cluster. We support HOST_CLUSTER type. ")String clusterType,
                                                                                           @QueryParam("enabled") @io.swagger.annotations.ApiParam("Flag determining whether to fetch clusters with data collection enabled or not. ")Boolean enabled,
                                                                                           @QueryParam("search_string") @io.swagger.annotations.ApiParam("Query data collection clusters based on a search text. ")String searchString,
                                                                                           @QueryParam("cursor") @io.swagger.annotations.ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page)")String cursor,
                                                                                           @Min(0L) @Max(1000L) @DefaultValue("1000") @QueryParam("page_size") @io.swagger.annotations.ApiParam("Maximum number of results to return in this page (server may return fewer)")Integer pageSize,
                                                                                           @QueryParam("sort_ascending") @io.swagger.annotations.ApiParam("If true, results are sorted in ascending order")Boolean sortAscending,
                                                                                           @QueryParam("sort_by") @io.swagger.annotations.ApiParam("Field by which records are sorted")String sortBy);

    /**
     * Mirrors the cluster listing with one extra Boolean, standalone, which is null when omitted
     * like enabled and sort_ascending. transport_node_type is required in the same way as
     * cluster_type, and page_size has the same default of 1000 and the same 0 to 1000 range. A
     * non-numeric value such as page_size=abc cannot be converted to Integer, so the request fails
     * before validation.
     */
    @GET
    @Path("/transport-nodes")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Get transport node data collection configuration list.", notes = "Get transport node data collection configuration list.", authorizations = {
            @io.swagger.annotations.Authorization(value = "auditor"),
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "network_engineer"),
            @io.swagger.annotations.Authorization(value = "network_op"),
            @io.swagger.annotations.Authorization(value = "security_engineer"),
            @io.swagger.annotations.Authorization(value = "security_op") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Retrieval of transport nodes based on query parameters completed successfully. ", response = DataCollectionTransportNodeConfigList.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionTransportNodeConfigList getDataCollectionTransportNodeList(@NotNull @QueryParam("transport_node_type") @io.swagger.annotations.ApiParam("Type of the host transport node. We support HOST_NODE.")String transportNodeType,
                                                                             @QueryParam("enabled") @io.swagger.annotations.ApiParam("Flag determining whether to fetch hosts with data collection enabled or not. ")Boolean enabled,
                                                                             @QueryParam("standalone") @io.swagger.annotations.ApiParam("Query data collection standalone. ")Boolean standalone,
                                                                             @QueryParam("search_string") @io.swagger.annotations.ApiParam("Query data collection based on search text. ")String searchString,
                                                                             @QueryParam("cursor") @io.swagger.annotations.ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page)")String cursor,
                                                                             @Min(0L) @Max(1000L) @DefaultValue("1000") @QueryParam("page_size") @io.swagger.annotations.ApiParam("Maximum number of results to return in this page (server may return fewer)")Integer pageSize,
                                                                             @QueryParam("sort_ascending") @io.swagger.annotations.ApiParam("If true, results are sorted in ascending order")Boolean sortAscending,
                                                                             @QueryParam("sort_by") @io.swagger.annotations.ApiParam("Field by which records are sorted")String sortBy);

    @PATCH
    @Path("/host-config")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Patch data collection host configuration profile.", notes = "Patch data collection host configuration profile.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Patch operation on host config profile successful.", response = DataCollectionHostConfigurationProfile.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionHostConfigurationProfile patchDataCollectionHostConfigProfile(@Valid DataCollectionHostConfigurationProfile profile);

    @PATCH
    @Path("/clusters")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Patch transport node cluster data collection configuration list.", notes = "Patch transport node cluster data collection configuration list.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Patch operation on transport node cluster list completed successfully. ", response = DataCollectionTransportNodeClusterConfigList.class) })
    DataCollectionTransportNodeClusterConfigList patchDataCollectionTransportNodeClusterList(@Valid DataCollectionTransportNodeClusterConfigList clusterConfigList);

    /**
     * Same shape as the cluster PATCH but over transport node configurations, sharing
     * /transport-nodes with the paged GET. The method declares no query parameters, so filters and
     * paging values sent with a PATCH are not passed to it.
     */
    @PATCH
    @Path("/transport-nodes")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Patch transport node data collection configuration list.", notes = "Patch transport node data collection configuration list.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Patch operation on transport node list completed successfully. ", response = DataCollectionTransportNodeConfigList.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionTransportNodeConfigList patchDataCollectionTransportNodeList(@Valid DataCollectionTransportNodeConfigList configList);

    @PUT
    @Path("/clusters/{cluster-id}")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Change transport node cluster data collection.", notes = "Change transport node cluster data collection. This API is for internal purposes only.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Put operation on transport node cluster completed successfully.", response = DataCollectionTransportNodeClusterConfig.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionTransportNodeClusterConfig putDataCollectionTransportNodeClusterConfig(@PathParam("cluster-id") @io.swagger.annotations.ApiParam("Primary ID of the cluster.")String clusterId,
                                                                                         @Valid DataCollectionTransportNodeClusterConfig clusterConfig);

    /**
     * Works like the cluster PUT: the single non-empty segment after /transport-nodes/ fills tnId,
     * and the body is bound to config and validated first. The response is the single
     * configuration type, not the list type that the PATCH on /transport-nodes returns.
     */
    @PUT
    @Path("/transport-nodes/{tn-id}")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Change transport node data collection.", notes = "Change transport node data collection. This API is for internal purposes only.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Put operation on transport node completed successfully.", response = DataCollectionTransportNodeConfig.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionTransportNodeConfig putDataCollectionTransportNodeConfig(@PathParam("tn-id") @io.swagger.annotations.ApiParam("Host Transport Node ID.")String tnId,
                                                                           @Valid DataCollectionTransportNodeConfig config);

    @POST
    @Path("/host-config")
    @Produces({"application/json"})
    @io.swagger.annotations.ApiOperation(value = "Reset Intelligence host configuration profile.", notes = "Reset intelligence host configuration profile to default setting.", authorizations = {
            @io.swagger.annotations.Authorization(value = "enterprise_admin"),
            @io.swagger.annotations.Authorization(value = "security_engineer") }, tags = {"data-collection"})
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "Reset operation on host config profile successful.", response = DataCollectionHostConfigurationProfile.class),
            @io.swagger.annotations.ApiResponse(code = 400, message = "Backend error. Please check the data collection pod for more information. ", response = Void.class) })
    DataCollectionHostConfigurationProfile resetDataCollectionHostConfigProfile(@NotNull @QueryParam("action") @io.swagger.annotations.ApiParam("Action to reset all parameters in host config profile to it&#39;s default value. ")String action);

}
