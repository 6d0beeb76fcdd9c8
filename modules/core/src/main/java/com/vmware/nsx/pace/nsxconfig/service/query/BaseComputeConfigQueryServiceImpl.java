/*
 * Answers config queries for compute records in the "pace2druid_manager_realization_config" data
 * source, keyed by the mp_uuid column. A config_type filter narrows records to both the VM and
 * PHYSICAL_SERVER config types. After construction, the IP address and IP discovery columns are
 * registered as multi-dimension columns, and getDimensionsList then lets only the key or one of
 * those registered columns be selected.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.nsxconfig.model.BaseComputeResource;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

/**
 * Config queries of computes (virtual machines and physical servers) over "pace2druid_manager_realization_config", keyed by mp_uuid.
 */
@Service("BaseComputeConfigQueryServiceImpl")
public class BaseComputeConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<BaseComputeResource> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public BaseComputeConfigQueryServiceImpl() {
        super(BaseComputeResource.class);
    }

    /**
     * Runs once after the bean is constructed, adding the two IP columns that getDimensionsList
     * accepts besides mp_uuid.
     */
    @PostConstruct
    private void init() {
        multiDimColumns.add(BaseComputeResource.IP_ADDRESSES);
        multiDimColumns.add(BaseComputeResource.IP_DISCOVERY_IPS);
    }

    /**
     * Computes are both virtual machines and physical servers.
     */
    @Override
    protected AbstractFilter getConfigTypeFilter() {
        // Matches a record whose config_type equals either enum name, "VM" or "PHYSICAL_SERVER".
        return InFilter.newBuilder().dimension("config_type")
                .values(Arrays.asList(ConfigType.VM.name(), ConfigType.PHYSICAL_SERVER.name())).build();
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        // The inherited validation runs before the selection rule below.
        validateConfigColumnName(colName);
        // For example, "mp_uuid" yields one default dimension spec on that column. A column that
        // is neither the key nor registered as multi-dimension is logged and rejected with
        // InvalidColumnNameException.
        if ("mp_uuid".equals(colName) || multiDimColumns.contains(colName)) {
            return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension(colName).build());
        }
        logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(),
                String.format("Column %s cannot be used for selection", colName));
        throw new InvalidColumnNameException(String.format("Column %s cannot be used for selection", colName));
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "mp_uuid";
    }

    @Override
    public String getDataSourceName() {
        return "pace2druid_manager_realization_config";
    }
}
