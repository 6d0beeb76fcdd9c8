/*
 * Describes a telemetry by the same name, aggregation method and value type fields, under the same
 * JSON keys, as Telemetry, but with no value or count. Every field has a fluent form that returns
 * this for chaining and a plain setter; no getters exist, so Jackson reads the fields through
 * their @JsonProperty annotations.
 */
package com.vmware.nsx.k8splatform.telemetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Name, value type and aggregation method of a telemetry.
 */
public class TelemetryDefinition implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("aggregation_method")
  private TelemetryAggregationMethod aggregationMethod;

  @JsonProperty("value_type")
  private TelemetryValueType valueType;

  public TelemetryDefinition name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TelemetryDefinition aggregationMethod(TelemetryAggregationMethod aggregationMethod) {
    this.aggregationMethod = aggregationMethod;
    return this;
  }

  public void setAggregationMethod(TelemetryAggregationMethod aggregationMethod) {
    this.aggregationMethod = aggregationMethod;
  }

  public TelemetryDefinition valueType(TelemetryValueType valueType) {
    this.valueType = valueType;
    return this;
  }

  public void setValueType(TelemetryValueType valueType) {
    this.valueType = valueType;
  }
}
