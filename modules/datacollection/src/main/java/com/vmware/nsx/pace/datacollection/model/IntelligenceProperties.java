/*
 * Carries three properties of an intelligence node, the logged-in user's role names, the realised
 * license and the realised form factor, as a mutable bean that Jackson maps to the snake_case JSON
 * keys in its annotations. Each field has a getter, a setter and a chaining method that returns
 * this, and equals, hashCode and toString all cover the same three fields.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * NSX Intelligence node properties
 */
@ApiModel(description = "NSX Intelligence node properties")

public class IntelligenceProperties implements Serializable {
    private static final long serialVersionUID = 1L;

      
    /**
     * A list of NSX Intelligence node logged-in user&#39;s roles. 
     */
  @JsonProperty("user_roles")
  private List<String> userRoles = null;

  @JsonProperty("realised_license")
  private IntelligenceNodeLicense realisedLicense = null;

  @JsonProperty("realised_form_factor")
  private IntelligenceClusterNodeVmFormFactor realisedFormFactor = null;

  /**
   * Stores the caller's list itself, not a copy, so later changes through either reference show in
   * both; passing null clears the roles.
   */
  public IntelligenceProperties userRoles(List<String> userRoles) {
    this.userRoles = userRoles;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so this works while userRoles is still null; otherwise it
   * appends to whatever list was stored, which must then accept add. Duplicates are kept: two
   * calls with "auditor" give ["auditor", "auditor"].
   */
  public IntelligenceProperties addUserRolesItem(String userRolesItem) {
    if (this.userRoles == null) {
      this.userRoles = new ArrayList<>();
    }
    this.userRoles.add(userRolesItem);
    return this;
  }

   /**
   * A list of NSX Intelligence node logged-in user&#39;s roles. 
   * @return userRoles
  **/
      
  @ApiModelProperty(value = "A list of NSX Intelligence node logged-in user's roles. ")
  public List<String> getUserRoles() {
    // Returns the stored list directly, so it is null until roles are set or added, and edits made
    // through it change this object.
    return userRoles;
  }

  public void setUserRoles(List<String> userRoles) {
    this.userRoles = userRoles;
  }

  public IntelligenceProperties realisedLicense(IntelligenceNodeLicense realisedLicense) {
    this.realisedLicense = realisedLicense;
    return this;
  }

   /**
   * Get realisedLicense
   * @return realisedLicense
  **/
      
  @ApiModelProperty(value = "")
  public IntelligenceNodeLicense getRealisedLicense() {
    return realisedLicense;
  }

  public void setRealisedLicense(IntelligenceNodeLicense realisedLicense) {
    this.realisedLicense = realisedLicense;
  }

  public IntelligenceProperties realisedFormFactor(IntelligenceClusterNodeVmFormFactor realisedFormFactor) {
    this.realisedFormFactor = realisedFormFactor;
    return this;
  }

   /**
   * Get realisedFormFactor
   * @return realisedFormFactor
  **/
      
  @ApiModelProperty(value = "")
  public IntelligenceClusterNodeVmFormFactor getRealisedFormFactor() {
    return realisedFormFactor;
  }

  public void setRealisedFormFactor(IntelligenceClusterNodeVmFormFactor realisedFormFactor) {
    this.realisedFormFactor = realisedFormFactor;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IntelligenceProperties intelligenceProperties = (IntelligenceProperties) o;
    // Lists compare element by element in order, so ["a","b"] and ["b","a"] make otherwise
    // identical objects unequal, and a null list does not equal an empty one.
    return Objects.equals(this.userRoles, intelligenceProperties.userRoles) &&
        Objects.equals(this.realisedLicense, intelligenceProperties.realisedLicense) &&
        Objects.equals(this.realisedFormFactor, intelligenceProperties.realisedFormFactor);
  }

  @Override
  public int hashCode() {
    // The list's hash depends on its contents and their order, so adding a role changes the hash
    // of an object already stored in a hash-based collection.
    return Objects.hash(userRoles, realisedLicense, realisedFormFactor);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IntelligenceProperties {\n");
    
    sb.append("    userRoles: ").append(toIndentedString(userRoles)).append("\n");
    sb.append("    realisedLicense: ").append(toIndentedString(realisedLicense)).append("\n");
    sb.append("    realisedFormFactor: ").append(toIndentedString(realisedFormFactor)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
