/*
 * Declares the JAX-RS contract for the allow-list resource at /allow-list: a POST that adds files,
 * a DELETE that removes them by SHA-256 hash, and a paged GET that lists them. The annotations map
 * HTTP verbs, JSON media types and query parameters onto these methods, and the Swagger
 * annotations record roles and response codes for the generated API docs. The methods share no
 * state, but the DELETE and GET take the same repeated sha256 query filter, so one set of hash
 * values selects the same entries in both calls.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsList;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsRequestList;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsResponseList;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * API spec for allow list
 *
 */
@Path("/allow-list")
@Api(description = "the allow-list API")
public interface AllowListApi  {
  
  @ApiOperation(value = "Add to allow list", notes = "This API is used to add a list of files to allow-list.", authorizations = { 
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful operation", response = AllowedFileDetailsResponseList.class),
      @ApiResponse(code = 400, message = "Invalid inputs", response = Void.class) })
  
  @POST
  @Consumes({ "application/json" })
  @Produces({ "application/json" })
  AllowedFileDetailsResponseList addToAllowList(@Valid AllowedFileDetailsRequestList allowedFileDetailsRequestList);

  
  /**
   * Bound to DELETE /allow-list with no sub-path and no body. The hashes to remove arrive only as
   * repeated sha256 query parameters, so ?sha256=a&sha256=b yields a two-element list matched with
   * OR. The documented 204 covers both a removed entry and one that was never present, so the
   * status cannot tell a caller which case happened.
   */
  @ApiOperation(value = "Delete from allow-list", notes = "This API is used to delete a file from allow-list, identified by sha256 hash for the file. ", authorizations = { 
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 204, message = "The allow list resource is deleted or not present.", response = Void.class),
      @ApiResponse(code = 400, message = "Invalid inputs", response = Void.class) })
  
  @DELETE
  void deleteAllowList(@QueryParam("sha256")  @ApiParam("Use this request param for specifying sha256 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha256
);


  
  /**
   * Bound to GET /allow-list. auditor and security_op may read, in addition to the two roles that
   * may write. page_size must lie in 1..10000 under Bean Validation, so 0 or 10001 is rejected. An
   * absent page_size becomes 10000. cursor is null when absent, and otherwise carries the value
   * from the previous result page.
   */
  @ApiOperation(value = "Get list of files allowed in data center", notes = "Get list of files allowed in data center for execution or viewing", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful operation", response = AllowedFileDetailsList.class) })
  
  @GET
  @Produces({ "application/json" })
  AllowedFileDetailsList getAllowList(@QueryParam("cursor")  @ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page). ") String cursor
,@QueryParam("page_size")  @ApiParam("Maximum number of results to return in this page (server may return fewer). ") @DefaultValue("10000") @Max(10000L) @Min(1L) Integer pageSize
,@QueryParam("sha256")  @ApiParam("Use this request param for specifying sha256 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha256
);

}
