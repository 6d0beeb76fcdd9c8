/*
 * Wraps another dimension spec and keeps or drops its values by a fixed list. The JSON holds
 * "type": "listFiltered", the nested "delegate" spec, "values" and "isWhitelist". Any
 * AbstractDimensionSpec can be the delegate, including another list-filtered one.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListFilteredDimensionSpec extends AbstractDimensionSpec {
   /**
    * Serialized as a nested object through its own annotated getters, so its type string decides
    * which spec it is.
    */
   private AbstractDimensionSpec delegate;
   private List<String> values;
   /**
    * Boxed Boolean, so an unset flag is omitted from the JSON rather than sent as false.
    */
   private Boolean isWhitelist;

   public ListFilteredDimensionSpec() {
      setType("listFiltered");
   }

   private ListFilteredDimensionSpec(final Builder builder) {
      setType("listFiltered");
      this.delegate = builder.delegate;
      this.values = builder.values;
      this.isWhitelist = builder.isWhitelist;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("delegate")
   public AbstractDimensionSpec getDelegate() {
      return delegate;
   }

   public void setDelegate(final AbstractDimensionSpec delegate) {
      this.delegate = delegate;
   }

   @JsonProperty("values")
   public List<String> getValues() {
      return values;
   }

   public void setValues(final List<String> values) {
      this.values = values;
   }

   /**
    * The getter name keeps the is prefix, and the annotation fixes the key as "isWhitelist".
    */
   @JsonProperty("isWhitelist")
   public Boolean getIsWhitelist() {
      return isWhitelist;
   }

   public void setIsWhitelist(final Boolean isWhitelist) {
      this.isWhitelist = isWhitelist;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final ListFilteredDimensionSpec that = (ListFilteredDimensionSpec) o;
      // The delegate is compared through its own equals, so nested specs match only when their
      // classes and fields match too. The values compare as ordered lists.
      return Objects.equals(delegate, that.delegate) && Objects.equals(values, that.values) && Objects.equals(isWhitelist, that.isWhitelist);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), delegate, values, isWhitelist);
   }

   @Override
   public String toString() {
      return "ListFilteredDimensionSpec{" + "delegate=" + delegate + ", " + "values=" + values + ", " + "isWhitelist=" + isWhitelist + "}";
   }

   /**
    * Each with* call replaces the earlier value; the list and the delegate are kept as the same
    * references, not copied.
    */
   public static final class Builder {
      private AbstractDimensionSpec delegate;
      private List<String> values;
      private Boolean isWhitelist;

      private Builder() {
      }

      public Builder withDelegate(final AbstractDimensionSpec val) {
         delegate = val;
         return this;
      }

      public Builder withValues(final List<String> val) {
         values = val;
         return this;
      }

      public Builder withIsWhitelist(final Boolean val) {
         isWhitelist = val;
         return this;
      }

      public ListFilteredDimensionSpec build() {
         return new ListFilteredDimensionSpec(this);
      }
   }
}
