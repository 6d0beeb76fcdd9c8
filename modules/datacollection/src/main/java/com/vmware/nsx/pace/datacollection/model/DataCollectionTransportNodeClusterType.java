/*
 * Cluster type with the single constant HOST_CLUSTER, whose JSON text comes from value.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Type of a transport node cluster.
 */
public enum DataCollectionTransportNodeClusterType {
  HOST_CLUSTER("HOST_CLUSTER");

  private final String value;

  DataCollectionTransportNodeClusterType(String value) {
    this.value = value;
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
