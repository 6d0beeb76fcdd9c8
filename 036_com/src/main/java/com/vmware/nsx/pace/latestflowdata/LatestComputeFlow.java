/*
 * Row type for a flow between two compute VMs, whose annotations tell the query framework how to
 * read each field from the time-series store. The four @DimensionSpec fields (source VM,
 * destination VM, destination port, protocol) are the grouping key, and equals, hashCode and
 * longHashCode all use just these four. The remaining fields are filled by aggregators tied to
 * lastEndTime, by expression post-aggregators that look up compute info by VM id, or by virtual
 * columns that turn a string column into a 0/1 count.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.common.utils.LongHashUtil;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.PostAggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.PostAggregator;
import com.vmware.nsx.pace.framework.annotation.VirtualColumn;

import java.io.Serializable;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
@NoArgsConstructor
@Data
public class LatestComputeFlow implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Field-name constants double as the column names and output names in the annotations below, so
    * renaming one changes the query that is built.
    */
   public static final String SRC_VM_ID        = "srcVmId";
   public static final String DST_VM_ID        = "dstVmId";
   public static final String DST_PORT         = "dstPort";
   public static final String PROTOCOL         = "protocol";
   public static final String FLOW_ACTION      = "flowAction";
   public static final String SRC_SITE_ID      = "srcSiteId";
   public static final String DST_SITE_ID      = "dstSiteId";
   public static final String SRC_IP_MASK      = "srcIpMask";
   public static final String DST_IP_MASK      = "dstIpMask";
   public static final String VIZ_SITE_CONTEXT = "vizSiteContext";
   public static final String SRC_COMPUTE_INFO = "srcComputeInfo";
   public static final String DST_COMPUTE_INFO = "dstComputeInfo";

   public static final String LAST_END_TIME = "lastEndTime";

   public static final String FW_NUM_BLOCKED       = "numFwBlocked";
   public static final String FW_NUM_ALLOWED       = "numFwAllowed";
   public static final String FW_NUM_UNMICROSEGMENTED       = "numUnMicrosegmented";
   public static final String NUM_VDS       = "numVds";
   /**
    * Unique Identifier of a Compute/Source Vm
    */
   @DimensionSpec(name = SRC_VM_ID, fieldName = SRC_VM_ID)
   private String            srcVmId;

   /**
    * Unique Identifier of a Compute/Destination Vm
    */
   @DimensionSpec(name = DST_VM_ID, fieldName = DST_VM_ID)
   private String              dstVmId;

   @DimensionSpec(name = DST_PORT, fieldName = DST_PORT)
   private String           dstPort;

   /**
    * L4 Protocol (e.g. TCP, UDP, ICMP)
    */
   @DimensionSpec(name = PROTOCOL, fieldName = PROTOCOL)
   private String              protocol;

   /**
    * The expression passes the srcVmId column through the 'compute-lookup' lookup; the VM id
    * constant is concatenated in so both stay in step.
    */
   @PostAggregator(name = SRC_COMPUTE_INFO, type = PostAggregatorType.EXPRESSION, expression = "lookup(\""+SRC_VM_ID+"\",'compute-lookup')")
   private String    srcComputeInfo;

   @PostAggregator(name = DST_COMPUTE_INFO, type = PostAggregatorType.EXPRESSION, expression = "lookup(\""+DST_VM_ID+"\",'compute-lookup')")
   private String    dstComputeInfo;

   @AggregatorSpec(name = FLOW_ACTION, fieldName = FLOW_ACTION, timeColumn = LAST_END_TIME)
   private String            flowAction;
   /**
    * SITE ID of source Compute resource
    */
   @AggregatorSpec(name = SRC_SITE_ID, timeColumn = LAST_END_TIME)
   private String            srcSiteId;

   /**
    * SITE ID of destination Compute resource
    */
   @AggregatorSpec(name = DST_SITE_ID, timeColumn = LAST_END_TIME)
   private String           dstSiteId;

   @AggregatorSpec(name = SRC_IP_MASK, timeColumn = LAST_END_TIME)
   private String           srcIpMask;

   @AggregatorSpec(name = DST_IP_MASK, timeColumn = LAST_END_TIME)
   private String           dstIpMask;

   @AggregatorSpec(name = VIZ_SITE_CONTEXT, timeColumn = LAST_END_TIME)
   private String           vizSiteContext;

   @AggregatorSpec(name = LAST_END_TIME, fieldName = LAST_END_TIME, timeColumn = LAST_END_TIME)
   private long              lastEndTime;

   /**
    * allowedExpression is declared below this field; that compiles because it is a static final
    * String constant.
    */
   @VirtualColumn(name = FW_NUM_ALLOWED, expression = allowedExpression)
   private Long             numFwAllowed;

   /**
    * The %s placeholder takes a column expression. nvl swaps null for 0, which never matches
    * 'ALLOWED', so a null value counts 0, a value of ALLOWED counts 1, and anything else counts 0.
    */
   private static final String allowedExpression = "if ( like(nvl(%s, 0), 'ALLOWED'), 1, 0)";

   private static final String blockedExpression = "if ( like(nvl(%s, 0), 'BLOCKED'), 1, 0)";

   @VirtualColumn(name = FW_NUM_BLOCKED, expression = blockedExpression)
   private Long             numFwBlocked;

   /**
    * The null default here is 1 rather than 0, but 1 does not match 'UNPROTECTED' either, so a
    * null still counts 0.
    */
   private static final String unmicroExpression = "if ( like(nvl(%s, 1), 'UNPROTECTED'), 1, 0)";

   @VirtualColumn(name = FW_NUM_UNMICROSEGMENTED, expression = unmicroExpression)
   private Long             numUnMicrosegmented;

   private static final String vdsExpression = "if ( like(nvl(%s, 1), 'VDS'), 1, 0)";
   @VirtualColumn(name = NUM_VDS, expression = vdsExpression)
   private Long            numVds;

   /**
    * Hash of the four dimension strings joined together; a null field joins as "null". Different
    * keys can share a hash, since "ab"+"c" and "a"+"bc" join to the same string, but equal objects
    * always hash equally.
    */
   @Override
   public int hashCode() {
      String concat = srcVmId+dstVmId+dstPort+protocol;
      return concat.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      LatestComputeFlow other = (LatestComputeFlow) o;
      return Objects.equals(srcVmId, other.srcVmId) && Objects.equals(dstVmId, other.dstVmId)
         && Objects.equals(dstPort, other.dstPort) && Objects.equals(protocol, other.protocol);
   }

   /**
    * 64-bit hash of the same four key fields in the same order as equals.
    */
   public long longHashCode() {
      return LongHashUtil.hash(srcVmId,dstVmId,dstPort,protocol);
   }
}
