/*
 * Jackson-mapped solution config: solution id, control IP and listen port can be set from Java for
 * sending, while id has only a getter and is filled from json. The listen port is a boxed Integer
 * and stays null until it is set.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SolutionConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("id")
  private String id;

  @JsonProperty("solution_id")
  private String solutionId;

  @JsonProperty("control_ip")
  private String controlIp;

  @JsonProperty("listen_port")
  private Integer listenPort;

  public String getId() {
    return id;
  }

  public void setSolutionId(String solutionId) {
    this.solutionId = solutionId;
  }

  public void setControlIp(String controlIp) {
    this.controlIp = controlIp;
  }

  public void setListenPort(Integer listenPort) {
    this.listenPort = listenPort;
  }
}
