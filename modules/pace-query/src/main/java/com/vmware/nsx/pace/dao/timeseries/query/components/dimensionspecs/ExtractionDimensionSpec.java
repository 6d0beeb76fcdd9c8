/*
 * Maps a stored dimension to an output column after passing each value through a lookup extraction
 * function. The JSON holds "type": "extraction" plus any non-null dimension, outputName,
 * outputType and extractionFn. Instances come from the no-argument constructor with setters or
 * from Builder, and both routes fix the type string.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.extraction.LookupExtractionFn;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtractionDimensionSpec extends AbstractDimensionSpec {
   private String dimension;
   private String outputName;
   private OutputType outputType;
   /**
    * Typed as LookupExtractionFn, so only lookup-based extraction can be set here. It is written
    * under "extractionFn" as its own JSON object.
    */
   private LookupExtractionFn extractionFn;

   public ExtractionDimensionSpec() {
      setType("extraction");
   }

   /**
    * Copies all four builder fields; extractionFn is kept as the same reference the builder held,
    * not copied.
    */
   private ExtractionDimensionSpec(final Builder builder) {
      setType("extraction");
      this.dimension = builder.dimension;
      this.outputName = builder.outputName;
      this.outputType = builder.outputType;
      this.extractionFn = builder.extractionFn;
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

   @JsonProperty("extractionFn")
   public LookupExtractionFn getExtractionFn() {
      return extractionFn;
   }

   public void setExtractionFn(final LookupExtractionFn extractionFn) {
      this.extractionFn = extractionFn;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final ExtractionDimensionSpec that = (ExtractionDimensionSpec) o;
      // All four fields and the inherited type must match; the extraction function is compared
      // through its own equals.
      return Objects.equals(dimension, that.dimension) && Objects.equals(outputName, that.outputName) && Objects.equals(outputType, that.outputType) && Objects.equals(extractionFn, that.extractionFn);
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares, so equal specs share a hash.
      return Objects.hash(super.hashCode(), dimension, outputName, outputType, extractionFn);
   }

   @Override
   public String toString() {
      // Includes every field except type, nesting the extraction function's own toString.
      return "ExtractionDimensionSpec{" + "dimension=" + dimension + ", " + "outputName=" + outputName + ", " + "outputType=" + outputType + ", " + "extractionFn=" + extractionFn + "}";
   }

   /**
    * Each with* call replaces the earlier value. build() can run repeatedly, and each spec takes
    * the values current at that call.
    */
   public static final class Builder {
      private String dimension;
      private String outputName;
      private OutputType outputType;
      private LookupExtractionFn extractionFn;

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

      public Builder withExtractionFn(final LookupExtractionFn val) {
         extractionFn = val;
         return this;
      }

      public ExtractionDimensionSpec build() {
         return new ExtractionDimensionSpec(this);
      }
   }
}
