/*
 * Answers queries on policy IDS signature version config, which is stored in the shared policy
 * intent data source and keyed by policy_path. After construction, init adds a system_owned
 * aggregator to the inherited aggregator lookup. getDimensionsList allows grouping on only two
 * columns, policy_path and tags, and rejects any other column.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsSignatureVersionConfig;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service("PolicyIdsSignatureVersionQueryServiceImpl")
public class PolicyIdsSignatureVersionQueryServiceImpl extends AbstractConfigQueryServiceImpl<PolicyIdsSignatureVersionConfig> {
   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public PolicyIdsSignatureVersionQueryServiceImpl() {
      super(PolicyIdsSignatureVersionConfig.class);
   }

   @PostConstruct
   private void init() {
      // Runs once after Spring builds the bean, so the entry is in the lookup before callers get
      // the service. system_owned is then read as the latest string value per group, not as a
      // dimension.
      this.fieldAggregatorLookup.put("system_owned", StringLastAggregator.newBuilder().withName("system_owned").withFieldName("system_owned").build());
   }

   public List<AbstractDimensionSpec> getDimensionsList(String colName) {
      // Validation runs before the switch. A column that passes it but is neither policy_path nor
      // tags is logged and rejected with InvalidColumnNameException. For example, "system_owned"
      // fails here even though it has an aggregator.
      this.validateConfigColumnName(colName);
      switch(colName) {
      case "policy_path":
         return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("policy_path").build());
      case "tags":
         return Collections.singletonList(DefaultDimensionSpec.newBuilder().withDimension("tags").build());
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
}
