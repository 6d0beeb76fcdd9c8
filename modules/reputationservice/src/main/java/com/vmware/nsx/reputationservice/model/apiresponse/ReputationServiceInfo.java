package com.vmware.nsx.reputationservice.model.apiresponse;

import java.util.List;

import lombok.Data;

/**
 * Reputations of one file, one entry per source.
 */
@Data
public class ReputationServiceInfo {
    private String sha256;
    private String sha1;
    private String md5;
    private SourceReputationStatus status;
    private List<ReputationServiceReputations> reputations;
}
