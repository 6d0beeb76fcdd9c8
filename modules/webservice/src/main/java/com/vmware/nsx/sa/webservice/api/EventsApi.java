/*
 * Declares the JAX-RS contract under /events for reading file inspection events and their counts
 * over a time window. Every method requires start_time and end_time as epoch milliseconds, marked
 * @NotNull, so a missing bound fails validation before any implementation runs. The bare GET
 * /events lists individual events with hash, verdict and allow-list filters plus cursor paging.
 * Three GET sub-paths instead return aggregate counts over the same window: plain or sampled
 * totals, counts grouped by threat family, and counts grouped by threat score. All four methods
 * are documented for the same four read roles.
 */
package com.vmware.nsx.sa.webservice.api;

import com.vmware.nsx.sa.webservice.model.EventStatisticsResult;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventsListResult;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyStatisticsResult;
import com.vmware.nsx.sa.webservice.model.ThreatScoreStatisticsResult;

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
 * API spec for events
 *
 */
@Path("/events")
@Api(description = "the events API")
public interface EventsApi  {
  
  /**
   * Served at GET /events/statistics. With sampled_statistics false, which is the default, the
   * notes describe counts for the whole window. With true, they describe counts for each discrete
   * time window between the bounds. The signature only requires both bounds to be present and does
   * not compare them, so start_time=2000 with end_time=1000 still passes validation.
   */
  @ApiOperation(value = "Get statistics for inspected events", notes = "Get inspection counts for the events between start_time and end_time. If sampled_statistics is set to true, inspections counts are computed for each discrete time window selected between start_time and end_time", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful operation", response = EventStatisticsResult.class) })
  
  @GET
  @Path("/statistics")
  @Produces({ "application/json" })
  EventStatisticsResult getEventsStatistics(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
,@QueryParam("sampled_statistics")  @ApiParam("If this property is set to true, the /events/statistics API will return statistics for a sampled distribution. Set this param to false to get statistics for total distribution. ") @DefaultValue("false") Boolean sampledStatistics
);

  
  /**
   * Served at GET /events with no sub-path. The sha256, sha1, md5 and verdict lists each OR their
   * repeated values, so verdict=a&verdict=b matches either verdict. allow_listed has no default:
   * null applies no allow-list filter, while true or false restricts the results. sort_by defaults
   * to INSPECTION_TIME, the only documented key, and sort_ascending defaults to false, so results
   * come newest first. When exclude_details is true, the response keeps only the timestamp,
   * verdict and allow_listed fields, and the given page_size is replaced by 10000, so page_size=50
   * still yields pages of up to 10000. An out-of-range page_size still fails validation even then.
   */
  @ApiOperation(value = "Get list of file inspection events", notes = "Get list of file inspection events.", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful Operation", response = FileInspectionEventsListResult.class) })
  
  @GET
  @Produces({ "application/json" })
  FileInspectionEventsListResult getFileInspectionEvents(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
,@QueryParam("sha256")  @ApiParam("Use this request param for specifying sha256 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha256
,@QueryParam("sha1")  @ApiParam("Use this request param for specifying sha1 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> sha1
,@QueryParam("md5")  @ApiParam("Use this request param for specifying md5 hash to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> md5
,@QueryParam("verdict")  @ApiParam("Use this request param for specifying verdict to filter. If this parameter is passed multiple times, OR condition will be assumed. ") @DefaultValue("new ArrayList<String>()") List<String> verdict
,@QueryParam("allow_listed")  @ApiParam("Used for specifying filter of allow listed files. By default, this parameter will be considered null and no filtering on allow_listed value will be applied. ") Boolean allowListed
,@QueryParam("sort_by")  @ApiParam("Field by which records are sorted. Only inspection_time based sorting is supported. Please specify the order of sorted data using sort_ascending parameter. ") @DefaultValue("INSPECTION_TIME") String sortBy
,@QueryParam("sort_ascending")  @ApiParam(value = "If records need to be sorted in ascending order.") @DefaultValue("false") Boolean sortAscending
,@QueryParam("cursor")  @ApiParam("Opaque cursor to be used for getting next page of records (supplied by current result page). ") String cursor
,@QueryParam("page_size")  @ApiParam("Maximum number of results to return in this page (server may return fewer). ") @DefaultValue("10000") @Max(10000L) @Min(1L) Integer pageSize
,@QueryParam("exclude_details")  @ApiParam("Use this request param for excluding details so that only inspection timestamp, verdict and allow_listed fields will be returned in response. page_size query parameter will NOT be honoured if this property is set to true and will be overwritten with 10000 as page_size. ") @DefaultValue("false") Boolean excludeDetails
);

  
  /**
   * Served at GET /events/statistics-by-threat-family. The method takes only the two required time
   * bounds, so the counts can be narrowed by window alone. No hash, verdict or paging parameter is
   * available here.
   */
  @ApiOperation(value = "Statistics based on type of threat family", notes = "Get statistics for inspected events based on threat family type", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful operation", response = ThreatFamilyStatisticsResult.class) })
  
  @GET
  @Path("/statistics-by-threat-family")
  @Produces({ "application/json" })
  ThreatFamilyStatisticsResult getStatisticsByThreatFamily(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
);

  
  /**
   * Served at GET /events/statistics-by-threat-score. Like the threat-family variant, it accepts
   * only the required time bounds, so no filter or paging parameter can shape the score counts.
   */
  @ApiOperation(value = "Statistics based on threat scores", notes = "Get statistics for inspected events based on threat scores", authorizations = { 
      @Authorization(value = "auditor"),
      @Authorization(value = "enterprise_admin"),
      @Authorization(value = "security_engineer"),
      @Authorization(value = "security_op")
     }, tags={ "malware-prevention" })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful operation", response = ThreatScoreStatisticsResult.class) })
  
  @GET
  @Path("/statistics-by-threat-score")
  @Produces({ "application/json" })
  ThreatScoreStatisticsResult getStatisticsByThreatScore(@NotNull @QueryParam("start_time")  @ApiParam("Use this request param for specifiying starting time of a timeline. Value has to be specified in milliseconds since epoch. ") Long startTime
,@NotNull @QueryParam("end_time")  @ApiParam("Use this request param for specifiying ending time of a timeline. Value has to be specified in milliseconds since epoch. ") Long endTime
);

}
