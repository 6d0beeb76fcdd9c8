/*
 * Runs a periodic Spark batch that re-checks stored recommendations against the current inventory
 * and policy state, and records which of them should be rerun. main parses the arguments, builds
 * the Postgres-backed JpaUtil and broadcasts the policy epoch into the static policyBroadcastVar.
 * It then constructs the job and calls start; the broadcast must exist before construction because
 * the constructor hands it to RecommendationJob. start loads eligible recommendations and
 * exclusion info from Postgres, reads group membership, VMs, physical servers and security
 * policies from Druid through RecommendationJob, and joins them into one row per recommendation.
 * Each collected row is then compared on the driver and written back through jpaUtil with a rerun
 * flag and reasons; a failure for one row is logged and skipped, while any other failure ends the
 * process with exit code -1.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.recommendation.common.ContinuousMonitoringArgs;
import com.vmware.nsx.pace.recommendation.common.ContinuousMonitoringCommandLineParser;
import com.vmware.nsx.pace.recommendation.converters.ResourceInfoListAttributeConverter;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.exclusion.RecommendationComputeExclusionHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.cli.ParseException;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static org.apache.spark.sql.functions.array_except;
import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.collect_set;
import static org.apache.spark.sql.functions.concat_ws;
import static org.apache.spark.sql.functions.first;
import static org.apache.spark.sql.functions.flatten;
import static org.apache.spark.sql.functions.when;

/**
 * The transient fields are not rebuilt on deserialization and the warning about that is
 * suppressed, so a deserialized copy holds null in each of them.
 */
@SuppressFBWarnings("SE_TRANSIENT_FIELD_NOT_RESTORED")
public class ContinuousMonitoringJob implements Serializable {

   private static final Logger logger = LoggerFactory.getLogger(ContinuousMonitoringJob.class);

   private static final long serialVersionUID = 5121844021252448896L;

   /**
    * Supplies the Druid connection settings in the constructor and the per-recommendation limit on
    * effective computes in start; unlike the collaborators it is not transient.
    */
   private RecommendationJobProperties properties;

   /**
    * Delegate for every Postgres and Druid read, dataset printing, alert update and Spark cleanup
    * in this job; both constructors create it.
    */
   private transient RecommendationJob recoJob;

   /**
    * Used in start to register the permissive-mode UDF on this session.
    */
   private SparkSession sparkSession;

   /**
    * Handed to RecommendationJob; the three-argument constructor builds it from the time-series
    * database properties.
    */
   private transient DruidScanQueryExecutor druidScanQueryExecutor;

   /**
    * Static so main can create it before any job exists; the three-argument constructor also
    * assigns it through this.jpaUtil, so every instance uses the last value given, and start
    * writes each monitoring result through it.
    */
   private static transient JpaUtil jpaUtil;

   private transient SparkPostgresService sparkPostgresService;

   private transient ResourceInfoListAttributeConverter resourceInfoDbConverter = new ResourceInfoListAttributeConverter();

   public static final String PROP_SHOW_DATA_SET_KEY = "debug.showdataset";

   public static final String ANY_HOST_IPV4 = "IP-255.255.255.255";
   public static final String ANY_HOST_IPV6 = "IP-ff00::";

   /**
    * Column names of the sanitized source and destination lists;
    * compareRuleSummaryAndReturnReRunNecessary gives them a prev_ prefix for the previous dataset
    * and drops both copies after the diff.
    */
   public static final String COL_NON_ANY_SOURCES = "sanitized_sources";
   public static final String COL_NON_ANY_DESTINATIONS = "sanitized_destinations";

   /**
    * Static broadcast of the policy epoch. main sets it from the parsed arguments and the test
    * constructor sets it to 0. start reads its value on the driver for logging and as the epoch
    * for readSecurityPolicyInfoFromDruidConfig, so it must be set before start runs.
    */
   private static Broadcast<Long> policyBroadcastVar = null;

   /**
    * Test constructor: runs the three-argument constructor first, then swaps in the given Druid
    * executor and Postgres service and broadcasts an epoch of 0.
    */
   @VisibleForTesting
   public ContinuousMonitoringJob(RecommendationJobProperties properties, SparkSession sparkSession,
                                  DruidScanQueryExecutor druidScanQueryExecutor, JpaUtil jpaUtil, SparkPostgresService sparkPostgresService) {
      this(properties, sparkSession, jpaUtil);
      this.druidScanQueryExecutor = druidScanQueryExecutor;
      this.sparkPostgresService = sparkPostgresService;
      // To broadcast policy epoch to all the executors
      policyBroadcastVar = sparkSession.sparkContext().broadcast(0L,scala.reflect.ClassTag$.MODULE$.apply(Long.class));

      // Rebuilt because the recoJob made by the delegated constructor still holds the executor,
      // service and broadcast from before the swap.
      recoJob = new RecommendationJob(properties, sparkSession, druidScanQueryExecutor, jpaUtil, sparkPostgresService, policyBroadcastVar);
   }

   /**
    * Builds the collaborators from the properties: a Spark-backed Postgres query service and a
    * Druid scan executor configured with the time-series URL, both timeouts, executor memory and
    * the full property map. It reads the static policyBroadcastVar at this point, which is why
    * main broadcasts first.
    */
   public ContinuousMonitoringJob(RecommendationJobProperties properties, SparkSession sparkSession,
                                  JpaUtil jpaUtil) {
      this.properties = properties;
      this.sparkSession = sparkSession;
      // Writes the static field, so this value replaces the one any earlier instance or main
      // stored.
      this.jpaUtil = jpaUtil;

      this.sparkPostgresService = new SparkPostgresQueryServiceImpl(sparkSession, properties);
      this.druidScanQueryExecutor = DruidScanQueryExecutor.builder().spark(sparkSession)
            .druidURL(properties.getTimeSeriesDbUrl())
            .druidConnectionTimeout(properties.getTimeSeriesDbConnectionTimeout())
            .druidReadTimeout(properties.getTimeSeriesDbReadTimeout())
            .sparkExecutorMemoryInMb(properties.getTimeSeriesDbScanExecutorMemMb())
            .additionalProperties(properties.asMap()).build();

      recoJob = new RecommendationJob(properties, sparkSession, druidScanQueryExecutor, jpaUtil, sparkPostgresService, policyBroadcastVar);
   }

