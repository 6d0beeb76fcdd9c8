/*
 * Holds the NDR flag last written by the poller, false until the first write; volatile makes each
 * write visible to reader threads.
 */
package com.vmware.nsx.sa.eventsprocessor.dgs;

import org.springframework.stereotype.Component;

@Component
public class DeploymentStatusCache {
    private volatile boolean ndrEnabled;

    public boolean isNdrEnabled() {
        return ndrEnabled;
    }

    public void setNdrEnabled(final boolean ndrEnabled) {
        this.ndrEnabled = ndrEnabled;
    }
}
