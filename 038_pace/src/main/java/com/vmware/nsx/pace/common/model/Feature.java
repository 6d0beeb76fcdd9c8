/*
 * Maps lower-case string names to Feature constants. A static block fills a name-to-constant map
 * once at class load, and lookup resolves names against it.
 */
package com.vmware.nsx.pace.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Feature {
  UNSPECIFIED("unspecified"), IDS("ids"), NTA("nta"), NSXCONFIG("nsxconfig");

  private final String name;
  private static final Map<String, Feature> LOOKUP_MAP = new HashMap<>();

  static {
    for (Feature f : EnumSet.allOf(Feature.class)) {
      LOOKUP_MAP.put(f.getName(), f);
    }
  }

  Feature(final String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public static Feature lookup(String name) {
    // Any name not in the map, null included, yields UNSPECIFIED instead of failing.
    if (!LOOKUP_MAP.containsKey(name)) {
      return UNSPECIFIED;
    }
    return LOOKUP_MAP.get(name);
  }

  @Override
  public String toString() {
    return "Feature{" + "name='" + name + '\'' + '}';
  }
}
