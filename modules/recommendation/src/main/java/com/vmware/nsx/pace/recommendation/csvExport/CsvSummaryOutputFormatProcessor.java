/*
 * Summary CSV format, in which only a fixed, hand-picked set of fields per model class becomes a
 * column. Display names replace the marked values in their own column, and services list their
 * entries by display name. The constructor builds the field table once per instance, and
 * isRequiredField only reads it afterwards.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.google.common.collect.ImmutableMap;
import com.vmware.nsx.pace.framework.model.NsxALGTypeServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxIPProtocolServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxManagedResource;
import com.vmware.nsx.pace.framework.model.NsxNestedServiceServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.framework.model.NsxServiceEntry;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CsvSummaryOutputFormatProcessor implements CsvOutputFormatProcessor {

    private static final String SERVICE_ENTRIES_DISPLAY_NAMES = "serviceEntriesDisplayNames";

    public static final String FIELD_DELIMITER = ",";

    // Mapping from POJO classes to required fields map
    ImmutableMap<Class, Set<String>> requiredFields;

    public CsvSummaryOutputFormatProcessor() {
        initializeRequiredFields();
    }

    private void initializeRequiredFields() {
        // ImmutableMap.builder throws at build when the same class is added twice, so each class
        // must appear once, with all its fields in one set.
        requiredFields =
            ImmutableMap
                .<Class, Set<String>>builder()
                .put(
                    NsxGroup.class,
                    new HashSet<>(Arrays.asList("displayName", "expression"))
                )
                .put(
                    NsxRule.class,
                    new HashSet<String>(
                        Arrays.asList(
                            "displayName",
                            "sourceGroups",
                            "destinationGroups",
                            "scope",
                            "services",
                            "action",
                            "profiles",
                            "parentPath"
                        )
                    )
                )
                .put(
                    NsxSecurityPolicy.class,
                    new HashSet<>(Arrays.asList("displayName", "category", "scope"))
                )
                .put(
                    NsxServiceEntry.class,
                    new HashSet<String>(Collections.singletonList("displayName"))
                )
                .put(
                    NsxL4PortSetServiceEntry.class,
                    new HashSet<String>(
                        Arrays.asList("sourcePorts", "destinationPorts", "l4Protocol")
                    )
                )
                .put(
                    NsxALGTypeServiceEntry.class,
                    new HashSet<String>(Arrays.asList("sourcePorts", "destinationPorts", "alg"))
                )
                .put(
                    NsxIPProtocolServiceEntry.class,
                    new HashSet<String>(Collections.singletonList("protocolNumber"))
                )
                .put(
                    NsxNestedServiceServiceEntry.class,
                    new HashSet<String>(Collections.singletonList("nestedServicePath"))
                )
                .put(
                    NsxService.class,
                    new HashSet<String>(Collections.singletonList("displayName"))
                )
                .build();
    }

    @Override
    public boolean isRequiredField(Class clazz, String fieldName) {
        // Requires both an entry for the exact class and the field name in its set. For example,
        // NsxRule with action is true, NsxRule with id is false, and any unlisted class is false
        // for every name.
        return (
            requiredFields.containsKey(clazz) &&
            requiredFields.get(clazz).contains(fieldName)
        );
    }

    @SafeVarargs
    @Override
    public final void addAdditionalFieldToFieldMap(
        Map<String, Field> fieldMap,
        Set<String>... additionalFields
    ) {
        // Adds no extra columns in summary format; display names go into the original column
        // instead.
        return;
    }

    @Override
    public boolean shouldTheFieldBeReplacedWithDisplayNames(
        String fieldName,
        Set<String> needReplacedFieldNameSet
    ) {
        // A plain membership test, so scope itself is rewritten with group names rather than a
        // suffixed copy.
        return needReplacedFieldNameSet.contains(fieldName);
    }

    @Override
    public void appendHeaderToService(StringBuilder header) {
        header.append(FIELD_DELIMITER).append(SERVICE_ENTRIES_DISPLAY_NAMES);
    }

    @Override
    public List<String> generateServiceEntryListForService(NsxService service) {
        // Uses each entry's display name, where the detailed format uses its id.
        return service.getServiceEntries().stream().map(NsxManagedResource::getDisplayName).collect(Collectors.toList());
    }

    @Override
    public List<String> generateServiceEntryListForExistingService(List<PolicyServiceEntryConfig> serviceEntries) {
        // Existing entries are named from their config display name rather than from their path.
        return serviceEntries.stream().map(PolicyServiceEntryConfig::getDisplayName).collect(Collectors.toList());
    }
}
