/*
 * Spring service that wraps the static K8sUtils.isOnVDP check in an injectable instance method and
 * returns its result unchanged.
 */
package com.vmware.nsx.pace.common.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.stereotype.Service;

@Service
public class EnvironmentService {

  private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

  private final static ObjectMapper jsonMapper = new ObjectMapper();


  /**
   * To check if on VDP
   *
   * @return true if on VDP
   */
  public boolean isOnVDP() {
    return K8sUtils.isOnVDP();
  }
}
