/*
 * Exposes read-only GET endpoints for API specifications. Four handlers return entries or listings
 * from the shared ApiSpecCache, and Spring writes the returned value as the response body. The
 * cache turns an unknown name into a not-found error. Each remaining handler sets a content type
 * and then calls serveFile with a file name written into its code. serveFile streams that file
 * from a fixed directory with a Content-Length header, and any I/O failure becomes an internal
 * server error. The file name never comes from the request, so only the listed files can be
 * served.
 */
package com.vmware.nsx.management.api;

import com.vmware.nsx.management.common.NsxBaseRestController;
import com.vmware.nsx.management.common.exceptions.InternalServerException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class ApiSpecPublisherController extends NsxBaseRestController {

    @Autowired
    ApiSpecCache apiSpecCache;

    @Autowired
    ServletContext servletContext;

    /**
     * Base path for the method listing; appending /{methodName} gives the route that looks up one
     * entry.
     */
    private static final String API_MODULES = "/v1/spec/vmware/methods";

    /**
     * Same pattern as the method routes, applied to type entries.
     */
    private static final String API_TYPES = "/v1/spec/vmware/types";

    /**
     * Joined to the file name by plain concatenation in serveFile, so it must keep its trailing
     * slash; e.g. a name of x.json opens x.json inside this directory.
     */
    private static final String API_SPEC_DIR = "/opt/vmware/nsx-api/";

    /**
     * Returns the cache's wrapper map, holding results and result_count, rather than the raw
     * method map, so the body carries a count alongside the entries.
     */
    @RequestMapping(value = API_MODULES, method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    Object listMethods(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        return apiSpecCache.getMethodsListResult();
    }

    /**
     * The path segment is used as the exact map key, so letter case and spelling must match the
     * spec file. An absent name makes the cache throw ObjectNotFoundException, which means this
     * handler never returns a null body.
     */
    @RequestMapping(value = API_MODULES + "/{methodName}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    Object listMethod(@PathVariable String methodName, HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) {
        return apiSpecCache.getMethod(methodName);
    }

    /**
     * Type counterpart of listMethods; it returns the same shared map instance on every call.
     */
    @RequestMapping(value = API_TYPES, method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    Object listTypes(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        return apiSpecCache.getTypesListResult();
    }

    /**
     * Type counterpart of listMethod, with the same not-found behaviour for unknown names.
     */
    @RequestMapping(value = API_TYPES + "/{typeName}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    Object listType(@PathVariable String typeName, HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) {
        return apiSpecCache.getType(typeName);
    }

    /**
     * Copies one file into the response body. Callers set the content type first, because headers
     * added after the body has been committed are ignored by the servlet container. Every caller
     * in this class passes a literal file name.
     */
    private void serveFile(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String path) {

        // Try-with-resources closes both the file stream and the response output stream, even when
        // copying fails.
        try (FileInputStream inStream = new FileInputStream(API_SPEC_DIR + path);
                OutputStream out = httpResponse.getOutputStream();) {
            // The length comes from the file channel's size, read before any bytes are copied, so
            // the header matches the file as it was when it was opened.
            httpResponse.setHeader("Content-Length", String.valueOf(inStream.getChannel().size()));
            // Copies until end of file; nothing is buffered in memory beyond the copy's own
            // chunks.
            IOUtils.copy(inStream, httpResponse.getOutputStream());
        } catch (IOException e) {
            // A missing or unreadable file and a failed write to the client both end here, and the
            // IOException itself is not attached to the thrown error.
            throw new InternalServerException("Unable to open API spec file");
        }
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_api.json", method = RequestMethod.GET)
    public void getOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        // Set before serveFile so the header precedes the body.
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_api.json");
    }

    /**
     * YAML counterpart of the handler above, following the same pattern.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_api.yaml");
    }

    /**
     * Route and file share the same name stem for this pair.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_policy_api.json", method = RequestMethod.GET)
    public void getPolicyOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_policy_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_policy_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getPolicyOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_policy_api.yaml");
    }

    /**
     * These global routes pass the same file names as the pair above, so both pairs return
     * identical bytes.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_global_policy_api.json", method = RequestMethod.GET)
    public void getGlobalPolicyOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_policy_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_global_policy_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getGlobalPolicyOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_policy_api.yaml");
    }
    
    /**
     * Same file-serving pattern; the last route segment and the served file name match.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_api.json", method = RequestMethod.GET)
    public void getVmcAppOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getVmcAppOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_api.yaml");
    }
    
    /**
     * The route is split over two lines only because of its length; the mapping works as in the
     * other handlers.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_operator_api.json", 
            method = RequestMethod.GET)
    public void getVmcAppOpenApiOperatorSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_operator_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_operator_api.yaml", 
            method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getVmcAppOpenApiOperatorSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_operator_api.yaml");
    }
    
    /**
     * Same pattern: the route name and the file name match for this JSON and YAML pair.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_api.json", method = RequestMethod.GET)
    public void getPolicyVmcOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_vmc_policy_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getPolicyVmcOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_vmc_policy_api.yaml");
    }
    
    /**
     * Same pattern as the pair above, with the route and file names matching.
     */
    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_operator_api.json", method = RequestMethod.GET)
    public void getPolicyVmcOperatorOpenApiSpecJson(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        httpResponse.setContentType("application/swagger-v20+json");
        serveFile(httpRequest, httpResponse, "nsx_vmc_policy_operator_api.json");
    }

    @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_operator_api.yaml", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getPolicyVmcOperatorOpenApiSpecYaml(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
                    throws IOException {
        httpResponse.setContentType("application/swagger-v20+yaml");
        serveFile(httpRequest, httpResponse, "nsx_vmc_policy_operator_api.yaml");
    }
    
    // APIs for cli-metadata
    @RequestMapping(value = "/v1/spec/cli/cli-metadata", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getCliMetadata(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        // The served file has no extension, so this call alone decides the content type.
        httpResponse.setContentType("application/json");
        serveFile(httpRequest, httpResponse, "cli-metadata");
    }
    
    @RequestMapping(value = "/v1/spec/cli/nsx-policy-cli-metadata", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getPolicyCliMetadata(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        // Same plain JSON type as the handler above, for a second extensionless metadata file.
        httpResponse.setContentType("application/json");
        serveFile(httpRequest, httpResponse, "nsx-policy-cli-metadata");
    }
    
    @RequestMapping(value = "/v1/spec/cli/vmc-app-cli-metadata", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getVmcAppCliMetadata(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        // Same JSON content type and serving path as the other metadata handlers.
        httpResponse.setContentType("application/json");
        serveFile(httpRequest, httpResponse, "vmc-app-cli-metadata");
    }
    
    @RequestMapping(value = "/v1/spec/cli/nsx-policy-vmc-app-cli-metadata", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    public void getPolicyVmcAppCliMetadata(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
            throws IOException {
        // Last metadata handler; like the others, its file must sit directly in the spec
        // directory.
        httpResponse.setContentType("application/json");
        serveFile(httpRequest, httpResponse, "nsx-policy-vmc-app-cli-metadata");
    }
    
}
