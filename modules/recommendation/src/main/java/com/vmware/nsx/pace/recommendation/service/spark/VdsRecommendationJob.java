/*
 * Runs a Spark recommendation job over VDS IPFIX flows. It takes a recommendation's context VMs
 * (limited to this site) and IPs, pulls matching flows from Druid, and drops flows of deleted,
 * excluded or other-site computes. It turns the remaining flows into service-keyed rule rows and
 * stores the resulting NSX infra and status in the relational database. main parses arguments,
 * builds the Spark session, JPA access and a broadcast of per-site policy epochs, then hands
 * control to the inherited start method. initializeJob and setEffectiveBoundary fill the entity,
 * inventory sets, VM-to-IP dataset and handlers that every later method reads, while a shared
 * RecommendationJob does the common Druid, Postgres and database work and a DatasetCheckpoint
 * records intermediate datasets.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.pace.framework.model.AlgFlowType;
import com.vmware.nsx.pace.framework.model.AlgType;
import com.vmware.nsx.pace.framework.model.Checkpoint;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.framework.model.HostType;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationSupportedSiteType;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.exclusion.RecommendationComputeExclusionHandler;
import com.vmware.nsx.pace.recommendation.service.spark.model.DatasetCheckpoint;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ComputeBasedFlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.FlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.IPBasedFlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationEntityUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationInfraBuilder;
import com.vmware.nsx.pace.recommendation.service.spark.utils.UserDefinedFlowExclusionFilter;
import com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse.GroupComputeMap;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import in.zapr.druid.druidry.filter.AndFilter;
import in.zapr.druid.druidry.filter.DruidFilter;
import in.zapr.druid.druidry.filter.InFilter;
import in.zapr.druid.druidry.filter.OrFilter;
import in.zapr.druid.druidry.filter.SelectorFilter;
import in.zapr.druid.druidry.query.scan.DruidScanQuery;
import in.zapr.druid.druidry.query.scan.DruidScanQuery.DruidScanQueryBuilder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.reflect.ClassTag$;

import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.when;

/**
 * The class is Serializable, but its transient fields (exclusion handler, recoJob,
 * datasetCheckpoint) come back null after deserialization, so only the instance built on the
 * driver can use them.
 */
@SuppressFBWarnings({ "SE_TRANSIENT_FIELD_NOT_RESTORED" })
public class VdsRecommendationJob extends AbstractVdsRecommendationJobTemplate implements Serializable {
   private static final Logger logger = LoggerFactory.getLogger(RecommendationJob.class);
   // Shared singleton that reads the context VMs and context IPs stored on the recommendation
   // entity.
   private static final RecommendationEntityUtil recommendationEntityUtil = RecommendationEntityUtil.getInstance();
   private static final long serialVersionUID = 2024431194686528324L;
   // Per-site policy epoch start times broadcast to executors; static, so main sets it before the
   // first constructor passes it on, and initializeJob later assigns a fresh broadcast for the
   // current arguments.
   private static Broadcast<Map> policyEpochPerSitesBroadcastVar = null;
   private RecommendationEntity recommendationEntity;
   // Context VMs local to this site after exclusion criteria; used in the Druid compute filter and
   // persisted as the context effective VMs.
   private Set<String> effectiveVdsVMs;
   // IPs from the user's context exactly as stored; they get an "IP-" prefix before being matched
   // against flow VM-id columns.
   private Set<String> effectiveVdsIps;
   // mp_uuid of every VM in the VM-to-IP map of all sites; feeds group reuse and exclusion
   // bookkeeping.
   private Set<String> currentInventoryVms;
   // VM-to-IP rows from Druid for all sites, read again when removing flows of deleted computes
   // and by the IP-based flow handler.
   private Dataset<Row> vmToIpMapDs;
   private String siteId;
   private String recId;
   // Millis taken in initializeJob; used for elapsed-time logging and written as
   // lastMonitorStartTime in the final status update.
   private long processingStartTime;
   // Chosen once in initializeJob from the group type; aggregates flows and runs group matching in
   // createServiceDsWithPolicyPathInfo.
   private FlowHandler flowHandler;
   // Subset of currentInventoryVms whose site_id equals siteId.
   private Set<String> localCurrentVms;

   // Copy of the effective VMs taken before exclusion filtering, so removals made later by the
   // exclusion handler do not reach it.
   private Set<String> boundaryVms;

   // Carries exclusion state from initializeJob through filterFlows, infra building and the
   // exclusion table update.
   private transient RecommendationComputeExclusionHandler recommendationComputeExclusionHandler;

