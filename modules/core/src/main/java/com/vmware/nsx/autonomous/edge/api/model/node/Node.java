/*
 * Immutable JSON holder for a node's UUID and version string; Jackson parses node_uuid from its
 * standard text form, and the class keeps Object identity equality.
 */
package com.vmware.nsx.autonomous.edge.api.model.node;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class Node {
   @JsonProperty("node_uuid")
   public final UUID nodeUuid;
   @JsonProperty("node_version")
   public final String nodeVersion;

   @JsonCreator
   public Node(@JsonProperty("node_uuid") UUID nodeUuid,
         @JsonProperty("node_version") String nodeVersion) {
      this.nodeUuid = nodeUuid;
      this.nodeVersion = nodeVersion;
   }
}
