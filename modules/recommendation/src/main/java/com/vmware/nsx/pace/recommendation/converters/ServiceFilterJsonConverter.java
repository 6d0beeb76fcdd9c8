/*
 * A JPA attribute converter that stores ServiceFilter as JSON, supplying its target class and
 * Jackson mapper to the generic base converter.
 */
package com.vmware.nsx.pace.recommendation.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.dao.jpa.AbstractGenericJsonAttributeConverter;
import com.vmware.nsx.pace.framework.model.ServiceFilter;

/**
 * A {@link javax.persistence.Converter Converter} used to convert from
 * {@link ServiceFilter} to the database column.
 * 
 */
public class ServiceFilterJsonConverter extends AbstractGenericJsonAttributeConverter {

    @Override
    public Class getInstance() {
        return ServiceFilter.class;
    }

    @Override
    public ObjectMapper getObjectMapper() {
        // A new mapper is built on each call. It leaves null fields out when writing and ignores
        // unknown properties when reading, so stored JSON with extra fields still loads.
        ObjectMapper objectmapper = new ObjectMapper();
        objectmapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectmapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectmapper;
    }
}
