/*
 * Declares the REST contract for the visualization service as a JAX-RS interface, so callers and
 * the runtime agree on paths, verbs and JSON bodies while implementing classes supply the
 * behavior. Each method binds one HTTP verb and sub-path under a shared prefix; JSON request
 * bodies are checked with bean validation (@Valid) before the method runs, and path and query
 * parameters are bound by name. The endpoints fall into several areas: flow topology and flow
 * detail queries for computes, groups and IPs; dashboard metrics; IDS signature data;
 * auto-completion; and label create, rename, assign and delete operations. The Swagger annotations
 * describe the allowed roles, tags and response codes for the generated API documentation.
 */
package com.vmware.nsx.pace.framework.api;

import com.vmware.nsx.pace.framework.model.AffectedComputeListResult;
import com.vmware.nsx.pace.framework.model.AutoCompletionRequest;
import com.vmware.nsx.pace.framework.model.AutoCompletionResponse;
import com.vmware.nsx.pace.framework.model.BatchAutoCompletionRequest;
import com.vmware.nsx.pace.framework.model.BatchAutoCompletionResponse;
import com.vmware.nsx.pace.framework.model.ComputeFlowKeyRequest;
import com.vmware.nsx.pace.framework.model.ComputeInfo;
import com.vmware.nsx.pace.framework.model.ComputeInfoRequest;
import com.vmware.nsx.pace.framework.model.ComputeRulesListResult;
import com.vmware.nsx.pace.framework.model.ConnectionList;
import com.vmware.nsx.pace.framework.model.EntityIdsRequest;
import com.vmware.nsx.pace.framework.model.FlowAggregateInfoResponse;
import com.vmware.nsx.pace.framework.model.FlowConnectionListResult;
import com.vmware.nsx.pace.framework.model.FlowConnectionRequest;
import com.vmware.nsx.pace.framework.model.FlowConnectionsAdditionalInfoRequest;
import com.vmware.nsx.pace.framework.model.FlowConnectionsFirewallPropertiesRequest;
import com.vmware.nsx.pace.framework.model.FlowDetailListResult;
import com.vmware.nsx.pace.framework.model.FlowDetailRequest;
import com.vmware.nsx.pace.framework.model.FlowInfoPropertyListResult;
import com.vmware.nsx.pace.framework.model.FlowInfoPropertyRequest;
import com.vmware.nsx.pace.framework.model.FlowTypeHistoryListResult;
import com.vmware.nsx.pace.framework.model.FlowTypeResult;
import com.vmware.nsx.pace.framework.model.FlowsImpactedByRuleRequest;
import com.vmware.nsx.pace.framework.model.FlowsTopologyRequest;
import com.vmware.nsx.pace.framework.model.GenericFlowDetailRequest;
import com.vmware.nsx.pace.framework.model.GroupsFlowKeyRequest;
import com.vmware.nsx.pace.framework.model.HotSpotRequest;
import com.vmware.nsx.pace.framework.model.HotSpotsCountRequest;
import com.vmware.nsx.pace.framework.model.HotSpotsCountResponse;
import com.vmware.nsx.pace.framework.model.HotSpotsListResult;
import com.vmware.nsx.pace.framework.model.IdsActiveBundle;
import com.vmware.nsx.pace.framework.model.IdsActivityStatistic;
import com.vmware.nsx.pace.framework.model.IdsEventsHistoryListResult;
import com.vmware.nsx.pace.framework.model.IdsListInfoRequest;
import com.vmware.nsx.pace.framework.model.IdsSignatureListInfoRequest;
import com.vmware.nsx.pace.framework.model.IdsSignatureListResult;
import com.vmware.nsx.pace.framework.model.IdsSignatureSummaryResponse;
import com.vmware.nsx.pace.framework.model.IdsSignatureTimeSeriesInfoRequest;
import com.vmware.nsx.pace.framework.model.IpAddressListResult;
import com.vmware.nsx.pace.framework.model.IpAddressRequest;
import com.vmware.nsx.pace.framework.model.IpFlowDetailListResult;
import com.vmware.nsx.pace.framework.model.IpFlowKeyRequest;
import com.vmware.nsx.pace.framework.model.LabelAssignmentsResponse;
import com.vmware.nsx.pace.framework.model.LabelExportResponse;
import com.vmware.nsx.pace.framework.model.LabelNameRequest;
import com.vmware.nsx.pace.framework.model.LabelResponse;
import com.vmware.nsx.pace.framework.model.LabelsResponse;
import com.vmware.nsx.pace.framework.model.LayoutRequest;
import com.vmware.nsx.pace.framework.model.LayoutResponse;
import com.vmware.nsx.pace.framework.model.MetricsRequest;
import com.vmware.nsx.pace.framework.model.MetricsResponse;
import com.vmware.nsx.pace.framework.model.MetricsTrendsResponse;
import com.vmware.nsx.pace.framework.model.OvershadowedFlowDetailListResult;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.model.RelatedDfwRuleListResult;
import com.vmware.nsx.pace.framework.model.RelatedDfwRuleRequest;
import com.vmware.nsx.pace.framework.model.RelatedInfoListResult;
import com.vmware.nsx.pace.framework.model.RelatedInfoRequest;
import com.vmware.nsx.pace.framework.model.RelatedMemberListResult;
import com.vmware.nsx.pace.framework.model.RelatedMemberRequest;
import com.vmware.nsx.pace.framework.model.SingleNodeFlowsTopologyRequest;
import com.vmware.nsx.pace.framework.model.SiteInfoResponse;
import com.vmware.nsx.pace.framework.model.SiteModeRequest;
import com.vmware.nsx.pace.framework.model.SiteModeResponse;
import com.vmware.nsx.pace.framework.model.TopFlowEntitiesRequest;
import com.vmware.nsx.pace.framework.model.TopFlowEntityListResponse;
import com.vmware.nsx.pace.framework.model.TopologyResponse;
import com.vmware.nsx.pace.framework.model.UnknownComputeIpRequest;
import com.vmware.nsx.pace.framework.model.UnknownGroupIpRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Every method path is appended to this prefix, so "/ids/cache/sitename-lookup" is served at
 * /visualization/ids/cache/sitename-lookup, and changing the prefix moves every endpoint. Dispatch
 * uses both the verb and the path, which lets one path carry several methods. For example,
 * /labeling/assignments maps GET to exportLabels, POST to fetchLabelAssignments and DELETE to
 * deleteLabelAssignments. /labeling/assignments/{cluster-id} likewise splits across DELETE, POST,
 * PUT and PATCH. Any new method must not reuse an existing verb and path pair.
 */
