/*
 * Immutable JSON page of logical ports, with a reported count and the results list. Each element
 * is deserialized through LogicalPort's resource_type mapping, so one list can mix port
 * subclasses. The count is stored as sent and is not checked against the list size.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class LogicalPortListResult {
   @JsonProperty("result_count")
   public final int resultCount;
   @JsonProperty("results")
   public final List<LogicalPort> results; 
   
   
   @JsonCreator
   public LogicalPortListResult(
         @JsonProperty("result_count") int resultCount,
         @JsonProperty("results") List<LogicalPort> results) {
      this.resultCount = resultCount;
      this.results = results;
   }


   @Override
   public int hashCode() {
      return Objects.hash(resultCount, results);
   }


   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      LogicalPortListResult other = (LogicalPortListResult) obj;
      // Elements are compared with each port's own equals, so ports of different subclasses never
      // match.
      return resultCount == other.resultCount && Objects.equals(results, other.results);
   }


   @Override
   public String toString() {
      return "LogicalPortListResult [resultCount=" + resultCount + ", results="
            + results + "]";
   }
}
