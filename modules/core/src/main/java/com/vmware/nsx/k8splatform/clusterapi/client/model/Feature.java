package com.vmware.nsx.k8splatform.clusterapi.client.model;

/**
 * Feature named in the cluster-api paths.
 */
public enum Feature {
  ;
}
