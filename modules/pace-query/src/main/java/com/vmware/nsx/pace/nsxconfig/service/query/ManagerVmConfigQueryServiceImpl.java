/*
 * Answers config queries on virtual machine rows keyed by mp_uuid. After construction, init fills
 * the inherited multiDimColumns and fieldAggregatorLookup, which getDimensionsList and the
 * aggregations then read. getDimensionsList accepts only the key or a registered multi-value
 * column and throws InvalidColumnNameException for any other column that reaches its selection
 * check.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongMaxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

/**
 * Config queries of virtual machines over "pace2druid_manager_realization_config", keyed by mp_uuid.
 */
@Service("ManagerVmConfigQueryServiceImpl")
public class ManagerVmConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<ManagerVirtualMachineConfig> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public ManagerVmConfigQueryServiceImpl() {
        super(ManagerVirtualMachineConfig.class);
    }

    /**
     * Runs once after the bean is built and injected, so both lookups are filled before any query
     * can read them.
     */
    @PostConstruct
    private void init() {
        multiDimColumns.add(ManagerVirtualMachineConfig.IP_ADDRESSES);
        multiDimColumns.add(ManagerVirtualMachineConfig.IP_DISCOVERY_IPS);
        multiDimColumns.add(ManagerVirtualMachineConfig.TRANSPORT_NODE_IDS);
        multiDimColumns.add(ManagerVirtualMachineConfig.TRANSPORT_NODE_NAMES);
        // Each of these four string columns gets an aggregator whose output name equals its input
        // field, so the aggregated value keeps the column's name.
        for (String column : new String[] {ManagerVirtualMachineConfig.BIOS_ID, ManagerVirtualMachineConfig.OS_INFO,
                ManagerVirtualMachineConfig.DISTRIBUTION, ManagerVirtualMachineConfig.COMPUTER_NAME}) {
            fieldAggregatorLookup.put(column, StringLastAggregator.newBuilder()
                    .withName(column).withFieldName(column).build());
        }
        // Here the output name and the input differ: LATEST_LAST_MODIFIED_TIME is produced by
        // LongMaxAggregator from the stored field last_modified_time.
        fieldAggregatorLookup.put(ManagerVirtualMachineConfig.LATEST_LAST_MODIFIED_TIME, LongMaxAggregator.newBuilder()
                .withName(ManagerVirtualMachineConfig.LATEST_LAST_MODIFIED_TIME).withFieldName("last_modified_time").build());
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        validateConfigColumnName(colName);
        // Only the key and the multi-value columns are grouped on.
        if ("mp_uuid".equals(colName) || multiDimColumns.contains(colName)) {
            // Example: IP_ADDRESSES yields one DefaultDimensionSpec on that column, while OS_INFO,
            // which init gives an aggregator instead, is refused here.
            return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension(colName).build());
        }
        logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(),
                String.format("Column %s cannot be used for selection", colName));
        // The same text is logged with its error code and carried by the exception.
        throw new InvalidColumnNameException(String.format("Column %s cannot be used for selection", colName));
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Must match the key literal used in getDimensionsList.
        return "mp_uuid";
    }

    @Override
    public String getDataSourceName() {
        return "pace2druid_manager_realization_config";
    }
}
