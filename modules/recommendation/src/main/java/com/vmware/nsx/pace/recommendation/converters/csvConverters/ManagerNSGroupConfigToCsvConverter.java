/*
 * Converts group configs to CSV rows, replacing the member paths in one list-valued column with VM
 * or bare-metal display names. The constructor merges both name maps. getFields lets the
 * output-format processor add that column to the cached field map. replaceWithDisplayName maps
 * each path through the inherited returnDisplayName, so paths with no name stay as they are and
 * are recorded in missingObjects.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ManagerNSGroupConfigToCsvConverter extends CsvConverter<ManagerNSGroupConfig> {

    private static final Set<String> FIELDS_CONTAINS_IDS_OR_PATHS = ImmutableSet
            .of("effectiveAndRelatedComputeMembers");

    protected Map<String, String> computeDisplayNameMap;

    public static final String TITLE = "Existing Groups";

    public ManagerNSGroupConfigToCsvConverter(Map<String, String> vmDisplayNameMap,
            Map<String, String> bmDisplayNameMap, CsvOutputFormatProcessor outputFormatProcessor) {
        super(outputFormatProcessor);
        // For a key found in both maps, the VM name is kept.
        computeDisplayNameMap =
                Stream.concat(vmDisplayNameMap.entrySet().stream(), bmDisplayNameMap.entrySet().stream())
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (v1, v2) -> v1));
    }

    @Override
    protected Map<String, Field> getFields(Class<ManagerNSGroupConfig> groupClass) {
        Map<String, Field> fieldMap = super.getFields(groupClass);
        csvOutputFormatProcessor.addAdditionalFieldToFieldMap(fieldMap, FIELDS_CONTAINS_IDS_OR_PATHS);
        return fieldMap;
    }

    @Override
    protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {
        Object valueReplacedWithDisplayName = super.replaceWithDisplayName(value, f, fieldName);

        if (value != null && csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName,
                FIELDS_CONTAINS_IDS_OR_PATHS)) {
            // The value is cast to a List of String paths; order is kept, and each path becomes
            // its display name or stays as itself.
            valueReplacedWithDisplayName = ((List<String>) value).stream()
                    .map(groupPath -> returnDisplayName.apply(groupPath, computeDisplayNameMap))
                    .collect(Collectors.toList());
        }

        return valueReplacedWithDisplayName;
    }

}
