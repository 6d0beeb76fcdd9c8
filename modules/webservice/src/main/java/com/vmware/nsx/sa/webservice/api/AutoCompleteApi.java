/*
 * Declares the JAX-RS contract for POST /auto-complete/search, which returns matching values for a
 * filter on the potential-malware screen. The filter and its pattern travel in the validated JSON
 * body. Paging and ordering travel as query parameters, so one request combines the body with
 * cursor, page_size, sort_ascending and sort_by.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.AutoCompleteRequest;
import com.vmware.nsx.sa.webservice.model.AutoCompleteResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * API spec for auto completion search
 *
 */
@Path("/auto-complete")
@Api(description = "the auto-complete API")
public interface AutoCompleteApi  {
  
  @ApiOperation(value = "Auto Complete API", notes = "This API will provide auto-complete functionality for the filters provided on Potential Malware screen. This API will return the records matching the pattern string entered for the specific filter. If the user does not enter any value, then this API will return all unique records. This API will return maximum 10,000 unique records for any specified filter. Pagination is supported in the window upto 10,000 records. ", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "OK", response = AutoCompleteResponse.class) })
  
  @POST
  @Path("/search")
  @Consumes({ "application/json" })
  @Produces({ "application/json" })
  AutoCompleteResponse autoCompleteSearch(@Valid AutoCompleteRequest autoCompleteRequest
,@QueryParam("cursor")  @ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page). ") String cursor
,@QueryParam("page_size")  @ApiParam("Maximum number of results to return in this page (server may return fewer). ") @DefaultValue("10000") @Max(10000L) @Min(1L) Integer pageSize
,@QueryParam("sort_ascending")  @ApiParam(value = "Sort records by ascending order.") @DefaultValue("true") Boolean sortAscending
,@QueryParam("sort_by")  @ApiParam("Conveys the key on which we want to provide the auto-complete functionality.") String sortBy
);

}
