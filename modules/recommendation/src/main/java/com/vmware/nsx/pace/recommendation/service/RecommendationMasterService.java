/*
 * Exposes a readable and settable flag saying whether this instance is master.
 */
package com.vmware.nsx.pace.recommendation.service;

public interface RecommendationMasterService {

    boolean isMaster();

    void setMaster(boolean newStatus);
}
