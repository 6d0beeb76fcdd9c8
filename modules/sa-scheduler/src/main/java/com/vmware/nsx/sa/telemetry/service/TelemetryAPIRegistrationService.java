/*
 * Registers every MPS metric definition with the telemetry service in one update call. On success
 * it sets the shared TelemetryContext flag, so later scheduled syncs stop registering again. Any
 * failure is logged and swallowed. The flag then stays false, and the next sync run tries again.
 */
package com.vmware.nsx.sa.telemetry.service;

import com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryClientFactory;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.sa.telemetry.model.TelemetryContext;
import com.vmware.nsx.sa.telemetry.model.TelemetryMetricsEnum;
import com.vmware.nsx.sa.telemetry.utils.TelemetryErrorCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TelemetryAPIRegistrationService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private TelemetryClientFactory telemetryClientFactory;
    private TelemetryContext telemetryContext;

    @Autowired
    public TelemetryAPIRegistrationService(
            final TelemetryClientFactory telemetryClientFactory,
            final TelemetryContext telemetryContext) {
        this.telemetryClientFactory = telemetryClientFactory;
        this.telemetryContext = telemetryContext;
    }

    public void registerMetrics() {
        logger.info("Registering Telemetry metrics for MPS.");
        try {
            TelemetryDefinitionList definitionList = new TelemetryDefinitionList();
            // Each call sends the complete definition list built from the enum, not just the
            // metrics that are new.
            definitionList.setDefinitions(TelemetryMetricsEnum.getTelemetryDefinitionList());
            TelemetryDefinitionList telemetryDefinitionListResponse =
                    telemetryClientFactory.getClient().updateTelemetryDefinitions(definitionList);
            // An empty or null definitions list in the reply is only logged and still counts as
            // success; a null reply object would throw here instead and leave the flag unset.
            if (CollectionUtils.isNullOrEmpty(telemetryDefinitionListResponse.getDefinitions())) {
                logger.info("Telemetry PUT API returned empty response while registering MPS metrics.");
            }
            // Reached only when the update call returned without throwing.
            telemetryContext.setMetricsRegistered(true);
        } catch (Exception ex) {
            // Swallowing the exception lets the caller continue; TelemetryPostDataSyncService
            // checks the flag afterwards instead of relying on an exception.
            logger.error(TelemetryErrorCode.TELEMETRY_API_REGISTRATION_EXCEPTION.getId(), ex,
                    "Exception occurred in TelemetryAPIRegistrationService", ex.getMessage());
        }
    }
}
