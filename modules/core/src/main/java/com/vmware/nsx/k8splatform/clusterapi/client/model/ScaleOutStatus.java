/*
 * Read-only JSON model pairing a component label with a replica count; with no setters, Jackson
 * fills the private fields through their @JsonProperty names.
 */
package com.vmware.nsx.k8splatform.clusterapi.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Scale-out state of one component.
 */
public class ScaleOutStatus implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("component")
  private ScaleoutComponentLabel component;

  @JsonProperty("replica")
  private Integer replica;

  public ScaleoutComponentLabel getComponent() {
    return component;
  }

  public Integer getReplica() {
    return replica;
  }
}
