/*
 * Describes which manager group columns of the pace2druid_manager_realization_config data source
 * may be selected, with mp_uuid as the primary key column. Spring builds the bean and then runs
 * init, which fills collections inherited from the base class with multi-dimension columns and
 * last-string aggregators. getDimensionsList maps an allowed column name to a single dimension
 * spec and rejects every other name.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("ManagerNSGroupConfigQueryServiceImpl")
public class ManagerNSGroupConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<ManagerNSGroupConfig> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public ManagerNSGroupConfigQueryServiceImpl() {
        super(ManagerNSGroupConfig.class);
    }

    /**
     * Runs once after Spring has built and injected the bean, so the inherited collections are
     * filled before any query method is called on it.
     */
    @PostConstruct
    private void init() {
        multiDimColumns.add("effective_and_related_compute_members");
        multiDimColumns.add("membership_types");
        multiDimColumns.add("ip_set_ids");
        multiDimColumns.add("ip_set_contents");
        // Each aggregator is stored under the same string it uses as name and field name, so a
        // lookup by column returns a StringLastAggregator over that same column.
        fieldAggregatorLookup.put("policy_path_from_tag",
                StringLastAggregator.newBuilder()
                        .withName("policy_path_from_tag")
                        .withFieldName("policy_path_from_tag").build());
        fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder()
                .withName("system_owned").withFieldName("system_owned").build());
        fieldAggregatorLookup.put("scope", StringLastAggregator.newBuilder()
                .withName("scope").withFieldName("scope").build());
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        // The inherited check runs first; only names that pass it reach the switch.
        validateConfigColumnName(colName);
        switch (colName) {
            case "mp_uuid":
                return Collections
                        .singletonList(DefaultDimensionSpec.newBuilder().withDimension("mp_uuid").build());
            case "effective_and_related_compute_members":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("effective_and_related_compute_members").build());
            case "membership_types":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("membership_types").build());
            case "ip_set_ids":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("ip_set_ids").build());
            // Every name without a case, even one that passed validation above, is logged and then
            // rejected with InvalidColumnNameException carrying the same text.
            default:
                logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(),
                        String.format("Column %s cannot be used for selection", colName));
                throw new InvalidColumnNameException(
                        String.format("Column %s cannot be used for selection", colName));
        }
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
