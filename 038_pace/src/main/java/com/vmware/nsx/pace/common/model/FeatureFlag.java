/*
 * Resolves lower-case string names to FeatureFlag constants through a map filled once by a static
 * block at class load. Lookup is stricter than Feature's: an unknown name raises an error rather
 * than falling back to UNSPECIFIED.
 */
package com.vmware.nsx.pace.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FeatureFlag {

  UNSPECIFIED("unspecified"), CONTAINER("container"), FEDERATION(
      "federation"), CARBONBLACK("carbonblack");

  private static final String SERIALIZED_ALL = "all";

  private final String name;
  private static final Map<String, FeatureFlag> LOOKUP_MAP = new HashMap<>();

  static {
    for (FeatureFlag f : EnumSet.allOf(FeatureFlag.class)) {
      LOOKUP_MAP.put(f.getName(), f);
    }
  }

  FeatureFlag(final String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public static FeatureFlag lookup(String name) {
    // "all" is handled before the map check and yields UNSPECIFIED, as does "unspecified" through
    // the map. A null name throws NullPointerException here, because equals is called on it.
    if (name.equals(SERIALIZED_ALL)) {
      return UNSPECIFIED;
    }
    // Any other name outside the four constants fails with IllegalArgumentException, so callers
    // must catch it or pass only known names.
    if (!LOOKUP_MAP.containsKey(name)) {
      throw new IllegalArgumentException("No FeatureFlag type '" + name + "' found.");
    }
    return LOOKUP_MAP.get(name);
  }

  @Override
  public String toString() {
    return "FeatureFlag{" + "name='" + name + '\'' + '}';
  }
}
