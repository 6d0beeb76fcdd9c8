/*
 * Persists a list of ResourceInfo as one column holding only their ids. Writing maps each element
 * to getId and passes the id list to ListToStringConverter. Reading splits the column with the
 * same converter and wraps each id in a new ResourceInfo, so every field other than id is lost in
 * the round trip.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.dao.jpa.ListToStringConverter;
import com.vmware.nsx.pace.framework.model.ResourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.AttributeConverter;

public class ResourceInfoListAttributeConverter implements AttributeConverter<List<ResourceInfo>, String> {

   private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   private static final ObjectMapper objectMapper = new ObjectMapper();
   private static final ListToStringConverter lsConverter = new ListToStringConverter();

   @Override
   public String convertToDatabaseColumn(List<ResourceInfo> lResourceInfo) {
      if (null != lResourceInfo && !lResourceInfo.isEmpty()) {
         // A null or empty list is written as "". Collectors.toList keeps encounter order even on
         // a parallel stream, so ids are stored in list order.
         return lsConverter.convertToDatabaseColumn(lResourceInfo.parallelStream().map(rInfo -> rInfo.getId()).collect(Collectors.toList()));
      }
      return "";
   }

   @Override
   public List<ResourceInfo> convertToEntityAttribute(String dbData) {
      // Null, empty or whitespace-only text reads back as a new empty ArrayList, so a null list
      // that was stored as "" returns as an empty list, not null.
      if (null != dbData && dbData.trim().length() != 0) {
         List<String> stringIds = lsConverter.convertToEntityAttribute(dbData);
         return stringIds.parallelStream().map(sId -> new ResourceInfo().id(sId)).collect(Collectors.toList());
      } else {
         return new ArrayList<ResourceInfo>();
      }
   }
}
