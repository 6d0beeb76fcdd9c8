/*
 * Fixed strings that alarm messages carry as node type and node UUID.
 */
package com.vmware.nsx.sa.common.lib;

public class AlarmConstants {
  public static final String MPS_ALARM_NODE_UUID = "IntelligenceNodeUuid";
  public static final String MPS_ALARM_NODE_TYPE = "IntelligenceNode";
}
