/*
 * Reads JSON for the Identifier interface by having the parser bind the current value as the
 * concrete IdentifierImpl class, so fields declared as Identifier can be deserialized.
 */
package com.vmware.nsx.management.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Identifier Deserializer
 *
 */
public class IdentifierDeserializer extends JsonDeserializer<Identifier> {

	/** {@inheritDoc} */
	@Override
	public Identifier deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		return p.readValueAs(IdentifierImpl.class);
	}
}
