/*
 * Answers config queries for DFW rule records in the "pace2druid_policy_intent_config" data
 * source, keyed by policy_path. It adds no multi-dimension columns or aggregators of its own, so
 * selection accepts policy_path plus whatever the inherited multiDimColumns holds.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Config queries of policy DFW rules over "pace2druid_policy_intent_config", keyed by policy_path.
 */
@Service("PolicyDfwRuleConfigQueryServiceImpl")
public class PolicyDfwRuleConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyDfwRuleConfig> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public PolicyDfwRuleConfigQueryServiceImpl() {
        super(PolicyDfwRuleConfig.class);
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        // The inherited validation runs before the selection rule, so a name must pass both.
        validateConfigColumnName(colName);
        // For example, "policy_path" yields a single default dimension spec on that column.
        if ("policy_path".equals(colName) || multiDimColumns.contains(colName)) {
            return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension(colName).build());
        }
        // A rejected column is logged under the unsupported-selection error id and then thrown as
        // InvalidColumnNameException with the same message.
        logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(),
                String.format("Column %s cannot be used for selection", colName));
        throw new InvalidColumnNameException(String.format("Column %s cannot be used for selection", colName));
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "policy_path";
    }

    @Override
    public String getDataSourceName() {
        return "pace2druid_policy_intent_config";
    }
}
