/*
 * Jackson deserializer for fields typed as the Identifier interface. It reads the JSON value as
 * the concrete IdentifierImpl and returns it, so binding works without Jackson having to choose an
 * implementation itself.
 */
package com.vmware.nsx.management.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class IdentifierDeserializer extends JsonDeserializer<Identifier> {

    public IdentifierDeserializer() {
    }

    @Override
    public Identifier deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        IdentifierImpl id = p.readValueAs(IdentifierImpl.class);
        return id;
    }

}
