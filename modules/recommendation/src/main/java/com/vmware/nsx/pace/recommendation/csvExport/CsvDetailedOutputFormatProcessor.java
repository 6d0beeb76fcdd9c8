/*
 * Detailed CSV format, in which every declared field becomes a column. Each field listed as
 * needing display names gets a second column copy with the suffix WithDisplayNames, and services
 * list their entries by id. The raw column keeps its original values, and only the suffixed copy
 * is replaced.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.vmware.nsx.pace.framework.model.NsxManagedResource;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class CsvDetailedOutputFormatProcessor implements CsvOutputFormatProcessor {

    private static final String SERVICE_ENTRIES_IDS = "serviceEntriesIds";
    public static final String FIELD_DELIMITER = ",";

    protected static final String SUFFIX_FOR_DISPLAY_NAME_COLUMNS = "WithDisplayNames";

    @Override
    public boolean isRequiredField(Class clazz, String fieldName) {
        // Accepts every field of every class, so the converters export all declared fields.
        return true;
    }

    @SafeVarargs
    @Override
    public final void addAdditionalFieldToFieldMap(
        Map<String, Field> fieldMap,
        Set<String>... additionalFields
    ) {
        if (additionalFields != null) {
            for (Set<String> additionalFieldsSet : additionalFields) {
                // For scope, this adds the key scopeWithDisplayNames, which points at the same
                // Field as scope, so the value is read twice and written into two columns.
                additionalFieldsSet.forEach(
                    fieldName ->
                        fieldMap.put(
                            fieldName + SUFFIX_FOR_DISPLAY_NAME_COLUMNS,
                            fieldMap.get(fieldName)
                        )
                );
            }
        }
    }

    @Override
    public boolean shouldTheFieldBeReplacedWithDisplayNames(
        String fieldName,
        Set<String> needReplacedFieldNameSet
    ) {
        // scopeWithDisplayNames is stripped to scope and matches the set, while plain scope
        // returns false, so only the added copy is rewritten.
        if (fieldName.contains(SUFFIX_FOR_DISPLAY_NAME_COLUMNS)) {
            fieldName = StringUtils.removeEnd(fieldName, SUFFIX_FOR_DISPLAY_NAME_COLUMNS);
            return needReplacedFieldNameSet.contains(fieldName);
        }
        return false;
    }

    @Override
    public void appendHeaderToService(StringBuilder header) {
        header.append(FIELD_DELIMITER).append(SERVICE_ENTRIES_IDS);
    }

    @Override
    public List<String> generateServiceEntryListForService(NsxService service) {
        // Entry ids are taken from the service's current entries, in list order.
        return service.getServiceEntries().stream().map(NsxManagedResource::getId).collect(Collectors.toList());
    }

    @Override
    public List<String> generateServiceEntryListForExistingService(List<PolicyServiceEntryConfig> serviceEntries) {
        // The id of an existing entry is the last part of its policy path.
        return serviceEntries.stream().map(entry -> StringUtils.substringAfterLast(entry.getPolicyIntentPath(), "/"))
                .collect(Collectors.toList());
    }

}
