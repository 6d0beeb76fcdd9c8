package com.vmware.nsx.napp.nsxclient.policy.client.model;

/**
 * Transport node type values; HOST_NODE is the only one defined.
 */
public enum NsxIntelligenceTransportNodeType {
  HOST_NODE;
}
