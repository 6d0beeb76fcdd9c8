/*
 * One threat family and its inspection count, serialized as threat_family and
 * number_of_inspections.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** Number of inspections of one threat family. */
@Data
public class ThreatFamilyStatistics implements Serializable {

    @JsonProperty("threat_family")
    private String threatFamily;

    @JsonProperty("number_of_inspections")
    private Integer numberOfInspections;
}