   /**
    * Turns the raw arguments into ContinuousMonitoringArgs; main uses its policy epoch time for
    * the broadcast, and a ParseException reaches main's catch and ends the process.
    */
   static ContinuousMonitoringArgs parseJobArgs(String[] args) throws ParseException {
      ContinuousMonitoringCommandLineParser parser = new ContinuousMonitoringCommandLineParser();
      return parser.parseStartContinuousMonitoringCommandArgs(args);
   }

   /**
    * Runs one monitoring pass. The time taken at entry is written as each recommendation's
    * monitoring start time and is also the base for the duration logged at the end. Spark work is
    * chained through Optional maps, so an empty Optional of eligible recommendations turns every
    * later step into a no-op and ends in the no-recommendations log.
    */
   public void start() throws IOException, Exception {

      long continMonitoringStartTime = System.currentTimeMillis();
      logger.info("Started Periodic monitoring Spark Job for eligible recommendations at {}", continMonitoringStartTime);
      // getValue fails here if policyBroadcastVar was never set.
      logger.info("Policy broadcast variable: {}",policyBroadcastVar.getValue());

      logger.info("Getting  all eligible recommendations for monitoring from postgres via spark jdbc connector");
      // Empty when no recommendation is eligible; every later step on recommendations is wrapped
      // in map on this Optional.
      Optional<Dataset<Row>> eligibleRecommendationsDs = recoJob.getRecommendationsToMonitorFromPostgresViaSpark();

      logger.info("Getting  all eligible recommendation exclusion info for monitoring from postgres via spark jdbc connector");
      // Passed later to joinWithComputeExclusionDS on both the group-joined and the fallback path.
      Dataset<Row> eligibleRecommendationExclusionInfoDs = recoJob.getRecommendationExclusionInfoToMonitorFromPostgresViaSpark();

      // cache is called before count so the later aggregations and joins reuse the loaded rows
      // instead of reading Postgres again; with no eligible recommendations the log shows an empty
      // Optional.
      logger.info("Number of eligible recommendations = {}", eligibleRecommendationsDs.map(ds -> {
         ds.cache();
         return ds.count();
      }));

      // All context groups
      Set<String> allContextGroupsSet = new HashSet<>();
      // Deduplicated context groups across all eligible recommendations; empty when the Optional
      // is empty, and only these groups are then looked up in Druid.
      allContextGroupsSet.addAll(getAllContextGroupsFromAllRecommendations(eligibleRecommendationsDs));
      logger.info("All Context Groups from all monitorable recommendations = {}", allContextGroupsSet.stream()
            .collect(Collectors.joining(",", "'", "'")));


      // Only the context groups are passed, not the whole recommendations
      Optional<Dataset<Row>> groupEffectiveComputeMembersMapDs = recoJob.getGroupEffectiveComputeMembersMapFromDruid(allContextGroupsSet, "all recs");

      // The group map is keyed by policy_path_from_tag, which is later joined against each
      // exploded context group; when it is empty the recommendations take the fallback path with
      // no group join.
      logger.info("Got group->Effective Compute Members's Map for Druid based on all context groups");

      // Current VMs and physical servers serve twice: to split group members by compute type, and,
      // collected into driver sets, to drop deleted computes from the latest effective sets.
      Dataset<Row> currentVmsDs = recoJob.getCurrentContextComputesDsFromDruid("all recs", ConfigType.VM);
      RecommendationJob.printSchemaAndShowDataSet(currentVmsDs);

      Dataset<Row> currentPhysicalServersDs = recoJob.getCurrentContextComputesDsFromDruid("all recs", ConfigType.PHYSICAL_SERVER);
      RecommendationJob.printSchemaAndShowDataSet(currentPhysicalServersDs);

      // Splits each group's members by compute type using the two inventory datasets; empty
      // whenever the group map Optional is empty.
      Optional<Dataset<Row>> groupToSplittedLatestEffectiveMapDs =
            groupEffectiveComputeMembersMapDs.map(groupDs ->
                  // Split compute members by compute type
                  recoJob.splitEffectiveMembersDsByConfigType(groupDs, currentVmsDs, currentPhysicalServersDs));

      // Seeds latest_effective_vms and latest_effective_physical_servers with the recommendation's
      // context computes, so the fallback path without group data still has these columns; on the
      // joined path the aggregation below replaces them.
      Optional<Dataset<Row>> finalRecoDs = eligibleRecommendationsDs.map(recoDs -> {

               // add context_vms, context_physical_servers to new columns : latest_e_vms, latest_effective_phy_server
               recoDs = recoDs.withColumn("latest_effective_vms", functions.col("context_vms"));
               recoDs = recoDs.withColumn("latest_effective_physical_servers", functions.col("context_physical_servers"));


               RecommendationJob.printSchemaAndShowDataSet(recoDs);

               return recoDs;
            })

            // explode context_groups of eligible recos, so that left outer join can be performed
            .map(recoDs -> {

               // Explode the context groups so that each group can be matched with its compute members
               Dataset<Row> eligibleRecoDsWithExplodedGroups = recoDs.withColumn("singlegroup", functions.explode_outer(recoDs.col("context_groups")));
               // explode_outer keeps a recommendation whose context_groups is null or empty as one
               // row with a null singlegroup, so the left outer join still carries it. Example:
               // groups [g1,g2] give two rows, one per group, with every other column copied.
               logger.info("After Context Groups exploded");
               RecommendationJob.printSchemaAndShowDataSet(eligibleRecoDsWithExplodedGroups);

               // Builds one array of all exclusion criteria across the eligible recommendations,
               // so a single exclusion handler serves the whole run; a global aggregation returns
               // exactly one row, which is why index 0 below exists.
               Dataset<Row> exclusionDs = recoDs.select(flatten(collect_set(recoDs.col("compute_exclusion_criteria"))).as("compute_exclusion_criteria"));

               Row exclusionRow = ((Row[]) exclusionDs.collect())[0];
               // Each element is mapped to a ComputeTrait by name; an unknown name makes valueOf
               // throw IllegalArgumentException, which is not caught inside start.
               Set<ComputeTrait> computeExclusionCriteria = exclusionRow.getList(exclusionRow.fieldIndex("compute_exclusion_criteria"))
                     .stream().map(exclusion -> ComputeTrait.valueOf(String.valueOf(exclusion))).collect(Collectors.toSet());

               // The handler gets a callback into recoJob for reading classification info from
               // Postgres.
               RecommendationComputeExclusionHandler recommendationComputeExclusionHandler =
                     new RecommendationComputeExclusionHandler(new ArrayList<>(computeExclusionCriteria), query -> recoJob.getClassificationInfoFromPostgresViaSpark(query));

               // With group data, recommendations are joined to groups, folded back per id and
               // joined with the exclusion info. Without it, the orElse branch joins the unchanged
               // recommendations with the exclusion info and sets context_security_policies to an
               // empty string, so the policy stage still finds a string column.
               return groupToSplittedLatestEffectiveMapDs.map(groupDs -> {

                  //Join each Reco and its context groups with compute members
                  Dataset<Row> recoJoinedWithGroupsDs =
                        eligibleRecoDsWithExplodedGroups.join(groupDs,
                              eligibleRecoDsWithExplodedGroups.col("singlegroup").equalTo(groupDs.col("policy_path_from_tag")), "left_outer");

                  // Each exploded row now carries one group's members; the aggregation that
                  // follows folds them back to one row per id. permissivemode is identical on all
                  // rows of a recommendation because explode copies it, so first keeps the right
                  // value.
                  RecommendationJob.printSchemaAndShowDataSet(recoJoinedWithGroupsDs);

                  // Aggregate all context groups, compute members and effective compute members attained from above join  to the same row
                  recoJoinedWithGroupsDs = recoJoinedWithGroupsDs.groupBy("id").
                        agg(collect_set(functions.col("effective_vms")).as("latest_effective_vms"),
                              collect_set(functions.col("effective_physical_servers")).as("latest_effective_physical_servers"),
                              collect_set(functions.col("context_vms")).as("context_vms"),
                              collect_set(functions.col("context_effective_vms")).as("context_effective_vms"),
                              collect_set(functions.col("non_context_effective_physical_servers")).as("non_context_effective_physical_servers"),
                              collect_set(functions.col("non_context_effective_vms")).as("non_context_effective_vms"),
                              collect_set(functions.col("context_physical_servers")).as("context_physical_servers"),
                              collect_set(functions.col("context_effective_physical_servers")).as("context_effective_physical_servers"),
                              collect_set(functions.col("context_security_policies")).as("context_security_policies"),
                              collect_set(functions.col("context_groups")).as("context_groups"),
                              collect_set(functions.col("compute_exclusion_criteria")).as("compute_exclusion_criteria"),
                              first("permissivemode").as("permissivemode"));

                  // collect_set over array columns yields arrays of arrays, which flatten turns
                  // into plain arrays without removing duplicates. Example: g1 gives [vm1,vm2] and
                  // g2 gives [vm2,vm3], so collect_set gives [[vm1,vm2],[vm2,vm3]] and flatten
                  // gives [vm1,vm2,vm2,vm3]; the driver later loads these into sets. getItem(0)
                  // then leaves one policy path as a plain string, and only that path takes part
                  // in the policy comparison.
                  RecommendationJob.printSchemaAndShowDataSet(recoJoinedWithGroupsDs);

                  // Convert array of arrays as flattened array of compute members/context groups etc
                  recoJoinedWithGroupsDs =
                        recoJoinedWithGroupsDs
                              .withColumn("latest_effective_vms", functions.flatten(functions.col("latest_effective_vms")))
                              .withColumn("latest_effective_physical_servers", functions.flatten(functions.col("latest_effective_physical_servers")))
                              .withColumn("context_vms", functions.flatten(functions.col("context_vms")))
                              .withColumn("context_effective_vms", functions.flatten(functions.col("context_effective_vms")))
                              .withColumn("non_context_effective_physical_servers", functions.flatten(functions.col("non_context_effective_physical_servers")))
                              .withColumn("non_context_effective_vms", functions.flatten(functions.col("non_context_effective_vms")))
                              .withColumn("context_physical_servers", functions.flatten(functions.col("context_physical_servers")))
                              .withColumn("context_effective_physical_servers", functions.flatten(functions.col("context_effective_physical_servers")))
                              .withColumn("context_security_policies", functions.flatten(functions.col("context_security_policies")))
                              .withColumn("context_security_policies",  functions.col("context_security_policies").getItem(0))
                              .withColumn("context_groups", functions.flatten(functions.col("context_groups")))
                              .withColumn("compute_exclusion_criteria", functions.flatten(functions.col("compute_exclusion_criteria")));

                  // array_union merges the group-derived members with the context computes and
                  // drops duplicates. Example: [vm1,vm2] with context [vm2,vm4] gives
                  // [vm1,vm2,vm4].
                  RecommendationJob.printSchemaAndShowDataSet(recoJoinedWithGroupsDs);

                  // Union the effective compute memnbers with context compute members to get effective compute members as that was the final effective members that were collected
                  recoJoinedWithGroupsDs = recoJoinedWithGroupsDs
                        .withColumn("latest_effective_vms", functions.array_union(functions.col("latest_effective_vms"), functions.col("context_vms")))
                        .withColumn("latest_effective_physical_servers",
                              functions.array_union(functions.col("latest_effective_physical_servers"), functions.col("context_physical_servers")));

                  RecommendationJob.printSchemaAndShowDataSet(recoJoinedWithGroupsDs);

                  // The dataset returned by the handler is what the permissive-mode and policy
                  // stage below consumes.
                  Dataset<Row> recoJoinedWithGroupsAndComputeExclusionDS = recommendationComputeExclusionHandler.joinWithComputeExclusionDS(recoJoinedWithGroupsDs, eligibleRecommendationExclusionInfoDs);
                  RecommendationJob.printSchemaAndShowDataSet(recoJoinedWithGroupsAndComputeExclusionDS);
                  return recoJoinedWithGroupsAndComputeExclusionDS;
               })
                     .orElse(
                           recommendationComputeExclusionHandler.joinWithComputeExclusionDS(recoDs, eligibleRecommendationExclusionInfoDs).withColumn("context_security_policies", functions.lit("")
                     ));
            });
      // All context security policies
      Set<String> allContextSecuritiesPoliciesSet = new HashSet<>();

      // Same flatten-and-distinct collection as for context groups, over
      // context_security_policies; only these policies are then read from Druid, using the
      // broadcast epoch.
      allContextSecuritiesPoliciesSet.addAll(getAllContextSecurityPoliciesFromAllRecommendations(eligibleRecommendationsDs));
      logger.info("All Context security policies from all monitorable recommendations = {}", allContextSecuritiesPoliciesSet.stream()
            .collect(Collectors.joining(",", "'", "'")));

      // To read list of all context security policies and its applied to scope
      Optional<Dataset<Row>> securityPolicyDs  =  recoJob.readSecurityPolicyInfoFromDruidConfig( allContextSecuritiesPoliciesSet, policyBroadcastVar.getValue(),"any recid");


      // join final reco with security policy with context security policies
      finalRecoDs = finalRecoDs.map(recoDs -> {
               // copy the current permissive mode to the new column latest_permissive_mode
               recoDs = recoDs.withColumn("latest_permissive_mode", functions.col("permissivemode"));

               // latest_permissive_mode starts as the stored mode, so a recommendation without a
               // matching policy row keeps it and reports no mode change.
               RecommendationJob.printSchemaAndShowDataSet(recoDs);

               return recoDs;
            })
            // join with security policy
            .map( recoDs -> {
               // With no policy data the rows pass through unchanged and have no policy_path or
               // applied_to_array column, which is why the row loop checks rowContainsField. The
               // left outer join keeps recommendations whose path is missing from Druid, leaving
               // policy_path null.
               return securityPolicyDs.flatMap(sp -> {
                  // To join on context security policy = policy path
                  Dataset<Row> recJoinedPolicyMap = recoDs.join(sp, recoDs.col("context_security_policies").equalTo(sp.col("policy_path")),"left_outer");
                  RecommendationJob.printSchemaAndShowDataSet(recJoinedPolicyMap);
                  // Maps a comma-joined strategy list to a permissive mode. If both
                  // STRATEGY_ALLOW_EGRESS and STRATEGY_ALLOW_INTRA are present the result is
                  // ALLOW_INTRA_AND_EGRESS, either one alone gives its own mode, and anything else
                  // gives COMPREHENSIVE. Example: "STRATEGY_ALLOW_INTRA,X" gives ALLOW_INTRA.
                  sparkSession.udf().register("changeAppConnectivityStrategyToPermissiveMode", new UDF1<String,String>() {
                     private static final long serialVersionUID = -5372447039252716846L;
                     @Override
                     public String call(String appConnectivityStrategies) {
                        // Splitting on a comma matches the concat_ws below, and entries are
                        // compared as whole strings.
                        List<String> appCsList = Arrays.asList(appConnectivityStrategies.split(","));
                        if (appCsList.containsAll(Arrays.asList("STRATEGY_ALLOW_EGRESS", "STRATEGY_ALLOW_INTRA"))) {
                           return RecommendationSession.PermissiveModeEnum.ALLOW_INTRA_AND_EGRESS.toString();
                        }
                        if (appCsList.contains("STRATEGY_ALLOW_INTRA")) {
                           return RecommendationSession.PermissiveModeEnum.ALLOW_INTRA.toString();
                        }
                        if (appCsList.contains("STRATEGY_ALLOW_EGRESS")) {
                           return RecommendationSession.PermissiveModeEnum.ALLOW_EGRESS.toString();
                        }
                        // Also reached for an empty list, because the split of an empty string
                        // yields one empty entry.
                        return  RecommendationSession.PermissiveModeEnum.COMPREHENSIVE.toString();
                     }
                  }, DataTypes.StringType);

                  // Only rows whose policy carries strategies get a recomputed mode; null
                  // strategies, including rows the outer join left unmatched, keep the copied
                  // stored mode.
                  recJoinedPolicyMap = recJoinedPolicyMap.withColumn("latest_permissive_mode",
                        when(col("application_connectivity_strategies").isNotNull(), callUDF("changeAppConnectivityStrategyToPermissiveMode", concat_ws(",", col("application_connectivity_strategies"))))
                        .otherwise(col("latest_permissive_mode"))
                  );

                  RecommendationJob.printSchemaAndShowDataSet(recJoinedPolicyMap);
                  return Optional.of(recJoinedPolicyMap);
               }).orElse(recoDs);
            });

      //read all current vms and physical servers in Inventory in lists.
      Set<String> currentVmsInInventory =  new HashSet<String> (SparkUtil.convertDsToStringList(currentVmsDs));
      // The inventory sets are built on the driver from the full VM and physical server datasets;
      // retainAll below uses them to drop computes that no longer exist.
      logger.info("Count of current Vms in Inventory = {}", currentVmsInInventory.size());

      Set<String> currentPhysicalServersInInventory = new HashSet<String>(SparkUtil.convertDsToStringList(currentPhysicalServersDs));
      logger.info("Count of current Physical Servers in Inventory = {}", currentPhysicalServersInInventory.size());

      // Runs only when recommendations were eligible. collect brings every joined row to the
      // driver, and each row is checked and written one at a time.
      finalRecoDs.map(recoDs -> {

         Row recos[] = (Row[]) recoDs.collect();

         logger.info("Completed join between reco Ds from Postgres and allGroupsDs from Druid");

         // Declared outside the loop so the catch block can log the failing id; if reading the id
         // itself throws, the previous row's id is logged.
         String recId = null;

         logger.info("Eligible recommendation count = {}", recos.length);

         for (int i = 0; i < recos.length; i++) {
            try {
               Row r = recos[i];
               recId = r.getString(r.fieldIndex("id"));

                // Get current effective compute members
               Set<String> currentEffectiveVms = Sets.newHashSet(r.getList(r.fieldIndex("context_effective_vms")));
               logger.info("Current Effective Vms for rec {} = {}", recId, String.join(",", currentEffectiveVms));

               // Get Latest effective compute members
               Set<String> latestEffectiveVms = Sets.newHashSet(r.getList(r.fieldIndex("latest_effective_vms")));
               // retainAll keeps only members still in inventory. Example: latest {vm1,vm2,vm3}
               // with inventory {vm1,vm3,vm9} leaves {vm1,vm3}, so a deleted vm2 neither counts
               // toward the limit nor shows up as a change. The stored sets are compared as read,
               // without this filter.
               logger.info("Latest Effective Vms for rec {} before deleted vm's are removed = {}", recId, String.join(",", latestEffectiveVms));

               // remove vm's not in current inventory
               latestEffectiveVms.retainAll(currentVmsInInventory);
               logger.info("Latest Effective Vms for rec {} = {}", recId, String.join(",", latestEffectiveVms));

               logger.info("Periodic Monitoring: Comparing Effective vms for rec {} : current effective vm count  {}, Latest Effective vm count {}  ", recId, currentEffectiveVms.size(), latestEffectiveVms.size());


               // Get current effective  physical servers
               Set<String> currentEffectivePhysicalServers = Sets.newHashSet(r.getList(r.fieldIndex("context_effective_physical_servers")));
               logger.info("Current Effective Physical Servers for rec {} = {}", recId, String.join(",", currentEffectivePhysicalServers));

               // Get latest effective physical servers
               Set<String> latestEffectivePhysicalServers = Sets.newHashSet(r.getList(r.fieldIndex("latest_effective_physical_servers")));
               logger.info("Latest Effective Physical Servers for rec before deleted physical servers are removed {} = {}", recId, String.join(",", latestEffectivePhysicalServers));

               // Physical servers are filtered against their own inventory set in the same way.
               latestEffectivePhysicalServers.retainAll(currentPhysicalServersInInventory);
               logger.info("Latest Effective Physical Servers for rec {} = {}", recId, String.join(",", latestEffectivePhysicalServers));

               logger.info("Periodic Monitoring: Comparing Effective Physical Servers for rec {} : current effective physical servers count  {}, Latest Effective physical server count {}  ", recId, currentEffectivePhysicalServers.size(), latestEffectivePhysicalServers.size());

               //Find the total of latest effective members;
               int totalLatestEffectiveMemberSize = latestEffectiveVms.size() + latestEffectivePhysicalServers.size();
               // The limit check uses the filtered sets. Example: 900 VMs plus 200 servers gives
               // 1100, which exceeds a limit of 1000, while a total equal to the limit passes and
               // clears any earlier alert.
               logger.info("Periodic Monitoring: Total Latest Effective Member size  for rec {} : {}", recId, totalLatestEffectiveMemberSize);

               //should not proceed forward if the total number of latest effective members exceed the system limit for effective computes per recommendation
               if (totalLatestEffectiveMemberSize > properties.getMaxEffectiveComputesPerRecommendation()) {

                  // Over the limit the alert is set and the row is skipped, so no rerun flag,
                  // monitoring time or member sets are written for it in this run.
                  logger.warn("Number of latest effective members size {} is greater than the limit {} for recommendation {}",
                        totalLatestEffectiveMemberSize, properties.getMaxEffectiveComputesPerRecommendation(), recId);
                  // set alert in DB
                  recoJob.setAlertInDB(recId, Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED);

                  logger.warn("Set alert and Not proceeding further on recommendation {} since number of latest effective compute members exceeds system limit ", recId);
                  continue;
               } else {

                  //Clear alert in Recommendation DB if set earlier
                  recoJob.clearEffectiveComputeLimitExceededAlertInDB(recId);
               }

               // Check if the effective compute members changed. Make suggested rerun flag true only when effective members changed
               boolean effectiveMembersChanged = (!latestEffectivePhysicalServers.equals(currentEffectivePhysicalServers))
                     || (!latestEffectiveVms.equals(currentEffectiveVms));

               //Get latest and current Non context effective compute members
               Set<String> latestNonContextEffectiveVms  = Sets.newHashSet(r.getList(r.fieldIndex("latest_non_context_effective_vms")));
               // Only the latest non-context sets are filtered against inventory; the stored
               // non-context sets are compared exactly as read.
               Set<String> currentNonContextEffectiveVms = Sets.newHashSet(r.getList(r.fieldIndex("non_context_effective_vms")));
               latestNonContextEffectiveVms.retainAll(currentVmsInInventory);

               logger.info("Latest Non context Effective Vms for rec {} = {}", recId, String.join(",", latestNonContextEffectiveVms));
               logger.info("Current Non context Effective Vms for rec {} = {}", recId, String.join(",", currentNonContextEffectiveVms));

               Set<String> latestNonContextEffectivePhyServers = Sets.newHashSet(r.getList(r.fieldIndex("latest_non_context_effective_physical_servers")));
               Set<String> currentNonContextEffectivePhyServers = Sets.newHashSet(r.getList(r.fieldIndex("non_context_effective_physical_servers")));

               latestNonContextEffectivePhyServers.retainAll(currentPhysicalServersInInventory);

               logger.info("Latest Non context Effective Physical Servers for rec {} = {}", recId,String.join(",", latestNonContextEffectivePhyServers));
               logger.info("Current Non context Effective Physical Servers for rec {} = {}",recId, String.join(",", currentNonContextEffectivePhyServers));

               // Set equality ignores order and duplicates, so a reordered or repeated member list
               // does not count as a change.
               boolean nonContextEffectiveMembersChanges = (!latestNonContextEffectiveVms.equals(currentNonContextEffectiveVms))
                     || (!latestNonContextEffectivePhyServers.equals(currentNonContextEffectivePhyServers));

               // Check if the permissive mode of reco changed. Make suggested rerun flag true only when permissive mode changed.
               String latestPermissiveMode = r.getString(r.fieldIndex("latest_permissive_mode"));
               // equals is called on latestPermissiveMode, so a null latest mode throws here and
               // the catch turns that into a logged skip of this recommendation.
               String currentPermissiveMode = r.getString(r.fieldIndex("permissivemode"));
               logger.info("current permissive mode : {} latest permissive mode : {} for rec {}", currentPermissiveMode, latestPermissiveMode, recId);
               boolean permissiveModeChanged = !latestPermissiveMode.equals(currentPermissiveMode);

               // Get context security policy and its applied to
               // This is the one context security policy path matched.
               String contextSecurityPolicyPath = !r.isNullAt (r.fieldIndex("context_security_policies")) ? r.getString(r.fieldIndex("context_security_policies")) : "";
               // Check if latest inventory contains the same policy.
               boolean policyPathArrayPresent = SparkUtil.rowContainsField(r,"policy_path");

               // Without a policy_path column, or with a null one, the latest path is empty.
               String latestSecurityPolicyPath = (policyPathArrayPresent && !r.isNullAt(r.fieldIndex("policy_path"))) ? r.getString(r.fieldIndex("policy_path")) : "";

               logger.info("latestPolicyPath: {}", latestSecurityPolicyPath);
               logger.info("currentSecurityPolicyPath: {} ", contextSecurityPolicyPath);

               // When the recommendation has no context path and nothing matched, both sides are
               // empty and compare equal.
               boolean contextSecurityPolicyFound = contextSecurityPolicyPath.equals(latestSecurityPolicyPath);
               logger.info("contextSecurityPolicyFound: {} ", contextSecurityPolicyFound);

               // get applied to scope info and match with existing reco
               boolean appliedToArrayPresent = SparkUtil.rowContainsField(r,"applied_to_array");
               // A missing or null applied_to_array counts as an empty scope; it is compared with
               // the recommendation's context groups, and a null context_groups list also counts
               // as empty.
               Set<String> latestPolicyAppliedTo =  (appliedToArrayPresent && !r.isNullAt(r.fieldIndex("applied_to_array"))) ? Sets.newHashSet(r.getList(r.fieldIndex("applied_to_array"))) : new HashSet<>();
               Set<String> currentPolicyAppliedTo =  r.getList(r.fieldIndex("context_groups")) !=null ? Sets.newHashSet(r.getList(r.fieldIndex("context_groups"))) : new HashSet<>();

               logger.info("latestAppliedTo: {}", String.join(",",latestPolicyAppliedTo));
               logger.info("currentAppliedTo: {} ", String.join(",",currentPolicyAppliedTo));


               // Only a recommendation with a context policy can raise this change: it fires when
               // that path no longer matched in Druid or its applied-to groups differ from the
               // context groups. Example: path P with groups {g1,g2} while Druid has P applied to
               // {g1} is a change; an empty context path never is.
               boolean policyAppliedToChanged = !contextSecurityPolicyPath.isEmpty() &&
                     ( !contextSecurityPolicyFound || !latestPolicyAppliedTo.equals(currentPolicyAppliedTo));

               logger.info("policyAppliedToChanged: {} ", policyAppliedToChanged);

               // Reasons accumulate, so one run can record several of them for the same
               // recommendation.
               Set<String> rerunReasons = new HashSet<>();
               // Based on the changes found, set suggested rerun flag as true
               if (effectiveMembersChanged) {
                  logger.info("Periodic Monitoring: Current and latest Effective Physical Servers's or Vms are different for recommendation {}",recId);
                  logger.info("Periodic monitoring: Started Updating suggest rerun flag to {} and lastmonitoringstarttime to {} for recommendation {} in DB", true, continMonitoringStartTime, recId);
                  rerunReasons.add(Recommendation.RerunRecommendedReasonsEnum.EFFECTIVE_MEMBERS_CHANGED.toString());
               }

               if (nonContextEffectiveMembersChanges) {
                  logger.info("Periodic Monitoring: Current and latest Non context Effective Physical Servers's or Vms are different for recommendation {}", recId);
                  logger.info("Periodic monitoring: Started Updating suggest rerun flag to {} and lastmonitoringstarttime to {} for recommendation {} in DB", true, continMonitoringStartTime, recId);
                  rerunReasons.add(Recommendation.RerunRecommendedReasonsEnum.NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED.toString());
               }

               if (permissiveModeChanged) {
                  logger.info("Periodic Monitoring: Current {} and latest {} Permissive modes are different for recommendation {}", currentPermissiveMode,latestPermissiveMode, recId);
                  logger.info("Periodic monitoring: Started Updating suggest rerun flag to {} and lastmonitoringstarttime to {} for recommendation {} in DB", true, continMonitoringStartTime, recId);
                  rerunReasons.add(Recommendation.RerunRecommendedReasonsEnum.PERMISSIVE_MODE_CHANGED.toString());
               }

               if (policyAppliedToChanged) {
                  logger.info("Periodic Monitoring: Current {} and latest {} applied to scopes are different for recommendation {}", String.join(",", currentPolicyAppliedTo), String.join(",", latestPolicyAppliedTo), recId);
                  logger.info("Periodic monitoring: Started Updating suggest rerun flag to {} and lastmonitoringstarttime to {} for recommendation {} in DB due to Policy applied To change", true, continMonitoringStartTime, recId);
                  rerunReasons.add(Recommendation.RerunRecommendedReasonsEnum.POLICY_APPLIED_TO_SCOPE_CHANGED.toString());
               }

               // With no change the rerun flag is written as false with a null reason set;
               // otherwise it is written as true with the collected reasons. Both branches store
               // the run's start time, the filtered latest member sets and the latest permissive
               // mode.
               if (!nonContextEffectiveMembersChanges && !effectiveMembersChanged && !permissiveModeChanged &&!policyAppliedToChanged) {
                  logger.info("Periodic Monitoring: Current and latest Effective Physical Servers or VM's are same for recommendation {} or policy applied to remains same;"  +
                        "No change in current and latest permissive mode" +"Updating lastMonitorStartTime to {} and setting rerun flag to {}",recId, continMonitoringStartTime, false);
                  jpaUtil.updateRecommendationMonitoringEntity(recId, false, continMonitoringStartTime, (Set<String>) null, latestEffectiveVms,
                        latestEffectivePhysicalServers, latestPermissiveMode);

               } else {
                  jpaUtil.updateRecommendationMonitoringEntity(recId, true, continMonitoringStartTime, rerunReasons, latestEffectiveVms,
                        latestEffectivePhysicalServers, latestPermissiveMode);
               }

               logger.info("Periodic monitoring: Completed updating recommendation {} in DB after periodic monitoring", recId);

            } catch(Exception e) {
                  // Any failure for one recommendation, such as a missing column, a null value or
                  // a database error, is logged, and the loop continues with the next row.
                  logger.error(e.getMessage(), e);
                  logger.error("Error encountered while updating recommendation {} , {}", recId, e.getMessage());
                  logger.info("Moving on to monitor next recommendation");
            }

         }

               // The boolean only chooses between this branch and the orElseGet log; nothing reads
               // it afterwards.
               return true;
            }).orElseGet(() -> {
               // finalRecoDs is empty only when no recommendation was eligible; a missing group
               // map leads to the orElse fallback instead of this branch.
               logger.info("Periodic monitoring:  No recommendations were found that were eligible for monitoring or group-> effective vm membership could not be read from druid");
            return false;
         });

      logger.info("Periodic monitoring for all recommendations completed at {} ",System.currentTimeMillis());
      // Milliseconds elapsed since entry to start.
      logger.info("Total time taken for periodic monitoring in this run is {} ",System.currentTimeMillis() - continMonitoringStartTime);

   }

