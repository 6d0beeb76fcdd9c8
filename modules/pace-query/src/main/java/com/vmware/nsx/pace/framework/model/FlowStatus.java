/*
 * Lists flow states with integer codes; no getter exposes the code, and toString returns the name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum FlowStatus {
  INVALID(0),
  ACTIVE(1), 
  INACTIVE(2), 
  DROP(3);
  
  int status;
  
  @JsonCreator
  FlowStatus(int status) {
    this.status = status;
  }
  @Override
  public String toString() {
    return name();
  }
}
