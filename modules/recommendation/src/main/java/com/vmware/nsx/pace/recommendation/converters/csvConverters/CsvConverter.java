/*
 * Turns objects into CSV rows by reflection. The fields of a class and its superclasses are
 * filtered, renamed and cached per class as an ordered name-to-field map, and getHeader and toCSV
 * both read that map, so column names and cell values come out in the same order. Primitive fields
 * print as they are, String fields are quoted, and any other value is written as JSON and then
 * quoted. Subclasses hook in through getFields, replaceWithDisplayName and the returnDisplayName
 * function, which records in missingObjects each path that has no display name, for the caller to
 * read afterwards.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/*
 * This is a template class which does majority of the CSV Conversion process.
 */

public class CsvConverter<T> {

    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private static final String HAS_PREFIX = "has";

    private static final String A_PREFIX = "a";

    public static final String FIELD_DELIMITER = ",";

    public static final String ESCAPED_FIELD_DELIMITER = ",";

    public static final String QUOTES = "\"";

    public static final String DOUBLE_QUOTES = "\"\"";

    public static final String NEW_LINE = "\n";

    public static final String EMPTY_STRING = "";

    private static final String UNDERSCORE = "_";

    // Start index used to drop a leading single character, e.g. the 'a'
    // prefix: 'aResourceType' => 'ResourceType' and 'aId' => 'Id'
    private static final int EXTRACT_START_INDEX = 1;

    protected static final String SUFFIX_FOR_DISPLAY_NAME_COLUMNS = "WithDisplayNames";

    // Set of fields not required to be exported
    private static final Set<String> NOT_REQUIRED_FIELDS = new HashSet<String>(Arrays.asList(
            "$jacocoData", "logger", "aSelf", "aLinks", "aSchema", "aProtection",
            "markedForDelete", "rules", "children", "serviceEntries", "connectivityStrategy"));

    protected final CsvOutputFormatProcessor csvOutputFormatProcessor;

    // The fields computed by `getFields(Class<T> classType)` are cached per
    // Class type and the cached value is returned once the fields have been
    // computed for the given Class.
    private final Map<Class, Map<String, Field>> cachedFieldMaps;

    /**
     * Paths looked up through returnDisplayName that had no entry in the map; it only grows,
     * across every object this converter handles.
     */
    protected final Set<String> missingObjects;

    protected final BiFunction<String, Map<String, String>, String> returnDisplayName;

    public CsvConverter(CsvOutputFormatProcessor csvOutputFormatProcessor) {
        this.csvOutputFormatProcessor = csvOutputFormatProcessor;
        this.cachedFieldMaps = new HashMap<>();
        this.missingObjects = new HashSet<>();
        // Looks a path up in the given map and falls back to the path itself, so an unknown path
        // stays in the output; e.g. with {"/vm1": "web"}, "/vm1" gives "web" while "/vm2" gives
        // "/vm2" and is added to missingObjects.
        this.returnDisplayName = (path, map) -> {
            if (!map.containsKey(path) && !path.equals("ANY")) {
                // ANY is not added to the missing objects
                missingObjects.add(path);
            }
            return map.getOrDefault(path, path);
        };
    }

    public Set<String> getMissingObjects() {
        return this.missingObjects;
    }

    /**
     * Returns the title, a newline, then the cached column names joined by commas; with no columns
     * the result is just the title and the newline.
     */
    public String getHeader(Class<T> objClass, String title) {

        Map<String, Field> fieldNameToFieldSchemaMap = getFieldMap(objClass);

        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(title).append(NEW_LINE);
        StringBuilder header = new StringBuilder();
        for (String field : fieldNameToFieldSchemaMap.keySet()) {
            header.append(FIELD_DELIMITER).append(field);
        }

        // substring method is used to remove the unnecessary delimiter
        // in the front.
        // Initial header string would look like: ,Name,Description...
        // After substring method: Name,Description...
        return titleBuilder.append(header.length() > 0 ? header.substring(EXTRACT_START_INDEX)
                : EMPTY_STRING).toString();
    }

