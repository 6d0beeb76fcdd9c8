/*
 * Maps a stored dimension to an output column as is, with an optional output name and type. The
 * JSON holds "type": "default" plus any non-null dimension, outputName and outputType. Instances
 * come from the no-argument constructor with setters or from Builder, and both routes fix the type
 * string.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultDimensionSpec extends AbstractDimensionSpec {
   /**
    * Source dimension name; outputName, when set, renames it in the result.
    */
   private String dimension;
   private String outputName;
   private OutputType outputType;

   public DefaultDimensionSpec() {
      setType("default");
   }

   /**
    * The builder route copies all three fields at once; any field left unset stays null and drops
    * out of the JSON.
    */
   private DefaultDimensionSpec(final Builder builder) {
      setType("default");
      this.dimension = builder.dimension;
      this.outputName = builder.outputName;
      this.outputType = builder.outputType;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("dimension")
   public String getDimension() {
      return dimension;
   }

   public void setDimension(final String dimension) {
      this.dimension = dimension;
   }

   @JsonProperty("outputName")
   public String getOutputName() {
      return outputName;
   }

   public void setOutputName(final String outputName) {
      this.outputName = outputName;
   }

   @JsonProperty("outputType")
   public OutputType getOutputType() {
      return outputType;
   }

   public void setOutputType(final OutputType outputType) {
      this.outputType = outputType;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final DefaultDimensionSpec that = (DefaultDimensionSpec) o;
      // Equality needs the same class, the same type string and all three fields equal, with null
      // matching only null.
      return Objects.equals(dimension, that.dimension) && Objects.equals(outputName, that.outputName) && Objects.equals(outputType, that.outputType);
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares, so equal specs share a hash.
      return Objects.hash(super.hashCode(), dimension, outputName, outputType);
   }

   @Override
   public String toString() {
      return "DefaultDimensionSpec{" + "dimension=" + dimension + ", " + "outputName=" + outputName + ", " + "outputType=" + outputType + "}";
   }

   /**
    * Each with* call replaces the earlier value. One builder can produce several specs, each
    * holding the values set at its build() call.
    */
   public static final class Builder {
      private String dimension;
      private String outputName;
      private OutputType outputType;

      private Builder() {
      }

      public Builder withDimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder withOutputName(final String val) {
         outputName = val;
         return this;
      }

      public Builder withOutputType(final OutputType val) {
         outputType = val;
         return this;
      }

      public DefaultDimensionSpec build() {
         return new DefaultDimensionSpec(this);
      }
   }
}
