/*
 * Declares the JAX-RS contract under /inspected-files for files seen by inspection within a
 * required time window. The bare GET returns a filtered, sorted, paged list of files with basic
 * fields only. GET /inspected-files/details returns fuller data, such as inspection and
 * workloads-affected counts, for given hashes. Per the notes, the intended order is to list first,
 * take a hash from that response, then request its details. Both methods require start_time and
 * end_time in epoch milliseconds via @NotNull and are documented for the same four read roles.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsListResult;
import com.vmware.nsx.sa.webservice.model.InspectedFilesListResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * API Service for inspected files.
 * 
 */
@Path("/inspected-files")
@Api(description = "the inspected-files API")
public interface InspectedFilesApi  {
  
  /**
   * Served at GET /inspected-files/details. The notes require at least one of sha256, sha1 or md5,
   * but each list is optional in the signature, so a request with none still passes these
   * annotations. verdict only chooses which matching events set the last inspection_time, while
   * the aggregated counts cover all events for the file. Adding verdict=a can therefore change the
   * reported timestamp but never the counts. Repeated values of any list are ORed, so
   * sha256=x&sha256=y asks for either file.
   */
  @ApiOperation(value = "Get details of a particular inspected file", notes = "Get details of a particular inspected file including number of inspections and workloads_affected count for the specified time window. Atleast one of sha256, sha1 or md5 file hash is a required paramater. Query parameter verdict is optional and if passed, last observed inspection_time is identified based on matching events by verdict. Note that counts for the file are aggregated independent of verdict parameter passed here and correspond to all events observed for this file. ", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful Operation", response = InspectedFileDetailsListResult.class) })
  
  @GET
  @Path("/details")
  @Produces({ "application/json" })
  InspectedFileDetailsListResult getInspectedFileDetails(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
,@QueryParam("sha256")  @ApiParam("Use this request param for specifying sha256 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha256
,@QueryParam("sha1")  @ApiParam("Use this request param for specifying sha1 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha1
,@QueryParam("md5")  @ApiParam("Use this request param for specifying md5 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> md5
,@QueryParam("verdict")  @ApiParam("Use this request param for specifying verdict to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> verdict
);

  
  /**
   * Served at GET /inspected-files. At most 10,000 unique files are reachable per window, and a
   * page_size and cursor pair that reaches past that is documented to fail. For example, with
   * page_size=4000 two pages cover 8,000 files, and a third would reach 12,000. allow_listed and
   * is_blocked are tri-state: null applies no filter. Each list filter (hashes, verdict,
   * malware_family, malware_class, file_type, analysis_type) ORs its repeated values. sort_by
   * defaults to LAST_INSPECTED_TIME and sort_ascending to false. Choosing THREAT_SCORE first takes
   * the latest 10,000 files by LAST_INSPECTED_TIME and only then orders that set by score, so a
   * high-scoring file inspected before those 10,000 is left out.
   */
  @ApiOperation(value = "Get list of inspected files", notes = "Get list of inspected files. This API will return maximum 10,000 unique inspected files for any specified time window of start_time and end_time. Pagination is supported in the specified time window upto 10,000 inspected files. If page_size and cursor combination passed is referring to more than 10,000 inspected files, this API will throw an error. And this API will return only basic information about the inspected files. Please use /inspected-files/details API for getting full details of an inspected file and corresponding number of workloads_affected count, once the file hash is known from this API response. ", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful Operation", response = InspectedFilesListResult.class) })
  
  @GET
  @Produces({ "application/json" })
  InspectedFilesListResult getInspectedFiles(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
,@QueryParam("sha256")  @ApiParam("Use this request param for specifying sha256 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha256
,@QueryParam("sha1")  @ApiParam("Use this request param for specifying sha1 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha1
,@QueryParam("md5")  @ApiParam("Use this request param for specifying md5 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> md5
,@QueryParam("verdict")  @ApiParam("Use this request param for specifying verdict to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> verdict
,@QueryParam("allow_listed")  @ApiParam("Used for specifying filter of allow listed files. By default, this parameter will be considered null and no filtering on allow_listed value will be applied. ") Boolean allowListed
,@QueryParam("malware_family")  @ApiParam("Used for specifying malware family to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> malwareFamily
,@QueryParam("malware_class")  @ApiParam("Used for specifying malware class to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> malwareClass
,@QueryParam("is_blocked")  @ApiParam("Used for specifying filter of blocked files. By default, this parameter will be considered null and no filtering on is_blocked value will be applied. ") Boolean isBlocked
,@QueryParam("file_type")  @ApiParam("Used for specifying file_type to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> fileType
,@QueryParam("analysis_type")  @ApiParam("Used for specifying analysis type to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> analysisType
,@QueryParam("sort_by")  @ApiParam("Field by which records are sorted. If THREAT_SCORE is selected, then records are first sorted by LAST_INSPECTED_TIME to filter last 10,000 unique files inspected and then result set is sorted by THREAT_SCORE.") @DefaultValue("LAST_INSPECTED_TIME") String sortBy
,@QueryParam("sort_ascending")  @ApiParam(value = "If records need to be sorted in ascending order.") @DefaultValue("false") Boolean sortAscending
,@QueryParam("cursor")  @ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page). ") String cursor
,@QueryParam("page_size")  @ApiParam("Maximum number of results to return in this page (server may return fewer). ") @DefaultValue("10000") @Max(10000L) @Min(1L) Integer pageSize
);

}
