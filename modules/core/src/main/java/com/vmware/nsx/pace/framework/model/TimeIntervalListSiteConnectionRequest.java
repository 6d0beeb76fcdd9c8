/*
 * Adds a source and a destination site id to the time-interval list parameters it extends, naming
 * the connection between two sites whose records are listed over a time range. Both ids default to
 * "default" and are marked @NotNull on their getters. Equality and hashing compare only these two
 * ids, while toString also nests the parent's text.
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
 * TimeIntervalListSiteConnectionRequest
 */
@ApiModel(description = "Request about connection between two sites, returning a list of records based on a specified time range.")
public class TimeIntervalListSiteConnectionRequest extends TimeIntervalListRequestParameters implements Serializable {
  @Valid
  private String srcSiteId = "default";
  @Valid
  private String dstSiteId = "default";

  /**
   * Returns this so the two site ids can be set in one chain, e.g. new
   * TimeIntervalListSiteConnectionRequest().srcSiteId(a).dstSiteId(b).
   */
  public TimeIntervalListSiteConnectionRequest srcSiteId(String srcSiteId) {
    this.srcSiteId = srcSiteId;
    return this;
  }

  /**
   * The id of site which is source of connection.
   * @return srcSiteId
  **/
  @ApiModelProperty(required = true, value = "The id of site which is source of connection.")
  @JsonProperty("src_site_id")
  @NotNull
  public String getSrcSiteId() {
    return srcSiteId;
  }

  public void setSrcSiteId(String srcSiteId) {
    this.srcSiteId = srcSiteId;
  }

  public TimeIntervalListSiteConnectionRequest dstSiteId(String dstSiteId) {
    this.dstSiteId = dstSiteId;
    return this;
  }

  /**
   * The id of site which is destination of connection.
   * @return dstSiteId
  **/
  @ApiModelProperty(required = true, value = "The id of site which is destination of connection.")
  @JsonProperty("dst_site_id")
  @NotNull
  public String getDstSiteId() {
    return dstSiteId;
  }

  public void setDstSiteId(String dstSiteId) {
    this.dstSiteId = dstSiteId;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check means a plain parent-type request never equals this subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimeIntervalListSiteConnectionRequest timeIntervalListSiteConnectionRequest = (TimeIntervalListSiteConnectionRequest) o;
    // Only the two site ids are compared; the inherited time-interval fields take no part, so
    // requests that differ only in time range are equal.
    return Objects.equals(this.srcSiteId, timeIntervalListSiteConnectionRequest.srcSiteId) &&
        Objects.equals(this.dstSiteId, timeIntervalListSiteConnectionRequest.dstSiteId);
  }

  @Override
  public int hashCode() {
    // Hashes the same two ids as equals, so inherited fields do not affect the hash either.
    return Objects.hash(srcSiteId, dstSiteId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TimeIntervalListSiteConnectionRequest {\n");
    
    // Indents the parent's toString as one block so the time-interval fields appear inside this
    // object's braces.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    srcSiteId: ").append(toIndentedString(srcSiteId)).append("\n");
    sb.append("    dstSiteId: ").append(toIndentedString(dstSiteId)).append("\n");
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
    // Adds four spaces after each line break, keeping the nested parent text one level in.
    return o.toString().replace("\n", "\n    ");
  }
}
