/*
 * Exposes the key read from the "license_key" JSON field; there is no setter, so Jackson fills it
 * through the annotated field.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A licence installed on the NSX manager.
 */
public class License implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("license_key")
  private String licenseKey;

  public String getLicenseKey() {
    return licenseKey;
  }
}