   public static final String CONTEXT_COMPUTES = "context_computes";
   public static final String SORTED_CONTEXT_COMPUTES = "sorted_context_computes";
   // Shares this job's Druid executor, Postgres service and JPA util and performs the common query
   // and DB steps.
   private transient RecommendationJob recoJob;
   // Collects named datasets along the pipeline; they are read back only when checkpointing is
   // enabled and nothing is publishable.
   private transient DatasetCheckpoint datasetCheckpoint;
   // Builds the Druid scan executor from the time-series DB properties, then the
   // RecommendationJob; recoJob receives whatever broadcast the static field holds at this moment.
   public VdsRecommendationJob(RecommendationJobProperties properties,
                               SparkSession sparkSession,
                               JpaUtil jpaUtil) {
      this.properties = properties;
      this.sparkSession = sparkSession;
      this.jpaUtil = jpaUtil;
      this.sparkPostgresService = new SparkPostgresQueryServiceImpl(sparkSession, properties);
      this.druidScanQueryExecutor = DruidScanQueryExecutor.builder().spark(sparkSession)
                                                          .druidURL(properties.getTimeSeriesDbUrl())
                                                          .druidConnectionTimeout(
                                                             properties.getTimeSeriesDbConnectionTimeout())
                                                          .druidReadTimeout(
                                                             properties.getTimeSeriesDbReadTimeout())
                                                          .sparkExecutorMemoryInMb(
                                                             properties.getTimeSeriesDbScanExecutorMemMb())
                                                          .additionalProperties(properties.asMap())
                                                          .build();
      this.recoJob = new RecommendationJob(properties,
                                              sparkSession,
                                              druidScanQueryExecutor,
                                              jpaUtil,
                                              sparkPostgresService,
                                              policyEpochPerSitesBroadcastVar);
      this.datasetCheckpoint = new DatasetCheckpoint();
   }

   /**
    * Constructor to be used for testing purposes only
    */
   @VisibleForTesting
   public VdsRecommendationJob(RecommendationJobProperties properties, SparkSession sparkSession,
                               DruidScanQueryExecutor druidScanQueryExecutor, JpaUtil jpaUtil,
                               SparkPostgresService sparkPostgresService,
                               Broadcast<Map> policyEpochPerSitesBroadcast) {
      // Delegating first still builds a real Druid executor, Postgres service and
      // RecommendationJob; the lines below replace them with the injected executor, service and
      // broadcast.
      this(properties, sparkSession, jpaUtil);
      this.druidScanQueryExecutor = druidScanQueryExecutor;
      this.sparkPostgresService = sparkPostgresService;
      this.recoJob = new RecommendationJob(properties,
                                              sparkSession,
                                              druidScanQueryExecutor,
                                              jpaUtil,
                                              sparkPostgresService,
                                              policyEpochPerSitesBroadcast);
   }

