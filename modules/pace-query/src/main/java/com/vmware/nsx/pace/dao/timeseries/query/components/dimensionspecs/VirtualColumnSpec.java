/*
 * Holds one expression virtual column for a Druid query, and Jackson turns it into JSON through
 * its annotated getters, leaving out null fields. Instances come from the no-argument constructor
 * plus setters, or from newBuilder() with the with* methods and build(). Both paths set the type
 * to "expression" before anything else.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * A Druid "expression" virtual column.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VirtualColumnSpec {
   /**
    * Starts as "expression" in both constructors; setType is the only way to change it afterwards.
    */
   private String type;
   private String name;
   private String expression;
   /**
    * Written into the JSON exactly as given; a null leaves the outputType key out.
    */
   private String outputType;

   public VirtualColumnSpec() {
      setType("expression");
   }

   /**
    * Copies name, expression and outputType from the builder after setting the type. A spec built
    * with only a name and an expression serializes with the keys type, name and expression and no
    * others.
    */
   private VirtualColumnSpec(final Builder builder) {
      setType("expression");
      this.name = builder.name;
      this.expression = builder.expression;
      this.outputType = builder.outputType;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @JsonProperty("name")
   public String getName() {
      return name;
   }

   public void setName(final String name) {
      this.name = name;
   }

   @JsonProperty("expression")
   public String getExpression() {
      return expression;
   }

   public void setExpression(final String expression) {
      this.expression = expression;
   }

   @JsonProperty("outputType")
   public String getOutputType() {
      return outputType;
   }

   public void setOutputType(final String outputType) {
      this.outputType = outputType;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final VirtualColumnSpec that = (VirtualColumnSpec) o;
      // Compares all four fields with Objects.equals, so a null matches a null; the getClass test
      // stops a subclass instance from equalling this class.
      return Objects.equals(type, that.type) && Objects.equals(name, that.name) && Objects.equals(expression, that.expression) && Objects.equals(outputType, that.outputType);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type, name, expression, outputType);
   }

   @Override
   public String toString() {
      return "VirtualColumnSpec{" + "type=" + type + ", " + "name=" + name + ", " + "expression=" + expression + ", " + "outputType=" + outputType + "}";
   }

   /**
    * Collects values across chained calls, since each with* method returns the same builder.
    * build() can be called again to make another spec from the current values.
    */
   public static final class Builder {
      private String type;
      private String name;
      private String expression;
      private String outputType;

      private Builder() {
      }

      public Builder withType(final String val) {
         type = val;
         return this;
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withExpression(final String val) {
         expression = val;
         return this;
      }

      public Builder withOutputType(final String val) {
         outputType = val;
         return this;
      }

      public VirtualColumnSpec build() {
         return new VirtualColumnSpec(this);
      }
   }
}
