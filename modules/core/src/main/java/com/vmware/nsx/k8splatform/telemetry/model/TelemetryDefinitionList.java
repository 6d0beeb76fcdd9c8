/*
 * Wraps telemetry definitions under the JSON key definitions, built one item at a time or set as a
 * whole list.
 */
package com.vmware.nsx.k8splatform.telemetry.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TelemetryDefinitionList implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("definitions")
  private List<TelemetryDefinition> definitions;

  public TelemetryDefinitionList addDefinitionsItem(TelemetryDefinition definitionsItem) {
    // The list is created on the first add, so a new object keeps definitions null until an item
    // is added or a list is set.
    if (this.definitions == null) {
      this.definitions = new ArrayList<>();
    }
    this.definitions.add(definitionsItem);
    return this;
  }

  public List<TelemetryDefinition> getDefinitions() {
    return definitions;
  }

  /**
   * Stores the given list itself; later addDefinitionsItem calls append to it, so an unmodifiable
   * list makes them throw UnsupportedOperationException.
   */
  public void setDefinitions(List<TelemetryDefinition> definitions) {
    this.definitions = definitions;
  }
}
