/*
 * At startup, parses the proxy.config property as JSON into NsxProxySettings and exposes the
 * result through getNsxProxySettings. Parsing is skipped in VDP mode or when the property is
 * empty. A parse error leaves the settings null, and so does a user name given without a password
 * or a password without a user name. The log messages describe a null value as not using a proxy
 * for API calls.
 */
package com.vmware.nsx.reputationservice.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes;
import com.vmware.nsx.reputationservice.model.NsxProxySettings;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NsxProxySettingsProviderService {

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   /**
    * Raw JSON text from proxy.config, whose placeholder has no default value.
    */
   private String proxySettingsInfoProperty;

   /**
    * Null unless parsing succeeds and the credentials pass validateCredentials.
    */
   private NsxProxySettings nsxProxySettings;

   private boolean vdpEnabled;

   @Autowired
   public NsxProxySettingsProviderService(
      @Value("${proxy.config}")
         String proxySettingsInfoProperty,
      @Value("${spring.vdp.enabled:false}")
         boolean vdpEnabled) {

      this.proxySettingsInfoProperty = proxySettingsInfoProperty;
      this.vdpEnabled = vdpEnabled;
   }

   @PostConstruct
   public void readProxyConfig() {

      //Skip proxy settings config when VDP is enabled.
      if (vdpEnabled)
         return;

      if (StringUtils.isEmpty(proxySettingsInfoProperty)) {
         logger.warn("Found empty or null NSX proxy config, will not use proxy for API calls.");
         return;
      }

      ObjectMapper mapper = new ObjectMapper();

      try {
         nsxProxySettings = mapper.readValue(proxySettingsInfoProperty, NsxProxySettings.class);
         // readValue returns null for the JSON literal null, and this guard skips validation in
         // that case.
         if (null != nsxProxySettings) {
            if (!validateCredentials(nsxProxySettings.getUserName(), nsxProxySettings.getPassword())) {
               // Cleared before logging, so a half-specified credential pair never reaches
               // callers.
               nsxProxySettings = null;
               logger.error(ReputationServiceErrorCodes.REPUTATION_SERVICE_PROXY_PROVIDER_JSON_PARSE_ERROR_PROXY_SETTINGS.getId(),
                  "Invalid credentials provided, will not use proxy for API calls.");
            }
         }
      } catch (JsonProcessingException jpe) {
         // The assignment never completed, so nsxProxySettings keeps its earlier value of null.
         logger.error(ReputationServiceErrorCodes.REPUTATION_SERVICE_PROXY_PROVIDER_JSON_PARSE_ERROR_PROXY_SETTINGS.getId(), jpe,
            "Error while parsing proxy config information, will not use proxy for API calls. {}", jpe.getMessage());
      } catch (Exception e) {
         // Any other failure also leaves the settings unset and is logged under the generic error
         // code.
         logger.error(ReputationServiceErrorCodes.REPUTATION_SERVICE_PROXY_PROVIDER_GENERIC_ERROR.getId(), e,
            "Unknown error while reading proxy config information, will not use proxy for API calls. {}", e.getMessage());
      }
   }

   /**
    * Passes when both values are present or both are empty. For example, a user name with an empty
    * password returns false, as does a password with no user name.
    */
   private boolean validateCredentials(String userName, String password) {
      if (!StringUtils.isEmpty(userName) && StringUtils.isEmpty(password))
         return false;

      if (!StringUtils.isEmpty(password) && StringUtils.isEmpty(userName))
         return false;

      return true;
   }

   /**
    * Returns null when no usable proxy settings were loaded.
    */
   public NsxProxySettings getNsxProxySettings() {
      return nsxProxySettings;
   }
}