   // Marks the recommendation as in progress, broadcasts epochs, loads the entity and its
   // exclusion criteria, fetches the VM-to-IP map, and derives the inventory sets, flow handler
   // and group reuse map that all later steps rely on.
   @Override
   protected void initializeJob(RecommendationArgs args) throws Exception{
      recId = args.getRecommendationId();
      siteId = args.getSiteId();

      // update recommendation to reflect that job started. Bail out if that failed
      if (!jpaUtil.updateRecommendation(recId, siteId, null,
                                              RecommendationStatus.ANALYSIS_IN_PROGRESS, "Analysis in Progress")) {
         logger.info("Skip spark recommendation job as it failed while updating status to {} for the " +
                        "recommendation {}.", RecommendationStatus.ANALYSIS_IN_PROGRESS, recId);
         throw new SparkJobInterruptException();
      }

      logger.info("Policy epoch time: {} for recommendation: {}",
                          args.getSiteIdToEpochStartTimeMap().toString(), args.getRecommendationId());

      // Replaces the static broadcast with one holding this run's site-to-epoch map.
      policyEpochPerSitesBroadcastVar = sparkSession
                                           .sparkContext()
                                           .broadcast(args.getSiteIdToEpochStartTimeMap(), ClassTag$.MODULE$.apply(Map.class));

      recommendationEntity = jpaUtil.getRecommendationEntity(recId, siteId);

      druidFlowTable = args.getDruidFlowTable();
      logger.info("Druid flow table: {} ", druidFlowTable);
      // Each stored criterion string must equal a ComputeTrait constant name; valueOf throws
      // IllegalArgumentException otherwise, which ends initialization.
      List<ComputeTrait> computeExclusionCriteria = Arrays
                                                       .stream(recommendationEntity
                                                                  .getComputeExclusionCriteriaArray())
                                                       .map(ComputeTrait::valueOf)
                                                       .collect(Collectors.toList());
      logger.info("Compute exclusion criteria for rec {} are: {}",
                         recId, computeExclusionCriteria);
      // The handler gets a method reference so it can fetch classification data through Spark when
      // it needs it.
      recommendationComputeExclusionHandler = new RecommendationComputeExclusionHandler(
         computeExclusionCriteria, recoJob::getClassificationInfoFromPostgresViaSpark);

      processingStartTime = System.currentTimeMillis();
      logger.info("Started Processing Spark Job for recommendation {} at {}", recId, processingStartTime);


      // Query all compute to IP information from Druid. This will be used later to map vm to ip
      long startTime = System.currentTimeMillis();
      // The returned rows cover all sites and must carry mp_uuid and site_id columns, as the
      // selects below need.
      vmToIpMapDs = recoJob.getComputeToIpMapFromAllSitesFromDruid(ConfigType.VM, recId, recommendationEntity.getRecommendationType());

      Dataset<Row> currentInventoryVmsDs = vmToIpMapDs.select("mp_uuid");
      // If the map holds a VM on several rows, its mp_uuid collapses into one set entry.
      this.currentInventoryVms = new HashSet<>(RecommendationJob.convertDsToStringList(currentInventoryVmsDs));

      long endTime = System.currentTimeMillis();
      logger.info("Total time taken to get current VMs from Druid: {}", endTime - startTime);

      Dataset<Row> localCurrentVmsDs = vmToIpMapDs
                                          .filter(col("site_id").equalTo(siteId))
                                          .select("mp_uuid");
      this.localCurrentVms = new HashSet<>(RecommendationJob.convertDsToStringList(localCurrentVmsDs));
      logger.info("Local Current VM found during processing rec {} = {}", recId, localCurrentVms);
      // Object based groups use compute based flow handling, otherwise flows are handled by IP
      flowHandler = (recommendationEntity.getGroupType() == Recommendation.GroupTypeEnum.OBJECT_BASED) ?
                       new ComputeBasedFlowHandler(sparkSession, recommendationEntity, localCurrentVms, new HashSet<>()) :
                       new IPBasedFlowHandler(sparkSession, recommendationEntity, vmToIpMapDs);
      // Group reuse is matched against the full inventory with an empty second set; the same map
      // is later passed to infra building and to updateRuleWithPartialReusedGroupEntity.
      groupReuseInfoMap = new GroupMatchUtil.GroupReuseInfoMap(currentInventoryVms, Collections.emptySet());
   }

