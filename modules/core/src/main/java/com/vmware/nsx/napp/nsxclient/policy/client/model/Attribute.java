/*
 * Carries one key/value attribute as a JSON-mapped bean. The annotations fix the snake_case
 * property names, and the setters fill the fields. No getters are declared, so Jackson reads the
 * values through the annotated fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A key/value attribute of a service insertion object.
 */
public class Attribute implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("key")
  private String key;

  @JsonProperty("display_name")
  private String displayName;

  @JsonProperty("value")
  private String value;

  @JsonProperty("attribute_type")
  private AttributeTypeEnum attributeType;

  @JsonProperty("read_only")
  private Boolean readOnly;

  @JsonProperty("mandatory")
  private Boolean mandatory;

  public void setKey(String key) {
    this.key = key;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setAttributeType(AttributeTypeEnum attributeType) {
    this.attributeType = attributeType;
  }

  public void setReadOnly(Boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setMandatory(Boolean mandatory) {
    this.mandatory = mandatory;
  }

  /**
   * STRING is the only attribute type, and Jackson writes it by its name.
   */
  public enum AttributeTypeEnum {
    STRING;
  }
}
