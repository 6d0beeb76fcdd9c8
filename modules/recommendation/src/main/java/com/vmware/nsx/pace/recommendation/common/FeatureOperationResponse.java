/*
 * Jackson-mapped response with "features", "operations" and "properties" keys. Jackson needs the
 * no-argument constructor to deserialize it. The other constructor and the setters store the
 * references they are given without copying them. There is no ignoreUnknown annotation, so under
 * Jackson's default settings an unexpected key fails deserialization.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeatureOperationResponse {

  @JsonProperty("features")
  private List<FeaturesEntry> features;

  @JsonProperty("operations")
  private List<OperationsEntry> operations;

  @JsonProperty("properties")
  private FeatureProperties properties;

  public FeatureOperationResponse() {
  }

  /**
   * Arguments are assigned in order to features, operations and properties, and any of them may be
   * null.
   */
  public FeatureOperationResponse(List<FeaturesEntry> features,
      List<OperationsEntry> operations, FeatureProperties properties) {
    this.features = features;
    this.operations = operations;
    this.properties = properties;
  }

  public List<FeaturesEntry> getFeatures() {
    return features;
  }

  public void setFeatures(List<FeaturesEntry> features) {
    this.features = features;
  }

  public List<OperationsEntry> getOperations() {
    return operations;
  }

  public void setOperations(List<OperationsEntry> operations) {
    this.operations = operations;
  }

  public FeatureProperties getProperties() {
    return properties;
  }

  public void setProperties(FeatureProperties properties) {
    this.properties = properties;
  }
}
