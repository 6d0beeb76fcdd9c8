/*
 * Turns a reputation string into a verdict, and falls back to UNKNOWN when the string is empty or
 * matches no constant.
 */
package com.vmware.nsx.reputation.file.model;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum Verdict {

  UNKNOWN, HIGHLY_TRUSTED, TRUSTED, BENIGN, SUSPICIOUS, MALICIOUS;

  public static Verdict convert(String reputation) {
    if (StringUtils.isEmpty(reputation)) {
      return Verdict.UNKNOWN;
    }

    // CLEAN has no constant of its own, so it maps to BENIGN.
    if ("CLEAN".equalsIgnoreCase(reputation)) {
      return Verdict.BENIGN;
    }

    // Matches constant names ignoring case, so "suspicious" gives SUSPICIOUS; whitespace in the
    // input is not trimmed.
    return Arrays.stream(Verdict.values())
        .filter(x -> x.toString().trim().equalsIgnoreCase(reputation)).findFirst()
        .orElse(Verdict.UNKNOWN);
  }

}
