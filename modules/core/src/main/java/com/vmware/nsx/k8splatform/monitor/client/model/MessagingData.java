/*
 * Carries three messaging transmission rates as a JSON object mapped by Jackson. Each rate is set
 * through a fluent method or a setter and read through a getter. equals, hashCode and toString all
 * cover the same three fields, so any new field has to be added to all three to keep them in step.
 */
package com.vmware.nsx.k8splatform.monitor.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Detailed messaging service(kafka) transmission rate.
 **/
@ApiModel(description = "Detailed messaging service(kafka) transmission rate.")
public class MessagingData implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * A boxed Float, so null means the rate was absent, which differs from a rate of 0.0.
   */
  @JsonProperty("byte_in_rate")
  private Float byteInRate;

  @JsonProperty("byte_out_rate")
  private Float byteOutRate;

  @JsonProperty("request_rate")
  private Float requestRate;

  /**
   * Assigns the value and returns this so the rates can be set in one chain, e.g. new
   * MessagingData().byteInRate(1.5f).byteOutRate(2.0f).requestRate(0f).
   */
  public MessagingData byteInRate(Float byteInRate) {
    this.byteInRate = byteInRate;
    return this;
  }

   /**
   * Display aggregate ingoing byte rate.
   * @return byteInRate
  **/
  @ApiModelProperty(required = true, value = "Display aggregate ingoing byte rate.")
  public Float getByteInRate() {
    return byteInRate;
  }

  public void setByteInRate(Float byteInRate) {
    this.byteInRate = byteInRate;
  }

  public MessagingData byteOutRate(Float byteOutRate) {
    this.byteOutRate = byteOutRate;
    return this;
  }

   /**
   * Display aggregate outgoing byte rate.
   * @return byteOutRate
  **/
  @ApiModelProperty(required = true, value = "Display aggregate outgoing byte rate.")
  public Float getByteOutRate() {
    return byteOutRate;
  }

  public void setByteOutRate(Float byteOutRate) {
    this.byteOutRate = byteOutRate;
  }

  public MessagingData requestRate(Float requestRate) {
    this.requestRate = requestRate;
    return this;
  }

   /**
   * Request rate.
   * @return requestRate
  **/
  @ApiModelProperty(required = true, value = "Request rate.")
  public Float getRequestRate() {
    return requestRate;
  }

  public void setRequestRate(Float requestRate) {
    this.requestRate = requestRate;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match, so an instance of any subclass never compares equal to an instance of
    // this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessagingData messagingData = (MessagingData) o;
    // Objects.equals falls back to Float.equals, which compares bit patterns: NaN equals NaN, but
    // 0.0f and -0.0f are unequal.
    return Objects.equals(this.byteInRate, messagingData.byteInRate) &&
        Objects.equals(this.byteOutRate, messagingData.byteOutRate) &&
        Objects.equals(this.requestRate, messagingData.requestRate);
  }

  @Override
  public int hashCode() {
    // Covers the same three fields as equals, so equal instances always hash equally.
    return Objects.hash(byteInRate, byteOutRate, requestRate);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessagingData {\n");
    sb.append("    byteInRate: ").append(toIndentedString(byteInRate)).append("\n");
    sb.append("    byteOutRate: ").append(toIndentedString(byteOutRate)).append("\n");
    sb.append("    requestRate: ").append(toIndentedString(requestRate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents each line after the first by four spaces, e.g. "x\ny" becomes "x\n    y", so
    // multi-line values stay aligned under their label.
    return o.toString().replace("\n", "\n    ");
  }
}
