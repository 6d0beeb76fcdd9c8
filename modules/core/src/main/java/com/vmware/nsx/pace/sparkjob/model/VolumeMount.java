/*
 * Serializable volume mount model that pairs a volume name with its mount path, written to JSON as
 * name and mount_path. Each setter returns this, so a mount can be built in one chained
 * expression.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VolumeMount implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("mount_path")
  private String mountPath;

  public VolumeMount name(String name) {
    this.name = name;
    return this;
  }

  public VolumeMount mountPath(String mountPath) {
    this.mountPath = mountPath;
    return this;
  }
}
