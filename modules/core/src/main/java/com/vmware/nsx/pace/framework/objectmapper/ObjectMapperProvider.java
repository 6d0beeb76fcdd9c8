/*
 * Supplies JAX-RS with a Jackson ObjectMapper chosen per class being read or written. getContext
 * returns one of two mappers, both built once when the provider is created and reused for every
 * call; which one depends on the class's simple name and type hierarchy.
 */
package com.vmware.nsx.pace.framework.objectmapper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationListResult;
import com.vmware.nsx.pace.framework.model.RecommendationSession;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class ObjectMapperProvider implements ContextResolver<ObjectMapper> {

    private final ObjectMapper defaultMapper = createDefaultObjectMapper();
    private final ObjectMapper nsxObjectMapper = createNsxObjectMapper();

    private ObjectMapper createNsxObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing deserialization.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // NON_EMPTY also drops empty strings, collections, maps and arrays, not just nulls.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        return mapper;
    }

    private ObjectMapper createDefaultObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // Leaves FAIL_ON_UNKNOWN_PROPERTIES enabled, so unexpected fields make reading fail.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    // NSX types and recommendation models use the lenient mapper that skips empty values
    @Override
    public ObjectMapper getContext(final Class<?> type) {
        // The prefix test is case-sensitive and ignores the package, so "NsxEdge" matches but
        // "nsxEdge" does not; isAssignableFrom also matches subclasses of the four models.
        if (type.getSimpleName().startsWith("Nsx")
                || Recommendation.class.isAssignableFrom(type)
                || RecommendationSession.class.isAssignableFrom(type)
                || RecommendationListResult.class.isAssignableFrom(type)
                || RecommendationListRequestParameters.class.isAssignableFrom(type)) {
            return nsxObjectMapper;
        }
        return defaultMapper;
    }

}
