package com.vmware.nsx.pace.framework.api;

import com.vmware.nsx.pace.framework.model.EffectiveMembersRequest;
import com.vmware.nsx.pace.framework.model.EffectiveMembersResponse;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationListResult;
import com.vmware.nsx.pace.framework.model.RecommendationPatchRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;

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
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/recommendations")
@Api(description = "the recommendations API")
public interface RecommendationsApi {

   /**
    * GET a list of recommendations that match the url query parameters passed with the request.
    * @param cursor a cursor to fetch a specific page.
    * @param includedFields the list of fields that you want to fetch as a part of the response for each returned recommendation.
    * @param pageSize the maximum number of recommendations you want to fetch. The system can limit this value as required.
    * @param sortAscending the sort direction of the results.
    * @param sortBy the key of the field to use to sort the results.
    * @return the list of recommendations that match the query parameters passed in the request.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Gets all the recommendations that have been created.",
         notes = "The recommendations collection request endpoint.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({
         // A missing page_size is bound as 50 by @DefaultValue. The other four query parameters
         // have no default and are null when omitted, including sort_ascending, whose Boolean type
         // allows three states: true, false and absent. The documented contract lets the server
         // return fewer than page_size rows, so callers must page by cursor and not stop on a
         // short page. The cursor is opaque, produced by the previous result page. If page_size
         // cannot be converted to Integer (for example "abc"), JAX-RS does not call this method at
         // all: a failed @QueryParam conversion ends in 404, not 400. The same applies to a
         // sort_ascending value that Boolean cannot parse, although Boolean.valueOf turns any text
         // other than "true" (case-insensitive) into false rather than failing. included_fields is
         // documented as comma separated, and splitting and checking it is left to the
         // implementation.
         @ApiResponse(code = 200, message = "List of recommendations with optional filter parameters specified.",
               response = RecommendationListResult.class)
   })
   public RecommendationListResult listAllRecommendations(@QueryParam(value = "cursor")
   @ApiParam(value = "Opaque cursor to be used for getting next page of records (supplied by current result page)") final String cursor,

                                                          @QueryParam(value = "included_fields")
                                                          @ApiParam(value = "Comma separated list of fields that should be included in query result") final String includedFields,

                                                          @QueryParam(value = "page_size")
                                                          @DefaultValue("50")
                                                          @ApiParam(value = "Maximum number of results to return in this page (server may return fewer)") final Integer pageSize,

                                                          @QueryParam(value = "sort_ascending")
                                                          @ApiParam(value = "Field by which recrods have to be sorted.") final Boolean sortAscending,

                                                          @QueryParam(value = "sort_by")
                                                          @ApiParam(value = "Field by which records are sorted") final String sortBy);

   /**
    * Query to fetch multiple recommendations using filters passed in the request body.
    * @param listRequestParameters the request body to capture the fields to filter and fields to fetch to generate response.
    * @return the list of recommendations that match the request and items per page and pagination data are also returned.
    */
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Gets all the recommendations that have been created.", notes = "The recommendations collection request endpoint.", tags = {
         "recommendation" }, authorizations = { @Authorization("auditor"),
                                                @Authorization("enterprise_admin"),
                                                @Authorization("security_engineer"),
                                                @Authorization("security_op") })
   @ApiResponses({
         // Same path and response type as listAllRecommendations. JAX-RS tells the two apart only
         // by HTTP method: GET takes its filters from the query string, while POST takes them from
         // the JSON body. Bean Validation skips a null object marked @Valid. A POST with an empty
         // body can therefore reach the implementation with listRequestParameters set to null, and
         // it must be handled there. No page size default is applied at this layer for the POST
         // form. Any default for it has to come from RecommendationListRequestParameters or from
         // the implementation.
         @ApiResponse(code = 200, message = "List of recommendations with optional filter parameters specified.", response = RecommendationListResult.class)
   })
   public RecommendationListResult listRecommendations(@Valid RecommendationListRequestParameters listRequestParameters);


   /**
    * Query to compute effective membership of NSGroups.
    * @param effectiveMembersRequest NSGroup identifiers to find effective membership to
    * @return The computed IP members corresponding to the groups requested
    */
   @POST
   @Path("/compute-effective-members")
   @Consumes({MediaType.APPLICATION_JSON})
   @Produces({MediaType.APPLICATION_JSON})
   @ApiOperation(value = "Computes effective membership of supplied recommended and referenced groups. Effective membership implies IP addresses of computes (VMs, Physical servers). "
         + "The computes will include members included in the hierarchy chain of the specified group. It will also include IPs from IPAddresses in the hierarchy chain of the specified group.",
         notes = "The recommendation request endpoint.",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 200,
         message = "The computation result of effective membership of specified groups", response = EffectiveMembersResponse.class),
                   @ApiResponse(code = 400,
                         message = "The computation result of effective membership of specified groups could not be completed", response = Void.class) })
   public EffectiveMembersResponse computeEffectiveMembers(@Valid EffectiveMembersRequest effectiveMembersRequest);

   /**
    * GET the details of a specific recommendation.
    * @param recommendationId the id of the recommendation.
    *                         The exact recommendation corresponding to session will be returned.
    * @return the details of the recommendation requested.
    */
   @GET
   @Path("/{recommendation-id}")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Returns the recommendation to the user.",
         notes = "The Recommendation is returned to the user.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({ @ApiResponse(code = 200, message = "The recommendation resource is present. Status may indicate further information.",
         response = RecommendationDetails.class),
                   @ApiResponse(code = 404,
                         message = "The recommendation resource is not present. It may have been deleted or a session may have never been initiated with this id.",
                         response = Void.class) })
   public RecommendationDetails getRecommendation(@ApiParam(value = "The id of the recommendation.")
                                                  @PathParam("recommendation-id") String recommendationId);

   /**
    * GET the infra object for a specific recommendation.
    * @param recommendationId the id of the recommendation.
    *                         The exact recommendation corresponding to session will be returned.
    * @return the infra from diffs of the recommendation requested.
    */
   @GET
   @Path("/{recommendation-id}/infra-from-diffs")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Returns the recommendation to the user.",
         notes = "Get the Infra payload to be used to publishing recommendations to Policy Manager. The recommended updates are merged with the latest version of entities "
               + "from Policy Manger to generate payload for publishing to Policy Manager.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({
         // The path has two segments under /recommendations, so it never competes with the
         // single-segment literal routes. A missing recommendation id is documented as 404, as in
         // getRecommendation. The operation notes say the recommended updates are merged with the
         // latest version of entities from Policy Manager each time this is called. Two GETs for
         // the same unchanged recommendation can therefore return different payloads if the
         // entities change in between, so callers should not cache the result as fixed. The
         // response is declared as RecommendationDetails, the same type that getRecommendation
         // returns. Clients generated from this description will decode both calls into that one
         // type.
         @ApiResponse(code = 200, message = "Response to get the latest Infra payload to be used to publishing recommendations to Policy Manager. The recommended updates are"
               + " merged with the latest version of entities from Policy Manger to generate payload for publishing to Policy Manager. ",
               response = RecommendationDetails.class),
         @ApiResponse(code = 404,
               message = "The recommendation resource is not present. It may have been deleted or a session may have never been initiated with this id.", response = Void.class)
   })
   public RecommendationDetails getInfraFromDiffs(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId);


   /**
    * GET the details of a specific recommendation patched by the request body parameters.
    * @param recommendationId the id of the recommendation.
    *                         The exact recommendation corresponding to session will be returned.
    * @param patchRequestParameters the request body parameters with the recommendation fields to be patched.
    * @return the details of the recommendation after it has been patched per the request body parameters.
    */
   @PATCH
   @Path("/{recommendation-id}")
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces({ MediaType.APPLICATION_JSON })
   @ApiOperation(value = "", notes = "Some description",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 200, message = "The recommendation resource was pactched.", response = RecommendationDetails.class),
                   @ApiResponse(code = 400,
                         message = "Patching The recommendation resource failed. It does not exist(may have been deleted or it failed creation) or patching failed.",
                         response = Void.class) })
   public RecommendationDetails patchRecommendation(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId,
                                                    @Valid RecommendationPatchRequestParameters patchRequestParameters);

   /**
    * Delete the specific recommendation.
    * @param recommendationId id of the recommendation to be deleted.
    */
   @DELETE
   @Path("/{recommendation-id}")
   @ApiOperation(value = "Deletes the recommendation. " + "Any session that initiated this recommendation creation will also be cleaned up. "
         + "User is free to initiate another session with the same id as the deleted recommendation.",
         notes = "The Recommendation will be deleted.", tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 200, message = "The recommendation resource is deleted or not present.", response = Void.class) })
   public void deleteRecommendation(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId);

   /**
    * Start the processing of a recommendation session.
    * Recommendation generation can be started for valid recommendation session ids.
    * (the id should match the recommendation id).
    * @param recommendationId id of the recommendation session to start processing.
    * @param recommendationSession the request body to start the recommendation session.
    * @return the recommendation corresponding to this session after the session
    *         has been accepted to create recommendation.
    */
   @POST
   @Path("/{recommendation-id}/start")
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces({ MediaType.APPLICATION_JSON })
   @ApiOperation(value = "Accepts the recommendation request from the user.", notes = "The recommendation request endpoint.",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 202,
         message = "The recommendation request was accepted and new session opened. User can perform a GET on the recommendation to track the status of recommendation. "
               + "If the Recommendation Request is still in progress, then user can use the \"status\" field on the "
               + "recommendation to track progress. If the recommendation creation failed, but the user has requested creation, "
               + "then the recommendation_status field will indicate further status.",
         response = Recommendation.class),
                   @ApiResponse(code = 400, message = "The recommendation request could not be accepted.", response = Void.class) })
   public Recommendation startRecommendationSession(@ApiParam(value = "The id of the recommendation to create. This id should match the id of the recommendation in the recommendation session resource.")
   @PathParam("recommendation-id") String recommendationId, @Valid RecommendationSession recommendationSession);

   /**
    * Rerun the recommendation for the provided session.
    * @param recommendationId id of the recommendation session to start processing.
    * @param recommendationSession the request body to start the recommendation session.
    * @return the recommendation corresponding to this session after the session
    *         has been accepted to rerun recommendation.
    */
   @POST
   @Path("/{recommendation-id}/rerun")
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces({ MediaType.APPLICATION_JSON })
   @ApiOperation(value = "Accepts the recommendation rerun request from the user.", notes = "The recommendation request endpoint.",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 202,
         message = "The recommendation rerun request was accepted. User can perform a GET on the recommendation to track the status of recommendation. "
               + "If the Recommendation Request is still in progress, then user can use the \"status\" field on the "
               + "recommendation to track progress. If the recommendation creation failed, but the user has requested creation, "
               + "then the recommendation_status field will indicate further status.",
         response = Recommendation.class),
                   @ApiResponse(code = 400, message = "The recommendation rerun request could not be accepted.", response = Void.class) })
   public Recommendation rerunRecommendation(@ApiParam(value = "The id of the recommendation to rerun.") @PathParam("recommendation-id") String recommendationId,
                                             @Valid RecommendationSession recommendationSession);

   /**
    * PUT a replacement for the recommendation.
    * The system provided fields may be updated to reflect the user provided information.
    * @param recommendationId the id of the recommendation.
    * @param recommendation the details of the recommendation to update the existing recommendation with.
    * @return the updated details of the recommendation requested.
    */
   @PUT
   @Path("/{recommendation-id}")
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Returns the recommendation to the user.",
         notes = "The existing recommendation will be replaced by the provided recommendation. "
               + "Both the user provided information and system provided information will be updated to reflect the user provided input.",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin"),
                            @Authorization("security_engineer") })
   @ApiResponses({ @ApiResponse(code = 200, message = "The recommendation resource was updated.", response = RecommendationDetails.class),
                   @ApiResponse(code = 400,
                         message = "Updating The recommendation resource failed. It does not exist(may have been deleted or it failed creation) or updating itself failed.",
                         response = Void.class) })
   public RecommendationDetails updateRecommendation(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId,
                                                     @Valid RecommendationDetails recommendation);

   /**
    * GET the group reuse information for specific rule-id of the recommendation.
    * The user specified group reuse threshold parameter will determine how groups are picked for re-use in the recommended rules.
    * User should also indicate if details of the specified group used in the source or destination field of the rule are required.
    * @param recommendationId id of the recommendation.
    * @param securityPolicyId id of the security policy.
    * @param ruleId id of the rule.
    * @param groupId id of the group for which reuse information is required.
    * @param isSource the boolean that indicates if details of the specified group used in the source field of the rule are required
    * @return the group for reuse information for specific rule-id of the recommendation requested.
    */
   @GET
   @Path("/{recommendation-id}/security-policies/{security-policy-id}/rules/{rule-id}/group-reuse/{group-id}")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Get details of group re-used in specific rule-id of the recommendation",
         notes = "Get details of group re-used in specific rule-id of the recommendation. "
               + "Information regarding the members of the group that matched or did not match the flows seen for the recommendation session will be returned. "
               + "The user specified group reuse threshold parameter will determine how groups are picked for re-use in the recommended rules. "
               + "User should pass in query parameter to indicate if details  of the specified group used in the source or destination field of the rule are required.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({ @ApiResponse(code = 200, message = "The matched and unmatched compute details for the specified group was present.", response = GroupReuseInfoDetails.class),
                   @ApiResponse(code = 404,
                         message = "The specified group is not reused in the rule or the specified rule is not present in the session or no session with that id exists.",
                         response = Void.class) })
   public GroupReuseInfoDetails getGroupReuseDetails(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId,
                                                     @ApiParam(value = "The id of the security policy") @PathParam("security-policy-id") String securityPolicyId,
                                                     @ApiParam(value = "The id of the rule.") @PathParam("rule-id") String ruleId,
                                                     @ApiParam(value = "The id of the group") @PathParam("group-id") String groupId,
                                                     @ApiParam(value = "If true, then api will return information regarding the group that was re-used in the source field of the rule. "
                                                           + "If false, then api will return information regarding the group that was re-used in the destination field of the rule.") @QueryParam("is_source") @NotNull Boolean isSource);

   /**
    * GET the information regarding the number of members of the group that were re-used in source or destination field of the specified rule-id of the recommendation.
    * The user specified group reuse threshold parameter will determine how groups are picked for re-use in the recommended rules.
    * User should also indicate if details of the specified group used in the source or destination field of the rule are required.
    * @param recommendationId the id of the recommendation.
    * @param securityPolicyId id of the security policy.
    * @param ruleId id of the rule.
    * @param isSource the boolean that indicates if details of the specified group used in the source field of the rule are required
    * @return the group for reuse details in specific rule-id of the recommendation requested.
    */
   @GET
   @Path("/{recommendation-id}/security-policies/{security-policy-id}/rules/{rule-id}/group-reuse")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Returns list of groups re-used in specific rule-id of the recommendation",
         notes = "Returns list of groups re-used in specified rule-id of the recommendation. "
               + "Information regarding the number of members of the group that matched or did not match the flows seen for the recommendation session will be returned. "
               + "The user specified group reuse threshold parameter will determine how groups are picked for re-use in the recommended rules. "
               + "User should pass in query parameter to indicate if list of groups used in the source or destination field of the rule are required.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({ @ApiResponse(code = 200, message = "Information regarding groups reused for the specified rule is present", response = GroupReuseInfoListResults.class),
                   @ApiResponse(code = 404,
                         message = "The rule resource is not present. The rule may not have reused group or a session may have never been initiated with this id.",
                         response = Void.class) })
   public GroupReuseInfoListResults getGroupReuseInfo(@ApiParam(value = "The id of the recommendation.") @PathParam("recommendation-id") String recommendationId,
                                                      @ApiParam(value = "The id of the security policy") @PathParam("security-policy-id") String securityPolicyId,
                                                      @ApiParam(value = "The id of the rule.") @PathParam("rule-id") String ruleId,
                                                      @ApiParam(value = "If true, then api will return information regarding the groups that were re-used in the source field of the rule. "
                                                            + "If false, then api will return information regarding the groups that were re-used in the destination field of the rule.") @QueryParam("is_source") @NotNull Boolean isSource);


   /**
    * To perform validation on the recommendation output.
    * @param recommendationId the id of the recommendation.
    * @param missing boolean to specify whether missing entities must be part of validation
    * @param staleCheck boolean to specify whether stale entities must be part of validation
    * @return the validation output of the recommendation requested.
    */
   @GET
   @Path("/{recommendation-id}/validation")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Validates the recommendation context vms, context groups and infra output for various inconsistencies "
         + "like missing references. New kinds of checks may be added in the future.",
         notes = "The recommendation request endpoint.",
         tags = { "recommendation" },
         authorizations = { @Authorization("auditor"),
                            @Authorization("enterprise_admin"),
                            @Authorization("security_engineer"),
                            @Authorization("security_op") })
   @ApiResponses({ @ApiResponse(code = 200,
         message = "The recommendation was validated.", response = RecommendationValidation.class),
                   @ApiResponse(code = 400,
                               message = "The recommendation validation request could not be accepted.",
                               response = Void.class)})
   public RecommendationValidation validateRecommendation(@ApiParam(value = "The id of the recommendation to rerun.")
   @PathParam("recommendation-id") String recommendationId,
   @QueryParam(value = "missing")
   @DefaultValue("true")
   @ApiParam(value = "If true, then the response contains missing entities that are referenced by this recommendation output. If false, then missing entities check is not performed.") Boolean missing,
   @QueryParam(value = "stale_check")
   @DefaultValue("true")
   @ApiParam(value = "If true, then version check is performed and the response will contain entities that are at a different version than Policy. If false, then stale entities check is not performed.") Boolean staleCheck);

   /**
    * GET the RBAC permissions list of all the Recommendation APIs supported by NSX Intelligence
    * @return the RBAC permissions list of all the Recommendations APIs supported by NSX Intelligence
    */
   @GET
   @Path("/rbac-permissions")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "Get RBAC permissions of all Recommendation APIs supported by NSX Intelligence", notes = "This API returns RBAC permissions of all Recommendation APIs supported by NSX Intelligence",
         tags = { "recommendation" },
         authorizations = { @Authorization("enterprise_admin")})
   @ApiResponses({ @ApiResponse(code = 200,
         message = "OK", response = RbacPermissionList.class)})
   RbacPermissionList getRecommendationRbacPermissions();

}
