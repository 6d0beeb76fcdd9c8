/*
 * Periodically probes the reputation cloud's health-check endpoint and publishes the result as the
 * reputation service's NTICS dependency status. init builds the URL after injection, and the
 * scheduled method then calls it through the REST client. The scheduled method relies on init
 * having run first. A successful 2xx reply publishes CONNECTED. A caught client error, a null
 * reply or a non-2xx status publishes DISCONNECTED.
 */
package com.vmware.nsx.reputationservice.heartbeat;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes;
import com.vmware.nsx.reputationservice.exception.ReputationServicesException;
import com.vmware.nsx.reputationservice.utils.ReputationCloudServiceProperties;
import com.vmware.nsx.reputationservice.utils.ReputationRestClient;
import com.vmware.nsx.sa.common.lib.AlarmPublisherService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

@Service
public class NticsConnectionHeartbeat {

    private static final Logger logger = Logger
            .getLogger(LogMessageId.SECURITY);

    /**
     * Null until init runs; the scheduled method relies on init having set it first.
     */
    private String healthCheckApiUrl;
    private ReputationCloudServiceProperties reputationCloudServiceProperties;
    private ReputationRestClient restClient;
    private AlarmPublisherService alarmPublisherService;

    @Autowired
    public NticsConnectionHeartbeat(ReputationCloudServiceProperties reputationCloudServiceProperties,
                                    ReputationRestClient restClient,
                                    AlarmPublisherService alarmPublisherService) {
        this.reputationCloudServiceProperties = reputationCloudServiceProperties;
        this.restClient = restClient;
        this.alarmPublisherService = alarmPublisherService;
    }

    @PostConstruct
    public void init() {
        // Uses the configured endpoint as the host, with an https scheme and the /1.0/healthcheck
        // path.
        healthCheckApiUrl = "https://" + reputationCloudServiceProperties.getApi().getEndpoint() + "/1.0/healthcheck";
    }

    /**
     * The property is in seconds and "000" is appended as text, so the default 300 becomes
     * "300000" ms, or five minutes. The delay counts from the end of the previous run, and the
     * first run comes 5 s after startup.
     */
    @Scheduled(fixedDelayString = "${heartbeat.nticsconnection.seconds:300}000", initialDelay = 5000)
    public void validateNticsConnectionStatus() {
        logger.debug("Testing NTICS connectivity from reputation-service");
        ResponseEntity<String> response = null;

        // Only ReputationServicesException is handled here; other runtime exceptions leave the
        // method without publishing any status.
        try {
            response = restClient.executeGet(healthCheckApiUrl);
        } catch (ReputationServicesException ex) {
            logger.error(ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_GET_HEALTHCHECK_API_ERROR.getId(), "Error occurred while testing NTICS connectivity from reputation-service : {}", ex.getMessage());
            this.alarmPublisherService.publishStatus(MpsAlarms.MpsService.REPUTATION_SERVICE, MpsAlarms.MpsDependency.DEPENDENCY_NTICS_REPUTATION_SERVICE, MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_DISCONNECTED);
            return;
        }

        // Publishes on every run, even when the status is the same as last time.
        if (response != null && response.getStatusCode() != null && response.getStatusCode().is2xxSuccessful()) {
            this.alarmPublisherService.publishStatus(MpsAlarms.MpsService.REPUTATION_SERVICE, MpsAlarms.MpsDependency.DEPENDENCY_NTICS_REPUTATION_SERVICE, MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_CONNECTED);
        } else {
            this.alarmPublisherService.publishStatus(MpsAlarms.MpsService.REPUTATION_SERVICE, MpsAlarms.MpsDependency.DEPENDENCY_NTICS_REPUTATION_SERVICE, MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_DISCONNECTED);
        }
    }
}
