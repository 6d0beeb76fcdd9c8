/*
 * Holds one flag, shared as a Spring singleton bean, that tells the scheduled sync whether metric
 * definitions have been registered yet.
 */
package com.vmware.nsx.sa.telemetry.model;

import org.springframework.stereotype.Component;

@Component
public class TelemetryContext {

    private boolean isMetricsRegistered;

    public boolean isMetricsRegistered() {
        return isMetricsRegistered;
    }

    public void setMetricsRegistered(final boolean isMetricsRegistered) {
        this.isMetricsRegistered = isMetricsRegistered;
    }

}
