/*
 * Holds the JSON "state" string; since there is no setter, Jackson fills the private field
 * directly.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ApplicationState implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("state")
  private String state;

  public String getState() {
    return state;
  }
}
