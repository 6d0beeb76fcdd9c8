/*
 * Writes services through the base converter and adds one trailing column that lists each
 * service's entries. The output format processor supplies both the header name of that column and
 * its content, which is either entry ids or entry display names.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.util.List;

public class NsxServiceToCsvConverter extends InfraToCsvConverter<NsxService> {

    private static final String title = "Services";

    public NsxServiceToCsvConverter(CsvOutputFormatProcessor csvOutputFormatProcessor) {
        super(csvOutputFormatProcessor, title);
    }

    @Override
    public String getHeader(Class<NsxService> nsxServiceClass) {
        String header = super.getHeader(nsxServiceClass);

        StringBuilder headerBuilder = new StringBuilder(header);
        // Header and row each append exactly one column after the base output, which keeps them
        // aligned.
        csvOutputFormatProcessor.appendHeaderToService(headerBuilder);

        return headerBuilder.toString();
    }

    @Override
    public String toCSV(NsxService service) {
        String csvString = super.toCSV(service);

        StringBuilder csvBuilder = new StringBuilder(csvString);

        List<String> entryList = csvOutputFormatProcessor.generateServiceEntryListForService(service);

        csvBuilder.append(",");
        // The list becomes a single JSON string, then passes through csvEncode as one cell value.
        String jsonString = getJsonStringIgnoreNull(entryList);
        String flattenedValue = csvEncode(jsonString);
        csvBuilder.append(flattenedValue);

        return csvBuilder.toString();
    }
}