   /**
    * Collects one context_groups array per recommendation, flattens them and removes duplicates
    * with array_distinct, then brings the single result row to the driver. Example:
    * [[g1,g2],[g2,g3]] becomes [g1,g2,g3]. collect_set skips null arrays, and an empty Optional
    * yields an empty list.
    */
   private List<String> getAllContextGroupsFromAllRecommendations(Optional<Dataset<Row>> eligibleRecommendationsDs) {
      return eligibleRecommendationsDs.map(recoDs -> {

         recoJob.printSchemaAndShowDataSet(recoDs);
         Dataset<Row> allContextGroupsFromAllRecDs = recoDs.agg(collect_set("context_groups").as("all_context_groups"));
         recoJob.printSchemaAndShowDataSet(allContextGroupsFromAllRecDs);
         allContextGroupsFromAllRecDs = allContextGroupsFromAllRecDs.withColumn("all_context_groups", flatten(functions.col("all_context_groups")));
         recoJob.printSchemaAndShowDataSet(allContextGroupsFromAllRecDs);
         allContextGroupsFromAllRecDs = allContextGroupsFromAllRecDs.withColumn("all_context_groups", functions.array_distinct(functions.col("all_context_groups")));
         // A global aggregation returns one row even over zero input rows, so index 0 always
         // exists.
         Row row = ((Row[]) allContextGroupsFromAllRecDs.collect())[0];
         logger.info("Collected all context groups for recommendations");
         List<String> allContextGroups = row.getList(row.fieldIndex("all_context_groups"));
         return allContextGroups;
      }).orElse(Collections.emptyList());

   }