   /*
    * For VDS implementation, the context of the recommendation consists of vms and ips
    * provided by user. The vms are restricted to the ones local to this site, and the
    * exclusion criteria are applied. In addition, this method ensures that user provided
    * effective entity sizes do not exceed effective scale supported by PACE system.
    */
   @Override
   public void setEffectiveBoundary() throws Exception {
      // Need to retain the compute vms local to this site only
      final Set<String> contextVdsVMs = recommendationEntityUtil.getContextVms(recommendationEntity);
      logger.info("Context vms provided by user for rec {} : {}", recId, contextVdsVMs);

      // retainAll mutates the set returned by getContextVms, dropping VMs of other sites or absent
      // from inventory: context {vm1, vm2, vm9} with local {vm1, vm2, vm3} leaves {vm1, vm2}.
      contextVdsVMs.retainAll(this.localCurrentVms);

      this.effectiveVdsVMs = new HashSet<>(contextVdsVMs);
      logger.info("Effective VMs after retaining local vms {}", effectiveVdsVMs);

      // Get the list of IPs provided by user as part of the compute context
      this.effectiveVdsIps = recommendationEntityUtil.getContextIps(recommendationEntity);
      logger.info("Context ips provided by user for rec {} : {}", recId, effectiveVdsIps);

      // Boundary VMs are the same as the effective VMs
      this.boundaryVms = new HashSet<>(this.effectiveVdsVMs);

      // Filter out compute, if applicable, from the context computes
      recommendationComputeExclusionHandler.filterOutComputesFromEffectiveComputes(
         recommendationEntity.getPath(), this.effectiveVdsVMs, Collections.emptySet());

      // Check if effective entities exceeds supported effective entity count
      int contextInputSize = effectiveVdsVMs.size() + effectiveVdsIps.size();
      // Records the size before the limit check, so the checkpoint holds it even when the job
      // stops here.
      datasetCheckpoint.setEffectiveComputesSize(contextInputSize);
      // Only strictly greater fails: with a limit of 50, 40 VMs plus 10 IPs pass while 40 plus 11
      // fail; IPs count in full since they are not filtered by site or exclusion.
      if (contextInputSize > properties.getMaxEffectiveComputesPerRecommendation()) {
         logger.info("Number of context effective VMs, Phy servers {} is greater than "
                            + "the limit {} for recommendation {}",
                        contextInputSize,
                        properties.getMaxEffectiveComputesPerRecommendation(),
                        recId);

         // Update recommendation alert, status and message to reflect computes limit exceeded
         recoJob.setAlertInDB(recId, siteId, Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED);
         // This text becomes the recommendation's status message alongside the alert set above.
         String message = String.format(
            "Effective Compute size=%d exceeds Effective compute limit %d. Please reduce the size of context input",
            contextInputSize,
            properties.getMaxEffectiveComputesPerRecommendation());
         // Both branches end in SparkJobInterruptException; the result of the status write only
         // decides which log line appears first.
         if (!jpaUtil.updateRecommendation(recId, siteId, null, RecommendationStatus.FAILED, message)) {
            logger.info("Skip recommendation spark job while updating status to FAILED due to compute limits for the "
                           + "recommendation {}.", recId);
            throw new SparkJobInterruptException();
         }
         logger.info("Set recommendation {} status to {}", recId,
                            RecommendationStatus.FAILED);
         logger.info("Not proceeding further on recommendation {} since number of effective "
                            + "vm's exceeds system limit", recId);
         throw new SparkJobInterruptException();
      }

      // Persist the effective VMs of the recommendation
      logger.info("Started updating effective VMs to {} and effective ips {} for vds recommendation {}",
                         effectiveVdsVMs, effectiveVdsIps, recId);
      // The persisted list is the post-exclusion set, not boundaryVms.
      jpaUtil.updateContextEffectiveVMs(recId, siteId, new ArrayList<>(effectiveVdsVMs));
      // Keep the entity in sync with the effective VMs
      recommendationEntity.setContextEffectiveVmsArray(effectiveVdsVMs.toArray(new String[0]));
   }

   /*
    *   This routine fetches the flow records from druid for the effective vms and ips,
    *   removes flows of deleted computes and flows not belonging to this site, and
    *   applies the compute exclusion criteria.
    */
   @Override
   protected Dataset<Row> filterFlows(RecommendationArgs args) throws IOException {
      logger.info("Exclude multicast flow is set to " + recommendationEntity.getExcludeMulticastFlows());
      logger.info("Exclude broadcast flow is set to " + recommendationEntity.getExcludeBroadcastFlows());
      // Get user specified flow exclusion filters based on flow query parameters
      UserDefinedFlowExclusionFilter flowExclusionFilter = new UserDefinedFlowExclusionFilter
                                                              .Builder()
                                                              .excludeBroadcastFlows(recommendationEntity.getExcludeBroadcastFlows())
                                                              .excludeMulticastFlows(recommendationEntity.getExcludeMulticastFlows())
                                                              .serviceFilter(recommendationEntity.getServiceFilter())
                                                              .build();

      Set<String> effectiveIpsWithPrefix = this.effectiveVdsIps.stream()
                                              .map(ip -> "IP-" + ip)
                                              .collect(Collectors.toSet());
      List<String> effectiveIpsAndVms = Stream.concat(this.effectiveVdsVMs.stream(), effectiveIpsWithPrefix.stream())
                                               .collect(Collectors.toList());
      
      // Builds the Druid query without running it; recoJob executes it together with the arguments
      // and entity.
      DruidScanQueryBuilder scanQueryBuilder = buildDruidFilterForFlowQuery(
         effectiveIpsAndVms,
         flowExclusionFilter
      );
      //Core Logic to get filtered flows from Druid
      Dataset<Row> allMatchingFlows = recoJob.getAllMatchingFlowDetailsDs(args, recommendationEntity, effectiveIpsAndVms, scanQueryBuilder);
      // Checkpoints are registered in pipeline order, so an empty final result can be matched to
      // the step whose dataset first became empty.
      datasetCheckpoint.addCheckpointDataSet(Checkpoint.CheckpointEnum.ALL_MATCHING_FLOWS, allMatchingFlows);

      // Uses the all-site VM-to-IP map and this site id to remove flows whose computes are no
      // longer in inventory.
      Dataset<Row> flowsWithDeletedComputesFilteredOut = recoJob.removeDeletedComputeFlows(
         allMatchingFlows, recId, vmToIpMapDs, siteId);

      datasetCheckpoint.addCheckpointDataSet(Checkpoint.CheckpointEnum.FLOWS_WITHOUT_DELETED_COMPUTES,
                                             flowsWithDeletedComputesFilteredOut);

      // Keep only flows whose source or destination is a context compute of this site
      Column srcInContextAndSiteIdMatch = col("srcSiteId").equalTo(lit(siteId))
                                                    .and(col("srcVmId").isin(effectiveIpsAndVms.toArray()));
      // A flow is kept when either end is in this site and in the context list; a flow whose
      // listed end carries another site id is dropped even if the same IP is in this site's
      // context.
      Column dstInContextAndSiteIdMatch = col("dstSiteId").equalTo(lit(siteId))
                                                    .and(col("dstVmId").isin(effectiveIpsAndVms.toArray()));
      Dataset<Row> flowsRemoveSameIpInOtherSite = flowsWithDeletedComputesFilteredOut.filter(
         srcInContextAndSiteIdMatch.or(dstInContextAndSiteIdMatch)
      );

      // The handler gets the site-filtered flows, effective and boundary VMs and the full
      // inventory before excluding, and its exclusion entities are read later by
      // updateRecommendationExclusionTable.
      recommendationComputeExclusionHandler.buildRecommendationExclusionEntityList(
         flowsRemoveSameIpInOtherSite, this.effectiveVdsVMs, Collections.emptySet(), this.currentInventoryVms,
         this.recommendationEntity, this.boundaryVms, Collections.emptySet());
      Dataset<Row> flowDataExcludeComputes =
         recommendationComputeExclusionHandler.excludeComputesFromFlows(flowsRemoveSameIpInOtherSite);

      datasetCheckpoint.addCheckpointDataSet(Checkpoint.CheckpointEnum.FLOWS_POST_EXCLUSION_CRITERIA,
                                             flowDataExcludeComputes);

      return flowDataExcludeComputes;
   }

