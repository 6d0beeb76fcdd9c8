/*
 * Converts service entry configs to CSV using only the inherited reflection-based conversion, with
 * no extra columns and no display-name replacement; it adds just a section title and its own
 * logger.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

public class PolicyServiceEntryConfigToCsvConverter extends CsvConverter<PolicyServiceEntryConfig> {

    public static final String TITLE = "Existing Service Entries";

    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public PolicyServiceEntryConfigToCsvConverter(CsvOutputFormatProcessor csvOutputFormatProcessor) {
        super(csvOutputFormatProcessor);
    }
}
