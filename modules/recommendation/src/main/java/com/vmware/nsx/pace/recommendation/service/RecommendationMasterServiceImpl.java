/*
 * Holds the master flag in memory, starting as true; each set is logged, with an extra log line
 * only when the value actually changes.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.stereotype.Service;

@Service
public class RecommendationMasterServiceImpl implements RecommendationMasterService {

    private static Logger   log    = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    /**
     * Defaults to true, so an instance counts as master until told otherwise.
     */
    private boolean         master = true;

    @Override
    public boolean isMaster() {
        return master;
    }

    @Override
    public void setMaster(boolean newStatus) {
        log.info("Setting Master flag to {}", newStatus);
        if (master != newStatus) {
            log.info("Master Change from {} to {}", master, newStatus);
        }
        master = newStatus;
    }
}