   /*
    *   This routine adds a standard ANY value for different host specified attributes in a flow
    *   and builds a new policy path based on flow attributes used to aggregate custom services
    */
   @Override
   protected Dataset<Row> buildRuleRows(Dataset<Row> flowDataExcludeComputes) {
      // Mapping host-specific ANY values to one standard value lets dropDuplicates merge rows that
      // differed only in that value.
      Dataset<Row> unMicroSegmentedFlowDetailsDs = recoJob.renameHostSpecifiedAnyValuesInFlowsToStandardAnyValue(flowDataExcludeComputes, recId);
      unMicroSegmentedFlowDetailsDs = unMicroSegmentedFlowDetailsDs.dropDuplicates();
      datasetCheckpoint.addCheckpointDataSet(Checkpoint.CheckpointEnum.UNMICROSEGMENTED_FLOWS,
                                             unMicroSegmentedFlowDetailsDs);
      // withColumn replaces a column of the same name, so the second cast in
      // createServiceDsWithPolicyPathInfo still leaves a single dstPortInt column.
      unMicroSegmentedFlowDetailsDs =
         unMicroSegmentedFlowDetailsDs.withColumn("dstPortInt",
                                                  unMicroSegmentedFlowDetailsDs.col("dstPort")
                                                     .cast(DataTypes.IntegerType));
      return createServiceDsWithPolicyPathInfo(unMicroSegmentedFlowDetailsDs);
   }

   // VDS rules carry no applied-to rows; this empty frame collects to an empty array during infra
   // building.
   @Override
   protected Dataset<Row> buildAppliedToDs() {
       return sparkSession.emptyDataFrame();
   }