   /**
    * Same steps as the context-group collection, applied to context_security_policies; the result
    * limits which policies are read from Druid.
    */
   private List<String> getAllContextSecurityPoliciesFromAllRecommendations(Optional<Dataset<Row>> eligibleRecommendationsDs) {
      return eligibleRecommendationsDs.map(recoDs -> {

         recoJob.printSchemaAndShowDataSet(recoDs);
         Dataset<Row> allContextSecurityPoliciesFromAllRecDs = recoDs.agg(collect_set("context_security_policies").as("all_context_security_policies"));
         recoJob.printSchemaAndShowDataSet(allContextSecurityPoliciesFromAllRecDs);
         allContextSecurityPoliciesFromAllRecDs = allContextSecurityPoliciesFromAllRecDs.withColumn("all_context_security_policies", flatten(functions.col("all_context_security_policies")));
         recoJob.printSchemaAndShowDataSet(allContextSecurityPoliciesFromAllRecDs);
         allContextSecurityPoliciesFromAllRecDs = allContextSecurityPoliciesFromAllRecDs.withColumn("all_context_security_policies", functions.array_distinct(functions.col("all_context_security_policies")));
         Row row = ((Row[]) allContextSecurityPoliciesFromAllRecDs.collect())[0];
         logger.info("Collected all context policies for recommendations");
         List<String> allContextSecurityPolicies = row.getList(row.fieldIndex("all_context_security_policies"));
         return allContextSecurityPolicies;
      }).orElse(Collections.emptyList());

   }

