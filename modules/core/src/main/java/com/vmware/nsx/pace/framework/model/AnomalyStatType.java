/*
 * Gives each anomaly statistic a fixed integer code from 0 to 7 and resolves codes back to
 * constants through a map filled at class load.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum AnomalyStatType {
  INVALID(0),
  ALLOWED_TO_BLOCKED_FLOW(1),
  TCP_SLOPPY(2),
  TCP_INCOMPLETE_3WH(3),
  TCP_ZERO_WINDOW(4),
  APP_PORT_MISMATCHED(5),
  INSECURE_APP_VERSION(6),
  ICMP_DEST_UNREACHABLE(7);

  int anomalyStatType;

  private static final Map<Integer, AnomalyStatType> lookup = new HashMap<>();

  static {
    for (AnomalyStatType t : AnomalyStatType.values()) {
      lookup.put(t.anomalyStatType, t);
    }
  }

  @JsonCreator
  private AnomalyStatType(final int v) {
    this.anomalyStatType = v;
  }

  /**
   * Returns null for any code not in the map, for example get(8), instead of throwing.
   */
  public static AnomalyStatType get(final int value) {
    return lookup.get(value);
  }

  public int getAnomalyStatType() {
    return this.anomalyStatType;
  }

  /**
   * Counts the distinct codes, which is 8 here including INVALID. If two constants shared a code,
   * they would collapse into one map entry and lower the count.
   */
  public static int getTypeCount() {
    return lookup.size();
  }

  @Override
  public String toString() {
    return "AnomalyStatType{" +
            "anomalyStatType=" + anomalyStatType +
            '}';
  }
}
