/*
 * Jackson-mapped analysis of one column from a Druid segment metadata query: type signature, type,
 * multi-value and null flags, size, cardinality, min and max value, and an error message. Unknown
 * keys are ignored on read and null fields are left out on write. equals, hashCode and toString
 * cover all nine fields, and every field has a getter and a setter.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.segment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Druid segment-metadata column analysis.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeSignature {
   private String typeSignature;
   private String type;
   /**
    * Boxed Boolean, so this and hasNulls have three states: true, false, and null when the key is
    * absent.
    */
   private Boolean hasMultipleValues;
   private Boolean hasNulls;
   private Long size;
   /**
    * Nullable Long; an absent cardinality stays null rather than 0.
    */
   private Long cardinality;
   /**
    * Typed as Object so min and max keep whatever json type arrives: Jackson gives a String for a
    * string value and a Number for a numeric one, e.g. 3 becomes an Integer and 3.5 a Double.
    */
   private Object minValue;
   private Object maxValue;
   private String errorMessage;

   /**
    * No-arg constructor for Jackson, which then fills the fields through the setters.
    */
   public TypeSignature() {}

   @JsonProperty("typeSignature")
   public String getTypeSignature() {
      return typeSignature;
   }

   public void setTypeSignature(final String typeSignature) {
      this.typeSignature = typeSignature;
   }

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @JsonProperty("hasMultipleValues")
   public Boolean getHasMultipleValues() {
      return hasMultipleValues;
   }

   public void setHasMultipleValues(final Boolean hasMultipleValues) {
      this.hasMultipleValues = hasMultipleValues;
   }

   @JsonProperty("hasNulls")
   public Boolean getHasNulls() {
      return hasNulls;
   }

   public void setHasNulls(final Boolean hasNulls) {
      this.hasNulls = hasNulls;
   }

   @JsonProperty("size")
   public Long getSize() {
      return size;
   }

   public void setSize(final Long size) {
      this.size = size;
   }

   @JsonProperty("cardinality")
   public Long getCardinality() {
      return cardinality;
   }

   public void setCardinality(final Long cardinality) {
      this.cardinality = cardinality;
   }

   @JsonProperty("minValue")
   public Object getMinValue() {
      return minValue;
   }

   public void setMinValue(final Object minValue) {
      this.minValue = minValue;
   }

   @JsonProperty("maxValue")
   public Object getMaxValue() {
      return maxValue;
   }

   public void setMaxValue(final Object maxValue) {
      this.maxValue = maxValue;
   }

   @JsonProperty("errorMessage")
   public String getErrorMessage() {
      return errorMessage;
   }

   public void setErrorMessage(final String errorMessage) {
      this.errorMessage = errorMessage;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final TypeSignature that = (TypeSignature) o;
      // minValue and maxValue are compared with their runtime equals, so Integer 3 and Long 3 are
      // not equal even though they hold the same number.
      return Objects.equals(typeSignature, that.typeSignature) && Objects.equals(type, that.type) && Objects.equals(hasMultipleValues, that.hasMultipleValues) && Objects.equals(hasNulls, that.hasNulls) && Objects.equals(size, that.size) && Objects.equals(cardinality, that.cardinality) && Objects.equals(minValue, that.minValue) && Objects.equals(maxValue, that.maxValue) && Objects.equals(errorMessage, that.errorMessage);
   }

   @Override
   public int hashCode() {
      return Objects.hash(typeSignature, type, hasMultipleValues, hasNulls, size, cardinality, minValue, maxValue, errorMessage);
   }

   @Override
   public String toString() {
      // Null fields print as "null", and minValue and maxValue print through their own toString.
      return "TypeSignature{" + "typeSignature=" + typeSignature + ", " + "type=" + type + ", " + "hasMultipleValues=" + hasMultipleValues + ", " + "hasNulls=" + hasNulls + ", " + "size=" + size + ", " + "cardinality=" + cardinality + ", " + "minValue=" + minValue + ", " + "maxValue=" + maxValue + ", " + "errorMessage=" + errorMessage + "}";
   }

}