   // If new sources, new destination or new service is present in latest flow details, then this is an updated reco and needs rerun
   // TODO: How to compare latest and prev sanitized sources and destinations with ANY/ANY_IPV6
   private boolean compareRuleSummaryAndReturnReRunNecessary(Dataset<Row> latest, Dataset<Row> prev, String recId) {

      // Previous columns get a prev_ prefix so the left outer join on policy_path keeps both sides
      // apart. For each latest row, array_except then lists the values present now but absent
      // before, after the comma-joined strings are split. Example: sources "a,b,c" against
      // previous "a,b" gives new_sources [c].
      Dataset<Row> prevRenamed = prev.withColumnRenamed("sources", "prev_sources")
            .withColumnRenamed("destinations", "prev_destinations")
            .withColumnRenamed("dest_ports", "prev_dest_ports")
            .withColumnRenamed(COL_NON_ANY_SOURCES, "prev_" + COL_NON_ANY_SOURCES)
            .withColumnRenamed(COL_NON_ANY_DESTINATIONS, "prev_" + COL_NON_ANY_DESTINATIONS)
            .withColumnRenamed("policy_path", "prev_policy_path")
            .withColumnRenamed("protocol", "prev_protocol")
            .withColumnRenamed("algFlowType", "prev_algFlowType");

      Dataset<Row> selfJoinedLatestPrevFlowDetails = latest.as("l").join(prevRenamed.as("p"),
            latest.col("policy_path").equalTo(prevRenamed.col("prev_policy_path")), "left_outer");

      Dataset<Row> newFlowsDiffDs =
            selfJoinedLatestPrevFlowDetails.withColumn("new_sources", array_except(functions.split(functions.col("sources"), ","),
                  functions.split(functions.col("prev_sources"), ",")))
            .withColumn("new_destinations", array_except(functions.split(functions.col("destinations"), ","),
                  functions.split(functions.col("prev_destinations"), ",")))
            .withColumn("new_dest_ports", array_except(functions.split(functions.col("dest_ports"), ","),
                  functions.split(functions.col("prev_dest_ports"), ",")))
            .withColumn("new_protocol", array_except(functions.split(functions.col("protocol"), ","),
                  functions.split(functions.col("prev_protocol"), ",")))
            .withColumn("new_algFlowType", array_except(functions.split(functions.col("algFlowType"), ","),
                  functions.split(functions.col("prev_algFlowType"), ",")));

      // Both the raw and the prev_ copies are dropped, so the collected rows keep policy_path, the
      // other columns and the new_* diffs.
      String columnsToDrop[] = { "sources", "destinations", "dest_ports", COL_NON_ANY_SOURCES, COL_NON_ANY_DESTINATIONS,"protocol","algFlowType"};
      newFlowsDiffDs = newFlowsDiffDs.drop(columnsToDrop);

      // Derives the prev_ names from the same list so the two drops stay in step.
      columnsToDrop = Arrays.stream(columnsToDrop).map(c -> "prev_" + c).collect(Collectors.toList()).toArray(new String[0]);
      newFlowsDiffDs = newFlowsDiffDs.drop(columnsToDrop);

      // Brings every diff row to the driver for the checks below.
      List<Row> newFlowDiffRows = newFlowsDiffDs.collectAsList();

      boolean isRerun = false;

      // Each row returns true at its first non-empty diff, in the order sources, destinations,
      // destination ports, protocol; anyMatch gives true if any row does and false when there are
      // no rows. Because this is a parallel stream, the log lines may appear in any order.
      isRerun = newFlowDiffRows.parallelStream().map(r -> {
         String policyPath = r.getString(r.fieldIndex("policy_path"));
         // Check new sources added
         List<String> newSources = r.getList(r.fieldIndex("new_sources"));
         if (newSources.size() > 0) {
            logger.info("Found {} service entry policy_path with {} new sources while Periodic monitoring Spark Job of recommendation {}; New sources are {}", policyPath, newSources.size(),
                  recId, String.join(",", newSources));
            return true;
         }
         List<String> newDest = r.getList(r.fieldIndex("new_destinations"));
         if (newDest.size() > 0) {
            logger.info("Found {} service entry policy_path with {} new destinations while Periodic monitoring Spark Job of recommendation {}; New destinations are {}", policyPath, newDest.size(),
                  recId, String.join(",", newDest));
            return true;
         }

         // Check new destination ports added
         List<String> newDestPorts = r.getList(r.fieldIndex("new_dest_ports"));
         if (newDestPorts.size() > 0) {
            logger.info("Found {} service entry policy_path with new {} destination ports while Periodic monitoring Spark Job of recommendation {}. New destination ports are {}", policyPath, newDestPorts.size(), recId, String.join(",", newDestPorts));
            return true;
         }

         // Check new protocol added
         List<String> newProtocol = r.getList(r.fieldIndex("new_protocol"));
         if (newProtocol.size() > 0) {
            logger.info("Found {} service entry policy_path with new protocol {} while Periodic monitoring Spark Job of recommendation {}", policyPath, newProtocol, recId);
            return true;
         }
         return false;
      }).anyMatch(flag -> flag.equals(Boolean.TRUE));
      logger.info("Rule Summary comparison : Calculated Rerun flag as {} for recommendation {} during periodic monitoring", isRerun, recId);
      return isRerun;
   }

