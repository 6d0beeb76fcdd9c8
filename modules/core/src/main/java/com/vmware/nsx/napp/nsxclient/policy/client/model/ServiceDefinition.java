/*
 * Jackson-mapped service definition with id, display name, description, functionalities,
 * implementations, vendor id and deployment spec. From Java several fields can only be written and
 * some only read, but json reads and writes all seven through the annotated fields. id has a
 * getter and no setter, so it comes only from json, for example a server response.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A service registered for service insertion.
 */
public class ServiceDefinition implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("id")
  private String id;

  @JsonProperty("display_name")
  private String displayName;

  @JsonProperty("description")
  private String description;

  @JsonProperty("functionalities")
  private List<FunctionalitiesEnum> functionalities;

  @JsonProperty("implementations")
  private List<ImplementationsEnum> implementations;

  @JsonProperty("vendor_id")
  private String vendorId;

  @JsonProperty("service_deployment_spec")
  private ServiceDeploymentSpec serviceDeploymentSpec;

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Creates the list on first use so a definition can be built one functionality at a time, and
   * returns this for chaining; e.g. new ServiceDefinition().addFunctionalitiesItem(MPS) gives
   * functionalities [MPS].
   */
  public ServiceDefinition addFunctionalitiesItem(FunctionalitiesEnum functionalitiesItem) {
    if (this.functionalities == null) {
      this.functionalities = new ArrayList<>();
    }
    this.functionalities.add(functionalitiesItem);
    return this;
  }

  public List<FunctionalitiesEnum> getFunctionalities() {
    return functionalities;
  }

  public void setImplementations(List<ImplementationsEnum> implementations) {
    this.implementations = implementations;
  }

  public void setVendorId(String vendorId) {
    this.vendorId = vendorId;
  }

  public ServiceDeploymentSpec getServiceDeploymentSpec() {
    return serviceDeploymentSpec;
  }

  public void setServiceDeploymentSpec(ServiceDeploymentSpec serviceDeploymentSpec) {
    this.serviceDeploymentSpec = serviceDeploymentSpec;
  }

  /**
   * Enums go to json by constant name, so functionalities is written as ["MPS"] and
   * implementations as ["EAST_WEST"].
   */
  public enum FunctionalitiesEnum {
    MPS;
  }

  public enum ImplementationsEnum {
    EAST_WEST;
  }
}
