/*
 * Jackson serializer that writes a DNSRecord list as a JSON array of fqdn strings. All other
 * fields are dropped, so a round trip through FlatDnsRecordDeserializer keeps only the names.
 */
package com.vmware.nsx.pace.framework.model.serde;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vmware.nsx.pace.framework.model.DNSRecord;

import java.io.IOException;
import java.util.List;

/**
 * Writes DNS records flat, as the list of their names (a multi-value string column).
 */
public class FlatDnsRecordSerializer extends JsonSerializer<List<DNSRecord>> {

    @Override
    public void serialize(List<DNSRecord> records, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // An empty list is written as [].
        gen.writeStartArray();
        for (DNSRecord record : records) {
            gen.writeString(record.getFqdn());
        }
        gen.writeEndArray();
    }
}
