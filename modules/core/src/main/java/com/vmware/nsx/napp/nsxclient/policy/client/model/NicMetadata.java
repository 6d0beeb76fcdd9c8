/*
 * Describes one network interface through the JSON fields interface_label, interface_index,
 * interface_type and user_configurable. It is a setter-only bean whose annotated fields give the
 * snake_case names.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NicMetadata implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("interface_label")
  private String interfaceLabel;

  @JsonProperty("interface_index")
  private Integer interfaceIndex;

  @JsonProperty("interface_type")
  private InterfaceTypeEnum interfaceType;

  @JsonProperty("user_configurable")
  private Boolean userConfigurable;

  public void setInterfaceLabel(String interfaceLabel) {
    this.interfaceLabel = interfaceLabel;
  }

  public void setInterfaceIndex(Integer interfaceIndex) {
    this.interfaceIndex = interfaceIndex;
  }

  public void setInterfaceType(InterfaceTypeEnum interfaceType) {
    this.interfaceType = interfaceType;
  }

  public void setUserConfigurable(Boolean userConfigurable) {
    this.userConfigurable = userConfigurable;
  }

  /**
   * MANAGEMENT and CONTROL are the only interface types, and Jackson writes them by name.
   */
  public enum InterfaceTypeEnum {
    MANAGEMENT,
    CONTROL;
  }
}
