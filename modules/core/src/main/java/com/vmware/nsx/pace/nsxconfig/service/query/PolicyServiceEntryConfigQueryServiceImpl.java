/*
 * Reads policy service entry config from the policy intent data source, keyed by policy_path.
 * After construction, init marks the two port arrays as multi-valued columns and registers six
 * latest-string aggregators in the inherited state. getDimensionsList allows grouping on only
 * destination_ports_array or policy_path. getPolicyServiceEntriesBySiteId returns every entry for
 * one site over all time, limited to INCLUDE_FIELDS. Each query carries a unique id from
 * buildQueryContext.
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
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.query.QueryUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("PolicyServiceEntryConfigQueryServiceImpl")
public class PolicyServiceEntryConfigQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyServiceEntryConfig> {
   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   private static final String QUERY_ID_PREFIX = "CONFIG-POLICY-SERVICE-ENTRY-QUERY";
   public static final Set<String> INCLUDE_FIELDS;

   public PolicyServiceEntryConfigQueryServiceImpl() {
      super(PolicyServiceEntryConfig.class);
   }

   @PostConstruct
   private void init() {
      // Both port arrays are added to the inherited multi-valued column set. Only
      // destination_ports_array is accepted as a dimension below.
      this.multiDimColumns.add("source_ports_array");
      this.multiDimColumns.add("destination_ports_array");
      // Each field is read as its latest string value per group.
      this.fieldAggregatorLookup.put("service_protocol", StringLastAggregator.newBuilder().withName("service_protocol").withFieldName("service_protocol").build());
      this.fieldAggregatorLookup.put("service_entry_type", StringLastAggregator.newBuilder().withName("service_entry_type").withFieldName("service_entry_type").build());
      this.fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder().withName("system_owned").withFieldName("system_owned").build());
      this.fieldAggregatorLookup.put("last_modified_user", StringLastAggregator.newBuilder().withName("last_modified_user").withFieldName("last_modified_user").build());
      this.fieldAggregatorLookup.put("create_user", StringLastAggregator.newBuilder().withName("create_user").withFieldName("create_user").build());
      this.fieldAggregatorLookup.put("tags", StringLastAggregator.newBuilder().withName("tags").withFieldName("tags").build());
   }

   public List<AbstractDimensionSpec> getDimensionsList(String colName) {
      // Validation runs first. After that, only destination_ports_array and policy_path map to a
      // dimension. For example, "source_ports_array" is logged and rejected with
      // InvalidColumnNameException even though it is registered as multi-valued.
      this.validateConfigColumnName(colName);
      switch(colName) {
      case "destination_ports_array":
         return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("destination_ports_array").build());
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
      // The query id is the prefix followed by a random UUID, so every query gets its own
      // identifier.
      return QueryContext.newBuilder().withQueryId("CONFIG-POLICY-SERVICE-ENTRY-QUERY" + UUID.randomUUID()).build();
   }

   public List<PolicyServiceEntryConfig> getPolicyServiceEntriesBySiteId(String siteId) {
      IntervalSiteId intervalSiteId = QueryUtils.createIntervalSingleSiteId(QueryUtils.getAllInterval(), siteId);
      // A null filter means the site id and the full interval are the only constraints, so every
      // entry for that site is returned.
      return this.select(intervalSiteId, INCLUDE_FIELDS, null);
   }

   static {
      // Lists the eight columns returned by getPolicyServiceEntriesBySiteId. The set is unordered
      // because Collectors.toSet is used.
      INCLUDE_FIELDS = (Set)Stream.of("display_name", "policy_path", "service_entry_type", "service_protocol", "destination_ports_array", "system_owned", "site_id", "mp_uuid").collect(Collectors.toSet());
   }
}
