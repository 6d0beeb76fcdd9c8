/*
 * Names a stored table as the data source; its JSON is "type": "table" plus "name". There are
 * three creation routes: the no-argument constructor with setName, the name constructor, and
 * Builder. Each route sets the table type.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.datasources;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableDataSource extends AbstractDataSource {
   private String name;

   public TableDataSource() {
      setType(DataSourceType.TABLE);
   }

   /**
    * Shortest route: new TableDataSource("flows") gives type "table" and name "flows".
    */
   public TableDataSource(final String name) {
      setType(DataSourceType.TABLE);
      this.name = name;
   }

   private TableDataSource(final Builder builder) {
      setType(DataSourceType.TABLE);
      this.name = builder.name;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   /**
    * Omitted from the JSON while null.
    */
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
      if (!super.equals(o))
         return false;
      final TableDataSource that = (TableDataSource) o;
      // Two sources are equal when both are table sources with the same name; a null name equals
      // only another null name.
      return Objects.equals(name, that.name);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), name);
   }

   @Override
   public String toString() {
      // Prints only the name.
      return "TableDataSource{" + "name=" + name + "}";
   }

   public static final class Builder {
      private String name;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public TableDataSource build() {
         return new TableDataSource(this);
      }
   }
}
