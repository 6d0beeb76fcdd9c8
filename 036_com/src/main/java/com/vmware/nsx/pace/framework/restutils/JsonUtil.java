package com.vmware.nsx.pace.framework.restutils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.io.IOException;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Static JSON helpers. Each call builds its own ObjectMapper, so no mapper settings carry over
 * between calls.
 */
public class JsonUtil {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Extract object from json string
     *
     * @param jsonString -
     *         inputString
     * @param type -
     *         type
     * @return the extracted object, or null if it could not be read
     */
    public static <T> T extractObjectFromString(String jsonString, Class<T> type) {
        T ret;
        try {
            ret = new ObjectMapper().readValue(jsonString, type);
        } catch (Throwable exp) {
            // Any failure, malformed input included, is logged and becomes null, so callers must
            // check for null.
            logger.warn(exp, "Could not extract object for Type {}.", type);
            ret = null;
        }
        return ret;
    }

    /**
     * Read value from json string
     * @param jsonValue json string
     * @param <T> generic type
     * @param valueType type
     * @return the read value
     * @throws IOException if the string cannot be read
     */
    public static <T> T readValue(String jsonValue, Class<T> valueType) throws IOException {
        // Unlike extractObjectFromString, read failures reach the caller.
        return new ObjectMapper().readValue(jsonValue, valueType);
    }

    /**
     * Convert input object to json string
     *
     * @param object -
     *         input object
     * @return converted json string
     */
    public static String getJsonString(Object object) {
        // Use mapper.writer() rather than mapper.writerWithDefaultPrettyPrinter().
        final ObjectMapper mapper = new ObjectMapper();
        // Objects with no serialisable properties become "{}" instead of failing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // On failure the result is an empty string, never null. A null object gives "null".
        String jsonString = "";
        try {
            jsonString = mapper.writer().writeValueAsString(object);
        } catch (Throwable exception) {
            logger.warn(exception, "unable to print the json for object {}", object);
        }
        return jsonString;
    }

    /**
     * Provide the JSON string in pretty formatted manner.
     *
     * @param object to convert it into the formatted JSON.
     * @return formatted JSON string.
     */
    public static String getPrettyJsonString(Object object) {
        final ObjectMapper mapper = new ObjectMapper();
        // Null input gives null here, unlike getJsonString.
        if (object == null) {
            return null;
        }
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (Exception e) {
            logger.error(PaceErrorCode.JSON_CONVERSION_FAILED.getId(),
                    e, "Failed to convert to JSON format.");
        }
        return null;
    }

    /**
     * Builds a JSON message converter that leaves out empty values.
     * @return msgConverter
     *
     */
    public static MappingJackson2HttpMessageConverter getMessageConverter() {
        // NON_EMPTY leaves nulls, empty strings and empty collections out of request bodies.
        ObjectMapper objMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
        msgConverter.setObjectMapper(objMapper);
        return msgConverter;
    }
}
