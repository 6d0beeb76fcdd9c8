/*
 * Serializable type with no fields; its serialVersionUID is pinned at 1.
 */
package com.vmware.nsx.k8splatform.clusterapi.client.model;

import java.io.Serializable;

public class KubernetesMetricNameList implements Serializable {
  private static final long serialVersionUID = 1L;
}
