/*
 * Jackson deserializer that turns a JSON string, or an array of strings, into DNSRecord objects
 * that carry only fqdn. Record type, error code and transaction id stay null.
 */
package com.vmware.nsx.pace.framework.model.serde;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.nsx.pace.framework.model.DNSRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the flat form written by FlatDnsRecordSerializer: one name, or a list of names.
 */
public class FlatDnsRecordDeserializer extends JsonDeserializer<List<DNSRecord>> {

    @Override
    public List<DNSRecord> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = parser.getCodec().readTree(parser);
        List<DNSRecord> records = new ArrayList<>();
        // A null node skips both branches and returns an empty list, not null.
        if (node.isArray()) {
            // ["a.com","b.com"] yields two records with those names. Non-string elements are read
            // through asText, so the number 5 becomes "5".
            node.forEach(n -> records.add(DNSRecord.builder().fqdn(n.asText()).build()));
        } else if (!node.isNull()) {
            records.add(DNSRecord.builder().fqdn(node.asText()).build());
        }
        return records;
    }
}
