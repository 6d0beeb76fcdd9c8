/*
 * Jackson-mapped properties block that maps the snake_case keys "user_roles",
 * "realised_form_factor" and "realised_license" onto camelCase fields. Jackson needs the
 * no-argument constructor, and the three-argument constructor takes values in that same key order.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeatureProperties {
  
  /**
   * Typed as List<Object>, so Jackson keeps each role in its untyped form, such as a String, a Map
   * or a number, depending on the JSON.
   */
  @JsonProperty("user_roles")
  private List<Object> userRoles;
  
  @JsonProperty("realised_form_factor")
  private String realisedFormFactor;
  
  @JsonProperty("realised_license")
  private String realisedLicense;
  
  public FeatureProperties(){}
  /**
   * The snake_case parameters are stored without copying, so a caller's list remains shared with
   * this object.
   */
  public FeatureProperties(List<Object> user_roles, String realised_form_factor, String realised_license){
    this.userRoles = user_roles;
    this.realisedFormFactor = realised_form_factor;
    this.realisedLicense = realised_license;
  }
  public List<Object> getUserRoles() {
    return userRoles;
  }
  public void setUserRoles(List<Object> userRoles) {
    this.userRoles = userRoles;
  }
  public String getRealisedFormFactor() {
    return realisedFormFactor;
  }
  public void setRealisedFormFactor(String realisedFormFactor) {
    this.realisedFormFactor = realisedFormFactor;
  }
  public String getRealisedLicense() {
    return realisedLicense;
  }
  public void setRealisedLicense(String realisedLicense) {
    this.realisedLicense = realisedLicense;
  }
}
