package com.vmware.nsx.k8splatform.telemetry.model;

/**
 * How the telemetry service aggregates the values of one telemetry.
 */
public enum TelemetryAggregationMethod {
  LAST,
  MAX,
  SUM;
}
