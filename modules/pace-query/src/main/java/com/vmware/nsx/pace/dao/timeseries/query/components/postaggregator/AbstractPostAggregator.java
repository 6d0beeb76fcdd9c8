/*
 * Common base for post-aggregators: it holds the type discriminator and the output name, both
 * written to JSON. Subclass constructors set the type from PostAggregatorType, and when built they
 * copy the name from their builders. Null fields are left out of the JSON.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Base of the Druid post-aggregators.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractPostAggregator {
   protected String type;
   protected String name;

   public AbstractPostAggregator() {}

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

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final AbstractPostAggregator that = (AbstractPostAggregator) o;
      // Classes must match exactly, and both type and name are compared null-safely, so the same
      // expression under two names gives unequal objects.
      return Objects.equals(type, that.type) && Objects.equals(name, that.name);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type, name);
   }

   @Override
   public String toString() {
      return "AbstractPostAggregator{" + "type=" + type + ", " + "name=" + name + "}";
   }

}
