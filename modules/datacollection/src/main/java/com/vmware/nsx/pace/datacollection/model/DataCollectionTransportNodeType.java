/*
 * Node type with the single constant HOST_NODE; @JsonValue on getValue makes Jackson write it as
 * HOST_NODE.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Type of a transport node.
 */
public enum DataCollectionTransportNodeType {
  HOST_NODE("HOST_NODE");

  private final String value;

  DataCollectionTransportNodeType(String value) {
    this.value = value;
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
