package com.vmware.nsx.sa.eventsprocessor.dgs;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Bean exists only when spring.vdp.enabled is "true"; it refreshes DeploymentStatusCache, which
 * readers query instead of calling the DGS API.
 */
@Service
@ConditionalOnProperty(name = "spring.vdp.enabled", havingValue = "true")
public class DeploymentStatus {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private DgsApiService dgsApiService;
    private DeploymentStatusCache deploymentStatusCache;

    @Autowired
    public DeploymentStatus(DgsApiService dgsApiService, DeploymentStatusCache deploymentStatusCache) {
        this.dgsApiService = dgsApiService;
        this.deploymentStatusCache = deploymentStatusCache;
    }

    // Poll the DGS API to check whether NDR is enabled for the current tenant instance or not
    // and store the result in the deployment status cache.
    @Scheduled(fixedDelayString = "${dgs.deployment-status.polling-interval:300}000", initialDelay = 5000)
    public void updateDeploymentStatus() {
        // If this call throws, the cache keeps its previous value.
        boolean ndrEnabled = dgsApiService.isNdrEnabled();
        logger.info("Updating deployment status cache with ndrEnabled = {}", ndrEnabled);
        deploymentStatusCache.setNdrEnabled(ndrEnabled);
    }
}
