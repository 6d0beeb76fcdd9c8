/*
 * Bundles appliance properties with lists of features and operations into one serializable
 * response bean that Jackson maps to the keys properties, features and operations. Both lists
 * start empty rather than null, but the chaining and plain setters store whatever reference they
 * receive, null included, without copying. The getters hand back the live lists, so a caller's
 * edits change this object. equals, hashCode and toString cover all three fields, so any change to
 * a list's contents also changes equality and hash.
 */
package com.vmware.nsx.pace.dataarchiver.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * NSX Intelligence available features and operations. And the permission based on the form factor, license and user's roles.
 */
@ApiModel(description = "NSX Intelligence available features and operations. And the permission based on the form factor, license and user's roles. ")
public class IntelligenceFeaturesAndOperationsInfo implements Serializable {
  /**
   * Left null until set, unlike the two lists below.
   */
  @Valid
  private IntelligenceProperties properties = null;

  /**
   * Starts as an empty ArrayList so a freshly built instance serializes an empty array instead of
   * null.
   */
  @Valid
  private List<IntelligenceFeature> features = new ArrayList<>();
  @Valid
  private List<IntelligenceOperation> operations = new ArrayList<>();

  public IntelligenceFeaturesAndOperationsInfo properties(IntelligenceProperties properties) {
    this.properties = properties;
    return this;
  }

  @ApiModelProperty(value = "")
  @JsonProperty("properties")
  public IntelligenceProperties getProperties() {
    return properties;
  }
  public void setProperties(IntelligenceProperties properties) {
    this.properties = properties;
  }

  /**
   * Keeps the caller's list itself, so later changes the caller makes to that list show up in this
   * object.
   */
  public IntelligenceFeaturesAndOperationsInfo features(List<IntelligenceFeature> features) {
    this.features = features;
    return this;
  }


  @ApiModelProperty(value = "A list of available features in appliance and it indicates if each feature is available on the current appliance. ")
  @JsonProperty("features")
  public List<IntelligenceFeature> getFeatures() {
    // Returns the stored list, not a copy; adding to it modifies this object.
    return features;
  }
  public void setFeatures(List<IntelligenceFeature> features) {
    this.features = features;
  }

  public IntelligenceFeaturesAndOperationsInfo operations(List<IntelligenceOperation> operations) {
    this.operations = operations;
    return this;
  }


  @ApiModelProperty(value = "A list of available operations in appliance and it indicates if each operation ")
  @JsonProperty("operations")
  public List<IntelligenceOperation> getOperations() {
    return operations;
  }
  public void setOperations(List<IntelligenceOperation> operations) {
    this.operations = operations;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IntelligenceFeaturesAndOperationsInfo intelligenceFeaturesAndOperationsInfo = (IntelligenceFeaturesAndOperationsInfo) o;
    // List equality compares elements pairwise in order, so the same features listed in a
    // different order make two objects unequal.
    return Objects.equals(this.properties, intelligenceFeaturesAndOperationsInfo.properties) &&
        Objects.equals(this.features, intelligenceFeaturesAndOperationsInfo.features) &&
        Objects.equals(this.operations, intelligenceFeaturesAndOperationsInfo.operations);
  }

  @Override
  public int hashCode() {
    // A hash taken while the object sits in a HashSet or HashMap goes stale if a list is later
    // mutated through a getter.
    return Objects.hash(properties, features, operations);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IntelligenceFeaturesAndOperationsInfo {\n");

    sb.append("    properties: ").append(toIndentedString(properties)).append("\n");
    // The list's own toString prints its elements inside brackets separated by commas; any
    // multi-line element text gets the extra indentation from toIndentedString.
    sb.append("    features: ").append(toIndentedString(features)).append("\n");
    sb.append("    operations: ").append(toIndentedString(operations)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example an element printing as "class X {\n}" becomes "class X {\n    }" so nested
    // blocks sit one level deeper than their label.
    return o.toString().replace("\n", "\n    ");
  }
}
