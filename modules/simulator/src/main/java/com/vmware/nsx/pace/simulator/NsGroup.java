/*
 * Security group with its id, its UUID and the compute ids of its members. SimulatorData posts the
 * group and its membership as separate messages, and sends a null member list as empty.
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
import java.util.UUID;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class NsGroup {
    private String id;
    private UUID mpUUID;
    private List<String> computeIds;
}