   private void startProcessing() throws IOException, Exception {
      start();
   }

   /**
    * Delegates Spark cleanup to recoJob.
    */
   public void cleanupSparkContext() {
      recoJob.cleanupSparkContext();
   }

   /**
    * Entry point. The steps run in order: parse the arguments, open the Spark session, load the
    * properties, build jpaUtil if needed, broadcast the epoch, then construct the job and run it.
    */
   public static void main(String[] args) {

      ContinuousMonitoringArgs jobArgs = null;
      ContinuousMonitoringJob continuousMonitoringJob = null;
      try {

         logger.info("Periodic Monitoring Job started with args {}", String.join(",", args));
         // Logs the name of every system property. Values are not logged.
         logger.info("Periodic Monitoring Job System Property names = " + System.getProperties().stringPropertyNames());

         jobArgs = parseJobArgs(args);
         logger.info("Periodic Monitoring Job Arguments = " + jobArgs);
         AppSparkContext appSparkContext = new AppSparkContext();
         SparkSession session = appSparkContext.getSparkSession();
         RecommendationJobProperties properties = RecommendationJob.loadRecommendationProperties();
         // jpaUtil is built only when the static field is still unset, from a Postgres data source
         // with the relational database URL and credentials taken from the properties.
         if (jpaUtil == null) {
            PGSimpleDataSource ds = new PGSimpleDataSource();
            ds.setUrl(properties.getRelationalDbUrl());
            ds.setUser(properties.getRelationalDbUsername());
            ds.setPassword(properties.getRelationalDbPassword());
            jpaUtil = JpaUtil.getInstance(ds);
         }
         // To broadcast policy epoch to all the executors
         policyBroadcastVar = session.sparkContext().broadcast(jobArgs.getPolicyEpochTime(),scala.reflect.ClassTag$.MODULE$.apply(Long.class));
         continuousMonitoringJob = new ContinuousMonitoringJob(properties, session, jpaUtil);
         continuousMonitoringJob.startProcessing();
      }  catch (Throwable ex) {
         // Catching Throwable makes errors as well as exceptions end the process with -1.
         logger.error("Failed to complete periodic monitoring job ; Exception thrown {} ", ex.toString());
         logger.error (ex.getMessage());
         logger.error( String.valueOf(ex.getCause()));
         // System.exit does not return, so the cleanup in finally runs only when processing
         // finished without throwing.
         System.exit(-1);
      } finally {
         if (continuousMonitoringJob != null) {
            continuousMonitoringJob.cleanupSparkContext();
         }
      }
   }


}
