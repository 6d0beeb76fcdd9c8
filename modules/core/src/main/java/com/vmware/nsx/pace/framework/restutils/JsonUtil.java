package com.vmware.nsx.pace.framework.restutils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.io.IOException;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Utility Class for conversion of Java objects to JSON Format and vice versa
 */
public class JsonUtil {
    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Common method to deserialize a JSON string to the object of given type
     *
     * @param <T> : Target Object
     * @param jsonString: JSON String
     * @param valueTypeRef: Class of the Object to be mapped
     * @return <T> : Target Object, or null if the string could not be deserialized
     *
     */
    public static <T> T extractObjectFromString(String jsonString, Class<T> valueTypeRef) {
        T object;
        try {
            // A fresh mapper is built on every call, so nothing is shared between calls. Any
            // Throwable, including one from a null string, is logged and becomes null, so a failed
            // parse cannot be told apart from a JSON literal null.
            ObjectMapper objectMapper = new ObjectMapper();
            object = objectMapper.readValue(jsonString, valueTypeRef);
        } catch (Throwable ie) {
            logger.warn(ie, "Could not extract object for Type {}.", valueTypeRef);
            object = null;
        }

        return object;
    }

    /**
     * Reformats a map-style error string so that the known error keys and their plain values are
     * wrapped in double quotes. Values starting with '[' or '{' are not quoted, quoted digits
     * following a colon are unquoted and quoted booleans are unquoted.
     * 
     * @param inputString The input string which has to be reformatted
     * @return The inputString after the formatting
     */
    public static String addDoubleQuotesAroundKeysAndValues(String inputString) {

        // Adding a closing quote before '}' (unless preceded by ']') and before each known key separator
        // (unless preceded by ']' or '}')
        inputString = inputString.replaceAll(
                "((?<!])\\}|(?<![\\]}])(?:, httpStatus|, related_errors|, error_data|, error_code|, module_name|, details|, error_message))",
                "\"$1");

        // Adding quotes around the known keys
        inputString = inputString.replaceAll(
                "(error_message|details|module_name|error_code|error_data|related_errors|httpStatus)=",
                "\"$1\"=");

        // Adding an opening quote to values that are not lists or objects
        inputString = inputString.replaceAll(
                "(\"error_message\"=|\"details\"=|\"module_name\"=|\"error_code\"=|\"error_data\"=|\"related_errors\"=|\"httpStatus\"=)(?![\\[{])",
                "$1\"");

        // Removing quotes around numbers following a colon
        inputString = inputString.replaceAll(":\"([\\d]+)\"", ":$1");

        // Removing quotes around booleans
        inputString = inputString.replaceAll("\"true\"", "true");

        // Both boolean replacements act anywhere in the string, including inside message text, not
        // only on key values.
        inputString = inputString.replaceAll("\"false\"", "false");

        // Example: {error_code=100, error_message=Bad} becomes {"error_code"="100",
        // "error_message"="Bad"}. Keys stay joined by '=', and the number step only matches after
        // ':', so the 100 stays quoted.
        return inputString;
    }

    /**
     * Unlike extractObjectFromString, a parse failure is not caught here and reaches the caller as
     * an IOException.
     */
    public static <T> T readValue(String jsonValue, Class<T> valueType) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(jsonValue, valueType);
    }

    /**
     * This method creates the Json string representation of an object
     *
     * @param inputObject object to be serialized.
     * @return the JSON string, or an empty string if serialization fails
     */
    public static String getJsonString(Object inputObject) {
        ObjectMapper mapper = new ObjectMapper();
        // With this disabled, an object with no serializable properties is written as {} instead
        // of failing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        ObjectWriter writer = mapper.writer();
        String jsonStr;
        try {
            jsonStr = writer.writeValueAsString(inputObject);
        } catch (Throwable e) {
            logger.warn(e, "unable to print the json for object {}", inputObject);
            // A failure yields an empty string here, whereas getPrettyJsonString yields null.
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * Method to get the beautified JSON string of the inputObject.
     *
     * @param inputObject Object whose JSON string needs to be obtained
     * @return objJsonStr The final outcome is pretty JSON string as per the inputObject, or null
     *         if the object is null or cannot be converted
     */
    public static String getPrettyJsonString(Object inputObject) {

        // JSON object to be filled in this
        String objJsonStr = null;

        ObjectMapper objectMapper = new ObjectMapper();

        // Return null if the object is null
        if (inputObject == null) {
            // Jackson would write a null input as the text "null", so null is returned before
            // serializing.
            return null;
        }

        // Get JSON representation of the Object
        try {
            objJsonStr = objectMapper.writerWithDefaultPrettyPrinter()
                    .writeValueAsString(inputObject);
        } catch (Exception e) {
            logger.error(PaceErrorCode.JSON_CONVERSION_FAILED.getId(), e,
                    "Failed to convert to JSON format.");
            return null;
        }

        return objJsonStr;
    }

    /**
     * Maps Java Object to JSON objects and vice versa
     *
     * @return Returns the MappingJackson2HttpMessageConverter object that will be used to
     *         serialize/deserialize json string to object
     */
    public static MappingJackson2HttpMessageConverter getMessageConverter() {

        // NON_EMPTY leaves out nulls, empty strings and empty collections or maps, so receivers
        // see those fields as absent.
        ObjectMapper objMapper =
                new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();

        msgConverter.setObjectMapper(objMapper);

        return msgConverter;
    }
}
