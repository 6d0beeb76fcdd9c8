/*
 * Gives the shared JSON attribute converter the RecommendationDiffDocument class and a Jackson
 * mapper, and reads a column by casting it to String for the String overload; a non-String value
 * throws ClassCastException.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;

/**
 * JPA converter for Converting recommendation diff document from entity attribute into database column representation
 * and vice-versa.
 */

public class RecommendationDiffToJsonConverter extends AbstractGenericJsonAttributeConverter {
   @Override
   public Object convertToEntityAttribute(Object dbData) {
      return convertToEntityAttribute((String) dbData);
   }

   @Override
   public Class getInstance() {
      return RecommendationDiffDocument.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      ObjectMapper objectmapper = new ObjectMapper();
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      // Setting this to false ignores JSON properties the document class lacks instead of failing
      // the read; with NON_NULL above, null fields are not written.
      objectmapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

      return objectmapper;
   }
}
