package com.vmware.nsx.pace.spark.common.service.checkpoint;

import org.springframework.stereotype.Component;

/**
 * Hands out the checkpoint service of the Spark streaming jobs.
 */
@Component
public class CheckpointManager {

    private final CheckpointService checkpointService = new CheckpointService();

    public CheckpointService getCheckpointService() {
        return checkpointService;
    }
}
