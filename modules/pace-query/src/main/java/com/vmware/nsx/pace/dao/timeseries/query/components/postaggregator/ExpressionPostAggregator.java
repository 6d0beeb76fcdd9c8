/*
 * A post-aggregator of type "expression" whose result, stored under name, comes from an expression
 * string. The type string is read from PostAggregatorType.EXPRESSION, so it always matches the
 * enum. Instances come from the builder, which also carries the name, or from the no-arg
 * constructor with setters.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpressionPostAggregator extends AbstractPostAggregator {
   private String expression;

   public ExpressionPostAggregator() {
      setType(PostAggregatorType.EXPRESSION.getName());
   }

   private ExpressionPostAggregator(final Builder builder) {
      // name lives in the base class, so the private constructor passes it there through setName.
      setName(builder.name);
      setType(PostAggregatorType.EXPRESSION.getName());
      this.expression = builder.expression;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("expression")
   public String getExpression() {
      return expression;
   }

   public void setExpression(final String expression) {
      this.expression = expression;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // super.equals compares type and name, so two instances with the same expression but
      // different names are unequal.
      if (!super.equals(o))
         return false;
      final ExpressionPostAggregator that = (ExpressionPostAggregator) o;
      return Objects.equals(expression, that.expression);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), expression);
   }

   @Override
   public String toString() {
      // Only the expression is shown; the name and type are left out of the text.
      return "ExpressionPostAggregator{" + "expression=" + expression + "}";
   }

   public static final class Builder {
      private String name;
      private String expression;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withExpression(final String val) {
         expression = val;
         return this;
      }

      /**
       * build checks nothing; a null expression is left out of the JSON.
       */
      public ExpressionPostAggregator build() {
         return new ExpressionPostAggregator(this);
      }
   }
}
