/*
 * Holds a named deployment template and its attributes as a setter-only JSON bean, with the list
 * written under "attributes" as Attribute objects.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DeploymentTemplate implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("attributes")
  private List<Attribute> attributes;

  public void setName(String name) {
    this.name = name;
  }

  public void setAttributes(List<Attribute> attributes) {
    this.attributes = attributes;
  }
}
