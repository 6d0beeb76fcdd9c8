/*
 * Policy service entry holding its path, a service path, a protocol and destination ports kept as
 * strings. SimulatorData posts it as a ServiceEntryMsg and sends a null port list as empty.
 */
package com.vmware.nsx.pace.simulator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ServiceEntry {
    private String id;
    private String path;
    private String servicePath;
    private String protocol;
    private List<String> destinationPorts;
}
