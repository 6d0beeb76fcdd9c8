package com.vmware.nsx.pace.dao.jpa;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Stores an attribute as a JSON text column. Implementors supply the target class and the
 * ObjectMapper used both ways.
 */
public interface GenericJsonAttributeConverter<X> extends AttributeConverter<X, String> {

	public Logger log = LoggerFactory.getLogger(GenericJsonAttributeConverter.class);

	public Class<X> getInstance();

	public ObjectMapper getObjectMapper();
	
	@Override
	public default String convertToDatabaseColumn(X attribute) {
		// A null attribute is written as empty text. One that fails to serialize is logged and
		// rethrown, so the column is not overwritten. This column is never set to SQL null here.
		String jsonString = "";
		try {
			if (attribute != null) {
				jsonString = getObjectMapper().writeValueAsString(attribute);
			} else {
				jsonString = "";
			}
		} catch (JsonProcessingException ex) {
			log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
			throw new IllegalArgumentException(ex);
		}
		return jsonString;
	}

	@Override
	public default X convertToEntityAttribute(String dbData) {
		X attribute = null;
		try {
			// Null or empty column text reads back as null. Unparsable JSON is logged and
			// rethrown, so the stored text is not later overwritten.
			if (!StringUtils.isEmpty(dbData)) {
				attribute = getObjectMapper().readValue(dbData, getInstance());
			}
		} catch (IOException ex) {
			log.error(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
			throw new IllegalArgumentException("Unable to read JSON column as " + getInstance().getName(), ex);
		}

		return attribute;
	}
	
}
