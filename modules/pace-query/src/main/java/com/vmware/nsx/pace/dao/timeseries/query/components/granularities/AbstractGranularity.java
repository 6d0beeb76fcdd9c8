/*
 * Holds the type string shared by the granularity classes, which Jackson writes as "type" unless
 * it is null; subclasses set it in their constructors.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.granularities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Base of the Druid granularities.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractGranularity {
   protected String type;

   public AbstractGranularity() {}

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
      // Requires the exact same class as well as the same type, so subclasses reuse this check by
      // calling super.equals first.
      if (o == null || getClass() != o.getClass())
         return false;
      final AbstractGranularity that = (AbstractGranularity) o;
      return Objects.equals(type, that.type);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type);
   }

   @Override
   public String toString() {
      return "AbstractGranularity{" + "type=" + type + "}";
   }

}
