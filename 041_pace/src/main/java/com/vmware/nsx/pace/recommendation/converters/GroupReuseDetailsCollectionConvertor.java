/*
 * Tells the base JSON attribute converter that the mapped class is GroupReuseDetailsCollection and
 * supplies a Jackson mapper that leaves out null fields when writing and ignores unknown
 * properties when reading.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;

public class GroupReuseDetailsCollectionConvertor extends AbstractGenericJsonAttributeConverter {
   @Override
   public Class getInstance() {
      return GroupReuseDetailsCollection.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      // Each call builds a new mapper, so these settings apply only to the instance returned.
      ObjectMapper objectmapper = new ObjectMapper();
      objectmapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      return objectmapper;
   }
}
