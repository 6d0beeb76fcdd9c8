package com.vmware.nsx.reputationservice.model.apiresponse;

import lombok.Data;

/**
 * Publisher and signature of a file.
 */
@Data
public class FilePublisherInfo {
    private String publisherName;
    private String signatureStatus;
    private String signedBy;
    private boolean signatureVerified;
}
