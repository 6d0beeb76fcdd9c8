/*
 * JPA entity stored in the GroupFlowCount table, one row per interval value (its primary key),
 * each carrying an integer flow count. The no-argument constructor serves the persistence
 * provider.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "GroupFlowCount")
public class GroupFlowCount implements Serializable {

   /**
    * Primary key, so saving a second object with the same interval targets the same row.
    */
   @Id private Integer interval;

   private Integer flowCount;

   public GroupFlowCount() {
   }

   public GroupFlowCount(Integer interval, Integer flowCount) {
      this.interval = interval;
      this.flowCount = flowCount;
   }

   @Override
   public String toString() {
      return "GroupFlowCount{" +
            "interval='" + interval + '\'' +
            ", flowCount='" + flowCount + '\'' +
            '}';
   }

   public Integer getFlowCount() {
      return flowCount;
   }

   public void setFlowCount(Integer flowCount) {
      this.flowCount = flowCount;
   }

   public Integer getInterval() {
      return interval;
   }

   public void setInterval(Integer interval) {
      this.interval = interval;
   }
}
