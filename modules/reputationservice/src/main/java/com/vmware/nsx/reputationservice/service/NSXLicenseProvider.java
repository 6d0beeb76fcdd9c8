/*
 * At startup, fetches the license list from the NSX manager client and keeps the license key
 * strings for callers of getValidLicenseKeys. The lookup is skipped when kind test or VDP mode is
 * enabled, which leaves the key list null. A failed call, a missing result or an empty result is
 * logged and handed to bringDownApp.
 */
package com.vmware.nsx.reputationservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.napp.nsxclient.manager.client.api.NsxMpClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.model.LicensesListResult;
import com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class NSXLicenseProvider {

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   @Value("${spring.vdp.enabled:false}")
   private boolean vdpEnabled;

   @Value("${kindtest.enabled:false}")
   private boolean kindTestEnabled;

   /**
    * Null until readLicenseInformation fills it, and it stays null in kind test or VDP mode or
    * when no licenses came back.
    */
   private List<String> validLicenseKeys;

   private SaCommonCoreUtils saCommonCoreUtils;

   private NsxMpClientFactory nsxMpClientFactory;

   public NSXLicenseProvider(SaCommonCoreUtils saCommonCoreUtils, NsxMpClientFactory nsxMpClientFactory) {
      this.saCommonCoreUtils = saCommonCoreUtils;
      this.nsxMpClientFactory = nsxMpClientFactory;
   }

   @PostConstruct
   public void readLicenseInformation() {
      if (kindTestEnabled || vdpEnabled) {
         // Kind test or VDP mode: no license lookup
         return;
      }

      logger.info("Calling NSX API to fetch licenses");

      // Stays null if getLicenses throws, so the validation below then takes its no-license branch
      // as well.
      LicensesListResult licensesListResult = null;
      try {
         licensesListResult = nsxMpClientFactory.getClient().getLicenses();
      } catch (Exception e) {
         logger.error(ReputationServiceErrorCodes.REPUTATION_SERVICE_LICENSE_PROVIDER_GENERIC_ERROR.getId(), e,
                 "Unknown error while reading license information {}", e.getMessage());
         saCommonCoreUtils.bringDownApp();
      }

      validateAndPopulateLicenseKeys(licensesListResult);
   }

   private void validateAndPopulateLicenseKeys(LicensesListResult licensesListResult) {
      // A null result and a null or empty results list are treated the same way.
      if (null == licensesListResult || CollectionUtils.isEmpty(licensesListResult.getResults())) {
         logger.error(ReputationServiceErrorCodes.REPUTATION_SERVICE_LICENSE_PROVIDER_NO_VALID_LICENSE_FOUND.getId(),
                 "No license keys available. Hence, bringing down the app");
         saCommonCoreUtils.bringDownApp();
      } else {
         // Keys keep the order of the results list, and duplicate or null keys are not filtered
         // out.
         validLicenseKeys = licensesListResult.getResults()
                 .stream()
                 .map(license -> license.getLicenseKey())
                 .collect(Collectors.toList());
      }
   }

   /**
    * Returns the stored list itself, or null when none was loaded.
    */
   public List<String> getValidLicenseKeys() {
      return validLicenseKeys;
   }
}
