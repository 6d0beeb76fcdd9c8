package com.vmware.nsx.napp.nsxclient.policy.client.model;

/**
 * Cluster type values; HOST_CLUSTER is the only one defined.
 */
public enum NsxIntelligenceTransportNodeClusterType {
  HOST_CLUSTER;
}
