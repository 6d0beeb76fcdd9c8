package com.vmware.nsx.napp.nsxclient.policy.client.model;

import java.io.Serializable;

/**
 * Serializable type with no fields or methods of its own.
 */
public class NsxPlatformDeploymentConfig implements Serializable {
  private static final long serialVersionUID = 1L;
}
