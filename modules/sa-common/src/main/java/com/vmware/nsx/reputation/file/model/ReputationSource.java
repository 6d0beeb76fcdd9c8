package com.vmware.nsx.reputation.file.model;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Source of a file reputation. The verdict_source column stores the value, which equals the
 * ordinal, so the order of the constants must not change.
 */
public enum ReputationSource {

  LASTLINE(0), CARBONBLACK(1);

  private final int value;

  ReputationSource(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static ReputationSource convert(String source) {
    if (StringUtils.isEmpty(source)) {
      return ReputationSource.LASTLINE;
    }

    // Case-insensitive match; unknown names fall back to LASTLINE, the field default.
    return Arrays.stream(ReputationSource.values())
        .filter(x -> x.toString().equalsIgnoreCase(source.trim())).findFirst()
        .orElse(ReputationSource.LASTLINE);
  }
}