   // Collects rule rows to the driver, builds the NSX infra only when there are any, and writes
   // the final status; no rules leaves infra null, which leads to NOTHING_TO_PUBLISH.
   @Override
   protected void buildInfraPayloadAndUpdateRecommendationEntity(
      Dataset<Row> newRulesDs, Dataset<Row> appliedToDs, RecommendationSupportedSiteType siteType) throws Exception {
      // Build NSXInfra
      NsxInfra infra = null;
      Row[] rulesRow = (Row[]) newRulesDs.collect();
      if (rulesRow.length > 0) {
         RecommendationInfraBuilder nsxInfraBuilder =
            new RecommendationInfraBuilder(siteType.getSecurityPolicyDomain());
         Row[] appliedToRows = (Row[]) appliedToDs.collect();
         // An empty GroupComputeMap is passed, the exclusion handler's full exclusion set is
         // applied, and service and group counts per rule are capped by the properties.
         infra = nsxInfraBuilder.buildNsxInfraJson(
            rulesRow, recommendationEntity, appliedToRows, new GroupComputeMap(new HashMap<>()),
            groupReuseInfoMap, recommendationComputeExclusionHandler.getAllComputesToBeExcluded(),
                        properties.getMaxServiceCountPerRule(),
                        properties.getMaxGroupCountInRuleSourceOrDestination());
         logger.info("Infra is null : " + (infra == null));
         // A true return stops the job before the final status write below.
         if (recoJob.validateInfraAndHandleEdgeCases(recId, siteId, nsxInfraBuilder)) {
            throw new SparkJobInterruptException();
         }
      }
      long processingEndTime = System.currentTimeMillis();
      logger.info("Completed Recommendation Spark Job for recommendation {} at {}, elapsedTime = {}",
                      recId, processingEndTime, (processingEndTime - processingStartTime));

      logger.info("Started updating recommendation {} in DB after processing", recId);
      logger.info("Setting rerun flag for recommendation {} to false and lastMonitorStartTime to {}",
                      recId, processingStartTime);

      // Any non-null infra means READY_TO_PUBLISH; null means NOTHING_TO_PUBLISH.
      RecommendationStatus recommendationStatus = Optional.ofNullable(infra).map(x -> RecommendationStatus.READY_TO_PUBLISH).orElse(RecommendationStatus.NOTHING_TO_PUBLISH);
      // Checkpoints are stored only for empty results and only when checkpointing is enabled.
      if (properties.getRecJobCheckpointEnabled() && RecommendationStatus.NOTHING_TO_PUBLISH.equals(recommendationStatus)) {
         logger.info("Validating the checkpoints to perform analysis on Nothing to Recommend.");
         List<Checkpoint> checkPointsResult = datasetCheckpoint.getCheckpointsResult(recId, siteId);
         jpaUtil.updateCheckpointsInDB(recId, siteId, checkPointsResult);

      }

      // false is the rerun flag and processingStartTime becomes lastMonitorStartTime, as the log
      // line above states.
      if(!jpaUtil.updateRecommendation(recId, siteId, infra, recommendationStatus, false, processingStartTime)) {
         logger.info("Skip recommendation spark job as it failed while updating status to {} for the " +
                        "recommendation {}.", recommendationStatus, recId);
         throw new SparkJobInterruptException();
      }
      // Clear effective compute limit and rule limit alerts in DB
      recoJob.clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(recId, siteId);
      logger.info("Completed updating recommendation {} in DB after processing", recId);
   }

   @Override
   protected void updateRecommendationExclusionTable() {
      List<RecommendationExclusionEntity> recommendationExclusionEntities =
         recommendationComputeExclusionHandler.getRecommendationExclusionEntities();
      // Each entity gets the owning recommendation set before saving, so they persist with that
      // link.
      recommendationExclusionEntities.stream()
         .forEach((entity) -> {
            entity.setRecommendationEntity(this.recommendationEntity);
         });
      jpaUtil.updateRecommendationExclusionEntity(recId, recommendationExclusionEntities);
   }

   @Override
   protected void updateRuleWithPartialReusedGroupEntity() {
      logger.info("Starting to convert GroupReuseInfoMap to a list of entities");
      // Converts the map that was passed into infra building, with an empty second set, into
      // entities saved under recId.
      jpaUtil.updateRuleWithPartialReusedGroupEntity(
         recId,
         groupReuseInfoMap.toRuleWithPartialReusedGroupEntityList(recommendationEntity, Collections.emptySet()));
   }

