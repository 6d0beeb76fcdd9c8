/*
 * Gives the shared JSON attribute converter the GroupReuseDetailsCollection class and a Jackson
 * mapper, and reads a column by casting it to String for the String overload.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;

/**
 * JPA Json converter for group reuse details collection
 */
public class GroupReuseDetailsCollectionConvertor extends AbstractGenericJsonAttributeConverter {

   @Override
   public Object convertToEntityAttribute(Object dbData) {
      // A non-String value throws ClassCastException.
      return convertToEntityAttribute((String)dbData);
   }

   @Override
   public Class getInstance() {
      return GroupReuseDetailsCollection.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      ObjectMapper objectmapper = new ObjectMapper();
      // Stored JSON holding properties the class lacks still reads; null fields are left out when
      // writing.
      objectmapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      return objectmapper;
   }
}
