package com.vmware.nsx.pace.datacollection.model;

/**
 * Which NSX owns a transport node cluster.
 */
public enum DataCollectionTransportNodeClusterNsxOwner {
  SELF, OTHER, MULTIPLE, NONE;
}
