package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Arrays;
import java.util.Objects;
/**
 * Base of the Druid filters; "type" names the filter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractFilter {
   protected String type;

   public AbstractFilter() {}

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   /** This filter and the other must both match; a null other adds nothing. */
   public AbstractFilter and(final AbstractFilter other) {
      if (other == null) {
         return this;
      }
      return new AndFilter(Arrays.asList(this, other));
   }

   /** This filter or the other must match; a null other adds nothing. */
   public AbstractFilter or(final AbstractFilter other) {
      if (other == null) {
         return this;
      }
      return new OrFilter(Arrays.asList(this, other));
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final AbstractFilter that = (AbstractFilter) o;
      return Objects.equals(type, that.type);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type);
   }

   @Override
   public String toString() {
      return "AbstractFilter{" + "type=" + type + "}";
   }

}
