package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum HostType {
  UNKNOWN("UNKNOWN"), //Unknown type 
  ESX("ESX"),            //hypervisor
  PHYSICAL_SERVER("PHYSICAL_SERVER"),  //standalone physical server
  VDS_IPFIX("VDS_IPFIX");  //vSphere virtual distributed switch
  
  String hostType;
  
  //lookup to find the enum for a given type
  private final static Map<String, HostType> lookup = new HashMap<String, HostType>();
  
  static {
    for(HostType t : HostType.values()) {
      // Keys are the hostType strings, which equal each constant's name.
      lookup.put(t.hostType, t);
    }
  }
  
  @JsonCreator
  HostType(String hostType) {
    this.hostType = hostType;
  }
  
  /**
   * Matching is case-sensitive, so get("esx") returns null, as does any unknown or null text.
   */
  public static HostType get(String text) {
    return lookup.get(text);
  }
  
  public String getHostType() {
    return hostType;
  }
  @Override
  public String toString() {
    return name();
  }

}
