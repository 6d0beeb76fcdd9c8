/*
 * Base for dimension specs, holding the "type" string that each subclass sets in its constructors.
 * Null values are left out of the JSON.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Base of the Druid dimension specs; "type" names the spec.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractDimensionSpec {
   /**
    * This is a plain string, not an enum, so subclasses set names like "default" or "extraction"
    * directly.
    */
   protected String type;

   public AbstractDimensionSpec() {}

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      // Exact class comparison keeps two spec kinds apart even when their type strings match.
      if (o == null || getClass() != o.getClass())
         return false;
      final AbstractDimensionSpec that = (AbstractDimensionSpec) o;
      return Objects.equals(type, that.type);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type);
   }

   @Override
   public String toString() {
      return "AbstractDimensionSpec{" + "type=" + type + "}";
   }

}
