/*
 * Holds four east-west flow counts (allowed, blocked, unmicrosegmented and VDS) as nullable Long
 * values that can travel as a JSON body or as a serialized Java object. Each count has a chaining
 * setter that returns the same object, a plain void setter, and a getter that maps it to a
 * snake_case JSON key. The getters carry @NotNull, so a bean validator reports a violation for any
 * count still null. equals, hashCode and toString all read the same four fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Firewall metrics of the objects.
 */
@ApiModel(description = "Description TBD")

public class FirewallProperties implements Serializable {
  @Valid
  private Long ewAllowed = null;

  @Valid
  private Long ewBlocked = null;

  @Valid
  private Long ewUnmicrosegmented = null;

  @Valid
  private Long ewVds = null;

  /**
   * Allowed flows count.
   * 
   * @param ewAllowed ew_allowed
   * @return FirewallProperties
   */
  public FirewallProperties ewAllowed(Long ewAllowed) {
    // Returns this so calls chain, e.g. new FirewallProperties().ewAllowed(5L).ewBlocked(2L) sets
    // two counts in one expression.
    this.ewAllowed = ewAllowed;
    return this;
  }

  /**
   * Allowed flows count.
   * 
   * @return ewAllowed
   */
  @ApiModelProperty(required = true, value = "Description TBD")
  @JsonProperty("ew_allowed")
  @NotNull
  public Long getEwAllowed() {
    return ewAllowed;
  }

  /**
   * Void-returning bean setter that writes the same field as ewAllowed(Long), for tools that
   * expect the setX convention.
   */
  public void setEwAllowed(Long ewAllowed) {
    this.ewAllowed = ewAllowed;
  }

  /**
   * Blocked flows count.
   * 
   * @param ewBlocked ew_blocked
   * @return FirewallProperties
   */
  public FirewallProperties ewBlocked(Long ewBlocked) {
    this.ewBlocked = ewBlocked;
    return this;
  }

  /**
   * Blocked flows count.
   * 
   * @return ewBlocked
   */
  @ApiModelProperty(required = true, value = "Description TBD")
  @JsonProperty("ew_blocked")
  @NotNull
  public Long getEwBlocked() {
    return ewBlocked;
  }

  public void setEwBlocked(Long ewBlocked) {
    this.ewBlocked = ewBlocked;
  }

  /**
   * Unmicrosegmented flows count.
   * 
   * @param ewUnmicrosegmented ew_unmicrosegmented
   * @return FirewallProperties
   */
  public FirewallProperties ewUnmicrosegmented(Long ewUnmicrosegmented) {
    this.ewUnmicrosegmented = ewUnmicrosegmented;
    return this;
  }

  /**
   * Unmicrosegmented flows count.
   * 
   * @return ewUnmicrosegmented
   */
  @ApiModelProperty(required = true, value = "Description TBD")
  @JsonProperty("ew_unmicrosegmented")
  @NotNull
  public Long getEwUnmicrosegmented() {
    return ewUnmicrosegmented;
  }

  public void setEwUnmicrosegmented(Long ewUnmicrosegmented) {
    this.ewUnmicrosegmented = ewUnmicrosegmented;
  }

  /**
   * VDS flows count.
   * 
   * @param ewVds ew_vds
   * @return FirewallProperties
   */
  public FirewallProperties ewVds(Long ewVds) {
    this.ewVds = ewVds;
    return this;
  }

  /**
   * VDS flows count.
   * 
   * @return ewVds
   */
  @ApiModelProperty(required = true, value = "Description TBD")
  @JsonProperty("ew_vds")
  @NotNull
  public Long getEwVds() {
    return ewVds;
  }

  public void setEwVds(Long ewVds) {
    this.ewVds = ewVds;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a FirewallProperties, even with identical counts.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FirewallProperties firewallProperties = (FirewallProperties) o;
    // Objects.equals treats two nulls as equal, so two objects with all counts unset compare
    // equal.
    return Objects.equals(this.ewAllowed, firewallProperties.ewAllowed)
        && Objects.equals(this.ewBlocked, firewallProperties.ewBlocked)
        && Objects.equals(this.ewUnmicrosegmented, firewallProperties.ewUnmicrosegmented)
        && Objects.equals(this.ewVds, firewallProperties.ewVds);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects get equal hashes; a field
    // added to one must be added to the other.
    return Objects.hash(ewAllowed, ewBlocked, ewUnmicrosegmented, ewVds);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FirewallProperties {\n");

    // Each field prints on its own line under a four-space indent, e.g. "    ewAllowed: 5", and an
    // unset count prints as "    ewAllowed: null".
    sb.append("    ewAllowed: ").append(toIndentedString(ewAllowed)).append("\n");
    sb.append("    ewBlocked: ").append(toIndentedString(ewBlocked)).append("\n");
    sb.append("    ewUnmicrosegmented: ").append(toIndentedString(ewUnmicrosegmented)).append("\n");
    sb.append("    ewVds: ").append(toIndentedString(ewVds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so a multi-line value stays under its label, e.g.
    // "a\nb" becomes "a\n    b"; a null value yields the literal text "null".
    return o.toString().replace("\n", "\n    ");
  }
}
