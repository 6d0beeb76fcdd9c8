/*
 * Reads policy service config from the policy intent data source, keyed by policy_path. It offers
 * two lookups. One is a paged, sorted group-by over all time that returns one row per policy_path
 * and site_id pair with six latest-value fields. The other is a select restricted to given policy
 * paths and one site that returns only INCLUDE_FIELDS. Both run over QueryUtils.getAllInterval.
 * They depend on state set up in the constructor (DIMENSION_SPECS), the static block
 * (INCLUDE_FIELDS) and init (extra aggregators).
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.nsxconfig.model.PagingSpec;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.query.QueryUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("PolicyServiceConfigQueryServiceImpl")
public class PolicyServiceConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyServiceConfig> {
   private static final String QUERY_ID_PREFIX = "CONFIG-POLICY-SERVICE-QUERY";
   private static final String ZERO_CURSOR = "0";
   private static final int MAX_PAGE_SIZE = 2147483647;
   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   /**
    * Instance field, filled in the constructor, that is used as the group-by dimensions in
    * getPolicyServicesByFilterAndSortingSpec.
    */
   public final List<AbstractDimensionSpec> DIMENSION_SPECS;
   public static final Set<String> INCLUDE_FIELDS;

   public PolicyServiceConfigQueryServiceImpl() {
      super(PolicyServiceConfig.class);
      // Flattening two singleton lists gives [policy_path, site_id] in that order. As a result the
      // same policy path yields one row per site.
      this.DIMENSION_SPECS = (List)Stream.of(Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("policy_path").build()), Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("site_id").build())).flatMap(Collection::stream).collect(Collectors.toList());
   }

   @PostConstruct
   private void init() {
      // These four columns are registered with latest-string aggregators after construction, so
      // the inherited lookup can read them as values rather than as dimensions.
      this.fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder().withName("system_owned").withFieldName("system_owned").build());
      this.fieldAggregatorLookup.put("last_modified_user", StringLastAggregator.newBuilder().withName("last_modified_user").withFieldName("last_modified_user").build());
      this.fieldAggregatorLookup.put("create_user", StringLastAggregator.newBuilder().withName("create_user").withFieldName("create_user").build());
      this.fieldAggregatorLookup.put("tags", StringLastAggregator.newBuilder().withName("tags").withFieldName("tags").build());
   }

   public List<AbstractDimensionSpec> getDimensionsList(String colName) {
      // Only policy_path is allowed as a selection dimension here. Any other column that passes
      // validation is logged under UNSUPPORTED_COLUMN_FOR_SELECTION and then rejected.
      this.validateConfigColumnName(colName);
      switch(colName) {
      case "policy_path":
         return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("policy_path").build());
      default:
         logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(), String.format("Column %s cannot be used for selection", colName));
         throw new InvalidColumnNameException(String.format("Column %s cannot be used for selection", colName));
      }
   }

   public String getPrimaryKeyColumnName() {
      return "policy_path";
   }

   public String getDataSourceName() {
      return "pace2druid_policy_intent_config";
   }

   public QueryContext buildQueryContext() {
      // Each call produces a fresh id: the prefix followed directly by a random UUID, with no
      // separator. This gives every query its own identifier.
      return QueryContext.newBuilder().withQueryId("CONFIG-POLICY-SERVICE-QUERY" + UUID.randomUUID()).build();
   }

   public List<PolicyServiceConfig> getPolicyServicesByFilterAndSortingSpec(AbstractFilter filter, PagingSpec sortingSpec, AbstractHavingSpec havingSpec) throws Exception {
      // Starts at cursor "0" with a page size of 2147483646, so in effect every group is returned.
      // The sort direction and attribute come from sortingSpec, which must not be null.
      AbstractLimitSpec limitSpec = this.buildLimitSpec("0", 2147483646, sortingSpec.isSortAscending(), sortingSpec.getSortAttribute());
      List<AbstractAggregator> aggregators = new ArrayList();
      // Each field is read as its latest value within a policy_path and site_id group. Three are
      // numeric (time, revision, deletion time) and three are strings.
      aggregators.add(LongLastAggregator.newBuilder().withFieldName("last_modified_time").withName("last_modified_time").build());
      aggregators.add(LongLastAggregator.newBuilder().withFieldName("revision").withName("revision").build());
      aggregators.add(LongLastAggregator.newBuilder().withFieldName("deletion_time").withName("deletion_time").build());
      aggregators.add(StringLastAggregator.newBuilder().withFieldName("display_name").withName("display_name").build());
      aggregators.add(StringLastAggregator.newBuilder().withFieldName("system_owned").withName("system_owned").build());
      aggregators.add(StringLastAggregator.newBuilder().withFieldName("scope").withName("scope").build());
      // Groups the whole time range by DIMENSION_SPECS. The caller's filter and havingSpec pass
      // through unchanged, and the inherited groupByQueryResults maps the rows to
      // PolicyServiceConfig.
      GroupByQuery groupByQuery = this.buildGroupByQuery(QueryUtils.getAllInterval(), this.buildQueryContext(), filter, this.DIMENSION_SPECS, aggregators, limitSpec, havingSpec);
      return this.groupByQueryResults(groupByQuery);
   }

   public List<PolicyServiceConfig> getPolicyServicesByPolicyPaths(List<String> policyPaths, String siteId) {
      List<AbstractFilter> filters = new ArrayList();
      // A single path uses an equality selector and any other count uses an InFilter over a copy
      // of the list. An empty list therefore reaches the InFilter branch with no values, and a
      // null list throws at size().
      if (policyPaths.size() == 1) {
         filters.add(SelectorFilter.newBuilder().withDimension("policy_path").withValue(policyPaths.iterator().next()).build());
      } else {
         filters.add(InFilter.newBuilder().dimension("policy_path").values(new ArrayList(policyPaths)).build());
      }

      // The filter is wrapped in an AndFilter even when it is alone. siteId is applied through the
      // interval and site pair, not as a filter.
      AndFilter andFilter = AndFilter.newBuilder().fields(filters).build();
      IntervalSiteId intervalSiteId = QueryUtils.createIntervalSingleSiteId(QueryUtils.getAllInterval(), siteId);
      return this.select(intervalSiteId, INCLUDE_FIELDS, andFilter);
   }

   static {
      // Collectors.toSet does not keep insertion order, so callers must not rely on the field
      // order.
      INCLUDE_FIELDS = (Set)Stream.of("display_name", "policy_path", "system_owned", "site_id", "mp_uuid").collect(Collectors.toSet());
   }
}
