/*
 * Base for data sources, written to JSON with a "type" drawn from DataSourceType. Subclasses set
 * that type in every constructor and add what the source needs.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.datasources;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Base of the Druid data sources.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractDataSource {
   protected DataSourceType type;

   public AbstractDataSource() {}

   @JsonProperty("type")
   public DataSourceType getType() {
      return type;
   }

   public void setType(final DataSourceType type) {
      this.type = type;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      // Exact class comparison keeps a table source and a query source apart even if their types
      // matched.
      if (o == null || getClass() != o.getClass())
         return false;
      final AbstractDataSource that = (AbstractDataSource) o;
      return Objects.equals(type, that.type);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type);
   }

   @Override
   public String toString() {
      return "AbstractDataSource{" + "type=" + type + "}";
   }

}
