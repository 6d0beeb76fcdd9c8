/*
 * Maps the requested format to a processor: DETAILED gives the detailed one, and every other value
 * gives the summary one. A null format throws NullPointerException from the switch.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.vmware.nsx.pace.recommendation.common.AbstractFactory;
import com.vmware.nsx.pace.recommendation.common.InfraCsvOutputFormatEnum;

public class CsvOutputFormatProcessorFactory implements AbstractFactory<CsvOutputFormatProcessor, InfraCsvOutputFormatEnum> {
    @Override
    public CsvOutputFormatProcessor create(InfraCsvOutputFormatEnum csvOutputFormat) {
        switch (csvOutputFormat) {
            case DETAILED:
                return new CsvDetailedOutputFormatProcessor();
            default:
                return new CsvSummaryOutputFormatProcessor();
        }
    }
}
