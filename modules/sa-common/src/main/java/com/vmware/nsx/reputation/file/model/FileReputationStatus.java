package com.vmware.nsx.reputation.file.model;

/**
 * Whether any source knows the file.
 */
public enum FileReputationStatus {
  UNKNOWN, KNOWN
}
