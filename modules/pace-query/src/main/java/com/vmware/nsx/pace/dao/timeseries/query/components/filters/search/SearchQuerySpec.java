/*
 * Holds the type string that every search spec inherits and serializes it as "type". Subclasses
 * set it in their constructors and add their own fields.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters.search;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Base of the Druid search query specs.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class SearchQuerySpec {
   protected String type;

   public SearchQuerySpec() {}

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
      // Because of the exact-class check, specs of two different subclasses never match here, even
      // when their type strings are the same.
      if (o == null || getClass() != o.getClass())
         return false;
      final SearchQuerySpec that = (SearchQuerySpec) o;
      return Objects.equals(type, that.type);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type);
   }

   @Override
   public String toString() {
      return "SearchQuerySpec{" + "type=" + type + "}";
   }

}
