/*
 * Represents one latest flow between two compute endpoints as a row of a time-series query. The
 * source VM, destination VM, destination port and protocol are dimensions that together form the
 * flow key. The other attributes are aggregated against lastEndTime, and compute info is resolved
 * by lookup expressions over the two VM ids. Virtual columns turn the flow action strings into 0/1
 * counts. Equality and both hash methods use only the four key fields, so records with the same
 * key collapse into one entry in hash-based collections.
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
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class LatestComputeFlow implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * These constants serve both as column names and as the annotation arguments below, so changing
    * one changes the field's name and its source field in every annotation that uses it.
    */
   public static final String SRC_VM_ID = "srcVmId";
   public static final String DST_VM_ID = "dstVmId";
   public static final String DST_PORT = "dstPort";
   public static final String PROTOCOL = "protocol";

   public static final String FLOW_ACTION = "flowAction";

   public static final String SRC_SITE_ID = "srcSiteId";
   public static final String DST_SITE_ID = "dstSiteId";
   public static final String SRC_IP_MASK = "srcIpMask";
   public static final String DST_IP_MASK = "dstIpMask";
   public static final String VIZ_SITE_CONTEXT = "vizSiteContext";
   public static final String SRC_COMPUTE_INFO = "srcComputeInfo";
   public static final String DST_COMPUTE_INFO = "dstComputeInfo";

   public static final String LAST_END_TIME = "lastEndTime";

   // Common aggregation
   public static final String FW_NUM_BLOCKED = "numFwBlocked";
   public static final String FW_NUM_ALLOWED = "numFwAllowed";
   public static final String FW_NUM_UNMICROSEGMENTED = "numUnMicrosegmented";
   public static final String NUM_VDS = "numVds";

   @DimensionSpec(name = SRC_VM_ID, fieldName = SRC_VM_ID)
   private String srcVmId;
   @DimensionSpec(name = DST_VM_ID, fieldName = DST_VM_ID)
   private String dstVmId;
   @DimensionSpec(name = DST_PORT, fieldName = DST_PORT)
   private String dstPort;
   @DimensionSpec(name = PROTOCOL, fieldName = PROTOCOL)
   private String protocol;

   /**
    * The expression is built at compile time from the constant and reads
    * lookup("srcVmId",'compute-lookup'), so the source VM id column is passed to the
    * compute-lookup lookup; the destination variant below does the same with dstVmId.
    */
   @PostAggregator(type = PostAggregatorType.EXPRESSION, name = SRC_COMPUTE_INFO,
      expression = "lookup(\"" + SRC_VM_ID
         + "\",'compute-lookup')")
   private String srcComputeInfo;

   @PostAggregator(type = PostAggregatorType.EXPRESSION, name = DST_COMPUTE_INFO,
      expression = "lookup(\"" + DST_VM_ID
         + "\",'compute-lookup')")
   private String dstComputeInfo;

   @AggregatorSpec(name = FLOW_ACTION, fieldName = FLOW_ACTION, timeColumn = LAST_END_TIME)
   private String flowAction;

   /**
    * Unlike flowAction and lastEndTime, the site, mask and context aggregators give no fieldName,
    * only the shared lastEndTime time column.
    */
   @AggregatorSpec(name = SRC_SITE_ID, timeColumn = LAST_END_TIME)
   private String srcSiteId;

   @AggregatorSpec(name = DST_SITE_ID, timeColumn = LAST_END_TIME)
   private String dstSiteId;

   @AggregatorSpec(name = SRC_IP_MASK, timeColumn = LAST_END_TIME)
   private String srcIpMask;

   @AggregatorSpec(name = DST_IP_MASK, timeColumn = LAST_END_TIME)
   private String dstIpMask;

   @AggregatorSpec(name = VIZ_SITE_CONTEXT, timeColumn = LAST_END_TIME)
   private String vizSiteContext;

   /**
    * This is a primitive long, so an unset value reads as 0 rather than null.
    */
   @AggregatorSpec(name = LAST_END_TIME, fieldName = LAST_END_TIME, timeColumn = LAST_END_TIME)
   private long lastEndTime;

   /**
    * This is a template with a %s slot that is not filled in this class. nvl turns a null into 0,
    * which never matches 'ALLOWED', so a null action counts 0 and an ALLOWED one counts 1.
    */
   private static final String allowedExpression =
      "if ( like(nvl(%s, 0), 'ALLOWED'), 1, 0)";

   @VirtualColumn(
      name = FW_NUM_ALLOWED,
      expression = allowedExpression)
   private Long numFwAllowed;

   private static final String blockedExpression =
      "if ( like(nvl(%s, 0), 'BLOCKED'), 1, 0)";

   @VirtualColumn(
      name = FW_NUM_BLOCKED,
      expression = blockedExpression)
   private Long numFwBlocked;

   /**
    * Here nvl defaults to 1 instead of 0, but 1 still fails the 'UNPROTECTED' match, so a null
    * counts 0 as in the other expressions.
    */
   private static final String unmicroExpression =
      "if ( like(nvl(%s, 1), 'UNPROTECTED'), 1, 0)";

   @VirtualColumn(
      name = FW_NUM_UNMICROSEGMENTED,
      expression = unmicroExpression)
   private Long numUnMicrosegmented;

   private static final String vdsExpression =
      "if ( like(nvl(%s, 1), 'VDS'), 1, 0)";

   @VirtualColumn(
      name = NUM_VDS,
      expression = vdsExpression)

   private Long numVds;

   @Override
   public int hashCode() {
      // Null fields concatenate as "null" instead of throwing. For example, vm-1, vm-2, 443 and
      // TCP hash the string "vm-1vm-2443TCP". Different keys can yield the same string ("a"+"bc"
      // versus "ab"+"c"), which only costs a collision because equals compares the fields one by
      // one.
      String hashstring = srcVmId + dstVmId + dstPort + protocol;
      return hashstring.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // getClass is used instead of instanceof, so a subclass instance never equals a
      // LatestComputeFlow with the same key, which keeps equals symmetric.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      LatestComputeFlow other = (LatestComputeFlow) o;
      return Objects.equals(srcVmId, other.srcVmId) && Objects.equals(dstVmId, other.dstVmId)
         && Objects.equals(dstPort, other.dstPort) && Objects.equals(protocol, other.protocol);
   }

   /**
    * This is a 64-bit counterpart of hashCode over the same four key fields, passed in the same
    * order.
    */
   public long longHashCode() {
      return LongHashUtil.hash(srcVmId, dstVmId, dstPort, protocol);
   }
}