   // Builds: all user exclusion filters AND (source in computes with srcHostType VDS_IPFIX OR
   // destination in computes with dstHostType VDS_IPFIX), where a side matches by current or
   // original VM id. A flow whose originalSrcVmId is listed and srcHostType is VDS_IPFIX passes
   // even if srcVmId is not listed; a flow whose only listed end has another host type is dropped.
   @Override
   protected DruidScanQueryBuilder buildDruidFilterForFlowQuery(
      List<String> computes,
      UserDefinedFlowExclusionFilter userDefinedFlowExclusionFilter) {
      logger.info("List of Computes = {}", computes);

      List<DruidFilter> filtersList = new ArrayList<>();

      // Add user defined exclusion filters, if any
      List<DruidFilter> userDefinedDruidFilters = userDefinedFlowExclusionFilter.getAllFlowExclusionFilter();
      // With no user filters the final AndFilter wraps only the compute filter.
      if (!userDefinedDruidFilters.isEmpty()) {
         filtersList.addAll(userDefinedDruidFilters);
      }

      // Check if srcVmId or originalSrcVmId is part of provided set of computes
      OrFilter srcVmIdFilter = new OrFilter(Arrays.asList(new InFilter("srcVmId", computes),
                                                          new InFilter("originalSrcVmId", computes)));

      // Check if dstVmId or originalDstVmId is part of provided set of computes
      OrFilter dstVmIdFilter = new OrFilter(Arrays.asList(new InFilter("dstVmId", computes),
                                                          new InFilter("originalDstVmId", computes)));

      SelectorFilter srcHostType = new SelectorFilter("srcHostType", HostType.VDS_IPFIX.getHostType());
      SelectorFilter dstHostType = new SelectorFilter("dstHostType", HostType.VDS_IPFIX.getHostType());

      // Check if provided computes are src and have VDS_IPFIX as src host type
      AndFilter srcFilter = new AndFilter(Arrays.asList(srcVmIdFilter, srcHostType));
      // Check if provided computes are dst and have VDS_IPFIX as dst host type
      AndFilter dstFilter = new AndFilter(Arrays.asList(dstVmIdFilter, dstHostType));

      // Combine both into an OR filter
      OrFilter computeFilter = new OrFilter(Arrays.asList(srcFilter, dstFilter));

      // Add compute filter
      filtersList.add(computeFilter);

      // Final base AndFilter combining user defined filters and compute intersection filter
      AndFilter filter = new AndFilter(filtersList);
      // Columns per flow row we require from Druid and are part of the output data
      List<String> queryColumns = Arrays.asList("srcVmId", "originalSrcVmId", "dstVmId", "originalDstVmId",
                                                "srcSiteId", "dstSiteId", "dstPort", "protocol", "lastEndTime",
                                                "dstIps", "srcIps", "destIpType");
      // Returns the unbuilt builder so the caller can add further query settings before building.
      return DruidScanQuery.builder().columns(queryColumns).filter(filter);
   }

   // Tags each flow with a policy_path of the form SystemRecommended:port:protocol followed by the
   // ALG_FLOW_NONE and ALG_INVALID text, deduplicates, then has the flow handler aggregate by that
   // key and run group matching; final, so subclasses cannot change it.
   @Override
   protected final Dataset<Row> createServiceDsWithPolicyPathInfo(Dataset<Row> unMicroSegmentedFlowDetailsDs) {
      final String recId = recommendationEntity.getId();
      // For example dstPort 443 with protocol TCP gives SystemRecommended:443:TCP:..., while a
      // port in the ephemeral range such as 55000 gives SystemRecommended:49152:TCP:..., so all
      // high ports share one service.
      Dataset<Row> flowDetails = unMicroSegmentedFlowDetailsDs;

      // A dstPort that is not an integer casts to null; the when test is then not true, the
      // otherwise branch runs, and concat with a null column yields a null policy_path.
      flowDetails = flowDetails.withColumn("dstPortInt", flowDetails.col("dstPort").cast(DataTypes.IntegerType));
      // for dst port >= 49152, use 49152 as the port of the service
      flowDetails = flowDetails.withColumn("policy_path", when(col("dstPortInt").geq(RecommendationConstants.EPHEMERAL_PORT_START_RANGE),
                                                               concat(lit("SystemRecommended"),
                                                                      lit(":49152:"),
                                                                      col("protocol"),
                                                                      lit(":" + AlgFlowType.ALG_FLOW_NONE + ":"
                                                                             + AlgType.ALG_INVALID))).otherwise(
         concat(lit("SystemRecommended"),
                       lit(":"),
                       col("dstPortInt"),
                       lit(":"),
                       col("protocol"),
                       lit(":" + AlgFlowType.ALG_FLOW_NONE + ":"
                              + AlgType.ALG_INVALID))));

      // Drops only exact duplicate rows; rows still differing in dstPort stay separate until
      // aggregation by policy_path below.
      flowDetails = flowDetails.dropDuplicates();
      RecommendationJob.printSchemaAndShowDataSet(flowDetails);
      logger.info("Completed joining flows with service details for recommendation {}", recId);

      List<String> groupByColumnNames =
         Stream.of("policy_path",
                   "protocol").collect(Collectors.toList());
      // With app tiering enforced, flow_direction joins the grouping, so the same service seen in
      // two directions yields two aggregated rows.
      if (recommendationEntity.getEnforceAppTiering()) {
         groupByColumnNames.add("flow_direction");
      }
      Dataset<Row> aggregatedFlowWithNewServiceDetails = flowHandler.aggregateFlows(flowDetails, groupByColumnNames);

      /*
       * Register and run GroupMatchUdf on the aggregated flows
       */
      aggregatedFlowWithNewServiceDetails =
         flowHandler.registerAndRunGroupMatchUdfOnAggregatedFlows(
            aggregatedFlowWithNewServiceDetails, new GroupComputeMap(Collections.emptyMap()));
      logger.info("Completed collecting flowWithServiceDetails for recommendation {}", recId);
      RecommendationJob.printSchemaAndShowDataSet(aggregatedFlowWithNewServiceDetails);
      return aggregatedFlowWithNewServiceDetails;
   }

