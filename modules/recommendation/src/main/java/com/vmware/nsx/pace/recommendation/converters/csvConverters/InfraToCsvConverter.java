package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.model.NsxPolicyConfigResource;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the lifecycle of the generic conversion between NSX-T Policy Java model to the respective csv value. It doesn't take care of the export behavior
 * (from/to storage/file etc.).
 * @param <T> the class of the Nsx Java model object
 */
public class InfraToCsvConverter<T extends NsxPolicyConfigResource> {
   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   private static final String HAS = "has";
   public static final String FIELD_DELIMITER = ",";
   public static final String ESCAPED_FIELD_DELIMITER = ",";
   public static final String QUOTES = "\"";
   public static final String DOUBLE_QUOTES = "\"\"";
   public static final String NEW_LINE = "\n";
   public static final String EMPTY_STRING = "";
   private static final String UNDERSCORE = "_";
   protected static final String SUFFIX_FOR_DISPLAY_NAME_COLUMNS = "WithDisplayNames";
   // Fields of Policy objects that are never exported.
   private static final Set<String> NOT_REQUIRED_FIELDS = new HashSet<>(
         Arrays.asList("$jacocoData", "logger", "aSelf", "aLinks", "aSchema", "aProtection", "markedForDelete", "rules", "children",
                       "serviceEntries", "connectivityStrategy"));
   // Decides which fields are exported and which get display names.
   protected final CsvOutputFormatProcessor csvOutputFormatProcessor;
   // Title line written above the csv header.
   protected final String title;
   /**
    * Filled on first use per class and never invalidated, so field selection and additions happen
    * once per class per converter.
    */
   private final Map<Class, Map<String, Field>> cachedFieldMaps;

   public InfraToCsvConverter(CsvOutputFormatProcessor csvOutputFormatProcessor, String title) {
      this.csvOutputFormatProcessor = csvOutputFormatProcessor;
      this.cachedFieldMaps = new HashMap<>();
      this.title = title;
   }

   /**
    * Writes the title line, then the column names in field-map order, which is the same order
    * toCSV writes values.
    */
   public String getHeader(Class<T> objClass) {
      Map<String, Field> fieldNameToFieldSchemaMap = getFieldMap(objClass);
      StringBuilder titleBuilder = new StringBuilder();
      titleBuilder.append(title).append(NEW_LINE);
      StringBuilder header = new StringBuilder();
      for (String field : fieldNameToFieldSchemaMap.keySet()) {
         header.append(FIELD_DELIMITER).append(field);
      }
      // With no exported field the header line is left empty.
      return titleBuilder.append(header.length() > 0 ? header.substring(1) : EMPTY_STRING).toString();
   }

   /**
    * Map from Java object of type NsxGroup or NsxRule to a line of comma separated values.
    *
    * Primitive fields are written as they are, string fields are quoted, and all other fields are
    * written as quoted JSON. Null values leave the column empty.
    */
   public String toCSV(T obj) {
      try {
         Map<String, Field> fieldNameToFieldSchemaMap = getFieldMap((Class<T>) obj.getClass());
         StringBuilder csvBuilder = new StringBuilder();
         // Unlike getHeader, an object with no exported fields yields an empty line instead of
         // throwing.
         if (fieldNameToFieldSchemaMap.isEmpty()) {
            return EMPTY_STRING;
         }

         for (Map.Entry<String, Field> entry : fieldNameToFieldSchemaMap.entrySet() ) {
            Field field = entry.getValue();
            String fieldName = entry.getKey();
            // The delimiter goes in before the null check, so a null value still takes up its
            // column and later values stay under their headers. The leading delimiter is dropped
            // at the end.
            csvBuilder.append(FIELD_DELIMITER);
            Object valueReplacedWithDisplayName = replaceWithDisplayName(field.get(obj), field, fieldName);
            if (valueReplacedWithDisplayName == null) {
               continue;
            }
            String flattenedValue;
            // Only true primitive types take this branch. A wrapper such as Integer 5 goes through
            // JSON and csvEncode and is written as "5", with quotes.
            if (isPrimitiveOrWrapperField(field)) {
               flattenedValue = String.valueOf(valueReplacedWithDisplayName);
            } else if (isStringField(field)) {
               // The value a"b is written as "a""b".
               flattenedValue = csvEncode(String.valueOf(valueReplacedWithDisplayName));
            } else {
               // Lists and nested objects become quoted JSON, so ["x"] is written as "[""x""]".
               String jsonString = getJsonStringIgnoreNull(valueReplacedWithDisplayName);
               flattenedValue = csvEncode(jsonString);
            }

            csvBuilder.append(flattenedValue);
         }
         return csvBuilder.substring(1);
      } catch (IllegalAccessException e) {
         String objectType = obj.getClass().getSimpleName();
         log.error(PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE.getId(),
                   "Unable to get " + objectType + " through reflection");
         throw new BaseException(PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE);
      }
   }

   protected String getJsonStringIgnoreNull(Object node) {
      // Nulls inside nested objects are omitted as well. A new mapper is built on every call.
      ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
      try {
         return mapper.writer().writeValueAsString(node);
      } catch (JsonProcessingException e) {
         log.error(PaceErrorCode.RECOMMENDATION_JSON_PARSE_FAILURE.getId(), "Error parsing the object to string");
         throw new BaseException(PaceErrorCode.RECOMMENDATION_JSON_PARSE_FAILURE);
      }
   }


   protected Map<String, Field> getFieldMap(Class<T> objClass) {
      if (!cachedFieldMaps.containsKey(objClass)) {
         cachedFieldMaps.put(objClass, getFields(objClass));
      }
      return cachedFieldMaps.get(objClass);
   }


   protected boolean isRequiredField(Class clazz, String fieldName) {
      // Listed names, and any name starting with "has" or "_", are always excluded before the
      // processor is consulted.
      if (!NOT_REQUIRED_FIELDS.contains(fieldName) && !fieldName.startsWith(HAS) && !fieldName.startsWith(UNDERSCORE)) {
         return csvOutputFormatProcessor.isRequiredField(clazz, fieldName);
      }
      return false;
   }

   /**
    * In the subclass, we may need to replace the NsxObject UUID with the actual Display Name.
    */
   protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {
      return value;
   }

   /**
    * Collects the required fields of the class and its superclasses. Subclasses may override this to add
    * their own fields.
    * @param classType the Nsx Java model class
    * @return field name to field map
    */
   protected Map<String, Field> getFields(Class<T> classType) {
      Map<String, Field> fields = new LinkedHashMap<>();
      // Walks from the class up to Object. Subclass fields come first, and putIfAbsent keeps a
      // subclass field over a same-named superclass field. Order within one class is whatever
      // getDeclaredFields returns, which the JVM does not specify.
      for (Class cls = classType; cls != null; cls = cls.getSuperclass()) {
         for (Field f : cls.getDeclaredFields()) {
            String fieldName = f.getName();
            // The concrete class is passed rather than cls, so inherited fields are judged by the
            // exported class.
            if (isRequiredField(classType, fieldName)) {
               // Needed so field.get in toCSV can read private fields without
               // IllegalAccessException.
               f.setAccessible(true);
               fields.putIfAbsent(fieldName, f);
            }
         }
      }
      return fields;
   }


   /**
    * Double quote all the quotes in the string. Then surround the string with a pair of "
    */
   protected String csvEncode(String value) {
      // Quotes must be doubled before the outer pair is added, otherwise the outer quotes would be
      // doubled too.
      value = escapeQuote(value);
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

}
