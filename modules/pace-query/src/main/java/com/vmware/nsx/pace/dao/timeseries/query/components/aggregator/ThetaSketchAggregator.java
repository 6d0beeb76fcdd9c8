/*
 * Describes a theta-sketch aggregation over one field, with a boolean isInputThetaSketch flag and
 * a size, as a query component that Jackson serializes. The Builder collects name, fieldName, the
 * flag and the size. Its build() hands them to the private constructor, which stamps the type
 * string from AggregatorType.THETA_SKETCH. newBuilder(copy) reads the four values back, so an
 * instance can be rebuilt with changes.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
          setterVisibility = Visibility.NONE)
public class ThetaSketchAggregator extends AbstractAggregator {

   @JsonProperty("fieldName")
   public String getFieldName() {
      return fieldName;
   }

   /**
    * Stores into fieldName, which is the value written under that key; the constructor relies on
    * this setter to fill it.
    */
   public void setFieldNames(final String fieldNames) {
      fieldName = fieldNames;
   }

   /**
    * Defaults to false when the builder never sets it, and is written under the key
    * isInputThetaSketch.
    */
   @JsonProperty("isInputThetaSketch")
   public boolean getIsInputThetaSketch() {
      return isInputThetaSketch;
   }

   public void setIsInputThetaSketch(final boolean isInputThetaSketch) {
      this.isInputThetaSketch = isInputThetaSketch;
   }

   @JsonProperty("size")
   public int getSize() {
      return size;
   }

   public void setSize(final int size) {
      this.size = size;
   }

   private String fieldName;
   private boolean isInputThetaSketch;
   /**
    * 16384 is the default size. The builder repeats it because the constructor always copies the
    * builder's size, so a builder that never calls withSize would otherwise yield 0.
    */
   private int size = 16384;

   private ThetaSketchAggregator(final Builder builder) {
      setType(AggregatorType.THETA_SKETCH.getName());
      setName(builder.name);
      setFieldNames(builder.fieldName);
      setIsInputThetaSketch(builder.isInputThetaSketch);
      setSize(builder.size);
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static Builder newBuilder(final ThetaSketchAggregator copy) {
      final Builder builder = new Builder();
      builder.name = copy.getName();
      builder.fieldName = copy.getFieldName();
      builder.isInputThetaSketch = copy.getIsInputThetaSketch();
      builder.size = copy.getSize();
      return builder;
   }

   public static final class Builder {
      private String name;
      private String fieldName;
      public boolean isInputThetaSketch;
      private int size = 16384;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withFieldName(final String val) {
         fieldName = val;
         return this;
      }

      public Builder withIsInputThetaSketch(final boolean val) {
         isInputThetaSketch = val;
         return this;
      }

      public Builder withSize(final int val) {
         size = val;
         return this;
      }

      public ThetaSketchAggregator build() {
         return new ThetaSketchAggregator(this);
      }

   }

}
