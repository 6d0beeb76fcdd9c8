/*
 * Declares each step of a recommendation job as an abstract method, along with the state those
 * steps share: a Spark session, a Druid scan executor, a Postgres service, a group reuse map, and
 * static JPA and property holders. Subclasses implement every step. The order of the steps is set
 * by the subclass's start implementation.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationSupportedSiteType;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.UserDefinedFlowExclusionFilter;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import in.zapr.druid.druidry.query.scan.DruidScanQuery;

import java.io.IOException;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public abstract class AbstractRecommendationSparkJob {

   /**
    * Druid datasource queried for flows. It is public, static and assignable, so a change is seen
    * by every job in the same JVM.
    */
   public static String druidFlowTable = "correlated_flow_rec";

   /**
    * Static, so every job instance in the JVM shares one value instead of each job holding its
    * own.
    */
   protected static RecommendationJobProperties properties;

   protected SparkSession sparkSession;

   protected transient DruidScanQueryExecutor druidScanQueryExecutor;

   /**
    * Static, so all instances share it, unlike the per-instance Postgres service below.
    */
   protected static transient JpaUtil jpaUtil;
   protected transient SparkPostgresService sparkPostgresService;

   protected GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap;

   public abstract void start(RecommendationArgs args) throws Exception;

   protected abstract void initializeJob(RecommendationArgs args) throws Exception;

   protected abstract void setEffectiveBoundary() throws Exception;

   protected abstract Dataset<Row> filterFlows(RecommendationArgs args) throws IOException;

   protected abstract Dataset<Row> buildRuleRows(Dataset<Row> flows);

   protected abstract Dataset<Row> buildAppliedToDs();

   protected abstract void buildInfraPayloadAndUpdateRecommendationEntity(Dataset<Row> ruleRows,
                                                                          Dataset<Row> appliedToDs,
                                                                          RecommendationSupportedSiteType siteType)
       throws Exception;

   protected abstract void updateRecommendationExclusionTable();

   protected abstract void updateRuleWithPartialReusedGroupEntity();

   /**
    * Returns a builder rather than a built query, so the caller can still change the query before
    * building and running it.
    */
   protected abstract DruidScanQuery.DruidScanQueryBuilder buildDruidFilterForFlowQuery(List<String> securityPolicyPaths,
                                                                UserDefinedFlowExclusionFilter definedFlowExclusionFilter);
}
