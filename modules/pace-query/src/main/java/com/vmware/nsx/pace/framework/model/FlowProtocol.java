/*
 * Lists flow protocols, each with an integer code; toString returns the constant name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum FlowProtocol {
    TCP(0),
    UDP(1),
    ESP(2),
    GRE(3),
    SCTP(4),
    UNKNOWN(5);
	
    int protocol;
    
    @JsonCreator
    FlowProtocol(int protocol) {
        this.protocol = protocol;
    }
    
    /**
     * Returns the integer code, not a string, e.g. 3 for GRE.
     */
    public int getValueString() {
    	return protocol;
    }
  
    @Override
    public String toString() {
    	return name();
    }
}
