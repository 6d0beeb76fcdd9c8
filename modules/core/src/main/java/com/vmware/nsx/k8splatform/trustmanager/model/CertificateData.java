/*
 * A certificate as the trust manager reports it: an alias, the EntityType that uses it and its PEM
 * text, read from JSON keys alias, used_by and pem_encoded and exposed only through getters.
 */
package com.vmware.nsx.k8splatform.trustmanager.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A certificate held by the trust manager.
 */
public class CertificateData implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("alias")
  private String alias;

  @JsonProperty("used_by")
  private EntityType usedBy;

  @JsonProperty("pem_encoded")
  private String pemEncoded;

  public String getAlias() {
    return alias;
  }

  public EntityType getUsedBy() {
    return usedBy;
  }

  public String getPemEncoded() {
    return pemEncoded;
  }
}
