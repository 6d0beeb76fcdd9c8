/*
 * Immutable JSON page of interface records: a reported count plus the list of
 * NodeNetworkInterfaceProperties. Both are stored as received, and the count is not checked
 * against results.size(), so a count of 3 with two results is accepted as is.
 */
package com.vmware.nsx.autonomous.edge.api.model.node;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class NodeNetworkInterfacePropertiesListResult {
   @JsonProperty("result_count")
   public final int resultCount;
   @JsonProperty("results")
   public final List<NodeNetworkInterfaceProperties> results;

   @JsonCreator
   public NodeNetworkInterfacePropertiesListResult(
         @JsonProperty("result_count") int resultCount,
         @JsonProperty("results") List<NodeNetworkInterfaceProperties> results) {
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
      NodeNetworkInterfacePropertiesListResult other = (NodeNetworkInterfacePropertiesListResult) obj;
      // Two results are equal only when the counts match and the lists hold equal interfaces in
      // the same order, since List.equals compares by position.
      return resultCount == other.resultCount && Objects.equals(results, other.results);
   }

   @Override
   public String toString() {
      return "NodeNetworkInterfacePropertiesListResult [resultCount=" + resultCount
            + ", results=" + results + "]";
   }
}
