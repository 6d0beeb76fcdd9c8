/*
 * Carries one normalized recommendation rule as eleven string lists: source and destination VM/BM
 * ids and IPs, their overlap with the applied-to groups, plus ports, protocols and app ids, each
 * serialized under a snake_case key. Every list can be set through a fluent method that returns
 * this for chaining or through a plain setter, and both forms write the same field. equals,
 * hashCode and toString each walk all eleven lists in the same order, so a field added later has
 * to be added to all three to keep them consistent.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * The detailed information of a normalized rule
 **/
@ApiModel(description = "The detailed information of a normalized rule")
public class NormalizedRecommendationRule implements Serializable {

  /**
   * Each list field starts as an empty list rather than null, so every getter on a fresh instance
   * returns an empty list.
   */
  @Valid
  private List<String> srcVmIds = new ArrayList<>();

  @Valid
  private List<String> dstVmIds = new ArrayList<>();

  @Valid
  private List<String> srcIps = new ArrayList<>();

  @Valid
  private List<String> dstIps = new ArrayList<>();

  /**
   * The four context lists are independent fields: setting srcVmIds leaves contextSrcVmIds
   * unchanged, so callers fill each one themselves.
   */
  @Valid
  private List<String> contextSrcVmIds = new ArrayList<>();

  @Valid
  private List<String> contextDstVmIds = new ArrayList<>();

  @Valid
  private List<String> contextSrcIps = new ArrayList<>();

  @Valid
  private List<String> contextDstIps = new ArrayList<>();

  /**
   * Ports are held as strings, not numbers, and are stored and compared exactly as given, so "80"
   * and "080" count as different values in equals.
   */
  @Valid
  private List<String> dstPorts = new ArrayList<>();

  @Valid
  private List<String> protocols = new ArrayList<>();

  @Valid
  private List<String> appIds = new ArrayList<>();

  /**
   * Stores the caller's list reference, not a copy, then returns this; for example new
   * NormalizedRecommendationRule().srcVmIds(a).dstVmIds(b) sets two fields in one expression, and
   * later edits to a still show through.
   */
  public NormalizedRecommendationRule srcVmIds(List<String> srcVmIds) {
    this.srcVmIds = srcVmIds;
    return this;
  }

  /**
   * all vm/bm ids from the src groups if exists
   * @return srcVmIds
  **/
  @JsonProperty("src_vm_ids")
  @ApiModelProperty(value = "all vm/bm ids from the src groups if exists")
  public List<String> getSrcVmIds() {
    return srcVmIds;
  }

  /**
   * Accepts null, which replaces the empty default; getSrcVmIds then returns null and toString
   * prints "null" for this field.
   */
  public void setSrcVmIds(List<String> srcVmIds) {
    this.srcVmIds = srcVmIds;
  }

  public NormalizedRecommendationRule dstVmIds(List<String> dstVmIds) {
    this.dstVmIds = dstVmIds;
    return this;
  }

  /**
   * all vm/bm ids from the dst groups if exists
   * @return dstVmIds
  **/
  @JsonProperty("dst_vm_ids")
  @ApiModelProperty(value = "all vm/bm ids from the dst groups if exists")
  public List<String> getDstVmIds() {
    return dstVmIds;
  }

  public void setDstVmIds(List<String> dstVmIds) {
    this.dstVmIds = dstVmIds;
  }

  public NormalizedRecommendationRule srcIps(List<String> srcIps) {
    this.srcIps = srcIps;
    return this;
  }

  /**
   * all Ips/CIDRs from the src groups if exists
   * @return srcIps
  **/
  @JsonProperty("src_ips")
  @ApiModelProperty(value = "all Ips/CIDRs from the src groups if exists")
  public List<String> getSrcIps() {
    return srcIps;
  }

  public void setSrcIps(List<String> srcIps) {
    this.srcIps = srcIps;
  }

  public NormalizedRecommendationRule dstIps(List<String> dstIps) {
    this.dstIps = dstIps;
    return this;
  }

  /**
   * all Ips/CIDRs from the dst groups if exists
   * @return dstIps
  **/
  @JsonProperty("dst_ips")
  @ApiModelProperty(value = "all Ips/CIDRs from the dst groups if exists")
  public List<String> getDstIps() {
    return dstIps;
  }

  public void setDstIps(List<String> dstIps) {
    this.dstIps = dstIps;
  }

  public NormalizedRecommendationRule contextSrcVmIds(List<String> contextSrcVmIds) {
    this.contextSrcVmIds = contextSrcVmIds;
    return this;
  }

  /**
   * the overlap vm/bm ids between the src groups and applied-to groups if exists
   * @return contextSrcVmIds
  **/
  @JsonProperty("context_src_vm_ids")
  @ApiModelProperty(value = "the overlap vm/bm ids between the src groups and applied-to groups if exists")
  public List<String> getContextSrcVmIds() {
    return contextSrcVmIds;
  }

  public void setContextSrcVmIds(List<String> contextSrcVmIds) {
    this.contextSrcVmIds = contextSrcVmIds;
  }

  public NormalizedRecommendationRule contextDstVmIds(List<String> contextDstVmIds) {
    this.contextDstVmIds = contextDstVmIds;
    return this;
  }

  /**
   * the overlap vm/bm ids between the dst groups and applied-to groups if exists
   * @return contextDstVmIds
  **/
  @JsonProperty("context_dst_vm_ids")
  @ApiModelProperty(value = "the overlap vm/bm ids between the dst groups and applied-to groups if exists")
  public List<String> getContextDstVmIds() {
    return contextDstVmIds;
  }

  public void setContextDstVmIds(List<String> contextDstVmIds) {
    this.contextDstVmIds = contextDstVmIds;
  }

