/*
 * Maps a string list to one comma-joined column and back. A null list is stored as null, and a
 * null or empty column reads back as an empty list.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a list of strings as one comma-separated column.
 */
@Converter
public class StringListConverter implements AttributeConverter<List<String>, String> {
   private static final String SEPARATOR = ",";

   @Override
   public String convertToDatabaseColumn(List<String> list) {
      return list == null ? null : String.join(SEPARATOR, list);
   }

   @Override
   public List<String> convertToEntityAttribute(String column) {
      if (column == null || column.isEmpty()) {
         return Collections.emptyList();
      }
      // String.split drops trailing empty pieces, so "a,b," reads back as [a, b], and the returned
      // list is fixed-size.
      return Arrays.asList(column.split(SEPARATOR));
   }
}
