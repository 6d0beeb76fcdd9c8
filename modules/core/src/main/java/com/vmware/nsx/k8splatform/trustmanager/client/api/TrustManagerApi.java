package com.vmware.nsx.k8splatform.trustmanager.client.api;

import com.vmware.nsx.k8splatform.trustmanager.model.CertificateListResult;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Client of the platform trust manager, which holds the certificates of the platform and of the
 * NSX entities connected to it.
 */
public interface TrustManagerApi extends ApiClient.Api {

  /**
   * Lists all certificates.
   *
   * @return CertificateListResult
   */
  @RequestLine("GET /trust-manager/certificates")
  @Headers({
      "Accept: application/json",
  })
  CertificateListResult getCertificates();
}