  public NormalizedRecommendationRule contextSrcIps(List<String> contextSrcIps) {
    this.contextSrcIps = contextSrcIps;
    return this;
  }

  /**
   * the overlap Ips/CIDRs between the src groups and applied-to groups if exists
   * @return contextSrcIps
  **/
  @JsonProperty("context_src_ips")
  @ApiModelProperty(value = "the overlap Ips/CIDRs between the src groups and applied-to groups if exists")
  public List<String> getContextSrcIps() {
    return contextSrcIps;
  }

  public void setContextSrcIps(List<String> contextSrcIps) {
    this.contextSrcIps = contextSrcIps;
  }

  public NormalizedRecommendationRule contextDstIps(List<String> contextDstIps) {
    this.contextDstIps = contextDstIps;
    return this;
  }

  /**
   * the overlap Ips/CIDRs between the dst groups and applied-to groups if exists
   * @return contextDstIps
  **/
  @JsonProperty("context_dst_ips")
  @ApiModelProperty(value = "the overlap Ips/CIDRs between the dst groups and applied-to groups if exists")
  public List<String> getContextDstIps() {
    return contextDstIps;
  }

  public void setContextDstIps(List<String> contextDstIps) {
    this.contextDstIps = contextDstIps;
  }

  /**
   * Replaces the whole port list at once; getDstPorts returns the stored list itself, so adding to
   * what it returns changes this rule directly.
   */
  public NormalizedRecommendationRule dstPorts(List<String> dstPorts) {
    this.dstPorts = dstPorts;
    return this;
  }

  /**
   * The destination port(s) of the selected rule
   * @return dstPorts
  **/
  @JsonProperty("dst_ports")
  @ApiModelProperty(value = "The destination port(s) of the selected rule")
  public List<String> getDstPorts() {
    return dstPorts;
  }

  public void setDstPorts(List<String> dstPorts) {
    this.dstPorts = dstPorts;
  }

  public NormalizedRecommendationRule protocols(List<String> protocols) {
    this.protocols = protocols;
    return this;
  }

  /**
   * The protocol(s) of the selected rule
   * @return protocols
  **/
  @JsonProperty("protocols")
  @ApiModelProperty(value = "The protocol(s) of the selected rule")
  public List<String> getProtocols() {
    return protocols;
  }

  public void setProtocols(List<String> protocols) {
    this.protocols = protocols;
  }

  public NormalizedRecommendationRule appIds(List<String> appIds) {
    this.appIds = appIds;
    return this;
  }

  /**
   * The appId(s) of the selected rule
   * @return appIds
  **/
  @JsonProperty("app_ids")
  @ApiModelProperty(value = "The appId(s) of the selected rule")
  public List<String> getAppIds() {
    return appIds;
  }

  public void setAppIds(List<String> appIds) {
    this.appIds = appIds;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass is never equal to a plain
    // NormalizedRecommendationRule, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NormalizedRecommendationRule normalizedRecommendationRule = (NormalizedRecommendationRule) o;
    // Compares lists with List.equals, which is order-sensitive: srcIps of [a, b] and [b, a] make
    // two rules unequal even though they name the same addresses.
    return Objects.equals(this.srcVmIds, normalizedRecommendationRule.srcVmIds) &&
        Objects.equals(this.dstVmIds, normalizedRecommendationRule.dstVmIds) &&
        Objects.equals(this.srcIps, normalizedRecommendationRule.srcIps) &&
        Objects.equals(this.dstIps, normalizedRecommendationRule.dstIps) &&
        Objects.equals(this.contextSrcVmIds, normalizedRecommendationRule.contextSrcVmIds) &&
        Objects.equals(this.contextDstVmIds, normalizedRecommendationRule.contextDstVmIds) &&
        Objects.equals(this.contextSrcIps, normalizedRecommendationRule.contextSrcIps) &&
        Objects.equals(this.contextDstIps, normalizedRecommendationRule.contextDstIps) &&
        Objects.equals(this.dstPorts, normalizedRecommendationRule.dstPorts) &&
        Objects.equals(this.protocols, normalizedRecommendationRule.protocols) &&
        Objects.equals(this.appIds, normalizedRecommendationRule.appIds);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, so equal rules always give equal hash
    // codes; adding a field to one method without the other breaks hash-based sets and maps.
    return Objects.hash(srcVmIds, dstVmIds, srcIps, dstIps, contextSrcVmIds, contextDstVmIds, contextSrcIps, contextDstIps, dstPorts, protocols, appIds);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    // Builds a multi-line dump with one labelled line per field in declaration order; an empty
    // rule, for example, prints the line "    srcVmIds: []".
    sb.append("class NormalizedRecommendationRule {\n");

    sb.append("    srcVmIds: ").append(toIndentedString(srcVmIds)).append("\n");
    sb.append("    dstVmIds: ").append(toIndentedString(dstVmIds)).append("\n");
    sb.append("    srcIps: ").append(toIndentedString(srcIps)).append("\n");
    sb.append("    dstIps: ").append(toIndentedString(dstIps)).append("\n");
    sb.append("    contextSrcVmIds: ").append(toIndentedString(contextSrcVmIds)).append("\n");
    sb.append("    contextDstVmIds: ").append(toIndentedString(contextDstVmIds)).append("\n");
    sb.append("    contextSrcIps: ").append(toIndentedString(contextSrcIps)).append("\n");
    sb.append("    contextDstIps: ").append(toIndentedString(contextDstIps)).append("\n");
    sb.append("    dstPorts: ").append(toIndentedString(dstPorts)).append("\n");
    sb.append("    protocols: ").append(toIndentedString(protocols)).append("\n");
    sb.append("    appIds: ").append(toIndentedString(appIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the literal "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a value whose text is "x\ny" appears
    // as "x\n    y" and stays under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
