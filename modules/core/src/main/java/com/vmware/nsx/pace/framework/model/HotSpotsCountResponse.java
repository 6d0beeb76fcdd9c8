/*
 * Carries four per-category hotspot counts (anomaly threats, IDS threats, unique IDS signatures
 * and malicious processes) as nullable Long values in a Serializable response. Each count has a
 * chaining setter returning the same object, a plain void setter, and a getter whose @JsonProperty
 * sets the snake_case key it is read from and written to. No getter here has @NotNull, so any
 * count may be left null and still pass bean validation. equals, hashCode and toString all read
 * the same four fields, and toString indents values through toIndentedString.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Hotspots count for each category detected in compute.
 */
@ApiModel(description = "Hotspots count for each category detected in compute.")

public class HotSpotsCountResponse implements Serializable {
  /**
   * Starts as null, so a response built without this count carries null rather than zero, and a
   * caller reading it must allow for null before unboxing.
   */
  @Valid
  private Long anomalyThreatCount = null;

  @Valid
  private Long idsThreatCount = null;

  @Valid
  private Long idsUniqueSignatureCount = null;

  @Valid
  private Long carbonBlackMalicousProcessCount = null;

  /**
   * anomaly threat count.
   * 
   * @param anomalyThreatCount anomaly_threat_count
   * @return HotSpotsCountResponse
   */
  public HotSpotsCountResponse anomalyThreatCount(Long anomalyThreatCount) {
    // Returns this so several counts can be set in one chain, e.g. new
    // HotSpotsCountResponse().idsThreatCount(3L).idsUniqueSignatureCount(1L).
    this.anomalyThreatCount = anomalyThreatCount;
    return this;
  }

  /**
   * anomaly threat count.
   * 
   * @return anomalyThreatCount
   */
  @ApiModelProperty(value = "anomaly threat count.")
  @JsonProperty("anomaly_threat_count")
  public Long getAnomalyThreatCount() {
    return anomalyThreatCount;
  }

  /**
   * Void-returning bean setter that writes the same field as the chaining form.
   */
  public void setAnomalyThreatCount(Long anomalyThreatCount) {
    this.anomalyThreatCount = anomalyThreatCount;
  }

  /**
   * Ids threat count.
   * 
   * @param idsThreatCount ids_threat_count
   * @return HotSpotsCountResponse
   */
  public HotSpotsCountResponse idsThreatCount(Long idsThreatCount) {
    this.idsThreatCount = idsThreatCount;
    return this;
  }

  /**
   * Ids threat count.
   * 
   * @return idsThreatCount
   */
  @ApiModelProperty(value = "Ids threat count.")
  @JsonProperty("ids_threat_count")
  public Long getIdsThreatCount() {
    return idsThreatCount;
  }

  public void setIdsThreatCount(Long idsThreatCount) {
    this.idsThreatCount = idsThreatCount;
  }

  /**
   * Ids unique signature count.
   * 
   * @param idsUniqueSignatureCount ids_unique_signature_count
   * @return HotSpotsCountResponse
   */
  public HotSpotsCountResponse idsUniqueSignatureCount(Long idsUniqueSignatureCount) {
    this.idsUniqueSignatureCount = idsUniqueSignatureCount;
    return this;
  }

  /**
   * Ids unique signature count.
   * 
   * @return idsUniqueSignatureCount
   */
  @ApiModelProperty(value = "Ids unique signature count.")
  @JsonProperty("ids_unique_signature_count")
  public Long getIdsUniqueSignatureCount() {
    return idsUniqueSignatureCount;
  }

  public void setIdsUniqueSignatureCount(Long idsUniqueSignatureCount) {
    this.idsUniqueSignatureCount = idsUniqueSignatureCount;
  }

  /**
   * Malicious process threat count.
   * 
   * @param carbonBlackMalicousProcessCount carbon_black_malicous_process_count
   * @return HotSpotsCountResponse
   */
  public HotSpotsCountResponse carbonBlackMalicousProcessCount(
      Long carbonBlackMalicousProcessCount) {
    // The JSON key for this count comes from the @JsonProperty on its getter, so renaming this
    // method or its field leaves the key as it is, while editing that annotation changes the key
    // that is read and written.
    this.carbonBlackMalicousProcessCount = carbonBlackMalicousProcessCount;
    return this;
  }

  /**
   * Malicious process threat count.
   * 
   * @return carbonBlackMalicousProcessCount
   */
  @ApiModelProperty(value = "Malicious process threat count.")
  @JsonProperty("carbon_black_malicous_process_count")
  public Long getCarbonBlackMalicousProcessCount() {
    return carbonBlackMalicousProcessCount;
  }

  public void setCarbonBlackMalicousProcessCount(Long carbonBlackMalicousProcessCount) {
    this.carbonBlackMalicousProcessCount = carbonBlackMalicousProcessCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check means a subclass instance never equals this type, even with identical
    // counts; a null argument returns false before the cast.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HotSpotsCountResponse hotSpotsCountResponse = (HotSpotsCountResponse) o;
    // Objects.equals counts two nulls as equal, so two responses with the same counts set and the
    // rest null compare equal.
    return Objects.equals(this.anomalyThreatCount, hotSpotsCountResponse.anomalyThreatCount)
        && Objects.equals(this.idsThreatCount, hotSpotsCountResponse.idsThreatCount)
        && Objects.equals(this.idsUniqueSignatureCount,
        hotSpotsCountResponse.idsUniqueSignatureCount)
        && Objects.equals(this.carbonBlackMalicousProcessCount,
        hotSpotsCountResponse.carbonBlackMalicousProcessCount);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal responses always hash alike; a field added to
    // one method must be added to the other.
    return Objects.hash(anomalyThreatCount, idsThreatCount, idsUniqueSignatureCount,
        carbonBlackMalicousProcessCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class HotSpotsCountResponse {\n");

    // Each count prints as a labelled line, e.g. "    idsThreatCount: 3", or "    idsThreatCount:
    // null" when unset.
    sb.append("    anomalyThreatCount: ").append(toIndentedString(anomalyThreatCount)).append("\n");
    sb.append("    idsThreatCount: ").append(toIndentedString(idsThreatCount)).append("\n");
    sb.append("    idsUniqueSignatureCount: ").append(toIndentedString(idsUniqueSignatureCount))
        .append("\n");
    sb.append("    carbonBlackMalicousProcessCount: ")
        .append(toIndentedString(carbonBlackMalicousProcessCount)).append("\n");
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
    // Puts four spaces after each newline so a multi-line value lines up under its label; Long
    // values contain no newline and pass through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
