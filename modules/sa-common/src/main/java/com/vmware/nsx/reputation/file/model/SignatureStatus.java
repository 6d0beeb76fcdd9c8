package com.vmware.nsx.reputation.file.model;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Status of the publisher signature of a file, stored by name in the publisher_signature_status
 * column.
 */
public enum SignatureStatus {

  UNKNOWN;

  public static SignatureStatus convert(String signatureStatus) {
    if (StringUtils.isEmpty(signatureStatus)) {
      return SignatureStatus.UNKNOWN;
    }

    return Arrays.stream(SignatureStatus.values())
        .filter(x -> x.toString().equalsIgnoreCase(signatureStatus.trim())).findFirst()
        .orElse(SignatureStatus.UNKNOWN);
  }
}
