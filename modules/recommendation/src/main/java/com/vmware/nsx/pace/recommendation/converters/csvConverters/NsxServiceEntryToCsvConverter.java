/*
 * Writes service entries of several subclasses into one shared CSV table, with one column per
 * field name. The constructor builds the column schema once, from the given entry classes and from
 * the base fields of NsxServiceEntry. The header and every row then walk that same map, so their
 * column orders match. In each row, a column is filled from the first field in its set that
 * belongs to the entry's class hierarchy and holds a non-null value; otherwise the column is left
 * empty.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.model.NsxServiceEntry;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NsxServiceEntryToCsvConverter extends InfraToCsvConverter<NsxServiceEntry> {

    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Maps each field name to every field with that name across the entry classes, so same-named
     * fields of different subclasses share one column.
     */
    private final Map<String, Set<Field>> schema;

    //  a set of service entries classes that are being iterated over
    public Set<Class> serviceEntriesClasses;

    private static final String title = "Service Entries";

    public NsxServiceEntryToCsvConverter(
        Set<Class> serviceEntriesClasses,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    ) {
        super(csvOutputFormatProcessor, title);
        this.serviceEntriesClasses = serviceEntriesClasses;
        // The schema is built only once, here, so later changes to serviceEntriesClasses do not
        // alter the columns.
        this.schema = getFieldsForEntries();
    }

    @Override
    public String toCSV(NsxServiceEntry serviceEntry) {
        try {
            StringBuilder csvBuilder = new StringBuilder();

            // Returning early avoids the substring(1) below, which would fail on an empty builder.
            if (this.schema.isEmpty()) {
                return "";
            }

            for (Map.Entry<String, Set<Field>> entry : this.schema.entrySet()) {
                Set<Field> fields = entry.getValue();
                String header = entry.getKey();

                // A comma leads every column, empty or not, and substring(1) at the end drops the
                // first one, so each row has exactly as many cells as the schema has keys.
                csvBuilder.append(",");

                Object valueReplacedWithDisplayName = null;
                for (Field field : fields) {
                    Class fieldClass = field.getDeclaringClass();
                    // The field applies only if it is declared on the entry's class or on one of
                    // its superclasses. For example, a column holding same-named fields of two
                    // subclasses reads only the field that this entry actually has.
                    if (
                        serviceEntry.getClass().equals(field.getDeclaringClass()) ||
                        fieldClass.isAssignableFrom(serviceEntry.getClass())
                    ) {
                        valueReplacedWithDisplayName =
                            replaceWithDisplayName(field.get(serviceEntry), field, header);
                    }

                    if (valueReplacedWithDisplayName != null) {
                        String flattenedValue;
                        if (isPrimitiveOrWrapperField(field)) {
                            flattenedValue = String.valueOf(valueReplacedWithDisplayName);
                        } else if (isStringField(field)) {
                            flattenedValue = csvEncode(String.valueOf(valueReplacedWithDisplayName));
                        } else {
                            String jsonString = getJsonStringIgnoreNull(valueReplacedWithDisplayName);
                            flattenedValue = csvEncode(jsonString);
                        }
                        csvBuilder.append(flattenedValue);
                        // Stops at the first non-null value, so each column is written at most
                        // once per row.
                        break;
                    }
                }
            }
            return csvBuilder.substring(1);
        } catch (IllegalAccessException e) {
            String objectType = serviceEntry.getClass().getSimpleName();
            log.error(
                PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE.getId(),
                "Unable to get " + objectType + " through reflection"
            );
            throw new BaseException(PaceErrorCode.RECOMMENDATION_EXPORT_TO_CSV_FAILURE);
        }
    }

    @Override
    public String getHeader(Class<NsxServiceEntry> serviceEntryClass) {
        Map<String, Set<Field>> schema = this.schema;

        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(title).append("\n");

        StringBuilder header = new StringBuilder();
        for (String f : schema.keySet()) {
            header.append(",").append(f);
        }

        return titleBuilder.append(header.substring(1)).toString();
    }

    private Map<String, Set<Field>> getFieldsForEntries() {
        // These base fields of NsxServiceEntry are merged in after the subclass fields, under the
        // same names.
        Map<String, Field> fields = super.getFields(NsxServiceEntry.class);

        Map<String, Set<Field>> fieldsForEntries = new HashMap<>();
        for (Class serviceEntry : serviceEntriesClasses) {
            Class cls = serviceEntry;
            // Walks up the superclass chain until getSuperclass returns null past Object, so
            // inherited declared fields that pass isRequiredField are collected too. setAccessible
            // lets field.get read private fields.
            while (cls != null) {
                for (Field field : cls.getDeclaredFields()) {
                    String fieldName = field.getName();
                    if (isRequiredField(cls, fieldName)) {
                        field.setAccessible(true);
                        fieldsForEntries.putIfAbsent(fieldName, new HashSet<>());
                        fieldsForEntries.get(fieldName).add(field);
                    }
                }
                cls = cls.getSuperclass();
            }
        }

        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            fieldsForEntries.putIfAbsent(entry.getKey(), new HashSet<>());
            fieldsForEntries.get(entry.getKey()).add(entry.getValue());
        }

        return fieldsForEntries;
    }
}
