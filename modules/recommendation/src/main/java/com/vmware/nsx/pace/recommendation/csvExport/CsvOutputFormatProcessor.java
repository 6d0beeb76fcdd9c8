/*
 * Contract for the output format strategy that the CSV converters and the export template consult.
 * It decides which fields become columns and which columns get display names. It also sets how a
 * service's entry list is headed and filled.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CsvOutputFormatProcessor {
    boolean isRequiredField(Class clazz, String fieldName);

    void addAdditionalFieldToFieldMap(Map<String, Field> fieldMap, Set<String>... additionalFields);

    boolean shouldTheFieldBeReplacedWithDisplayNames(String fieldName, Set<String> needReplacedFieldNameSet);

    void appendHeaderToService(StringBuilder header);

    List<String> generateServiceEntryListForService(NsxService service);

    List<String> generateServiceEntryListForExistingService(List<PolicyServiceEntryConfig> serviceEntries);
}
