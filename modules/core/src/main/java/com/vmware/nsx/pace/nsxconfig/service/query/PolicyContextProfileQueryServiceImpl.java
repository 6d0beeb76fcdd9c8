/*
 * Serves policy context profile rows from the pace2druid_policy_intent_config data source, keyed
 * by policy_path. After Spring builds the bean, init registers multi-dimension columns and a
 * last-string aggregator, getDimensionsList turns an allowed column into one dimension spec, and
 * buildQueryContext tags each query with a fresh id. getContextProfilesByPolicyPaths builds a
 * policy_path filter over the whole time range for one site and asks the inherited select for just
 * the INCLUDE_FIELDS.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.query.QueryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("PolicyContextProfileQueryServiceImpl")
public class PolicyContextProfileQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyContextProfileConfig> {

    private static final String QUERY_ID_PREFIX = "CONFIG-";

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Fields requested by getContextProfilesByPolicyPaths; the set built by Collectors.toSet keeps
     * no particular order.
     */
    public static final Set<String> INCLUDE_FIELDS = Stream.of(
            "display_name",
            "policy_path",
            "site_id",
            "mp_uuid")
            .collect(Collectors.toSet());

    public PolicyContextProfileQueryServiceImpl() {
        super(PolicyContextProfileConfig.class);
    }

    /**
     * Runs once after Spring injection, before the bean serves queries, filling the sets inherited
     * from the base class.
     */
    @PostConstruct
    private void init() {
        multiDimColumns.add("app_id");
        multiDimColumns.add("fqdn");
        // system_owned is aggregated as the last string value of its own column.
        fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder()
                .withName("system_owned").withFieldName("system_owned").build());
    }

    @Override
    public List<AbstractDimensionSpec> getDimensionsList(String colName) {
        // Validation comes first; a name it accepts still has to match one of the cases below.
        validateConfigColumnName(colName);
        switch (colName) {
            case "app_id":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("app_id").build());
            case "display_name":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("display_name").build());
            case "policy_path":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("policy_path").build());
            case "system_owned":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder()
                        .withDimension("system_owned")
                        .build());
            case "mp_uuid":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("mp_uuid").build());
            case "create_time":
                return Collections.singletonList(DefaultDimensionSpec
                        .newBuilder().withDimension("create_time").build());
            case "revision":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("revision").build());
            case "scope":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("scope").build());
            case "deletion_time":
                return Collections.singletonList(DefaultDimensionSpec.newBuilder()
                        .withDimension("deletion_time").build());
            // Names outside these nine cases are logged and rejected with
            // InvalidColumnNameException, even when validation accepted them.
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
        return "pace2druid_policy_intent_config";
    }

    @Override
    public QueryContext buildQueryContext() {
        // Each call builds a new id, CONFIG- followed by a random UUID, so every query from this
        // service gets its own id carrying that prefix.
        return QueryContext.newBuilder().withQueryId(QUERY_ID_PREFIX + UUID.randomUUID()).build();
    }

    /**
     * policyPaths must not be null, since its size is read first. One path becomes an equality
     * match on policy_path, and two or more become an IN list; an empty list also goes to the IN
     * branch, with no values. The single filter is then wrapped in an AndFilter.
     */
    public List<PolicyContextProfileConfig> getContextProfilesByPolicyPaths(final List<String> policyPaths,
            final String siteId) {
        final List<AbstractFilter> filters = new ArrayList<>();
        if (policyPaths.size() == 1) {
            filters.add(SelectorFilter.newBuilder()
                    .withDimension("policy_path")
                    .withValue(policyPaths.iterator().next())
                    .build());
        } else {
            filters.add(InFilter.newBuilder()
                    .dimension("policy_path")
                    .values(new ArrayList<>(policyPaths))
                    .build());
        }

        final AndFilter andFilter = AndFilter.newBuilder()
                .fields(filters)
                .build();

        // QueryUtils.getAllInterval supplies the time range, and the one siteId is wrapped as the
        // site list.
        final IntervalSiteId intervalSiteId = QueryUtils.createIntervalSingleSiteId(QueryUtils.getAllInterval(), siteId);

        // Calls the inherited select with INCLUDE_FIELDS, so only those four fields are requested.
        return select(intervalSiteId, INCLUDE_FIELDS, andFilter);
    }
}
