package com.vmware.nsx.k8splatform.trustmanager.model;

/**
 * Entity a certificate is used by.
 */
public enum EntityType {
  NSX_UA_TN,
  NSX_UA_SVM,
  NAPP_PLATFORM_KAFKA,
  NAPP_PLATFORM_INGRESS;
}
