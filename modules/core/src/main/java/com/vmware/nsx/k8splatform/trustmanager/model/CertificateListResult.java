/*
 * Response body of TrustManagerApi.getCertificates, holding the certificates under the JSON key
 * results.
 */
package com.vmware.nsx.k8splatform.trustmanager.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CertificateListResult implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("results")
  private List<CertificateData> results;

  /**
   * Null if the response carried no results key.
   */
  public List<CertificateData> getResults() {
    return results;
  }
}
