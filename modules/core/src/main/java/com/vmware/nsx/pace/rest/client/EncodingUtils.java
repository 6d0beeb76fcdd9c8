package com.vmware.nsx.pace.rest.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes values put in the query maps the generated clients send with encoded=true.
 */
public final class EncodingUtils {

  private EncodingUtils() {
  }

  public static String encode(Object parameter) {
    if (parameter == null) {
      return null;
    }
    try {
      return URLEncoder.encode(parameter.toString(), "UTF-8").replaceAll("\\+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
