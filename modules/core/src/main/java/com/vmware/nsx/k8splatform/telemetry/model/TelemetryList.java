/*
 * Wraps telemetry values under the JSON key telemetries, built one item at a time or set as a
 * whole list.
 */
package com.vmware.nsx.k8splatform.telemetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TelemetryList implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("telemetries")
  private List<Telemetry> telemetries;

  public TelemetryList addTelemetriesItem(Telemetry telemetriesItem) {
    // Created on the first add; until then, or a set call, the list is null.
    if (this.telemetries == null) {
      this.telemetries = new ArrayList<>();
    }
    this.telemetries.add(telemetriesItem);
    return this;
  }

  public void setTelemetries(List<Telemetry> telemetries) {
    this.telemetries = telemetries;
  }
}
