package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.vmware.nsx.logging.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Class to Support object Audit logging.
 */
@Component
public class AuditSerializer {
    private Logger logger = Logger.getLogger();
    private static ObjectMapper mapper = null;
    private Map<Class, AuditObjectSerializer> objectSerializerMap = new HashMap<Class, AuditObjectSerializer>();

    @Value("${audit.excluded_properties}")
    private String excludedProperties;

    /**
     * init method
     */
    @PostConstruct
    public void init() {
        mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.INDENT_OUTPUT, false);
        mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

        FilterProvider filter = new SimpleFilterProvider().addFilter(
                "auditFilter", new SerializeExceptTypeFilter());
        mapper.setFilters(filter);

        AuditFilterModule mixinModule = new AuditFilterModule();

        mapper.registerModule(mixinModule);

    }
    
    /**
     * Method to add oject serialization support
     * @param type Type to add serialization support for
     * @param serializer Serializer to utilize
     */
    public void addSerializer(Class type, AuditObjectSerializer serializer) {
        objectSerializerMap.put(type, serializer);
    }

    /**
     * Method to serialize auditable method parameter objects for a method
     * @param className Class name method belongs to
     * @param methodName Name of Method to process
     * @param params Object Array of parameters for the method
     * @return String containing the serialized parameters
     */
    public String serializeParameters(String className, String methodName, Object... params) {
        StringWriter writer = new StringWriter();

        for (Object param : params) {
            if (param == null
                    || param instanceof ServletRequest
                    || param instanceof ServletResponse) {
                continue;

            }
            if (writer.getBuffer().length() > 0) {
                writer.append(" ");
            }
            AuditObjectSerializer serializer = objectSerializerMap.get(param.getClass());
            if (serializer != null) {
                writer.append(serializer.serialize(param));
            } else if (mapper.canSerialize(param.getClass())) {
                try {
                    mapper.writeValue(writer, param);
                } catch (IOException e) {
                    logger.warn(e, "Cannot serialize object for method {}", methodName);
                }
           } else {
                logger.warn("Cannot serialize object for method {}", methodName);
            }
        }

        return writer.toString();
    }

    /**
     * Method to serializer and object
     *
     * @param entry object to serialize
     * @return serialized data
     */
    public String serializeObject(Object entry) {
        try {
            return mapper.writeValueAsString(entry);
        } catch (Exception e) {
            logger.warn("Cannot serialize audit Entry");
            return null;
        }
    }

    public ObjectMapper getMapper() { return mapper; }
}
