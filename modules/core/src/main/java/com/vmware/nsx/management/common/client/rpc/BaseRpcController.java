package com.vmware.nsx.management.common.client.rpc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.nsx.management.common.NsxBaseRestController;
import com.vmware.nsx.management.common.api.NsxExecutionContextHolder;
import com.vmware.nsx.management.common.api.NsxObjectMapper;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.MediaType;
import org.springframework.web.HttpMediaTypeNotSupportedException;

public abstract class BaseRpcController extends NsxBaseRestController {

    private static final Log  logger = LogFactory.getLog(BaseRpcController.class);

    private ObjectMapper mapper;

    /**
     * One mapper is built per controller and shared by every JsonRpcServer this controller
     * creates. Null fields are left out of responses, and output is indented.
     */
    protected BaseRpcController() {
        mapper = new NsxObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
    }

    /**
     * Executes rpc calls
     * @param request http request
     * @param response http response
     * @param facade by which entity to resolve
     * @throws java.io.IOException if cannot write response
     * @throws HttpMediaTypeNotSupportedException if the request content type is not application/json
     */
    protected void execute(HttpServletRequest request, HttpServletResponse response, String facade) throws IOException, HttpMediaTypeNotSupportedException {

        logger.debug(String.format("request: %s", request.getRequestURI()));
        logger.debug(String.format("facade: %s", facade));

        // The lowercased content type is matched as a prefix, so "application/json;charset=UTF-8"
        // passes. A missing content type is rejected before any facade lookup or context change.
        if (request.getContentType() == null || !request.getContentType().toLowerCase().startsWith(MediaType.APPLICATION_JSON_VALUE))
           throw new HttpMediaTypeNotSupportedException("Only application/json is supported");

        if (facade != null) {
            try {
                // Headers are set inside the try, so the finally clears them on every path,
                // including an unknown facade or a failed call.
                NsxExecutionContextHolder.getNsxExecutionContext().setHeaders(request);

                FacadeLocator.FacadeDescriptor facadeDescriptor = getFacadeLocator().getFacadeDescriptor(facade);
                if (facadeDescriptor == null)
                    throw new ObjectNotFoundException(facade);

                // A new server is created for each request and bound to this facade's descriptor,
                // so only that facade's listed methods can be invoked.
                JsonRpcServer jsonRpcServer = new JsonRpcServer(mapper, facadeDescriptor);
                jsonRpcServer.setErrorResolver(JsonRpcErrorResolver.INSTANCE);
                jsonRpcServer.handle(request, response);
            }
            finally {
                NsxExecutionContextHolder.getNsxExecutionContext().clearHeaders();
            }

        }

    }

    /**
     * This method has to be overriden by each base controller. Facades for controller
     * have to be registered to return appropriate facade resolver
     * @return facade locator of the controller
     */
    protected abstract FacadeLocator getFacadeLocator();
}
