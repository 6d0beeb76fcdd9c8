/*
 * Wraps the "results" JSON array of spark jobs; getResults returns null if the array was absent.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class SparkJobList implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("results")
  private List<SparkJob> results;

  public List<SparkJob> getResults() {
    return results;
  }
}
