/*
 * Converts service configs to CSV rows that end with one extra column holding the service's
 * entries. The constructor indexes the given entry lists by each service's policy intent path, and
 * getHeader lets the output-format processor append the matching header text. toCSV looks up each
 * service's entries by its path, has the processor turn them into a list of strings, and appends
 * that list as a quoted JSON cell after the inherited columns.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PolicyServiceConfigToCsvConverter extends CsvConverter<PolicyServiceConfig> {

    public static final String TITLE = "Existing Services";

    private Map<String, List<PolicyServiceEntryConfig>> servicePathToServiceEntriesMap;

    public PolicyServiceConfigToCsvConverter(CsvOutputFormatProcessor csvOutputFormatProcessor,
            Map<PolicyServiceConfig, List<PolicyServiceEntryConfig>> serviceToServiceEntriesMap) {
        super(csvOutputFormatProcessor);
        // creating a Map between the path of the service and their corresponding serviceEntries. Will be used while processing
        // a service
        servicePathToServiceEntriesMap = serviceToServiceEntriesMap.entrySet()
                .stream().collect(Collectors.toMap(entry -> entry.getKey().getPolicyIntentPath(), Map.Entry::getValue));
    }

    @Override
    public String getHeader(Class<PolicyServiceConfig> serviceClass, String title) {
        String header = super.getHeader(serviceClass, title);
        StringBuilder headerBuilder = new StringBuilder(header);
        csvOutputFormatProcessor.appendHeaderToService(headerBuilder);
        return headerBuilder.toString();
    }

    @Override
    public String toCSV(PolicyServiceConfig service) {
        String csvString = super.toCSV(service);
        StringBuilder csvBuilder = new StringBuilder(csvString);
        // A service whose path is not in the map passes null to the processor.
        List<String> entryList =
                csvOutputFormatProcessor
                        .generateServiceEntryListForExistingService(servicePathToServiceEntriesMap.get(service.getPolicyIntentPath()));
        // The extra cell is always added, so each row has one more column than the inherited
        // fields.
        csvBuilder.append(FIELD_DELIMITER);
        String jsonString = RecommendationUtils.getJsonStringIgnoreNull(entryList);
        String flattenedValue = csvEncode(jsonString);
        csvBuilder.append(flattenedValue);
        return csvBuilder.toString();
    }

}
