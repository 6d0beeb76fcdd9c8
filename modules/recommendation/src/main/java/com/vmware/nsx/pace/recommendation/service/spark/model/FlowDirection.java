/*
 * Lists the three directions a flow can be classified under.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

public enum FlowDirection {
   EGRESS,
   INGRESS,
   INTRA;

   private FlowDirection() {
   }
}