    public String toCSV(T obj) {
        try {
            Map<String, Field> fieldNameToFieldSchemaMap = getFieldMap((Class<T>) obj.getClass());
            StringBuilder csvBuilder = new StringBuilder();
            // Returning early here also keeps the substring at the end from running on an empty
            // builder.
            if (fieldNameToFieldSchemaMap.isEmpty()) {
                return EMPTY_STRING;
            }

            for (Map.Entry<String, Field> entry : fieldNameToFieldSchemaMap.entrySet()) {
                Field field = entry.getValue();
                String fieldName = entry.getKey();
                // The delimiter is written before every cell, even a null one, so a null value
                // leaves an empty cell and the columns stay aligned with the header.
                csvBuilder.append(FIELD_DELIMITER);
                // Subclasses may swap the raw value here, e.g. paths for display names; the base
                // class returns it unchanged.
                Object valueReplacedWithDisplayName = replaceWithDisplayName(field.get(obj), field,
                        fieldName);
                if (valueReplacedWithDisplayName != null) {
                    String flattenedValue;
                    // Only fields whose declared type is primitive print directly; any other
                    // non-String type, boxed numbers included, goes through the JSON branch.
                    if (isPrimitiveOrWrapperField(field)) {
                        flattenedValue = String.valueOf(valueReplacedWithDisplayName);
                    } else if (isStringField(field)) {
                        flattenedValue = csvEncode(String.valueOf(valueReplacedWithDisplayName));
                    } else {
                        // Convert the value to a Json String and encode it
                        // as a CSV compatible value
                        String jsonString = RecommendationUtils.getJsonStringIgnoreNull(valueReplacedWithDisplayName);
                        flattenedValue = csvEncode(jsonString);
                    }
                    csvBuilder.append(flattenedValue);
                }
            }

            // Drops the leading comma, so ',1,"x"' becomes '1,"x"'.
            return csvBuilder.substring(EXTRACT_START_INDEX);
        } catch (IllegalAccessException e) {
            final String objectType = obj.getClass().getSimpleName();
            // A reflection failure is logged with the object's type and rethrown as an
            // export-failure BaseException.
            log.error(PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE.getId(),
                    "Unable to get " + objectType + " through reflection");
            throw new BaseException(PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE);
        }
    }

    /**
     * Computes the field map once per class and returns the same map on later calls, so changes a
     * getFields override makes to it happen only on the first call.
     */
    protected Map<String, Field> getFieldMap(Class<T> objClass) {
        if (!cachedFieldMaps.containsKey(objClass)) {
            cachedFieldMaps.put(objClass, getFields(objClass));
        }

        return cachedFieldMaps.get(objClass);
    }

    /**
     * Names in the fixed exclusion set, names starting with 'has' or '_', and names starting with
     * an uppercase letter are dropped before the output-format processor is asked; the processor
     * gets the concrete class, not the class that declares the field.
     */
    protected boolean isRequiredField(Class clazz, String fieldName) {
        if (NOT_REQUIRED_FIELDS.contains(fieldName) || fieldName.startsWith(HAS_PREFIX)
                || fieldName.startsWith(UNDERSCORE)
                || Character.isUpperCase(fieldName.charAt(0))) {
            return false;
        } else {
            return csvOutputFormatProcessor.isRequiredField(clazz, fieldName);
        }
    }

    protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {
        return value;
    }

    protected Map<String, Field> getFields(Class<T> classType) {
        Map<String, Field> fields = new LinkedHashMap<>();
        // Walks from the concrete class up through each superclass; since putIfAbsent keeps the
        // first entry, subclass columns come first and a subclass field wins over a superclass
        // field that maps to the same column name.
        for (Class cls = classType; cls != null; cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                final String fieldName = f.getName();
                if (isRequiredField(classType, fieldName)) {
                    // Needed so that field.get in toCSV can read private fields.
                    f.setAccessible(true);
                    fields.putIfAbsent(extractFieldName(fieldName), f);
                }
            }
        }

        return fields;
    }

    /**
     * Doubles each quote, then wraps the whole value in quotes, e.g. say "hi" becomes "say
     * ""hi""", so commas, quotes and newlines inside the value stay in one cell.
     */
    protected String csvEncode(String value) {
        value = escapeQuote(value);
        // Surround the escaped value with double quotes
        value = surroundByQuotes(value);
        return value;
    }

    protected boolean isPrimitiveOrWrapperField(Field f) {
        return f.getType().isPrimitive();
    }

    protected boolean isStringField(Field f) {
        return String.class.equals(f.getType());
    }

    private String escapeQuote(String str) {
        return str.replace(QUOTES, DOUBLE_QUOTES);
    }

    private String surroundByQuotes(String value) {
        return QUOTES + value + QUOTES;
    }

    /**
     * Strips the leading 'a' only when the second letter is uppercase: 'aResourceType' gives
     * 'ResourceType', while 'address' stays as it is.
     */
    private String extractFieldName(String fieldName) {
        // Remove the leading letter 'a' if the fieldName follows the
        // pattern, lowercase letter + uppercase letter
        if (fieldName.startsWith(A_PREFIX) && Character.isUpperCase(fieldName.charAt(1))) {
            return fieldName.substring(EXTRACT_START_INDEX);
        }

        return fieldName;
    }

}