   // Delegates Spark cleanup to the shared RecommendationJob.
   public void cleanupSparkContext() {
      recoJob.cleanupSparkContext();
   }

   /**
    * Entry point of the VDS recommendation Spark job.
    */
   public static void main(String[] args) {

      // Declared outside the try so the catch can tell whether arguments parsed and the finally
      // whether a job was built.
      RecommendationArgs jobArgs = null;
      VdsRecommendationJob vdsRecommendationJob = null;
      try {
         logger.info("VDS recommendation Job started with args {}", String.join(",", args));
         logger.info("VDS recommendation Job System Property names = " + System.getProperties().stringPropertyNames());

         //parse jobArgs
         jobArgs = RecommendationJob.parseJobArgs(args);
         logger.info("VDS Recommendation Job Arguments = " + jobArgs);

         //create spark session, load properties
         AppSparkContext appSparkContext = new AppSparkContext();
         SparkSession session = appSparkContext.getSparkSession();
         RecommendationJobProperties properties = RecommendationJob.loadRecommendationProperties();

         // Create the JPA util from the relational DB properties if not already set
         if (jpaUtil == null) {
            PGSimpleDataSource ds = new PGSimpleDataSource();
            ds.setUrl(properties.getRelationalDbUrl());
            ds.setUser(properties.getRelationalDbUsername());
            ds.setPassword(properties.getRelationalDbPassword());
            jpaUtil = JpaUtil.getInstance(ds);
         }

         // Set before construction because the constructor passes this static field to
         // RecommendationJob.
         policyEpochPerSitesBroadcastVar = session
                            .sparkContext()
                            .broadcast(jobArgs.getSiteIdToEpochStartTimeMap(), ClassTag$.MODULE$.apply(Map.class));

         vdsRecommendationJob = new VdsRecommendationJob(properties, session, jpaUtil);
         // run recommendation
         vdsRecommendationJob.start(jobArgs);
      } catch (Throwable ex) {
         logger.info("jobArgs = {}", jobArgs);
         if (jobArgs != null) {
            logger.error("Failed to complete VDS recommendation job for rec-Id {}", jobArgs.getRecommendationId(), ex);
            logger.error(ex.getMessage());
            try {
               if(jpaUtil != null) {
                  // Status text is cut to at most 1024 characters: a 3000-character message keeps
                  // its first 1024, a 40-character one is kept whole, and a null message stays
                  // null.
                  String statusMsg = (ex.getLocalizedMessage() != null ? ex.getLocalizedMessage()
                                                      .substring(0, Math.min(1024, ex.getLocalizedMessage()
                                                         .length())) : null);
                  if (!jpaUtil.updateRecommendation(jobArgs.getRecommendationId(), jobArgs.getSiteId(),
                         null, RecommendationStatus.FAILED,  statusMsg)) {

                     logger.info("VDS recommendation job for rec-Id {} failed : {}",
                                    jobArgs.getRecommendationId(), statusMsg);
                     // This throw is caught by the enclosing catch below and only logged, so the
                     // exit still follows.
                     throw new SparkJobInterruptException();
                  }

               }
            } catch (Throwable e) {
               logger.error("Failed to Update Recommendation {} with status {} : {}",
                               jobArgs.getRecommendationId(), RecommendationStatus.FAILED, e);
            }
         } else {
            logger.error("Exception encountered in VDS recommendation job", ex);
         }
         // Exits with -1 after any failure, whether or not the FAILED status was written.
         System.exit(-1);
      } finally {
         // Cleanup is attempted only when construction succeeded.
         if (vdsRecommendationJob != null) {
            vdsRecommendationJob.cleanupSparkContext();
         }
      }
   }
}
