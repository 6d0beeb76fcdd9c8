/*
 * JPA attribute converter that stores an entity attribute as json text and reads it back;
 * subclasses supply the ObjectMapper and, through getInstance, the class to read into. On write a
 * null attribute becomes an empty string, and on read null or empty text becomes null, so a null
 * attribute survives the round trip. Jackson failures in either direction are logged and rethrown
 * as IllegalArgumentException.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Converter of an attribute to its json text and back, for converters whose attribute class is
 * given at run time by getInstance().
 */
public abstract class AbstractGenericJsonAttributeConverter implements AttributeConverter {

   private static final Logger log = LoggerFactory.getLogger(AbstractGenericJsonAttributeConverter.class);

   /**
    * reference to java class of the attribute
    */
   public abstract Class getInstance();

   public abstract ObjectMapper getObjectMapper();

   @Override
   public String convertToDatabaseColumn(Object attribute) {
      // Default for a null attribute: the column gets "" rather than SQL null.
      String jsonString = "";
      try {
         if (null != attribute)
            jsonString = getObjectMapper().writeValueAsString(attribute);
      } catch (JsonProcessingException ex) {
         log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
         // Uses the message, or toString when the message is null, so both the log line and the
         // exception carry some text.
         throw new IllegalArgumentException(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
      }
      return jsonString;
   }

   public <T> T convertToEntityAttribute(String dbData) {
      T attribute = null;
      try {
         // StringUtils.isEmpty is true for null and for "", and in both cases the method returns
         // null without calling the mapper.
         if (!StringUtils.isEmpty(dbData))
            attribute = (T) getObjectMapper().readValue(dbData, getInstance());
      } catch (IOException ex) {
         log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
         throw new IllegalArgumentException(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
      }
      return attribute;
   }

   @Override
   public Object convertToEntityAttribute(Object dbData) {
      // Raw AttributeConverter entry point; the cast expects the column value to be a String, and
      // any other type throws ClassCastException.
      return convertToEntityAttribute((String) dbData);
   }
}
