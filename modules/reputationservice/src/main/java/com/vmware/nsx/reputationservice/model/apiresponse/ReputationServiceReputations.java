/*
 * Lombok generates the accessors for one source's status, verdict, confidence, malware and
 * publisher details; confidence is a boxed Double, so it may be null.
 */
package com.vmware.nsx.reputationservice.model.apiresponse;

import lombok.Data;

/**
 * Reputation of a file from one source.
 */
@Data
public class ReputationServiceReputations {
    private String source;
    private String status;
    private String fileName;
    private String verdict;
    private ReputationServiceMalwareInfo reputationServiceMalwareInfo;
    private Double confidence;
    private FilePublisherInfo filePublisherInfo;
}
