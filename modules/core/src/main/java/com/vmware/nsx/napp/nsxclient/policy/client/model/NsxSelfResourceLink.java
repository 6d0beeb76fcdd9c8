package com.vmware.nsx.napp.nsxclient.policy.client.model;

import java.io.Serializable;

/**
 * The link to the resource itself.
 */
public class NsxSelfResourceLink extends NsxResourceLink implements Serializable {
  private static final long serialVersionUID = 1L;
}
