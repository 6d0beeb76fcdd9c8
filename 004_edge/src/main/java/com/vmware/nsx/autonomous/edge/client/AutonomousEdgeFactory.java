/*
 * Builds Autonomous Edge clients from connection settings. Each client gets a JSON converter whose
 * Jackson mapper ignores response fields that the model classes do not declare, and the other
 * client options are passed as null.
 */
package com.vmware.nsx.autonomous.edge.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.rest.client.json.AbstractJsonRestFactory;
import com.vmware.rest.client.json.JsonConverter;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Factory of REST API clients for Autonomous Edge.
 */
public class AutonomousEdgeFactory extends AbstractJsonRestFactory<AutonomousEdgeClient, AutonomousEdgeSettings> {

    @Override
    protected AutonomousEdgeClient mkClient(AutonomousEdgeSettings settings, CloseableHttpClient httpClient,
            CookieStore cookieStore) {

        // Calls the protected constructor, which this class can reach because it is in the same
        // package, so the converter and a null API version can be passed together.
        return new AutonomousEdgeClient(settings.baseURI, httpClient, cookieStore, null, null,
                null, customJsonConverter(), null);
    }

    protected JsonConverter customJsonConverter() {
        ObjectMapper objectMapper = new ObjectMapper();
        // With this turned off, a response that carries a property unknown to the target class
        // still deserializes instead of throwing.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new JsonConverter(objectMapper);
    }
}
