/*
 * Carries a virtual machine's id, IP address and FQDN, with Lombok generating private fields,
 * accessors, toString, equals, hashCode and a no-argument constructor.
 */
package com.vmware.nsx.sa.webservice.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
public class VirtualMachineDetailsDo {

    String vmId;
    String ipAddress;
    String fqdn;

    public VirtualMachineDetailsDo(String vmId) {
        this.vmId = vmId;
    }

    public VirtualMachineDetailsDo(Object vmId) {
        // Casts rather than converts, so a non-String argument throws ClassCastException; null
        // passes through.
        this.vmId = (String) vmId;
    }

    public boolean isEmpty() {
        // True only when all three fields are null or empty strings.
        return StringUtils.isEmpty(vmId) && StringUtils.isEmpty(ipAddress) && StringUtils.isEmpty(fqdn);
    }
}