@Path("/visualization")
@Api(description = "the visualization API")
public interface VisualizationApi {
    /**
     * Clears the site name lookup cache for all sites.
     **/
    @DELETE
    @Path("/ids/cache/sitename-lookup")
    @ApiOperation(
        value = "Delete site name lookup cache for all sites.",
        notes = "Delete site name lookup cache for all sites.",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer") },
        tags = {
            "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 404, message = "Path not exist", response = Void.class) })
    public void cleanSiteNameLookupCache();

    /**
     * Given a site id,
     * delete all clustering assignments and clustering metadata associated with the site
     **/
    @DELETE
    @Path("/clustering/off-board/{site-id}")
    @ApiOperation(
        value = "Delete clustering assignments and clustering metadata associated with the given site",
        notes = "Given a site id, delete all the clustering assignments and cluster metadata associated with it "
            + "",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "security_engineer") },
        tags = {
            "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void clusteringOffBoardSite( @PathParam("site-id") @ApiParam("Site id in the query")String siteId);
  
    /**
     * This API api returns the flows impacted by the given input rule
     * . 
     **/
    @POST
    @Path("/compute/impacted-flows")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get impacted compute flow details by the recommendation rule API",
        notes = "This API returns impacted flows by the selected rule. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = OvershadowedFlowDetailListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public OvershadowedFlowDetailListResult computeFlowsImpactedByRule( @Valid  FlowsImpactedByRuleRequest flowsImpactedByRuleRequest);
  
    /**
     * Given a label name,
     * generates a new id for this label 
     **/
    @PUT
    @Path("/labeling/labels/")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Create a new, empty label",
        notes = "Given a label name, create a new label generating a new id for this label. "
            + "",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelResponse createNewLabel( @Valid  LabelNameRequest labelName);
  
    /**
     * Given a label id,
     * removes the label and all assignments pointing to it 
     **/
    @DELETE
    @Path("/labeling/labels/{cluster-id}")
    @ApiOperation(
        value = "Delete a label and all of its assignments",
        notes = "Given a label id, delete a label and clean up all the assignments associated with it "
            + "",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void deleteLabel( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId);
  
    /**
     * Given a list of entity ids,
     * delete the label assignments of these entity ids 
     **/
    @DELETE
    @Path("/labeling/assignments")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Delete label assignments",
        notes = "Given a list of entity ids, deletes all the label assignments associated "
            + "with the given entities. This does not remove an empty label. ",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void deleteLabelAssignments( @Valid  EntityIdsRequest entityIdsRequest);
  
    /**
     * Given a cluster id,
     * removes the assignments pointing to this cluster 
     **/
    @DELETE
    @Path("/labeling/assignments/{cluster-id}")
    @ApiOperation(
        value = "Delete label assignments",
        notes = "Given a list of entity ids or a cluster id, deletes all the label assignments associated "
            + "with the given entities, or all the entities associated with the given cluster id. This does not remove an empty label, and if a cluster id is passed, the entity list is ignored. "
            + "",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void deleteLabelAssignmentsByClusterId( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId);
  
    /**
     * Exports all labels in the requested format.
     * 
     **/
    @GET
    @Path("/labeling/assignments")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Export all labels in csv format",
        notes = "Label related info is gathered and converted to csv format for the user to export "
            + "",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelExportResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelExportResponse exportLabels( @QueryParam("format")  @NotNull @ApiParam("Format of label information to be returned ")String format);
     
      
    /**
     * This API api returns the aggregated information of specified metrics.
     * 
     **/
    @POST
    @Path("/metrics/data")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get aggregated info of specified metrics for dashboard.",
        notes = "This API returns aggregated info of metrics for dashboard.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization-metrics",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = MetricsResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public MetricsResponse fetchAggregatedDashboardMetrics( @Valid  MetricsRequest metricsRequestBody);
  
    /**
     * This API api returns a list of L4 or L7 information to be displayed on a flow line between two compute nodes in compute flow topology view.
     * 
     **/
    @POST
    @Path("/compute-flow-topology/connections/additional-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get additional info to show on compute to compute lines. e.g. L7 info, FQDN and port protocol",
        notes = "This API returns a list of L4 or L7 information to be displayed on a flow line between two "
            + "compute nodes in compute flow topology view. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = ConnectionList.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public ConnectionList fetchComputeConnectionsAdditionalInfo( @Valid  FlowConnectionsAdditionalInfoRequest connectionListRequestBody);
  
    /**
     * This API api returns aggregate information of flows properties, e.g. srcIps, dstIps, users, process, L7.
     * 
     **/
    @POST
    @Path("/compute/flow-properties-aggregate-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get Aggregate information of a flows attributes/properties.",
        notes = "This API returns aggregate information of flows properties, e.g. srcIps, dstIps, users, process, L7. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowAggregateInfoResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowAggregateInfoResponse fetchComputeFlowAggregateInfo( @Valid  ComputeFlowKeyRequest computeFlowKeyRequest);
  
    /**
     * This API api returns a list of flow connection details. If the post body contains both source Id and destination Id,
     * it will return flow connections between these two compute entities.
     * If source of destination equals to ALL, it will return flow connections that are incoming to or outgoing from this compute entity (VM or container).
     * 
     **/
    @POST
    @Path("/compute-connections")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all flow connections between one compute entity and another or others.",
        notes = "This API returns a list of flow connection details. If the post body contains both "
            + "source Id and destination Id, it will return flow connections between these two compute entities. If source of destination equals to ALL, it will return flow connections that are incoming to or outgoing from this compute entity (VM or container). ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowConnectionListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowConnectionListResult fetchComputeFlowConnections( @Valid  FlowConnectionRequest flowConnectionListRequestBody);
  
    /**
     * This API api returns a booleans for whether there are completed flows and active flows for all flow connections between one compute entity and another or others.
     * 
     **/
    @POST
    @Path("/compute-connections/flow-type")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow type information for all flow connections between one compute entity and another or others.",
        notes = "This API returns booleans for whether there are completed flows and active flows for all "
            + "flow connections between one compute entity and another or others.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeResult fetchComputeFlowConnectionsFlowType( @Valid  FlowConnectionRequest flowConnectionListRequestBody);
  
    /**
     * This API api returns a list of flow details that are incoming to or outgoing from one compute entity.
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/flow-details")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all flows details within one compute entity.",
        notes = "This API returns a list of flow details that are incoming to or outgoing from one compute entity. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowDetailListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowDetailListResult fetchComputeFlowDetails( @PathParam("compute-id") @ApiParam("ID of target compute entity")String computeId,@Valid  FlowDetailRequest computeFlowDetailListRequestBody, @QueryParam("compute_type_param")  @ApiParam("Reusable query parameter to determine the compute type")String computeTypeParam);
  
    /**
     * This API api returns booleans for whether there are completed flows and active flows for the given group flow details
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/flow-details/flow-type")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow type information for the flow details of one group.",
        notes = "This API returns booleans for whether there are completed flows and active flows for the given group flow details",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeResult fetchComputeFlowDetailsFlowType( @PathParam("compute-id") @ApiParam("ID of target compute entity")String computeId,@Valid  FlowDetailRequest flowDetailRequest, @QueryParam("compute_type_param")  @ApiParam("Reusable query parameter to determine the compute type")String computeTypeParam);
  
    /**
     * This API api returns all values of a given flow property. Flow properties are for example, srcIps, dstIps, users, process, L7.
     * 
     **/
    @POST
    @Path("/compute/flow-property-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get values for a given flow property",
        notes = "This API returns all values of a given flow property. Flow properties are for example, "
            + "srcIps, dstIps, users, process, L7. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowInfoPropertyListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowInfoPropertyListResult fetchComputeFlowPropertyValues( @Valid  FlowInfoPropertyRequest propertyRequest);
     
      
    /**
     * This API api returns the flow topology of all compute instances.
     * 
     **/
    @POST
    @Path("/compute-flow-topology")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get aggregated flow connectivity view for compute instances.",
        notes = "This API returns the flow topology of all compute instances.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = TopologyResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public TopologyResponse fetchComputeFlowTopology( @Valid  FlowsTopologyRequest flowsTopologyRequestBody);
  
    /**
     * This API api returns flow type changes in the specified time interval.
     * 
     **/
    @POST
    @Path("/compute/flow-details/flow-type-history")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow history of a specified flow compute view",
        notes = "This API returns flow type changes in the specified time interval. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeHistoryListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeHistoryListResult fetchComputeFlowTypeHistory( @Valid  ComputeFlowKeyRequest flowKeyRequest);
  
    /**
     * This API api returns details of VMs and Physical servers.
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/compute-context/compute-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get detail information of specific compute entity",
        notes = "This API returns details of VMs and Physical servers",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = ComputeInfo.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public ComputeInfo fetchComputeInfo(@PathParam("compute-id") @ApiParam("ID of target Compute Entity")String computeId, @Valid  ComputeInfoRequest computeContextRequestByCompute, @QueryParam("compute_type_param")  @ApiParam("Reusable query parameter to determine the compute type")String computeTypeParam);
  
    /**
     * This API api returns the Neighbourhood of the given compute node.
     * 
     **/
    @POST
    @Path("/compute-flow-topology/{compute-id}")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get aggregated flow connectivity view for the given compute node.",
        notes = "This API returns the Neighbourhood of the given compute node.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = TopologyResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public TopologyResponse fetchComputeNeighbourhood( @PathParam("compute-id") @ApiParam("ID of target Compute")String computeId, @Valid  SingleNodeFlowsTopologyRequest nodeMapRequestBody);
  
    /**
     * This API api returns a list of related info objects.
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/related-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all related information of a compute given target entity type.",
        notes = "This API returns a list of related info objects.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = RelatedInfoListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedInfoListResult fetchComputeRelatedInfo( @PathParam("compute-id") @ApiParam("ID of target compute entity")String computeId,@Valid  RelatedInfoRequest relatedInfoRequest);
  
    /**
     * This API api returns a list of related members.
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/related-members")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all related members of a compute entity given target entity type.",
        notes = "This API returns a list of related members.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = RelatedMemberListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedMemberListResult fetchComputeRelatedMembers( @PathParam("compute-id") @ApiParam("ID of target compute entity")String computeId,@Valid  RelatedMemberRequest relatedMemberRequest);
  
    /**
     * This API api returns a list of dfw policies, each contains a list of related dfw rule.
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/related-dfw-rules")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all related dfw rules grouped by security policies of a compute.",
        notes = "This API returns a list of dfw policies, each contains a list of related dfw rule.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = RelatedDfwRuleListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedDfwRuleListResult fetchComputeRelatedRule( @PathParam("compute-id") @ApiParam("ID of target compute entity")String computeId,@Valid  RelatedDfwRuleRequest computeRelatedRuleRequestByCompute);
  
    /**
     * Get Firewall Properties for list of connections
     * 
     **/
    @POST
    @Path("/compute-flow-topology/connections/fw-properties")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get Firewall Properties for list of connections",
        notes = "Get Firewall Properties for list of connections",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = ConnectionList.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public ConnectionList fetchConnectionFirewallProperties( @Valid  FlowConnectionsFirewallPropertiesRequest connectionListFwPropertiesRequestBody);
  
     /**
     * 
     * This api returns Site info to the dashboard.
     */
    @GET
    @Path("/inventory/sites")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get all site info to dashboard.", notes = "This API returns sites(sddc) information to dashboard.", authorizations = {
            @Authorization(value = "auditor"),
            @Authorization(value = "enterprise_admin"),
            @Authorization(value = "network_engineer"),
            @Authorization(value = "network_op"),
            @Authorization(value = "security_engineer"),
            @Authorization(value = "security_op")
    }, tags = {"inventory"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = SiteInfoResponse.class),
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class)
    })
	SiteInfoResponse fetchDashboardSiteInfo();
    
    /**
     * This api api returns the aggregated information of metrics trends(timeseries).
     * 
     **/
    @POST
    @Path("/metrics/trends")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get aggregated info for metrics trends(timeseries) dashboard.",
        notes = "This API returns timeseries mertics trend data for dashboard.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization-metrics",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = MetricsTrendsResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public MetricsTrendsResponse fetchDashoardMetricTrends( @Valid  MetricsRequest dashboardMetricsTrendsRequestBody);
  
    /**
     * This api api returns a list of IP Addresses.
     * 
     **/
    @POST
    @Path("/external-ips")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all the ip addresses for External.",
        notes = "This API returns a list of IP Addresses.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = IpAddressListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IpAddressListResult fetchExternalIpAddresses( @Valid  IpAddressRequest ipAddressesRequest);
  
    /**
     * This api api returns a list of flow connection details. If the post body contains both source Id and destination Id,
     * it will return flow connections between these two groups.
     * If source of destination equals to ALL, it will return flow connections that are incoming to or outgoing from this group.
     * 
     **/
    @POST
    @Path("/group-connections")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all flow connections between one group and another or others.",
        notes = "This API returns a list of flow connection details. If the post body contains both "
            + "source Id and destination Id, it will return flow connections between these two groups. If source of destination equals to ALL, it will return flow connections that are incoming to or outgoing from this group. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowConnectionListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowConnectionListResult fetchGroupFlowConnections( @Valid  FlowConnectionRequest flowConnectionListRequestBody);
  
    /**
     * This api api returns a booleans for whether there are completed flows and active flows for all flow connections between one group and another or others.
     * 
     **/
    @POST
    @Path("/group-connections/flow-type")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow type information for all flow connections between one group and another or others.",
        notes = "This API returns booleans for whether there are completed flows and active flows for all "
            + "flow connections between one group and another or others.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeResult fetchGroupFlowConnectionsFlowType( @Valid  FlowConnectionRequest flowConnectionListRequestBody);
  
    /**
     * This api api returns a list of flow details within one group.
     * 
     **/
    @POST
    @Path("/groups/{group-id}/flow-details")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all flows details within one group.",
        notes = "This API returns a list of flow details within one group.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowDetailListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowDetailListResult fetchGroupFlowDetails( @PathParam("group-id") @ApiParam("ID of target Group")String groupId,@Valid  FlowDetailRequest groupFlowDetailListRequestBody);
  
    /**
     * This api api returns a booleans for whether there are completed flows and active flows for the given group flow details
     * 
     **/
    @POST
    @Path("/groups/{group-id}/flow-details/flow-type")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow type information for the flow details of one group.",
        notes = "This API returns booleans for whether there are completed flows and active flows for the given group flow details",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeResult fetchGroupFlowDetailsFlowType( @PathParam("group-id") @ApiParam("ID of target Group")String groupId,@Valid  FlowDetailRequest groupFlowDetailRequest);
  
    /**
     * This api api returns a list of related members.
     * 
     **/
    @POST
    @Path("/groups/{group-id}/related-members")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all related members of a group given target entity type.",
        notes = "This API returns a list of related members.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = RelatedMemberListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedMemberListResult fetchGroupRelatedMembers( @PathParam("group-id") @ApiParam("ID of target Group")String groupId,@Valid  RelatedMemberRequest groupRelatedMemberRequest);
  
    /**
     * This api api returns the flow topology of all groups.
     * 
     **/
    @POST
    @Path("/groups-flow-topology")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get group to group aggregated flow connectivity view.",
        notes = "This API returns the flow topology of all groups.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = TopologyResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public TopologyResponse fetchGroupsFlowTopology( @Valid  FlowsTopologyRequest groupTopologyRequestBody);
  
    /**
     * This api api returns flow type changes in the specified time interval.
     * 
     **/
    @POST
    @Path("/groups/flow-details/flow-type-history")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow history of a specified flow group view",
        notes = "This API returns flow type changes in the specified time interval. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowTypeHistoryListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeHistoryListResult fetchGroupsFlowTypeHistory( @Valid  GroupsFlowKeyRequest flowKeyRequest);
  
    /**
     * This api api returns a list of IP Addresses.
     * 
     **/
    @POST
    @Path("/internal-ips")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all the ip addresses for Internal.",
        notes = "This API returns a list of IP Addresses.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = IpAddressListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IpAddressListResult fetchInternalIpAddresses( @Valid  IpAddressRequest ipAddressesRequest);
  
    /**
     * This api api returns a list of timestamps, flow types, and other historical information related to the ip flow. It takes in a flow key and a specific IP, and returns the history for the ip flow with this IP. One end of the ip flow must be either "IP-Public", "Internal", or "External", which matches the IP.
     * 
     **/
    @POST
    @Path("/compute/ip-flows/flow-history")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get flow history for an IP flow.",
        notes = "This API returns a list of timestamps, flow types, and other historical information "
            + "related to the ip flow. It takes in a flow key and a specific IP, and returns the history for the ip flow with this IP. One end of the ip flow must be either \"IP-Public\", \"Internal\", or \"External\", which matches the IP. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = FlowTypeHistoryListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowTypeHistoryListResult fetchIpFlowHistory( @Valid  IpFlowKeyRequest ipFlowDetailRequestBody);
  
    /**
     * This api api returns a list of source and destination ip flows with their IP address, rule ID, and latest flow status for that flow.
     * 
     **/
    @POST
    @Path("/compute/ip-flows")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all IP flows related to a compute entity.",
        notes = "This API returns a list of source and destination ip flows with their IP address, rule "
            + "ID, and latest flow status for that flow. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = IpFlowDetailListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IpFlowDetailListResult fetchIpFlows( @Valid  ComputeFlowKeyRequest flowDetailRequest);
  
    /**
     * Given a list of entity ids, return all of the cluster assignments related to the given ids
     * @return 200 response with list of assignments
     **/
    @POST
    @Path("/labeling/assignments")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get label assignments, filter on entity id",
        notes = "Given a list of entity ids this API returns the cluster assignments for the listed entities. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelAssignmentsResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelAssignmentsResponse fetchLabelAssignments( @Valid  EntityIdsRequest entityIdsRequest);
  
    /**
     * Given a list of entity ids and a cluster id representing a specific label, return the cluster assignments for the given entities
     * @return 200 response with list of assignments
     **/
    @POST
    @Path("/labeling/assignments/{cluster-id}")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get label assignments, filter on entity id, cluster id",
        notes = "Given a list of entity ids and a cluster id, which represents a specific label, "
            + "this API returns the cluster assignments for the listed entities. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelAssignmentsResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelAssignmentsResponse fetchLabelAssignmentsByClusterId( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId,@Valid  EntityIdsRequest entityIdsRequest);
  
    /**
     * Get all labels in the system and their info, including cluster id, display name and number of entities associated with the labels
     * @return 200 response with list of labels and their info
     **/
    @POST
    @Path("/labeling/labels/")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get labels and label related info",
        notes = "Get all labels in the system and their info, including cluster id, display name and number of entities associated with this label. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelsResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelsResponse fetchLabels();
  
    /**
     * This api api returns the layout of calculated topologies.
     * 
     **/
    @POST
    @Path("/calculate-layout")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Calculate layout for list of topologies.",
        notes = "This API returns the layouts of the topologies.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = LayoutResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public LayoutResponse fetchLayout( @Valid  LayoutRequest calculateLayoutRequestBody);
  
    /**
     * This api api returns the flow topology of all groups.
     * 
     **/
    @POST
    @Path("/groups-flow-topology/{group-id}")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get group to group aggregated flow connectivity view.",
        notes = "This API returns the flow topology of all groups.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = TopologyResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public TopologyResponse fetchPinnedGroupFlowTopology( @PathParam("group-id") @ApiParam("ID of target Group")String groupId,@Valid  FlowsTopologyRequest groupTopologyRequestBody);
  
    /**
     * This api api returns a list of IP Addresses.
     * 
     **/
    @POST
    @Path("/public-ips")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all the ip addresses for Public ips.",
        notes = "This API returns a list of IP Addresses.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = IpAddressListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IpAddressListResult fetchPublicIpAddresses( @Valid  IpAddressRequest ipAddressesRequest);
  
    /**
     * Getting site type for list of sites
     * @return 200 response with site modes of the sites
     **/
    @Path("/site-mode")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @POST
    @ApiOperation(
        value = "Get site mode for site or list of sites",
        notes = "This API returns whether a site/s are a vds, dfw, or mixed mode site",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = SiteModeResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public SiteModeResponse fetchSiteMode( @Valid  SiteModeRequest fetchSiteModerequest);
   
      
    /**
     * This API api returns entities which have top flows.
     * 
     **/
    @POST
    @Path("/metrics/top-flow-entities")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get various entities with top number of flows.",
        notes = "This api returns entities which have top flows.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization-metrics",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = TopFlowEntityListResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public TopFlowEntityListResponse fetchTopFlowEntities( @Valid  TopFlowEntitiesRequest row);
  
    /**
     * This api api returns a list of IP Addresses.
     * 
     **/
    @POST
    @Path("/unknowncompute-ips")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "(Deprecated) Get all the ipaddresses for unknown compute.",
        notes = "This API returns a list of IP Addresses.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = RelatedMemberListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedMemberListResult fetchUnknownComputeIpAddresses( @Valid  UnknownComputeIpRequest ipAddressesRequest);
  
    /**
     * This api api returns a list of IP Addresses.
     * 
     **/
    @POST
    @Path("/unknowngroup-ips")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get all the ipaddresses for unknown group.",
        notes = "This API returns a list of IP Addresses.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = RelatedMemberListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public RelatedMemberListResult fetchUnknownGroupIpAddresses( @Valid  UnknownGroupIpRequest ipAddressesRequest);
  
    /**
     * This API api returns flows for a compute. Any filter combination can be specified to retrieve filtered flows.
     * 
     **/
    @POST
    @Path("/compute/flow-details")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Generic compute flow details API",
        notes = "This API returns flows for a compute. Any filter combination can be specified to retrieve filtered flows. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = FlowDetailListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public FlowDetailListResult genericComputeFlowDetails( @Valid  GenericFlowDetailRequest flowDetailRequestGeneric);
       
    /**
     * Given a site id, return the active signature bundle version for the site.
     * @return Active signature bundle data for the site
     **/
    @GET
    @Path("/ids/{site-id}/active-bundle")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "get the current active ids signature bundle version for the site_id.",
        notes = "Given a site id, return the active signature bundle version for the site. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = IdsActiveBundle.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IdsActiveBundle getActiveSignatureVersion( @PathParam("site-id") @ApiParam("ID of the site for which query the signature bundle")String siteId);
    /**
     * This API api returns the matching values for a given prefix of a key.
     * 
     **/
    @POST
    @Path("/auto-completion")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get auto completion values in domains context.",
        notes = "This API returns the matching values for a given prefix of a key.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = AutoCompletionResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public AutoCompletionResponse getAutoCompletionValues( @Valid  AutoCompletionRequest autoCompletionRequest);
  
    /**
     * This API api returns the matching values for multiple search keys.
     * 
     **/
    @POST
    @Path("/batch-auto-completion")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get auto completion values for a bunch of keys.",
        notes = "This API returns the matching values for multiple search keys.",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = BatchAutoCompletionResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid Input", response = Void.class) })
    public BatchAutoCompletionResponse getBatchAutoCompletionValues( @Valid  BatchAutoCompletionRequest autoCompletionRequest);
  
    /**
     * This API api returns if any threats detected inlist of computes 
     * 
     **/
    @POST
    @Path("/compute/hotspots")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "List of compute with any of threats detected.",
        notes = "This API returns if any threats detected inlist of computes ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = HotSpotsListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public HotSpotsListResult getHotSpotInfo( @Valid  HotSpotRequest hotspotsListRequestBody);
  
    /**
     * This API api returns count for IDS, AD, Carbon black malicious process count for each compute. 
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/hotspot-info")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Threats count of each category for a specific compute",
        notes = "This API returns count for IDS, AD, Carbon black malicious process count for each compute. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = HotSpotsCountResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public HotSpotsCountResponse getHotSpotsCount( @PathParam("compute-id") @ApiParam("ID of target Compute Entity")String computeId,@Valid  HotSpotsCountRequest countRequest);
  
    /**
     * This API api returns RBAC permissions of all Visualization APIs supported by NSX Intelligence
     * 
     **/
    @GET
    @Path("/rbac-permissions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get RBAC permissions of all Visualization APIs supported by NSX Intelligence",
        notes = "This API returns RBAC permissions of all Visualization APIs supported by NSX Intelligence",
        authorizations = { @Authorization(value = "enterprise_admin") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = RbacPermissionList.class) })
    public RbacPermissionList getVisualizationRbacPermissions();
  
    /**
     * This API api returns list of IDS event for that specific signature. 
     * 
     **/
    @POST
    @Path("/ids/events-history")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "IDS Event history for each signature",
        notes = "This API returns list of IDS event for that specific signature. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = IdsEventsHistoryListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IdsEventsHistoryListResult idsEventsHistoryDetails( @Valid  IdsSignatureListInfoRequest eventsHistoryForIdsSignatureRequestBody);
  
    /**
     * This API api returns recent activity summary for the IDS signature pattern occured within defined interval. 
     * 
     **/
    @POST
    @Path("/ids/activity-summary")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Activity summary for each signature within defined interval",
        notes = "This API returns recent activity summary for the IDS signature pattern occured within defined interval. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = IdsActivityStatistic.class,responseContainer="List") ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class,responseContainer="List") })
    public List<IdsActivityStatistic> idsSignatureActivitySummary( @Valid  IdsSignatureTimeSeriesInfoRequest signatureSummaryForIdsSignatureRequestByTime);
  
    /**
     * This API api returns IDS signature information over max supported interval, with latest event occurence for the signature 
     * 
     **/
    @POST
    @Path("/ids/signature-summary")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "IDS signature summary info over max supported interval, with latest event occurence for the signature",
        notes = "This API returns IDS signature information over max supported interval, with latest event occurence for the signature ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = IdsSignatureSummaryResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IdsSignatureSummaryResponse idsSignatureSummary( @Valid  IdsSignatureListInfoRequest idsSignatureListInfoRequestByTime);
  
    /**
     * Given a site id,
     * delete label assignments associated with entities that belong to the site
     **/
    @DELETE
    @Path("/labeling/off-board/{site-id}")
    @ApiOperation(
        value = "Delete label assignments associated with the entities belonging to the given site",
        notes = "Given a site id, delete all the label assignments associated with it "
            + "",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void labelingOffBoardSite( @PathParam("site-id") @ApiParam("Site id in the query")String siteId);
  
    /**
     * This API api returns list of rules applied to that specific computes 
     * 
     **/
    @POST
    @Path("/compute/{compute-id}/ids/rules")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "List of IDS rules for each compute",
        notes = "This API returns list of rules applied to that specific computes ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = ComputeRulesListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public ComputeRulesListResult listIdsRules( @PathParam("compute-id") @ApiParam("ID of target Compute Entity")String computeId,@Valid  IdsListInfoRequest ruleListForComputeRequestByTime);
  
    /**
     * Given a cluster id and list of entities,
     * first clear out all members of given cluster id, then assign all given entities to have this cluster as their label.
     **/
    @PUT
    @Path("/labeling/assignments/{cluster-id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set given label to have the given entities as its only members",
        notes = "Given a cluster id and list of entities, first clear out all members of given cluster "
            + "id, then assign all given entities to have this cluster as their label. ",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void overrideLabelAssignments( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId,@Valid  EntityIdsRequest entityIdsRequest);
  
    /**
     * This API api returns a list of unique IDS signatures related to the specific computeId, with aggregated data grouped by signature. Any filter combination can be specified to retrieve signatures.
     * 
     **/
    @POST
    @Path("/ids/{compute-id}/related-signatures")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get a list of unique related signatures for a compute within interval",
        notes = "This API returns a list of unique IDS signatures related to the specific computeId, with "
            + "aggregated data grouped by signature. Any filter combination can be specified to retrieve signatures. ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = IdsSignatureListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public IdsSignatureListResult relatedSignature( @PathParam("compute-id") @ApiParam("ID of target Compute Entity")String computeId,@Valid  IdsListInfoRequest relatedSignatureRequestByTime);
  
    /**
     * Given a cluster id,
     * renames the given label to the display name
     * @return 200 response with updated cluster id and display name
     **/
    @PATCH
    @Path("/labeling/labels/{cluster-id}")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Rename an existing label",
        notes = "Given a cluster id, rename this label. ",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = LabelResponse.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public LabelResponse renameLabel( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId,@Valid  LabelNameRequest labelName);
  
    /**
     * Given a cluster id and list of entity ids,
     * set the cluster as the label for the listed entities
     **/
    @PATCH
    @Path("/labeling/assignments/{cluster-id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set label assignments",
        notes = "Given a cluster id and list of entity ids, assign these entity ids to have the label given in the path parameter. ",
        authorizations = { @Authorization(value = "enterprise_admin"), @Authorization(value = "network_engineer"),
    @Authorization(value = "network_op"), @Authorization(value = "security_engineer"),
    @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success", response = Void.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public void setLabelAssignments( @PathParam("cluster-id") @ApiParam("Cluster id in the query")String clusterId,@Valid  EntityIdsRequest entityIdsRequest);

    /**
     * This API api returns list of computes effected by that specific signature 
     * 
     **/
    @POST
    @Path("/ids/workloads-affected")
    @Consumes(MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "List of workloads affected by that specific signature id",
        notes = "This API returns list of computes effected by that specific signature ",
        authorizations = { @Authorization(value = "auditor"), @Authorization(value = "enterprise_admin"),
    @Authorization(value = "network_engineer"), @Authorization(value = "network_op"),
    @Authorization(value = "security_engineer"), @Authorization(value = "security_op") }, tags = {
        "visualization",
    })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "success", response = AffectedComputeListResult.class) ,
            @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
    public AffectedComputeListResult workLoadAffectedDetails( @Valid  IdsSignatureListInfoRequest ruleListForComputeRequestByTime);

}
