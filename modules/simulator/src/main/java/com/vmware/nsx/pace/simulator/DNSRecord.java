/*
 * Holder for one DNS record of a flow; SimulatorData copies each field into a DnsRecordMsg and
 * skips fqdn when it is null.
 */
package com.vmware.nsx.pace.simulator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class DNSRecord {
    private String fqdn;
    private int recType;
    private int errorCode;
    private int txId;
}
