/*
 * Jackson-mapped deployment spec of a service VM: OVF URL, host type, name, VM version, minimum
 * host version and form factor. Host type, minimum host version and form factor have setters but
 * no getters, so Java code only writes them; Jackson still puts them into the json through the
 * annotated fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Deployment spec of a service VM.
 */
public class SVMDeploymentSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("ovf_url")
  private String ovfUrl;

  @JsonProperty("host_type")
  private HostTypeEnum hostType;

  @JsonProperty("name")
  private String name;

  @JsonProperty("svm_version")
  private String svmVersion;

  @JsonProperty("min_host_version")
  private String minHostVersion;

  @JsonProperty("service_form_factor")
  private ServiceFormFactorEnum serviceFormFactor;

  public String getOvfUrl() {
    return ovfUrl;
  }

  public void setOvfUrl(String ovfUrl) {
    this.ovfUrl = ovfUrl;
  }

  public void setHostType(HostTypeEnum hostType) {
    this.hostType = hostType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSvmVersion() {
    return svmVersion;
  }

  public void setSvmVersion(String svmVersion) {
    this.svmVersion = svmVersion;
  }

  public void setMinHostVersion(String minHostVersion) {
    this.minHostVersion = minHostVersion;
  }

  public void setServiceFormFactor(ServiceFormFactorEnum serviceFormFactor) {
    this.serviceFormFactor = serviceFormFactor;
  }

  /**
   * Enum constants go to json by name, so host_type is written as "ESXI", the only value defined.
   */
  public enum HostTypeEnum {
    ESXI;
  }

  /**
   * MEDIUM is the only form factor this spec can express.
   */
  public enum ServiceFormFactorEnum {
    MEDIUM;
  }
}
