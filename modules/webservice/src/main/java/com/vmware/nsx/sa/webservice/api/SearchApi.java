/*
 * Declares the JAX-RS contract for GET /search/query, a full text search whose only required input
 * is the query string. Paging, field selection and ordering are all optional query parameters.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.SearchResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotNull;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * API spec for full text search
 *
 */
@Path("/search")
@Api(description = "the search API")
public interface SearchApi  {
  
  @ApiOperation(value = "Full text search API", notes = "Full text search API.", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "OK", response = SearchResponse.class) })
  
  @GET
  @Path("/query")
  @Produces({ "application/json" })
  SearchResponse querySearch(@NotNull @QueryParam("query")  @ApiParam("Search query.") String query
,@QueryParam("cursor")  @ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page). ") String cursor
,@QueryParam("included_fields")  @ApiParam("Comma separated list of fields that should be included in query result. ") String includedFields
,@QueryParam("page_size")  @ApiParam("Maximum number of results to return in this page (server may return fewer). ") Long pageSize
,@QueryParam("sort_ascending")  @ApiParam(value = "Sort records by ascending order.") Boolean sortAscending
,@QueryParam("sort_by")  @ApiParam("Field by which records are sorted.") String sortBy
);

}
