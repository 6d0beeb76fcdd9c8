/*
 * Serializable type with no fields; its serialVersionUID is pinned at 1.
 */
package com.vmware.nsx.k8splatform.monitor.client.model;

import java.io.Serializable;

public class HealthStatus implements Serializable {
  private static final long serialVersionUID = 1L;
}
