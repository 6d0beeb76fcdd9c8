/*
 * Lists flow verdicts whose integer codes match declaration order; toString gives the name.
 */
package com.vmware.nsx.pace.framework.model;

public enum FlowAction {
  ALLOWED(0),
  BLOCKED(1),
  UNKNOWN(2),
  UNPROTECTED(3),
  VDS(4);
  int action;
  FlowAction(int action) {
    this.action = action;
  }
  
  public int getAction() {
    return action;
  }
  
  @Override
  public String toString() {
    return name();
  }
}
