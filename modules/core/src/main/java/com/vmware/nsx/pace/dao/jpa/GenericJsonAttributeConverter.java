package com.vmware.nsx.pace.dao.jpa;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Abstract generic converter for json data of the corresponding class of attribute,
 * to db specific columns. Each sub class must implement the target class.
 */
public interface GenericJsonAttributeConverter<X> extends AttributeConverter<X, String> {

   /**
    * Interface fields are implicitly static and final, so every implementing converter shares this
    * one logger.
    */
   Logger log = LoggerFactory.getLogger(GenericJsonAttributeConverter.class);

   /**
    * reference to java class of the attribute
    */
   Class<X> getInstance();

   ObjectMapper getObjectMapper();

   @Override
   default public String convertToDatabaseColumn(X attribute){
      // A null attribute is stored as an empty string. A serialization error is logged and
      // rethrown, so the column is not written.
      String jsonString = "";
      try {
         if(null != attribute)
            jsonString = getObjectMapper().writeValueAsString(attribute);
         else jsonString = "";
      } catch (JsonProcessingException ex) {
         log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
         throw new IllegalArgumentException(ex);
      }
      return jsonString;
   }

   @Override
   default X convertToEntityAttribute(String dbData) {
      X attribute = null;
      try {
         // A null or empty column reads back as a null attribute. A parse error is logged and
         // rethrown, so the stored text is not later overwritten.
         if(!StringUtils.isEmpty(dbData))
            attribute = getObjectMapper().readValue(dbData, getInstance());
      } catch (IOException ex) {
         log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
         throw new IllegalArgumentException(ex);
      }
      return attribute;
   }
}
