/*
 * Extends the compute flow with source and destination group id lists, both aggregated against the
 * inherited lastEndTime column. It keeps the parent's four-field flow key for equality and
 * hashing. It also redeclares the firewall and VDS virtual columns, with identical expressions, on
 * fields of its own.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.VirtualColumn;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuperBuilder
@ToString
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LatestFlow extends LatestComputeFlow {

   public static final String SRC_GROUP_IDS = "srcGroupIds";
   public static final String DST_GROUP_IDS = "dstGroupIds";

   /**
    * These are lists, unlike the parent's single-string aggregators, and they are null when not
    * set.
    */
   @AggregatorSpec(name = SRC_GROUP_IDS, timeColumn = LAST_END_TIME)
   private List<String> srcGroupIds;

   @AggregatorSpec(name = DST_GROUP_IDS, timeColumn = LAST_END_TIME)
   private List<String> dstGroupIds;

   private static final String allowedExpression =
      "if ( like(nvl(%s, 0), 'ALLOWED'), 1, 0)";

   /**
    * These private fields shadow the parent's fields of the same names. Lombok's getters and
    * setters here override the parent's, so calls on a LatestFlow reach these copies.
    */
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

   // Identity is the flow key defined by the parent
   @Override
   public int hashCode() {
      // Delegating keeps hashCode consistent with the inherited equals, which never looks at the
      // group lists.
      return super.hashCode();
   }

   @Override
   public long longHashCode() {
      return super.longHashCode();
   }

}
