/*
 * Exposes PolicyIdsProfileConfig rows of the pace2druid_policy_intent_config data source, keyed by
 * policy_path, to the shared config query base class. After Spring builds the bean, init registers
 * a last-string aggregator for system_owned, and getDimensionsList accepts only policy_path and
 * tags as selection dimensions.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsProfileConfig;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("PolicyIDSProfileQueryServiceImpl")
public class PolicyIDSProfileQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyIdsProfileConfig>{

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    public PolicyIDSProfileQueryServiceImpl() {
        super(PolicyIdsProfileConfig.class);
    }

    /**
     * Runs once after Spring injection, so the system_owned aggregator sits in the inherited
     * lookup before any query uses it.
     */
    @PostConstruct
    private void init() {
        fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder()
                .withName("system_owned").withFieldName("system_owned").build());
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        // The inherited check runs before the switch; passing it does not by itself make a column
        // selectable.
        validateConfigColumnName(colName);
        switch (colName) {
            case "policy_path":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("policy_path").build());
            case "tags":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("tags").build());
            // Any name other than the two cases is logged and rejected with
            // InvalidColumnNameException carrying the same text.
            default:
                logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(),
                        String.format("Column %s cannot be used for selection", colName));
                throw new InvalidColumnNameException(
                        String.format("Column %s cannot be used for selection", colName));
        }
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "policy_path";
    }

    @Override
    public String getDataSourceName() {
        // Same data source name as the other policy intent config services.
        return "pace2druid_policy_intent_config";
    }


}
