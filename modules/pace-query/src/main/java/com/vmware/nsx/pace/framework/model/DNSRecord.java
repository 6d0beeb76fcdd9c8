package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A DNS answer seen in a flow: name, record type, error code and transaction id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DNSRecord implements Serializable {
    private String fqdn;
    private Integer recType;
    private Integer errorCode;
    private Integer txId;
}
