/*
 * Publishes the API spec over HTTP GET in two ways. The methods and types endpoints return entries
 * or listings from ApiSpecCache, which Spring writes out as the response body. Every other
 * endpoint sets a content type and then streams a file with a fixed name from one spec directory
 * through serveFile. The global policy endpoints reuse the unified policy files. A file that
 * cannot be opened or copied ends the request with InternalServerException.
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

/**
 * API spec controller
 */
@Controller
public class ApiSpecPublisherController extends NsxBaseRestController {

   /**
    * Shared cache for the parsed spec; the first request to any of the four lookup endpoints
    * triggers its one-time load.
    */
   @Autowired
   ApiSpecCache apiSpecCache;

   @Autowired
   ServletContext servletContext;

   /**
    * The trailing slash lets serveFile append a bare file name, as in "/opt/vmware/nsx-api/" +
    * "nsx_api.json".
    */
   private static final String API_SPEC_DIR = "/opt/vmware/nsx-api/";

   @RequestMapping(value = "/v1/spec/vmware/methods", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public @ResponseBody Object listMethods(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) {
      // Body shape is {"results": {methodName: entry, ...}, "result_count": n}, built once by the
      // cache.
      return apiSpecCache.getMethodsListResult();
   }

   @RequestMapping(value = "/v1/spec/vmware/methods/{methodName}", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public @ResponseBody Object listMethod(@PathVariable String methodName,
         HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
      // An unknown method name makes the cache throw ObjectNotFoundException, which propagates out
      // of this handler unchanged.
      return apiSpecCache.getMethod(methodName);
   }

   @RequestMapping(value = "/v1/spec/vmware/types", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public @ResponseBody Object listTypes(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) {
      // Same listing shape as listMethods, but built from the "types" section of the spec.
      return apiSpecCache.getTypesListResult();
   }

   @RequestMapping(value = "/v1/spec/vmware/types/{typeName}", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public @ResponseBody Object listType(@PathVariable String typeName,
         HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
      // An unknown type name throws ObjectNotFoundException from the cache, just as listMethod
      // does.
      return apiSpecCache.getType(typeName);
   }

   /**
    * Callers pass only fixed file names, never request input, so each endpoint reads exactly one
    * file in API_SPEC_DIR. Callers set the content type before calling, while the response headers
    * can still change.
    */
   private void serveFile(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse, String pathSuffix) {
      try {
         // try-with-resources closes the file after the copy ends or fails, so no file handle
         // stays open.
         try (FileInputStream inStream = new FileInputStream(API_SPEC_DIR + pathSuffix)) {
            try (OutputStream outStream = httpResponse.getOutputStream()) {
               // Set before any body bytes are copied, because headers cannot change once the
               // response is committed. The length is the file size in bytes, so a 2048-byte file
               // sends "2048".
               httpResponse.setHeader("Content-Length", String.valueOf(inStream.getChannel().size()));
               // IOUtils.copy streams the file in buffered chunks rather than loading it whole
               // into memory.
               IOUtils.copy(inStream, httpResponse.getOutputStream());
            }
         }
      }
      catch (IOException ex) {
         // Both a missing file and a failed copy end up here, so the client gets the same internal
         // server error message either way.
         throw new InternalServerException("Unable to open API spec file");
      }
   }

   //Legacy Manager API
   @RequestMapping(value = "/v1/spec/openapi/nsx_api.json", method = RequestMethod.GET)
   public void getOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      // Swagger 2.0 media type for the JSON form; the YAML endpoints below use the matching yaml
      // type.
      httpResponse.setContentType("application/swagger-v20+json");
      serveFile(httpRequest, httpResponse, "nsx_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_api.yaml");
   }

   //Unified Policy API
   @RequestMapping(value = "/v1/spec/openapi/nsx_policy_api.json", method = RequestMethod.GET)
   public void getPolicyOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+json");
      serveFile(httpRequest, httpResponse, "nsx_policy_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_policy_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getPolicyOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_policy_api.yaml");
   }

   //Global Policy Manager API
   @RequestMapping(value = "/v1/spec/openapi/nsx_global_policy_api.json", method = RequestMethod.GET)
   public void getGlobalPolicyOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      // The global path and file name differ, but this handler serves the same bytes as
      // getPolicyOpenApiSpecJson.
      httpResponse.setContentType("application/swagger-v20+json");
      // nsx_global_policy_api is same as unified policy
      serveFile(httpRequest, httpResponse, "nsx_policy_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_global_policy_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getGlobalPolicyOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      // Same bytes as getPolicyOpenApiSpecYaml, sent under the same YAML media type.
      httpResponse.setContentType("application/swagger-v20+yaml");
      // nsx_global_policy_api is same as unified policy
      serveFile(httpRequest, httpResponse, "nsx_policy_api.yaml");
   }

   //VMC MP JSPEC
   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_api.json", method = RequestMethod.GET)
   public void getVmcAppOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+json");
      // File name matches the last segment of the request path, as it does for most file endpoints
      // here.
      serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getVmcAppOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_api.yaml");
   }


   //VMC MP Operator JSPEC
   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_operator_api.json", method = RequestMethod.GET)
   public void getVmcAppOpenApiOperatorSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+json");
      // Operator variant of the integration spec, read from its own file in the same directory.
      serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_operator_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_aws_integration_operator_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getVmcAppOpenApiOperatorSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_vmc_aws_integration_operator_api.yaml");
   }

