/*
 * Carries one workload's UUID, latest color, last end time and site id, plus a workload id that
 * generateWorkloadId derives from a hash.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.common.utils.LongHashUtil;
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
public class WorkloadConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    String workloadUUId;
    String latestColor;
    long lastEndTime;
    String siteId;
    String workloadId;

    // Derives the workload id from a hash of the given workload UUID.
    public void generateWorkloadId(String workloadUUID) {
        // The UUID goes to LongHashUtil.hash in a one-element array, and String.valueOf stores the
        // long result as decimal text; calling again replaces any earlier id.
        workloadId = String.valueOf(LongHashUtil.hash(new String[]{workloadUUID}));
    }

}
