/*
 * Jackson-mapped link with href, action and rel, which Java code can only read since there are
 * getters but no setters; NsxSelfResourceLink extends it for the _self link.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A link to a related resource.
 */
public class NsxResourceLink implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("href")
  private String href;

  @JsonProperty("action")
  private String action;

  @JsonProperty("rel")
  private String rel;

  public String getHref() {
    return href;
  }

  public String getAction() {
    return action;
  }

  public String getRel() {
    return rel;
  }
}
