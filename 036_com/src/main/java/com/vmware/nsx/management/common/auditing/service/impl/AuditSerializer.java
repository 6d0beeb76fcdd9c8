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
 * Used to serialize a parameter for an api call.
 */
@Component
public class AuditSerializer {
    private Logger logger = Logger.getLogger();
    /**
     * The mapper is static but built in init. It is null until init runs, and every instance
     * shares the one built last.
     */
    private static ObjectMapper mapper = null;
    private Map<Class, AuditObjectSerializer> objectSerializerMap = new HashMap<>();

    @Value("${audit.excluded_properties}")
    private String excludedProperties;

    @PostConstruct
    public void init() {
        mapper = new ObjectMapper();

        // We disable this funciton as the output get splitted into multiple lines which add
        // a lot of noise to the log .
        mapper.configure(SerializationFeature.INDENT_OUTPUT, false);
        mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        // NON_EMPTY leaves nulls, empty strings, and empty collections or maps out of the output.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

        // We use the filter to ignore fields during audit.
        FilterProvider filter = new SimpleFilterProvider()
                .addFilter("auditFilter", new SerializeExceptTypeFilter());
        // The filter is registered under "auditFilter". Only types annotated with that filter id
        // are passed through SerializeExceptTypeFilter.
        mapper.setFilters(filter);
        AuditFilterModule module = new AuditFilterModule();
        mapper.registerModule(module);
    }

    /**
     * Registering the same type again replaces the earlier serializer.
     */
    public void addSerializer(Class type, AuditObjectSerializer serializer) {
        objectSerializerMap.put(type, serializer);
    }

    /**
     * Serialize the method parameters to json, while filtering out the ones. The parameter should
     * not be for logging outside the api management agent, or be a password.
     *
     * @param className : name of the ApiManagementAgent class where the method is, only used
     *                  for logging purpose for debugging.
     * @param methodName : Method name of the ApiManagementAgent class calling this function, only used
     *                   for logging purpose for debugging.
     * @param params : Parameter of the ApiManagementAgent method.
     * @return a JSON string of filtered parameters.
     */
    public String serializeParameters(String className, String methodName, Object... params) {
        StringWriter writer = new StringWriter();
        for (Object p : params) {
            // Nulls and servlet request or response objects write nothing, not even a separator.
            if (p == null || p instanceof ServletRequest || p instanceof ServletResponse) {
                continue;
            }

            // A single space separates outputs, e.g. two beans give "{...} {...}".
            if (writer.getBuffer().length() > 0) {
                writer.append(" ");
            }

            // If there is a serializer for this object, use it, otherwise use jackson.
            AuditObjectSerializer s = (AuditObjectSerializer) objectSerializerMap.get(p.getClass());
            if (s != null) {
                writer.append(s.serialize(p));
            } else if (mapper.canSerialize(p.getClass())) {
                try {
                    mapper.writeValue(writer, p);
                } catch (IOException e) {
                    // A failure part-way through can leave partial JSON in the writer, and the
                    // other parameters are still written.
                    logger.warn(e, "Cannot serialize object for method {}", methodName);
                }
            } else {
                // An object Jackson cannot serialize is left out and only a warning is logged.
                logger.warn("Cannot serialize object for method {}",methodName);
            }
        }
        return writer.toString();
    }

    public String serializeObject(Object entry) {
        try {
            return mapper.writeValueAsString(entry);
        } catch (Exception e) {
            logger.warn("Cannot serialize audit Entry");
            // Any failure returns null, so callers must handle a null result.
            return null;
        }
    }

    public ObjectMapper getMapper() {
        return mapper;
    }
}
