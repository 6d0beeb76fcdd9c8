/*
 * Jackson ObjectMapper set up for three things: reading polymorphic ExpressionElementDto values
 * through a custom deserializer keyed on property names, rejecting floating-point numbers for
 * integer fields, and using a feature-switch annotation introspector. An IllegalArgumentException
 * raised while reading becomes the project's BaseException with a type-mismatch code.
 */
package com.vmware.nsx.management.common.api;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.vmware.nsx.management.common.application.annotations.FeatureSwitchJacksonAnnotationIntrospector;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsxapi.queryservice.dto.ExpressionElementDto;
import com.vmware.nsxapi.queryservice.dto.QueryConstantDto;
import com.vmware.nsxapi.queryservice.dto.QueryExpressionDto;
import com.vmware.nsxapi.queryservice.dto.QueryPropertyDto;

import java.io.IOException;

/**
 * NsxObjectMapper is ObjectMapper extended with support for generic base class deserialization
 */
public class NsxObjectMapper extends ObjectMapper {

   public NsxObjectMapper() {
      UniquePropertyTypeDeserializer<ExpressionElementDto> deserializer =
               new UniquePropertyTypeDeserializer<>(ExpressionElementDto.class);
      // Each property name is registered with the concrete subtype it maps to. operation maps to a
      // query expression, name to a query property and value to a query constant.
      deserializer.register("operation", QueryExpressionDto.class);
      deserializer.register("name", QueryPropertyDto.class);
      deserializer.register("value", QueryConstantDto.class);

      // With this off, a number such as 1.5 bound to an int or long field raises an error instead
      // of being truncated to 1.
      configure(DeserializationFeature.ACCEPT_FLOAT_AS_INT, false);

      SimpleModule module = new SimpleModule("QueryDeserializer",
               new Version(1, 0, 0, null, "com.vmware.nsx.management", "common"));
      // Registering the module makes the deserializer apply wherever an ExpressionElementDto type
      // is declared, including list elements and nested fields.
      module.addDeserializer(ExpressionElementDto.class, deserializer);
      registerModule(module);

      // This replaces the mapper's annotation introspector, so the annotations it recognises
      // decide how properties are handled.
      setAnnotationIntrospector(new FeatureSwitchJacksonAnnotationIntrospector());
   }

   @Override
   protected Object _readMapAndClose(JsonParser jp, JavaType valueType)
            throws IOException, JsonParseException, JsonMappingException {
      try {
         return super._readMapAndClose(jp, valueType);
      } catch (IllegalArgumentException e) {
         throw new BaseException(e, ErrorCode.DESERIALIZATION_TYPE_MISMATCH);
      }
   }
}
