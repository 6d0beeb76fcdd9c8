/*
 * Declares the REST contract for a telemetry plugin under the /telemetry base path, covering
 * collected telemetries and their definitions. A JAX-RS runtime routes each HTTP verb and sub-path
 * to one method, and the Swagger annotations feed the generated API docs. Each method takes a JSON
 * body checked by bean validation before the call and answers with JSON. Write operations allow
 * only enterprise_admin and network_engineer, while reading definitions also admits the auditor
 * and operator roles.
 */
package com.vmware.nsx.k8splatform.telemetry.api;

import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryNameList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetrySpec;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * Method paths are appended to this base, so deleteTelemetries is reached at DELETE
 * /telemetry/telemetries.
 */
@Path("/telemetry")
@Api(description = "the telemetry API")
public interface TelemetryApi {

    /**
     * Deletes telemetries by name, taking the names as a JSON body on a DELETE request. It answers
     * with a TelemetryNameList, and a body that fails validation is documented as a 400.
     */
    @DELETE
    @Path("/telemetries")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Delete telemetries collected in telemetry plugin", notes = "Delete telemetries collected in telemetry plugin.", authorizations = {
        @Authorization(value = "enterprise_admin"),
        @Authorization(value = "network_engineer")
    }, tags={ "telemetry", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "OK", response = TelemetryNameList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryNameList deleteTelemetries( @Valid TelemetryNameList nsxReverseLookupQuery);

    /**
     * Shares its sub-path with the POST and PUT methods for definitions, so the verb alone decides
     * whether definitions are removed, read or written.
     */
    @DELETE
    @Path("/telemetry-definitions")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Delete telemetry definitions in telemetry plugin", notes = "Delete telemetry definitions in telemetry plugin.", authorizations = {
        @Authorization(value = "enterprise_admin"),
        @Authorization(value = "network_engineer")
    }, tags={ "telemetry", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = TelemetryNameList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryNameList deleteTelemetryDefinitions( @Valid TelemetryNameList nsxReverseLookupQuery);

    /**
     * Reads definitions through POST, with the requested names carried in the request body. It
     * admits six roles, including auditor and the op roles, which are refused by every mutating
     * method here.
     */
    @POST
    @Path("/telemetry-definitions")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Get telemetry definitions collected in NSX intelligence telemetry plugin", notes = "Get telemetry definitions collected in NSX intelligence telemetry plugin", authorizations = {
        @Authorization(value = "auditor"),
        @Authorization(value = "enterprise_admin"),
        @Authorization(value = "network_engineer"),
        @Authorization(value = "network_op"),
        @Authorization(value = "security_engineer"),
        @Authorization(value = "security_op")
    }, tags={ "telemetry", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = TelemetryDefinitionList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryDefinitionList getTelemetryDefinitions( @Valid TelemetryNameList nsxReverseLookupQuery);

    /**
     * Shares /telemetries with DELETE and PUT. Its notes document that reset_data in the
     * TelemetrySpec triggers a refresh before the currently collected telemetries are returned, so
     * the call may change state as well as read it.
     */
    @POST
    @Path("/telemetries")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Post telemetries collected in telemetry plugin", notes = "Refresh telemetries collected in telemetry plugin if reset_data in spec is true. Return currently collected telemetries.", authorizations = {
        @Authorization(value = "enterprise_admin"),
        @Authorization(value = "network_engineer")
    }, tags={ "telemetry", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = TelemetryList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryList postTelemetries( @Valid TelemetrySpec nsxReverseLookupQuery);

    /**
     * Takes and returns the same TelemetryList type, so callers send telemetries and receive a
     * list in the same shape.
     */
    @PUT
    @Path("/telemetries")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Put telemetries collected to telemetry plugin", notes = "Post telemetries collected to telemetry plugin.", authorizations = {
        @Authorization(value = "enterprise_admin"),
        @Authorization(value = "network_engineer")
    }, tags={ "telemetry", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "OK", response = TelemetryList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryList updateTelemetries( @Valid TelemetryList nsxReverseLookupQuery);

    /**
     * Its notes document that it creates definitions with a value type and an aggregation method.
     * Resubmitting a definition that already exists but differs is documented as an error rather
     * than an overwrite.
     */
    @PUT
    @Path("/telemetry-definitions")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(value = "Update telemetry definitions in telemetry plugin to be pushed to PhoneHome", 
        notes = "This API creates telemetrys on telemetry plugin and defines their value type and aggregation method. If "
             + "telemetry definitions already exist, and the new definition is different, the API will throw error.", 
        authorizations = {
            @Authorization(value = "enterprise_admin"),
            @Authorization(value = "network_engineer")
        }, tags = { "telemetry", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = TelemetryDefinitionList.class),
        @ApiResponse(code = 400, message = "Invalid Input", response = Void.class) })
    public TelemetryDefinitionList updateTelemetryDefinitions( @Valid TelemetryDefinitionList nsxReverseLookupQuery);
}
