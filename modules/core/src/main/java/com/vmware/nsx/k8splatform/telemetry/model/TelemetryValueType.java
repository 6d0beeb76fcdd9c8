package com.vmware.nsx.k8splatform.telemetry.model;

/**
 * Type of a telemetry value.
 */
public enum TelemetryValueType {
  NUMBER;
}
