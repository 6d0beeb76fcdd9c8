/*
 * Maps RecommendationDiffDocument to and from JSON for the base attribute converter, using a
 * mapper that omits null fields and tolerates unknown properties so that stored documents with
 * extra fields can still be read.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;

public class RecommendationDiffToJsonConverter extends AbstractGenericJsonAttributeConverter {

   @Override
   public Class getInstance() {
      return RecommendationDiffDocument.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      ObjectMapper objectmapper = new ObjectMapper();
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      // Has the same effect as disabling the feature, so extra JSON fields are skipped instead of
      // throwing during deserialization.
      objectmapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      return objectmapper;
   }
}
