/*
 * Holds one site's flow counts (allowed, blocked, unprotected, VDS) and last end time as a
 * serializable value; Jackson ignores unknown JSON properties when reading it.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LatestFlowMetrics implements Serializable  {
    private static final long serialVersionUID = 1L;

    long numAllowed;
    long numBlocked;
    long numUnprotected;
    long numVds;
    long lastEndTime;
    String siteId;
}
