/*
 * Carries a telemetry's name, aggregation method, value type, value and count, mapped by Jackson
 * to snake_case keys such as aggregation_method and value_type. Each fluent method sets one field
 * and returns this, so a value can be built in one chained expression; name and value also have
 * plain setters.
 */
package com.vmware.nsx.k8splatform.telemetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One collected telemetry value.
 */
public class Telemetry implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("aggregation_method")
  private TelemetryAggregationMethod aggregationMethod;

  @JsonProperty("value_type")
  private TelemetryValueType valueType;

  /**
   * The value is held as text whatever the value type says, so a NUMBER is stored in its string
   * form.
   */
  @JsonProperty("value")
  private String value;

  /**
   * A boxed Long, so it stays null until count is called.
   */
  @JsonProperty("count")
  private Long count;

  public Telemetry name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Telemetry aggregationMethod(TelemetryAggregationMethod aggregationMethod) {
    this.aggregationMethod = aggregationMethod;
    return this;
  }

  public Telemetry valueType(TelemetryValueType valueType) {
    this.valueType = valueType;
    return this;
  }

  public Telemetry value(String value) {
    this.value = value;
    return this;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Telemetry count(Long count) {
    this.count = count;
    return this;
  }
}
