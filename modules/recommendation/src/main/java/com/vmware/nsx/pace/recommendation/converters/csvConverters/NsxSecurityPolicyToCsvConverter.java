/*
 * Turns security policies into CSV rows through the shared base converter, and swaps the group
 * paths held in the scope field for group display names. The output format processor decides which
 * column receives the names: the detailed processor adds a second scope column for them, and the
 * summary processor rewrites scope itself.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class NsxSecurityPolicyToCsvConverter extends InfraToCsvConverter<NsxSecurityPolicy> {

    // A set of fields for NsxSecurityPolicy that is required to be replaced with display names from string of IDs
    private static final Set<String> FIELDS_CONTAINS_GROUP_PATHS = ImmutableSet.of("scope");

    protected Map<String, String> groupDisplayNameMap;

    private static final String title = "Security Policies";

    public NsxSecurityPolicyToCsvConverter(
        Map<String, String> groupDisplayNameMap,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    ) {
        super(csvOutputFormatProcessor, title);
        this.groupDisplayNameMap = groupDisplayNameMap;
    }

    /**
     * Takes the base result first, then overrides it when the processor marks this column. A path
     * missing from groupDisplayNameMap is kept as it is, so a scope of paths p1 and p2 with only
     * p1 mapped to Web yields [Web, p2].
     */
    @Override
    protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {

        Object resultReplacedWithDisplayName = super.replaceWithDisplayName(value, f, fieldName);
        if (value != null && csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName, FIELDS_CONTAINS_GROUP_PATHS)) {
            resultReplacedWithDisplayName = (
                (List<String>) value
            ).stream().map(groupPath -> groupDisplayNameMap.getOrDefault(groupPath, groupPath)).collect(Collectors.toList());
        }

        return resultReplacedWithDisplayName;
    }

    @Override
    protected Map<String, Field> getFields(Class<NsxSecurityPolicy> securityPolicyClass) {
        Map<String, Field> fieldMap = super.getFields(securityPolicyClass);
        csvOutputFormatProcessor.addAdditionalFieldToFieldMap(fieldMap, FIELDS_CONTAINS_GROUP_PATHS);
        return fieldMap;
    }
}
