/*
 * Describes a container by name, image, pull policy, command and volume mounts, each written under
 * its snake_case JSON name. Each field is set through a fluent method that returns this, so a
 * container is built in one chained expression, and no getters are offered.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Container implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("image")
  private String image;

  @JsonProperty("image_pull_policy")
  private String imagePullPolicy;

  @JsonProperty("command")
  private List<String> command;

  @JsonProperty("volume_mounts")
  private List<VolumeMount> volumeMounts;

  public Container name(String name) {
    this.name = name;
    return this;
  }

  public Container image(String image) {
    this.image = image;
    return this;
  }

  public Container imagePullPolicy(String imagePullPolicy) {
    this.imagePullPolicy = imagePullPolicy;
    return this;
  }

  public Container command(List<String> command) {
    this.command = command;
    return this;
  }

  public Container volumeMounts(List<VolumeMount> volumeMounts) {
    this.volumeMounts = volumeMounts;
    return this;
  }
}
