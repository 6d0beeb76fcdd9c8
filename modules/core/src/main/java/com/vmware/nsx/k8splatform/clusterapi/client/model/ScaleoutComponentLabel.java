package com.vmware.nsx.k8splatform.clusterapi.client.model;

/**
 * Component a scale-out status is reported for.
 */
public enum ScaleoutComponentLabel {
  ANALYTICS,
  ALL;
}
