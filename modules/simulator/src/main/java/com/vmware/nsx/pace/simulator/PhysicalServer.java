/*
 * Mutable record of one physical server that can be built or filled field by field; Lombok
 * generates the accessors, builder, constructors and equality over all five fields, and Jackson
 * leaves out null fields and ignores unknown JSON keys.
 */
package com.vmware.nsx.pace.simulator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.UUID;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class PhysicalServer {
    private String id;
    private UUID mpUUID;
    private String ipAddress;
    private String physicalServerName;
    private String osType;
}
