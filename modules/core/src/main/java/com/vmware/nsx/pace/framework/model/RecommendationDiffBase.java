/*
 * Carries the operation, the resource path and the revision of one diff entry, each starting null.
 * Jackson maps the op by constant name. equals and hashCode cover all three fields, and toString
 * is inherited from Object.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * One entry of a recommendation diff document: what is done (op) to the policy resource at path,
 * and the revision it was seen at.
 */
@ApiModel(description = "One entry of a recommendation diff document.")
public class RecommendationDiffBase {

   /**
    * Serialized by constant name, since it has no custom value mapping: "NEW_RULE" reads as
    * NEW_RULE, while "new_rule" or any unknown name fails the read.
    */
   public enum OpEnum {
      NEW_GROUP, NEW_RULE, NEW_SECURITY_POLICY, NEW_SERVICE, MODIFY_GROUP, MODIFY_RULE,
      MODIFY_SECURITY_POLICY, MODIFY_SERVICE
   }

   private OpEnum op = null;

   private String path = null;

   /**
    * Boxed, so an entry with no revision keeps null instead of zero.
    */
   private Integer revision = null;

   @ApiModelProperty("")
   @JsonProperty("op")
   public OpEnum getOp() {
      return op;
   }

   public void setOp(OpEnum op) {
      this.op = op;
   }

   @ApiModelProperty("")
   @JsonProperty("path")
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   @ApiModelProperty("")
   @JsonProperty("revision")
   public Integer getRevision() {
      return revision;
   }

   public void setRevision(Integer revision) {
      this.revision = revision;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      RecommendationDiffBase that = (RecommendationDiffBase) o;
      // Two entries for the same op and path but revisions 3 and 4 are unequal. A null revision
      // matches only another null.
      return op == that.op && Objects.equals(path, that.path) && Objects.equals(revision, that.revision);
   }

   @Override
   public int hashCode() {
      return Objects.hash(op, path, revision);
   }
}
