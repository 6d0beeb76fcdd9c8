/*
 * Mutable Lombok bean holding four counts and two strings, created through setters, the
 * all-arguments constructor or the builder.
 */
package com.vmware.nsx.pace.simulator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BasicSpec {
    private int numberOfGroups;
    private int numberOfVirtualMachines;
    private int numberOfPhysicalServers;
    private int numberOfFlows;
    private String flowSpecificationLocation;
    private String cidr;
}
