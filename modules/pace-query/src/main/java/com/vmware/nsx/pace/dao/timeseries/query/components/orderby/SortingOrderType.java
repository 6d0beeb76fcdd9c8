/*
 * Orderings for comparing dimension values; @JsonValue makes each constant serialize as its
 * string, so STRLEN becomes "strlen".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.orderby;

import com.fasterxml.jackson.annotation.JsonValue;
public enum SortingOrderType {
   LEXICOGRAPHIC("lexicographic"),
   ALPHANUMERIC("alphanumeric"),
   NUMERIC("numeric"),
   STRLEN("strlen");

   private final String name;

   SortingOrderType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