   //VMC Policy JSPEC - nsx_vmc_policy_api
   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_api.json", method = RequestMethod.GET)
   public void getPolicyVmcOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+json");
      // Policy spec variant kept in its own file, separate from the integration specs above.
      serveFile(httpRequest, httpResponse, "nsx_vmc_policy_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getPolicyVmcOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_vmc_policy_api.yaml");
   }

   //VMC Operator Policy JSPEC - nsx_vmc_policy_operator_api
   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_operator_api.json", method = RequestMethod.GET)
   public void getPolicyVmcOperatorOpenApiSpecJson(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+json");
      // Operator variant of the policy spec; its YAML twin follows below.
      serveFile(httpRequest, httpResponse, "nsx_vmc_policy_operator_api.json");
   }

   @RequestMapping(value = "/v1/spec/openapi/nsx_vmc_policy_operator_api.yaml", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getPolicyVmcOperatorOpenApiSpecYaml(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/swagger-v20+yaml");
      serveFile(httpRequest, httpResponse, "nsx_vmc_policy_operator_api.yaml");
   }

   /**
    * CLI metadata files have no extension, so the content type set below is the only type
    * information the client receives.
    */
   @RequestMapping(value = "/v1/spec/cli/cli-metadata", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getCliMetadata(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/json");
      // Reads "/opt/vmware/nsx-api/cli-metadata".
      serveFile(httpRequest, httpResponse, "cli-metadata");
   }

   @RequestMapping(value = "/v1/spec/cli/nsx-policy-cli-metadata", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getPolicyCliMetadata(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/json");
      // Policy flavour of the CLI metadata, read from its own file.
      serveFile(httpRequest, httpResponse, "nsx-policy-cli-metadata");
   }

   @RequestMapping(value = "/v1/spec/cli/vmc-app-cli-metadata", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getVmcAppCliMetadata(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/json");
      serveFile(httpRequest, httpResponse, "vmc-app-cli-metadata");
   }

   @RequestMapping(value = "/v1/spec/cli/nsx-policy-vmc-app-cli-metadata", method = RequestMethod.GET)
   @ResponseStatus(HttpStatus.OK)
   public void getPolicyVmcAppCliMetadata(HttpServletRequest httpRequest,
         HttpServletResponse httpResponse) throws IOException {
      httpResponse.setContentType("application/json");
      // Like the other CLI endpoints, it streams the file as stored, without checking or parsing
      // it.
      serveFile(httpRequest, httpResponse, "nsx-policy-vmc-app-cli-metadata");
   }

}
