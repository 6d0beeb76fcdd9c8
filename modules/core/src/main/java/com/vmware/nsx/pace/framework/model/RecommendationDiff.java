/*
 * Describes one field change. The JSON names the operation, the field and either a single value or
 * an array value. All four fields start null and are set through plain setters. equals and
 * hashCode cover all four, and toString is inherited from Object.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * A change of one field of an existing policy resource, by its JSON property name.
 */
@ApiModel(description = "A change of one field of an existing policy resource.")
public class RecommendationDiff {

   public enum OpEnum {
      ADD
   }

   private OpEnum op = null;

   private String fieldName = null;

   /**
    * Typed as Object, so Jackson fills it with whatever JSON shape it reads, such as a string,
    * number, map or list.
    */
   private Object fieldValue = null;

   /**
    * A separate list field for array values. Nothing here stops both this and fieldValue from
    * being set at once.
    */
   private List<Object> fieldArrayValue = null;

   @ApiModelProperty("")
   @JsonProperty("op")
   public OpEnum getOp() {
      return op;
   }

   public void setOp(OpEnum op) {
      this.op = op;
   }

   @ApiModelProperty("")
   @JsonProperty("field_name")
   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(String fieldName) {
      this.fieldName = fieldName;
   }

   @ApiModelProperty("")
   @JsonProperty("field_value")
   public Object getFieldValue() {
      return fieldValue;
   }

   public void setFieldValue(Object fieldValue) {
      this.fieldValue = fieldValue;
   }

   @ApiModelProperty("")
   @JsonProperty("field_array_value")
   public List<Object> getFieldArrayValue() {
      return fieldArrayValue;
   }

   public void setFieldArrayValue(List<Object> fieldArrayValue) {
      this.fieldArrayValue = fieldArrayValue;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      RecommendationDiff that = (RecommendationDiff) o;
      // op is compared with ==, which is correct for enum constants and treats two nulls as equal.
      // The other fields use Objects.equals, so map and list values compare by content.
      return op == that.op && Objects.equals(fieldName, that.fieldName)
          && Objects.equals(fieldValue, that.fieldValue) && Objects.equals(fieldArrayValue, that.fieldArrayValue);
   }

   @Override
   public int hashCode() {
      return Objects.hash(op, fieldName, fieldValue, fieldArrayValue);
   }
}
