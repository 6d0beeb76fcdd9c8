/*
 * Stores a list of strings in one text column as a comma-joined value and splits it back on read.
 * Null and empty lists both become an empty string, and both read back as a new empty, mutable
 * list.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Converter to convert list of string into comma separated string to be stored as a column in DB.
 */
@Converter(autoApply = true)
public class ListToStringConverter implements AttributeConverter<List<String>, String> {

   private static Logger               logger       = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Override
   public String convertToDatabaseColumn(List<String> attribute) {
      if (attribute == null || attribute.isEmpty()) {
         return "";
      }
      return CollectionUtils.join(attribute, ",");
   }

   @Override
   public List<String> convertToEntityAttribute(String dbData) {
      if (dbData == null || dbData.trim().length() == 0) {
         return new ArrayList<>();
      }
      // split drops trailing empty pieces and keeps surrounding spaces, so "a, b," reads back as
      // ["a", " b"].
      String[] data = dbData.split(",");
      return new ArrayList<>(Arrays.asList(data));
   }
}
