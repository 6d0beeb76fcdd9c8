/*
 * Pairs a configuration id, which can only be read, with attributes, which can only be set; they
 * map to the JSON fields "id" and "attributes".
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ExtendedSolutionConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("id")
  private String id;

  @JsonProperty("attributes")
  private List<Attribute> attributes;

  public String getId() {
    return id;
  }

  public void setAttributes(List<Attribute> attributes) {
    this.attributes = attributes;
  }
}
