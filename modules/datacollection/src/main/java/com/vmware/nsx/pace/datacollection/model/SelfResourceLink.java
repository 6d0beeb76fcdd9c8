/*
 * Link to a page itself, used for the single _self field of the paged models; it mirrors
 * ResourceLink field for field but is a distinct type, so one cannot be passed where the other is
 * declared.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The link to this resource.
 */
public class SelfResourceLink implements Serializable {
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

  public void setHref(String href) {
    this.href = href;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getRel() {
    return rel;
  }

  public void setRel(String rel) {
    this.rel = rel;
  }
}
