/*
 * A read-only view of a site: Jackson fills the private fields from the site_id and status JSON
 * properties, and only getters are offered.
 */
package com.vmware.nsx.pace.siteservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A site known to the site service.
 */
public class Site implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("site_id")
  private String siteId;

  @JsonProperty("status")
  private SiteStatus status;

  public String getSiteId() {
    return siteId;
  }

  public SiteStatus getStatus() {
    return status;
  }
}
