/*
 * Serializable holder for a workload's latest color, last end time and site, which Jackson can
 * read while skipping unknown JSON properties. workloadId is derived from workloadUUId by
 * generateWorkloadId.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.common.utils.LongHashUtil;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
@NoArgsConstructor
@Data
public class WorkloadConfig implements Serializable {
   private static final long serialVersionUID = 1L;
   String workloadUUId;
   String latestColor;
   long lastEndTime;
   String siteId;
   String workloadId;
   /**
    * Sets workloadId to the decimal string of LongHashUtil's hash of the workloadUUId field; the
    * workloadUUID argument is not read, so workloadUUId must be set first.
    */
   public void generateWorkloadId(String workloadUUID){
      this.workloadId=String.valueOf(LongHashUtil.hash(this.workloadUUId));
   }
}
