/*
 * Converts Identifier values to and from JSON for both Gson and Jackson. Most adapters use a
 * compact string "objectType/marker/id", where marker "u" means a UUID id and "s" a string id;
 * jsonStringFrom builds that string and identifierFrom parses it. The Jackson key serializer and
 * key deserializer use the same string, so identifiers can serve as map keys.
 * IdentifierImplTypeAdapter and the private object adapter use a two-field JSON object instead.
 * Every read builds its result through one shared static IdentifierFactoryImpl, from an object
 * type plus either a UUID or a string.
 */
package com.vmware.nsx.management.common;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.StringJoiner;
import java.util.UUID;

/**
 * Identifier type adapters for GSON and Jackson serialization
 */
public final class IdentifierTypeAdapters {

    private IdentifierTypeAdapters() {
    }

    /**
     * Gson adapter for the Identifier interface; reads and writes both go to the string form, so
     * values look like "objectType/u/..." or "objectType/s/...".
     */
    public static class IdentifierTypeAdapter extends TypeAdapter<Identifier> {

        private static IdentifierJsonObjectTypeAdapter objectTypeAdapter = new IdentifierJsonObjectTypeAdapter();
        private static IdentifierJsonStringTypeAdapter stringTypeAdapter = new IdentifierJsonStringTypeAdapter();

        @Override
        public void write(JsonWriter writer, Identifier value) throws IOException {
            stringTypeAdapter.write(writer, value);
        }

        @Override
        public Identifier read(JsonReader reader) throws IOException {
            return stringTypeAdapter.read(reader);
        }
    }

    /**
     * Gson adapter that writes {"objectType":..., "uuid":...} or {"objectType":...,
     * "stringId":...}; UUID text round-trips through the injected adapter's toJson and fromJson.
     */
    public static class IdentifierImplTypeAdapter extends TypeAdapter<IdentifierImpl> {

        /**
         * JSON field names; this is the same set the private object adapter declares for itself.
         */
        private enum Attribute {
            OBJECT_TYPE("objectType"),
            UUID("uuid"),
            STRING_ID("stringId");

            private final String name;

            Attribute(String name) {
                this.name = name;
            }

            public String value() {
                return name;
            }
        }

        private final TypeAdapter<UUID> uuidAdapter;

        public IdentifierImplTypeAdapter(TypeAdapter<UUID> uuidAdapter) {
            this.uuidAdapter = uuidAdapter;
        }

        @Override
        public void write(JsonWriter writer, IdentifierImpl value) throws IOException {
            writer.beginObject();
            writer.name(Attribute.OBJECT_TYPE.value()).value(value.getObjectType());
            // Exactly one id field is written, chosen by isUuid.
            if (value.isUuid()) {
                writer.name(Attribute.UUID.value()).value(uuidAdapter.toJson(value.getUuid()));
            } else {
                writer.name(Attribute.STRING_ID.value()).value(value.getStringId());
            }
            writer.endObject();
        }

        @Override
        public IdentifierImpl read(JsonReader reader) throws IOException {
            reader.beginObject();

            // Reading depends on the field order that write emits. The first name is skipped
            // unchecked and its value is taken as objectType, so reversed fields are misread. The
            // second name picks the id kind, and any other name throws IllegalArgumentException.
            // Gson's endObject fails if a further field follows.
            reader.nextName();
            String objectType = reader.nextString();

            String idTypeName = reader.nextName();

            final IdentifierImpl identifier;

            if (Attribute.UUID.value().equals(idTypeName)) {
                final UUID uuid = uuidAdapter.fromJson(reader.nextString());
                // The factory returns Identifier, so a cast is needed to return IdentifierImpl.
                identifier = (IdentifierImpl)factory.getInstance(objectType, uuid);
            } else if (Attribute.STRING_ID.value().equals(idTypeName)) {
                final String stringId = reader.nextString();
                identifier = (IdentifierImpl)factory.getInstance(objectType, stringId);
            } else {
                throw new IllegalArgumentException("Unknown ID type name: " + idTypeName);
            }

            reader.endObject();

            return identifier;
        }
    }

    /**
     * Same object layout as IdentifierImplTypeAdapter, but the UUID is plain toString and
     * fromString text.
     */
    private static class IdentifierJsonObjectTypeAdapter extends TypeAdapter<Identifier> {

        private enum Attribute {
            OBJECT_TYPE("objectType"),
            UUID("uuid"),
            STRING_ID("stringId");

            private final String name;

            Attribute(String name) {
                this.name = name;
            }

