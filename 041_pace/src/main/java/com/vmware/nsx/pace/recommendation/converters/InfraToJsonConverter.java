/*
 * Maps NsxInfra to and from JSON for the base attribute converter. Writing omits empty values, and
 * reading keeps Jackson's default of failing on unknown properties.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.framework.model.NsxInfra;

public class InfraToJsonConverter extends AbstractGenericJsonAttributeConverter {

   @Override
   public Class getInstance() {
      return NsxInfra.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      ObjectMapper objectmapper = new ObjectMapper();
      // NON_EMPTY drops nulls as well as empty strings, collections and maps from the written
      // JSON.
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
      return objectmapper;
   }
}
