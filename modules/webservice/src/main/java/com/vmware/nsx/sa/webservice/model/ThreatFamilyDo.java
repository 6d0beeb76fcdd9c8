package com.vmware.nsx.sa.webservice.model;

import lombok.Data;

/** Inspection count of one threat family as read from the database. */
@Data
public class ThreatFamilyDo {
    private String malwareFamily;
    private int inspectionCount;
}
