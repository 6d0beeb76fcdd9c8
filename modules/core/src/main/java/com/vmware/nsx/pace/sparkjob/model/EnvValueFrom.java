/*
 * Holds one nested secret_key_ref under the value_from of an Env, set by a fluent method that
 * returns this; no getter is offered.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnvValueFrom implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("secret_key_ref")
  private EnvValueFromSecretKeyRef secretKeyRef;

  public EnvValueFrom secretKeyRef(EnvValueFromSecretKeyRef secretKeyRef) {
    this.secretKeyRef = secretKeyRef;
    return this;
  }
}
