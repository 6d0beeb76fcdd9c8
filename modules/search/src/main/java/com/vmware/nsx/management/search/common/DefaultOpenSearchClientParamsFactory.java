/*
 * Builds an OpenSearchClientParams from fixed file paths and environment variables, using defaults
 * where a source is missing. loadParams reads the server endpoint file as trimmed text, then reads
 * two properties files for credentials and for the management service. It then copies five
 * environment variables and three fixed PEM paths. The two protected helpers turn a missing path
 * or an IO failure into an empty Optional, so absent files do not stop loading. Subclasses can
 * override those helpers to read from elsewhere.
 */
package com.vmware.nsx.management.search.common;

import com.vmware.nsx.logging.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class DefaultOpenSearchClientParamsFactory implements OpenSearchClientParamsFactory {
   private static final Logger logger = Logger.getLogger();

   /**
    * Used only when the endpoint file is missing or holds nothing but whitespace.
    */
   public static final String DEFAULT_SEARCH_SERVER_HOST_NAME = "127.0.0.1";
   /**
    * No file or variable overrides this, so the server port is always 9200.
    */
   public static final int DEFAULT_SEARCH_SERVER_PORT = 9200;
   public static final String DEFAULT_SEARCH_SERVER_ENDPOINT_FILE = "/config/search/server_endpoint";
   public static final String DEFAULT_OPENSEARCH_CREDENTIALS_FILE = "/config/search/opensearch.properties";
   public static final String DEFAULT_SEARCH_MGMT_SERVICE_ENDPOINT_FILE =
      "/config/search/opensearch-mgmt-service.properties";
   /**
    * Applied only when the management properties file exists but has no usable port key.
    */
   public static final int DEFAULT_SEARCH_MGMT_SERVICE_PORT = 8080;

   public static final String DEFAULT_POD_NAME_VAR = "POD_NAME";
   public static final String DEFAULT_POD_NAMESPACE_VAR = "POD_NAMESPACE";
   public static final String DEFAULT_INSTANCE_ID_VAR = "INSTANCE_ID";
   public static final String DEFAULT_TENANT_INSTANCE_ID_VAR = "TENANT_INSTANCE_ID";
   public static final String DEFAULT_TENANT_ORG_ID_VAR = "TENANT_ORG_ID";

   public static final String DEFAULT_PEM_CA_FILE = "/certs/ca.crt";
   public static final String DEFAULT_PEM_CERT_FILE = "/certs/tls.crt";
   public static final String DEFAULT_PEM_KEY_FILE = "/certs/tls.key";

   @Override
   public OpenSearchClientParams loadParams() {
      logger.info("[DefaultOpenSearchClientParamsFactory] Loading OpenSearch Client parameters");

      OpenSearchClientParams params = new OpenSearchClientParams();

      // Load server endpoint
      Optional<String> searchServerEndpoint = loadFileContent(DEFAULT_SEARCH_SERVER_ENDPOINT_FILE);
      if (searchServerEndpoint.isPresent() && StringUtils.isNotEmpty(searchServerEndpoint.get())) {
         params.setOpenSearchServerEndpoint(searchServerEndpoint.get());
      } else {
         // If server address is unavailable, use localhost as default
         params.setOpenSearchServerEndpoint(DEFAULT_SEARCH_SERVER_HOST_NAME);
      }
      params.setOpenSearchServerPort(DEFAULT_SEARCH_SERVER_PORT);

      // Load credentials of opensearch
      Optional<Properties> openSearchServerCredentials =
         loadPropertiesFromFile(DEFAULT_OPENSEARCH_CREDENTIALS_FILE);
      // If the file is absent, username and password stay null. If the file exists but lacks a
      // key, getProperty also yields null for that value.
      if (openSearchServerCredentials.isPresent()) {
         params.setOpenSearchServerUsername(openSearchServerCredentials.get().getProperty("username"));
         params.setOpenSearchServerPassword(openSearchServerCredentials.get().getProperty("password"));
      }

      // Load opensearch management service endpoint & port
      Optional<Properties> openSearchManagementService =
         loadPropertiesFromFile(DEFAULT_SEARCH_MGMT_SERVICE_ENDPOINT_FILE);
      // When this file is absent, the FQDN stays null and the port stays 0, the int default in
      // OpenSearchClientParams, not 8080.
      if (openSearchManagementService.isPresent()) {
         params.setOpenSearchManagementServiceFqdn(openSearchManagementService.get()
            .getProperty("opensearch-management-service-fqdn"));
         String managementServicePort = openSearchManagementService.get()
               .getProperty("opensearch-management-service-port");
         if (StringUtils.isNotEmpty(managementServicePort)) {
            // A non-numeric value such as "80a" makes parseInt throw NumberFormatException.
            // Nothing here catches it, so loadParams fails instead of falling back to 8080.
            params.setOpenSearchManagementServicePort(Integer.parseInt(managementServicePort));
         } else {
            params.setOpenSearchManagementServicePort(DEFAULT_SEARCH_MGMT_SERVICE_PORT);
         }
      }

      // getenv returns null for an unset variable. An unset or empty namespace later makes
      // isK8sDeployment false.
      params.setK8sPodName(System.getenv(DEFAULT_POD_NAME_VAR));
      params.setK8sPodNamespace(System.getenv(DEFAULT_POD_NAMESPACE_VAR));
      params.setInternalInstanceId(System.getenv(DEFAULT_INSTANCE_ID_VAR));
      params.setInstanceId(System.getenv(DEFAULT_TENANT_INSTANCE_ID_VAR));
      params.setOrgId(System.getenv(DEFAULT_TENANT_ORG_ID_VAR));

      // Only the paths are stored. Whether these files exist is checked only when SearchUtils
      // reads them.
      params.setPemCaPath(DEFAULT_PEM_CA_FILE);
      params.setPemCertPath(DEFAULT_PEM_CERT_FILE);
      params.setPemKeyPath(DEFAULT_PEM_KEY_FILE);

      return params;
   }

   /**
    * Returns properties only when the path is a regular file; a directory or a missing path gives
    * empty without logging.
    */
   protected Optional<Properties> loadPropertiesFromFile(String path) {
      if (new File(path).isFile()) {
         try (FileReader reader = new FileReader(path)) {
            logger.debug("[DefaultOpenSearchClientParamsFactory] Reading properties file: " + path);
            Properties p = new Properties();
            p.load(reader);
            return Optional.of(p);
         } catch (IOException e) {
            // A read or parse failure is logged and falls through to an empty Optional, so callers
            // see the same result as for a missing file.
            logger.warn("[DefaultOpenSearchClientParamsFactory] Error while reading file: " + e.getMessage());
         }
      }
      return Optional.empty();
   }

   /**
    * Reads the whole file in the platform default charset and trims it, so "search.local\n"
    * becomes "search.local". A file holding only whitespace gives Optional.of("") rather than
    * empty.
    */
   protected Optional<String> loadFileContent(String path) {
      try {
         if (new File(path).isFile()) {
            return Optional.of(new String(Files.readAllBytes(Paths.get(path)),
                  Charset.defaultCharset()).trim());
         }
      } catch (IOException e) {
         logger.warn("[DefaultOpenSearchClientParamsFactory] Unable to read from file: " + path + ": " +
               e.getMessage());
      }
      return Optional.empty();
   }
}