            public String value() {
                return name;
            }
        }

        @Override
        public void write(JsonWriter writer, Identifier value) throws IOException {
            writer.beginObject();
            writer.name(Attribute.OBJECT_TYPE.value()).value(value.getObjectType());
            if (value.isUuid()) {
                writer.name(Attribute.UUID.value()).value(value.getUuid().toString());
            } else {
                writer.name(Attribute.STRING_ID.value()).value(value.getStringId());
            }
            writer.endObject();
        }

        @Override
        public Identifier read(JsonReader reader) throws IOException {
            reader.beginObject();

            reader.nextName();
            String objectType = reader.nextString();

            String idTypeName = reader.nextName();

            final Identifier identifier;

            if (Attribute.UUID.value().equals(idTypeName)) {
                // UUID.fromString throws IllegalArgumentException for malformed text.
                final UUID uuid = UUID.fromString(reader.nextString());
                identifier = factory.getInstance(objectType, uuid);
            } else if (Attribute.STRING_ID.value().equals(idTypeName)) {
                final String stringId = reader.nextString();
                identifier = factory.getInstance(objectType, stringId);
            } else {
                throw new IllegalArgumentException("Unknown ID type name: " + idTypeName);
            }

            reader.endObject();

            return identifier;
        }
    }

    /**
     * Reads the identifier as a single JSON string and writes it back as one.
     */
    public static class IdentifierJsonStringTypeAdapter extends TypeAdapter<Identifier> {

        @Override
        public void write(JsonWriter writer, Identifier value) throws IOException {
            writer.value(jsonStringFrom(value));
        }

        @Override
        public Identifier read(JsonReader reader) throws IOException {
            return identifierFrom(reader.nextString());
        }
    }

    public static class IdentifierJsonStringSerializer extends StdSerializer<Identifier> {

        public IdentifierJsonStringSerializer() {
            super(Identifier.class);
        }

        @Override
        public void serialize(Identifier value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeString(jsonStringFrom(value));
        }
    }

    /**
     * Writes the identifier as a field name, for use as a map key in Jackson output.
     */
    public static class IdentifierJsonStringKeySerializer extends StdSerializer<Identifier> {

        public IdentifierJsonStringKeySerializer() {
            super(Identifier.class);
        }

        @Override
        public void serialize(Identifier value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeFieldName(jsonStringFrom(value));
        }
    }

    public static class IdentifierJsonStringDeserializer extends StdDeserializer<Identifier> {

        public IdentifierJsonStringDeserializer() {
            super(Identifier.class);
        }

        @Override
        public Identifier deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
            // Parses the text of the current token.
            return identifierFrom(parser.getText());
        }
    }

    /**
     * Map-key counterpart of the deserializer above; it parses the raw key string.
     */
    public static class IdentifierJsonStringKeyDeserializer extends KeyDeserializer {

        @Override
        public Object deserializeKey(String key, DeserializationContext ctxt) throws IOException {
            return identifierFrom(key);
        }
    }


    /**
     * Shared by every read path, both in the nested adapters and in identifierFrom.
     */
    private static final IdentifierFactoryImpl factory = new IdentifierFactoryImpl();

    private static Identifier identifierFrom(String string) {
        final Identifier identifier;

        // The split limit of 3 keeps any later slashes inside the id: "Group/s/a/b" gives
        // ["Group","s","a/b"] and string id "a/b". "Group" or "Group/x/1" fail the check and throw
        // IllegalStateException. The object type must not contain "/", since the first slash ends
        // it.
        final String[] tokens = string.split("/", 3);

        if (tokens.length >= 3 && ("u".equals(tokens[1]) || "s".equals(tokens[1]))) {
            switch (tokens[1]) {
                case "u":
                    identifier = factory.getInstance(tokens[0], UUID.fromString(tokens[2]));
                    break;
                case "s":
                    identifier = factory.getInstance(tokens[0], tokens[2]);
                    break;
                default:
                    throw new IllegalStateException("Unknown type value for Identifier: " + tokens[1]);
            }
        } else {
            throw new IllegalStateException("Incorrect format of Identifier as a JSON value");
        }

        return identifier;
    }

    private static String jsonStringFrom(Identifier identifier) {
        // The marker comes from isUuid and the third part from getStringId; reading a "u" value
        // back needs that third part to parse as a UUID.
        return new StringJoiner("/")
                .add(identifier.getObjectType())
                .add(identifier.isUuid() ? "u" : "s")
                .add(identifier.getStringId())
                .toString();
    }
}
