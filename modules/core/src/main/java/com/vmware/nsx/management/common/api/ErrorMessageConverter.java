/*
 * Spring HTTP message converter that writes ErrorClassDto objects, or their subclasses, as
 * indented JSON labelled text/plain in UTF-8. It never parses request bodies: readInternal returns
 * null.
 */
package com.vmware.nsx.management.common.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class ErrorMessageConverter extends AbstractHttpMessageConverter<Object> {
   public static final MediaType MEDIA_TYPE = new MediaType("text", "plain",
            Charset.forName("utf-8"));

   private ObjectMapper mapper = new ObjectMapper();

   public ErrorMessageConverter() {
      super(MEDIA_TYPE);
      // Output is indented. Empty arrays, null map values and, through NON_EMPTY, any null or
      // empty property are left out, so an error object holding only a message serializes to just
      // that field.
      mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
      mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
      mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
      mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
   }

   @Override
   protected boolean supports(Class<?> clazz) {
      // For any other type, Spring moves on to the next converter in its list.
      return ErrorClassDto.class.isAssignableFrom(clazz);
   }

   @Override
   protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
      return null;
   }

   @Override
   protected void writeInternal(Object response, HttpOutputMessage output)
            throws IOException, HttpMessageNotWritableException {
      // The content type is forced to text/plain UTF-8, whatever the request accepted.
      output.getHeaders().setContentType(MEDIA_TYPE);
      // The JSON is rendered into memory first, so a serialization failure happens before anything
      // is written to the body.
      StringWriter writer = new StringWriter();
      mapper.writeValue(writer, response);
      IOUtils.write(writer.toString(), output.getBody(), "utf-8");
   }
}
