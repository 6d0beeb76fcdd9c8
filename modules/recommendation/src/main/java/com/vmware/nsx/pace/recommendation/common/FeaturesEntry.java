/*
 * Jackson-mapped entry giving a feature name, whether it is available, and a list of reason
 * strings.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeaturesEntry {

  @JsonProperty("reasons")
  private List<String> reasons;

  @JsonProperty("feature")
  private String feature;

  /**
   * A primitive boolean, so a missing "is_available" key leaves it false rather than null. The
   * annotation fixes the JSON name whatever the odd getter name suggests.
   */
  @JsonProperty("is_available")
  private boolean is_available;

  public List<String> getReasons() {
    return reasons;
  }

  public void setReasons(List<String> reasons) {
    this.reasons = reasons;
  }

  public String getFeature() {
    return feature;
  }

  public void setFeature(String feature) {
    this.feature = feature;
  }

  public boolean isIs_available() {
    return is_available;
  }

  public void setIs_available(boolean is_available) {
    this.is_available = is_available;
  }
}
