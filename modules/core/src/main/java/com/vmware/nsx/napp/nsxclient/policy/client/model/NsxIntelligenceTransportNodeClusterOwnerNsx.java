package com.vmware.nsx.napp.nsxclient.policy.client.model;

/**
 * Values of a cluster's owner_nsx field, matched by constant name.
 */
public enum NsxIntelligenceTransportNodeClusterOwnerNsx {
  SELF,
  OTHER,
  MULTIPLE,
  NONE;
}
