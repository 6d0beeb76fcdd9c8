/*
 * Gives the shared JSON attribute converter the NsxInfra class and a Jackson mapper, and reads a
 * column by casting it to String for the String overload.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.framework.model.NsxInfra;

/**
 * JPA converter for Converting NSX infra from entity attribute into database column representation
 * and vice-versa.
 */

public class InfraToJsonConverter extends AbstractGenericJsonAttributeConverter {
   @Override
   public Object convertToEntityAttribute(Object dbData) {
      return convertToEntityAttribute((String) dbData);
   }

   @Override
   public Class getInstance() {
      return NsxInfra.class;
   }

   @Override
   public ObjectMapper getObjectMapper() {
      ObjectMapper objectmapper = new ObjectMapper();
      // NON_EMPTY drops null and empty values on write; unknown properties still fail reads, since
      // Jackson's default for them is kept.
      objectmapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
      return objectmapper;
   }
}
