/*
 * Serializable volume model that holds only a name, which Jackson writes under the JSON key name.
 * The setter returns this so calls can be chained.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Volume implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  public Volume name(String name) {
    this.name = name;
    return this;
  }
}
