/*
 * Declares the REST contract for the data archiver under /data-archiver: one call submits a job
 * from a JSON request, one removes it, and one reports its status as a string. Swagger annotations
 * document which roles may call each operation and what each response means. The implementing
 * class supplies the behaviour.
 */
package com.vmware.nsx.pace.dataarchiver.api;

import com.vmware.nsx.pace.dataarchiver.model.DataArchivingRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * The class-level path is prefixed to each method path, so the operations resolve to
 * /data-archiver/start, /data-archiver/stop and /data-archiver/status.
 */
@Path("/data-archiver")
@Api(description = "the data-archiver API")
public interface DataArchiverApi {
    @Path("/start")
    @PUT
    @ApiOperation(value = "Submit spark job request for data archiver.", notes = "Start the data archiver spark job.",
            tags = {"data-archiver" }, authorizations = {
            @Authorization("enterprise_admin"),
            @Authorization("network_engineer"),
            @Authorization("security_engineer") }
    )
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Data Archiver Spark job submitted.",
            response = Void.class),

            @ApiResponse(code = 400, message = "Data Archiver Spark job could not be submitted.",
                    response = Void.class) })
    @Consumes({"application/json" })
    void createDataArchiverSparkJob(@Valid DataArchivingRequest dataArchivingRequest);


    /**
     * Takes no request body and lists the same three roles as start.
     */
    @Path("/stop")
    @PUT
    @ApiOperation(value = "Remove the submitted data archiver spark job.", notes = "Stop the data archiver service. ",
            tags = {"data-archiver" }, authorizations = {
            @Authorization("enterprise_admin"),
            @Authorization("network_engineer"),
            @Authorization("security_engineer") }
    )
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Data Archiver service stopped.",
            response = Void.class),

            @ApiResponse(code = 400, message = "Data Archiver service could not be stopped.",
                    response = Void.class) })
    void deleteDataArchiverSparkJob();

    /**
     * Also lists the read-only auditor and operator roles. The returned String is sent as the body
     * verbatim, so it should already be JSON.
     */
    @Path("/status")
    @GET
    @ApiOperation(value = "Get status of data archiver spark job.", notes = "Get status of data archiver spark job. ",
            tags = {"data-archiver" }, authorizations = {
            @Authorization("auditor"),
            @Authorization("enterprise_admin"),
            @Authorization("network_engineer"),
            @Authorization("network_op"),
            @Authorization("security_engineer"),
            @Authorization("security_op") }
    )
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
            response = String.class) })
    @Produces({"application/json" })

    String getDataArchiverStatus();
}
