/*
 * Fixes the step order of a VDS recommendation job in a final start method, so subclasses supply
 * the steps but cannot reorder or skip them.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public abstract class AbstractVdsRecommendationJobTemplate extends AbstractRecommendationSparkJob {


   @Override
   public final void start(RecommendationArgs args) throws Exception {
      // A SparkJobInterruptException from any step ends the run quietly and skips every later
      // step. Any other exception reaches the caller.
      try {
         initializeJob(args);

         setEffectiveBoundary();

         Dataset<Row> flowDataExcludeComputes = filterFlows(args);

         Dataset<Row> ruleRows = buildRuleRows(flowDataExcludeComputes);
         Dataset<Row> appliedToDs = buildAppliedToDs();

         buildInfraPayloadAndUpdateRecommendationEntity(ruleRows, appliedToDs, args.getSiteType());

         updateRuleWithPartialReusedGroupEntity();

         updateRecommendationExclusionTable();
      } catch (SparkJobInterruptException ignored) {
      }
   }

   protected abstract Dataset<Row> createServiceDsWithPolicyPathInfo(Dataset<Row> serviceDs);

}
