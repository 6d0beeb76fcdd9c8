/*
 * Turns one recommendation record into a stored diff of rule and group changes by running a Spark
 * pipeline from the driver. start resolves context groups to the VMs and physical servers still
 * present in the time-series store and enforces a compute limit. It then reads allow rules,
 * services, groups and observed flows, aggregates the flows by port and protocol, and left-joins
 * them with the rules. Flows with a rule keep their best rule, and a driver loop builds covering
 * groups and rule modifications for what that rule misses; flows with no rule become new rules.
 * Both results go to RecommendationDiffBuilder, and the document is persisted as READY_TO_PUBLISH.
 * The static jpaUtil and policyBroadcastVar are shared by main, the constructors and start.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.Recommendation.PermissiveModeEnum;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.converters.ResourceInfoListAttributeConverter;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.exclusion.RecommendationComputeExclusionHandler;
import com.vmware.nsx.pace.recommendation.service.spark.model.RecommendationOperationType;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ComputeBasedFlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.FlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil.GroupCoverInformation;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil.GroupReuseInfoMap;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationDiffBuilder;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationEntityUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.UserDefinedFlowExclusionFilter;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ip.IPRange;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF3;
import org.apache.spark.sql.expressions.UserDefinedFunction;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.expressions.WindowSpec;
import org.apache.spark.sql.functions;
import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.mutable.WrappedArray;
import scala.reflect.ClassTag$;

import static com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil.addMembershipTypesOfNewGroupsFromFinalChangesToGroupEffectiveComputeMap;
import static com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil.filterIpsFromComputesSet;
import static com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil.findMatchingGroupCoverSetForComputesUsingThreshold;
import static org.apache.spark.sql.functions.array;
import static org.apache.spark.sql.functions.array_contains;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.collect_set;
import static org.apache.spark.sql.functions.flatten;
import static org.apache.spark.sql.functions.not;
import static org.apache.spark.sql.functions.row_number;
import static org.apache.spark.sql.functions.sort_array;
import static org.apache.spark.sql.functions.udf;

/**
 * The class is Serializable while nearly all of its collaborators are transient, so any
 * deserialized copy holds those fields as null; the annotation silences the check that would flag
 * them as never restored.
 */
@SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
public class RecDiffJob implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(RecDiffJob.class);

    private static final long serialVersionUID = -4202756855040251718L;

    /**
     * Built lazily by start when no builder was injected, so the test constructor can supply its
     * own and production code gets a fresh one on first use.
     */
    private transient RecommendationDiffBuilder diffBuilder;
    /**
     * Supplies the limits used by start: the maximum number of effective computes, of services per
     * rule and of groups in a rule's source or destination, plus the time-series store connection
     * settings.
     */
    private transient RecommendationJobProperties properties;
    /**
     * Does most of the data access and helper transforms; each constructor that builds it passes
     * the broadcast held in policyBroadcastVar at that moment.
     */
    private transient RecommendationJob recoJob;
    /**
     * The only non-transient instance field; every Dataset, broadcast and UDF registration in this
     * class goes through this session.
     */
    private final SparkSession sparkSession;
    private transient DruidScanQueryExecutor druidScanQueryExecutor;
    /**
     * Static, so one instance serves main and all constructed jobs; the three-argument constructor
     * assigns it through this, which replaces the value for every instance.
     */
    private static transient JpaUtil jpaUtil;
    private transient SparkPostgresService sparkPostgresService;
    private transient ResourceInfoListAttributeConverter resourceInfoDbConverter =
            new ResourceInfoListAttributeConverter();

    public static final String PROP_SHOW_DATA_SET_KEY = "debug.showdataset";

    // Columns Names
    public static final String COL_NON_ANY_SOURCES = "sanitized_sources";
    public static final String COL_NON_ANY_DESTINATIONS = "sanitized_destinations";
    /**
     * Column names added by determineFlowsWithMatchingRulesForModificationDs and the group match
     * step: unmatched members, their counts, the existing groups that cover some of them, and the
     * members still left after that cover.
     */
    public static final String UNMATCHED_SRC_COUNT = "unmatched_source_count";
    public static final String UNMATCHED_DST_COUNT = "unmatched_dst_count";
    public static final String SRC_MATCHING_GROUPS = "src_matching_groups";
    public static final String DST_MATCHING_GROUPS = "dst_matching_groups";
    public static final String UNMATCHED_SOURCES = "unmatched_sources";
    public static final String UNMATCHED_DESTINATIONS = "unmatched_destinations";
    public static final String LEFTOVER_UNMATCHED_SOURCES = "leftover_unmatched_sources";
    public static final String LEFTOVER_UNMATCHED_DESTINATIONS = "leftover_unmatched_destinations";
    /**
     * Holds the broadcast policy epoch time; main, the injecting constructor and start each
     * replace it, and getNumExistingRulesByPolicyPaths falls back to 0 while it is still null.
     */
    private static Broadcast<Long> policyBroadcastVar = null;
    /**
     * Names of the sorted, distinct source and destination compute arrays produced per aggregate
     * by aggregateFlowsByPortProtocol; they also serve as window partition keys later.
     */
    private static final String FLOW_SOURCES = "flow_sources";
    private static final String FLOW_DESTINATIONS = "flow_destinations";

    private static final RecommendationEntityUtil recommendationEntityUtil = RecommendationEntityUtil.getInstance();

    /**
     * Sets only properties and session; recoJob, the executor and the static jpaUtil are left as
     * they are, so start and any method that reaches recoJob need one of the other constructors.
     */
    @VisibleForTesting
    public RecDiffJob(RecommendationJobProperties properties, SparkSession sparkSession) {
        this.properties = properties;
        this.sparkSession = sparkSession;
    }

    @VisibleForTesting
    public RecDiffJob(RecommendationJobProperties properties, SparkSession sparkSession,
                      DruidScanQueryExecutor druidScanQueryExecutor, JpaUtil jpaUtil,
                      SparkPostgresService sparkPostgresService,
                      RecommendationDiffBuilder diffBuilder
                      ) {
        // The chained constructor already builds a default Postgres service, executor and
        // RecommendationJob; the lines below replace them with the injected ones.
        this(properties, sparkSession, jpaUtil);
        this.druidScanQueryExecutor = druidScanQueryExecutor;
        this.sparkPostgresService = sparkPostgresService;
        // Broadcasts 0 as the epoch so the RecommendationJob built next receives a non-null
        // broadcast even before start sets the real value.
        policyBroadcastVar =  sparkSession.sparkContext().broadcast(0L, ClassTag$.MODULE$.apply(Long.class));
        this.recoJob = new RecommendationJob(properties, sparkSession,
                druidScanQueryExecutor, jpaUtil, sparkPostgresService, policyBroadcastVar);
        // May be null; start then creates a RecommendationDiffBuilder on first use.
        this.diffBuilder = diffBuilder;
    }

    /**
     * Production constructor used by main; main broadcasts the epoch time before calling it, so
     * recoJob gets that broadcast rather than null.
     */
    public RecDiffJob(RecommendationJobProperties properties, SparkSession sparkSession, JpaUtil jpaUtil) {
        this.properties = properties;
        this.sparkSession = sparkSession;
        this.jpaUtil = jpaUtil;
        // Both collaborators are built from the same properties and session, so database and
        // time-series settings come solely from RecommendationJobProperties.
        sparkPostgresService = new SparkPostgresQueryServiceImpl(sparkSession, properties);
        druidScanQueryExecutor = DruidScanQueryExecutor.builder().spark(sparkSession)
                .druidURL(properties.getTimeSeriesDbUrl())
                .druidConnectionTimeout(properties.getTimeSeriesDbConnectionTimeout())
                .druidReadTimeout(properties.getTimeSeriesDbReadTimeout())
                .sparkExecutorMemoryInMb(properties.getTimeSeriesDbScanExecutorMemMb())
                .additionalProperties(properties.asMap())
                .build();
        this.recoJob = new RecommendationJob(properties, sparkSession,
                druidScanQueryExecutor, jpaUtil, sparkPostgresService, policyBroadcastVar);
    }

    /**
     * Runs the whole pipeline for one recommendation. Each early return leaves the status in
     * whatever state the last successful update wrote. Exceptions propagate to main, which marks
     * the recommendation FAILED. The order matters: effective computes feed flow selection, and
     * the driver group map must exist before rule modification. The group changes must be created
     * before the final change set is collapsed.
     */
    public void start(RecommendationArgs args) throws IOException, Exception {
        Row[] rows;
        logger.info("Policy epoch time: {} for recommendation: {}", args.getPolicyEpochTime(), args.getRecommendationId());
        // Replaces the broadcast with this run's epoch; the later config reads below take
        // policyBroadcastVar.getValue(), so they see this value.
        policyBroadcastVar =  sparkSession.sparkContext().broadcast(args.getPolicyEpochTime(), ClassTag$.MODULE$.apply(Long.class));
        String recId = args.getRecommendationId();
        RecommendationEntity recommendationEntity = jpaUtil.getRecommendationEntity(recId);

        //compute exclusion logic starts
        List<ComputeTrait> computeExclusionCriteria = Arrays.asList(recommendationEntity.getComputeExclusionCriteriaArray()).
                stream().map(exclusionCriterion -> ComputeTrait.valueOf(exclusionCriterion)).collect(Collectors.toList());
        logger.info("Compute exclusion criteria for rec {} are: {}", recId, computeExclusionCriteria);
        // The handler gets a lambda instead of recoJob itself, so classification lookups run
        // through recoJob's Postgres-over-Spark reader whenever the handler needs them.
        RecommendationComputeExclusionHandler recommendationComputeExclusionHandler =
                new RecommendationComputeExclusionHandler(computeExclusionCriteria,
                        query -> recoJob.getClassificationInfoFromPostgresViaSpark(query));
        //compute exclusion logic ends

        boolean updated = jpaUtil.updateRecommendation(recId, null, RecommendationStatus.ANALYSIS_IN_PROGRESS, "Analysis in Progress");
        if (!updated) {
            logger.info("Skip spark recommendation job as it failed while updating status to {} for the recommendation {}." ,
                    RecommendationStatus.ANALYSIS_IN_PROGRESS,
                    recId);
            return;
        }

        // Captured before any data read and later stored as the last monitor start time together
        // with the diff document.
        long processingStartTime =  System.currentTimeMillis();
        logger.info("Started Processing Spark Job for recommendation {} at {}" , recId, processingStartTime);

        Set<String> contextGroups = recommendationEntityUtil.getContextGroups(recommendationEntity);
        Set<String> contextVMs = recommendationEntityUtil.getContextVms(recommendationEntity);
        logger.info("Context vms provided by user for rec {} : {}", recId, contextVMs);
        Set<String> contextPhyServers = recommendationEntityUtil.getContextPhyServers(recommendationEntity);
        logger.info("Context phy servers provided by user for rec {} : {}", recId, contextPhyServers);

        long startTime = System.currentTimeMillis();
        // The mp_uuid column of this map is the list of VMs present in the store; VMs named by the
        // user or a group but absent here are dropped later by retainAll.
        Dataset<Row> vmToIpMapDs = recoJob
                .getComputeToIpMapFromDruid(recId, ConfigType.VM);
        Dataset<Row> currentVmsDs = vmToIpMapDs.select("mp_uuid");
        Set<String> currentVms = new HashSet<>(SparkUtil.convertDsToStringList(currentVmsDs));
        long endTime = System.currentTimeMillis();
        logger.info("Total time taken to get current VMs from Druid: {}",  (endTime - startTime));
        logger.info("Current VM found during processing rec {} = {}", recId, currentVms);

        startTime = System.currentTimeMillis();
        Dataset<Row> bmToIpMapDs = recoJob
                .getComputeToIpMapFromDruid(recId, ConfigType.PHYSICAL_SERVER);
        Dataset<Row> currentPhyServersDs = bmToIpMapDs.select("mp_uuid");
        Set<String> currentPhyServers = new HashSet<>(SparkUtil.convertDsToStringList(currentPhyServersDs));
        endTime = System.currentTimeMillis();
        logger.info("Total time taken to get current Phy Servers from Druid: {}",  (endTime - startTime));
        logger.info("Current Phy Servers found during processing rec {} = {}", recId, currentPhyServers);

        final Set<String> effectiveVMs = new HashSet<>(contextVMs);
        final Set<String> effectivePhyServers = new HashSet<>(contextPhyServers);
        //Even if user has not provided any context VM's or context phy servers, as long as
        //user has provided context groups, we want to proceed with recommendation analysis
        if (contextGroups != null && !contextGroups.isEmpty()) {
            logger.info("Context groups provided by user for rec {} : {}", recId, contextGroups);
            //1. Read all groups from config
            Dataset<Row> allGroupsDs = recoJob.readAllGroupsFromConfig(policyBroadcastVar.getValue(), recId);
            // 2. Get context group's effective members map and split them by config type
            Dataset<Row> contextGroupsEffectiveMembersMapDs = recoJob.getContextGroupsEffectiveMembersMapDsFromAllGroupsDs(allGroupsDs, contextGroups);
            // Passing the current VM and physical-server datasets lets the split sort each group's
            // members into effective_vms and effective_physical_servers columns.
            Dataset<Row> groupToSplittedLatestEffectiveMapDs =
                    recoJob.splitEffectiveMembersDsByConfigType(contextGroupsEffectiveMembersMapDs, currentVmsDs, currentPhyServersDs);
            // Collected to the driver because the effective sets are plain Java sets mutated by
            // the loop below.
            List<Row> contextGroupRowList = groupToSplittedLatestEffectiveMapDs.collectAsList();
            contextGroupRowList.forEach(r -> {
                final String groupPath = r.getString(r.fieldIndex("policy_path_from_tag"));
                effectiveVMs.addAll(r.getList(r.fieldIndex("effective_vms")));
                effectivePhyServers.addAll(r.getList(r.fieldIndex("effective_physical_servers")));
                logger.info("effective vms after adding vms from group {} = {}", groupPath, effectiveVMs);
                logger.info("effective phy servers after adding phy servers from group {} = {}", groupPath, effectivePhyServers);
            });

            //Only retain effective VMs and effective phy servers that are not deleted yet
            effectiveVMs.retainAll(currentVms);
            // Example: context VMs {vm-a, vm-b} with only vm-a in currentVms leaves {vm-a}; group
            // members are filtered the same way.
            effectivePhyServers.retainAll(currentPhyServers);
            // Copied after deleted computes are removed but before the exclusion filter, so the
            // exclusion entities built later can compare the boundary with what remained.
            Set<String> boundaryVms = new HashSet<>(effectiveVMs);
            Set<String> boundaryPhysicalServers = new HashSet<>(effectivePhyServers);

            // Mutates effectiveVMs and effectivePhyServers in place, so every later step sees the
            // reduced sets.
            recommendationComputeExclusionHandler.filterOutComputesFromEffectiveComputes(recommendationEntity.getPath(),
                                                                                         effectiveVMs, effectivePhyServers);

            logger.info("effective VMs after removing deleted vms {}", effectiveVMs);
            logger.info("effective phy servers after removing deleted phy servers {} ", effectivePhyServers);

            Set<String> effectiveComputes =
                    Stream.concat(effectiveVMs.stream(), effectivePhyServers.stream()).collect(Collectors.toSet());
            logger.info("Effective Computes(from Context vms & Context phy servers) " +
                    "after removing deleted vms, phy servers for rec {} : {}",recId, effectiveComputes);
            // Strict comparison: with a limit of 1000, exactly 1000 effective computes still
            // proceed and 1001 fail the run.
            if (effectiveComputes.size() > properties.getMaxEffectiveComputesPerRecommendation()) {
                logger.info("Number of context effective VMs, Phy servers {} is greater than the limit {} for recommendation {}",
                        effectiveComputes.size(), properties.getMaxEffectiveComputesPerRecommendation(), recId);
                // The alert is written before the FAILED status, so it is recorded even when the
                // status update below returns false.
                recoJob.setAlertInDB(recId,Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED);
                String message  = String.format("Effective Compute size=%d exceeds Effective compute limit %d." +
                        " Please reduce the size of context input", effectiveComputes.size(), properties.getMaxEffectiveComputesPerRecommendation());
                updated = jpaUtil.updateRecommendation(recId, null, RecommendationStatus.FAILED,
                        message);
                if (!updated) {
                    logger.info("Skip recommendation spark job while updating status to FAILED due to compute limits for the recommendation {}.",
                            recId);
                    return;
                }
                logger.info("Set recommendation {} status to {}", recId, RecommendationStatus.FAILED);
                logger.info("Not proceeding further on recommendation {} since " +
                        "number of effective vm's exceeds system limit", recId);
                return;
            }
            logger.info("Started updating effective VMs to {} and effective phy servers {} for recommendation {}", effectiveVMs, effectivePhyServers, recId);
            // Persisted in the database and mirrored onto the in-memory entity, because later
            // steps read the effective arrays from recommendationEntity.
            jpaUtil.updateContextEffectiveVMs(recId, new ArrayList<>(effectiveVMs));
            jpaUtil.updateContextEffectivePhysicalServers(recId, new ArrayList<>(effectivePhyServers));
            recommendationEntity.setContextEffectiveVmsArray(effectiveVMs.toArray(new String[0]));
            recommendationEntity.setContextEffectivePhysicalServersArray(effectivePhyServers.toArray(new String[0]));

            //3.a Read rules
             List<String> spPaths = Arrays.asList(recommendationEntity.getContextSecurityPoliciesArray());
                // Only rules of the security policies in the recommendation's context are read, at
                // the broadcast epoch time.
                Dataset<Row> rulesDs = recoJob.readAllowRulesFromDruidConfig(spPaths, policyBroadcastVar.getValue(),recId);
                // Exclude some rules from recommendation
               Dataset<Row> filteredRulesDs = filterRulesNotConsideredForModification(rulesDs,recId);
                //3.b Read services
                Dataset<Row> serviceDetails = recoJob.getServiceConfigDetails(recId);
                //3.c Join rules with services
                //3.d  Join rules with groups
                Dataset<Row> ruleSvcAndGroupEffectiveComputeDs = joinRulesWithGroupsAndServices(recId, filteredRulesDs,
                        serviceDetails, allGroupsDs);
                //4. Read flows from Spark
                logger.info("Exclude multicast flow is set to " + recommendationEntity.getExcludeMulticastFlows());
                // Both flags go into the filter built below, which the flow query uses to drop
                // broadcast or multicast flows when set.
                logger.info("Exclude broadcast flow is set to " + recommendationEntity.getExcludeBroadcastFlows());
                // Passed into the flow query so that excluded flow kinds are removed before any
                // aggregation or rule matching.
                UserDefinedFlowExclusionFilter flowExclusionFilter = new UserDefinedFlowExclusionFilter.Builder()
                        .excludeBroadcastFlows(recommendationEntity.getExcludeBroadcastFlows())
                        .excludeMulticastFlows(recommendationEntity.getExcludeMulticastFlows())
                        .build();
                // Flows are limited to the effective computes and joined with the VM and
                // physical-server IP maps fetched earlier, so computes that have since been
                // deleted do not appear.
                Dataset<Row> flowsWithDeletedComputesFilteredOut =
                        recoJob.getAllMatchingFlowDetailsWithDeletedComputesFilteredOutDs(args, recommendationEntity, effectiveComputes,
                                vmToIpMapDs, bmToIpMapDs, flowExclusionFilter);
                //set excluded computes for response
                final List<RecommendationExclusionEntity> recommendationExclusionEntities =
                        recommendationComputeExclusionHandler.buildRecommendationExclusionEntityList(flowsWithDeletedComputesFilteredOut, effectiveComputes,
                        currentPhyServers, currentVms, recommendationEntity, boundaryVms, boundaryPhysicalServers);

                // The same flows, narrowed by recoJob with the exclusion handler, form the base
                // for aggregation here and for new-rule detection in step 6.c.
                Dataset<Row> unMicroSegmentedFlowDetailsDs =
                        recoJob.getUnMicroSegmentedFlowDetailsDs(recId, flowsWithDeletedComputesFilteredOut, new ArrayList(effectiveComputes), recommendationComputeExclusionHandler);

                //5. Separate Flows & Aggregate Flows
                Dataset<Row> aggregatedFlowsDs =
                        getAllSeparatelyAggregatedFlowsFromComprehensiveFlows(recommendationEntity, effectiveComputes, unMicroSegmentedFlowDetailsDs);

                //6. Run RecDiff Algorithm
                //6.a Find Flows with matching rules
                //    Join aggregated flows with rules and filter and sort matching rules
                Dataset<Row> aggregatedFlowsAndNormalizedRulesDs =
                        joinAggregatedFlowsWithNormalizedRules(ruleSvcAndGroupEffectiveComputeDs, aggregatedFlowsDs);
                // Reuse candidates come from the full group dataset and are then narrowed using
                // every compute the exclusion handler has marked for removal.
                Dataset<Row> existingGroupsForReuse = recoJob.getGroupsForReuseFromAllGroupsDs(allGroupsDs, recId);
                existingGroupsForReuse =
                        recoJob.getGroupsForReuseFromExistingGroupsForReuse(existingGroupsForReuse, recId,
                                recommendationComputeExclusionHandler.getAllComputesToBeExcluded());
                // Driver-side map from group path to members; the rule-modification step adds each
                // newly created group to it, so later rows can be covered by them.
                Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap =
                        collectAllExistingGroupEffectiveMembersMapInDriver(existingGroupsForReuse, recId);
                // An immutable snapshot taken before new groups are added to the map, used at
                // persistence time to tell pre-existing groups from ones this run creates.
                Set<String> preExistingGroupsPaths = ImmutableSet.copyOf(groupEffectiveComputeMap.keySet());

                //6.b Rule Modification
                Dataset<Row> flowsWithMatchingRulesForModificationDs = determineFlowsWithMatchingRulesForModificationDs(aggregatedFlowsAndNormalizedRulesDs, recommendationEntity, groupEffectiveComputeMap);
                // Collects per-rule unmatched computes and IPs during rule modification; later
                // turned into partially reused group entities and passed to the diff builder.
                GroupReuseInfoMap groupReuseInfoMap = new GroupReuseInfoMap(currentVms, currentPhyServers);
                // The maximum group count is passed in as a parameter, but the method body does
                // not use it; the diff builder receives the same limit at step 7.
                Dataset<Row> changeDf = determineNewGroupCreationAndRuleModificationChangesDs(recommendationEntity, flowsWithMatchingRulesForModificationDs, groupEffectiveComputeMap, groupReuseInfoMap, properties.getMaxGroupCountInRuleSourceOrDestination());
                // Merges several changes to the same rule into one row and splits new group
                // members into VMs and physical servers, giving the rows the diff builder reads.
                Dataset<Row> finalChangeDs = collapseSameRuleChangesAndcategorizeGroupEffectiveComputeMembersByCategory(currentVmsDs, currentPhyServersDs, changeDf, recId);

                //6.c  New Rule Creation
                Dataset<Row> flowsRequiringNewRulesAndGroupsDs =
                        determineFlowsRequiringNewRulesAndGroups(unMicroSegmentedFlowDetailsDs, aggregatedFlowsAndNormalizedRulesDs, recId);

                // Uses the current VM and physical-server sets to classify the computes in each
                // new rule.
                FlowHandler flowHandler = new ComputeBasedFlowHandler(sparkSession, recommendationEntity, currentVms, currentPhyServers);
                // The profile argument is null here; the service details and the group map are
                // those already loaded for rule modification.
                Dataset<Row> newRulesDs = flowHandler.joinUnMicroSegmentedFlowsWithServiceAndProfileDetails(flowsRequiringNewRulesAndGroupsDs,
                        serviceDetails, null,
                        groupEffectiveComputeMap);

                rows = (Row[]) newRulesDs.collect();
                logger.info("{} new rule(s) are created for recommendation {}", rows.length, recId);
                // The rule cap is checked only when new rules are added; modifications to existing
                // rules do not change the count.
                if (rows.length > 0) {
                    long numExistingRules = getNumExistingRulesByPolicyPaths(spPaths, recId);
                    // Example: 950 rules already in the context policies plus 60 new ones give
                    // 1010, which fails whenever the cap is below 1010.
                    long numRules = numExistingRules + rows.length;
                    if (numRules > RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT) {
                        logger.info("Number of rules {} is greater than the limit {} for recommendation {}",
                                numRules, RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT, recId);
                        recoJob.setAlertInDB(recId, Recommendation.AlertReasonsEnum.RULE_LIMIT_EXCEEDED);
                        String message = String.format("Number of rules %d exceeds limit %d.", numRules, RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT);
                        updated = jpaUtil.updateRecommendation(recId, null, RecommendationStatus.FAILED,
                                message);
                        if (!updated) {
                            logger.info("Skip recommendation spark job while updating status to FAILED due to rate limits for the recommendation {}.",
                                    recId);
                            return;
                        }
                        logger.info("Set recommendation {} status to {}", recId, RecommendationStatus.FAILED);
                        logger.info("Not proceeding further on recommendation {} since number of rules exceeds system limit ", recId);
                        return;
                    }
                }

                // 7. Generate Recommendation Diff
                if (diffBuilder == null) {
                    // Created once and kept on the instance, so a later run of start on the same
                    // job reuses it.
                    diffBuilder = new RecommendationDiffBuilder();
                }
                // Collected to the driver because the builder works on plain Row arrays instead of
                // Datasets.
                Row[] finalChangeRows = (Row[])finalChangeDs.collect();
                RecommendationDiffDocument recDiffDocument = diffBuilder.buildRecDiffDocument(finalChangeRows, recommendationEntity,
                        rows, groupEffectiveComputeMap, groupReuseInfoMap,
                        recommendationComputeExclusionHandler.getAllComputesToBeExcluded(),
                        properties.getMaxServiceCountPerRule(),
                        properties.getMaxGroupCountInRuleSourceOrDestination());
                addMembershipTypesOfNewGroupsFromFinalChangesToGroupEffectiveComputeMap(groupEffectiveComputeMap,
                        finalChangeRows);

                long processingEndTime =  System.currentTimeMillis();
                logger.info("End Processing Diff Spark Job for recommendation {} at {}" , recId, processingEndTime);

                logger.info("Started updating recommendation {} in DB after processing", recId);
                logger.info("Setting rerun flag for recommendation {} to false and lastMonitorStartTime to {}", recId, processingStartTime);
                logger.info("Started updating recommendation diff {} in DB", recId);
                // Stores the document, moves the status to READY_TO_PUBLISH, clears the rerun flag
                // and records processingStartTime, in a single call.
                updated = jpaUtil.updateRecommendationDiffDocument(recId, recDiffDocument,
                        RecommendationStatus.READY_TO_PUBLISH, false, processingStartTime);
                if (!updated) {
                    logger.info("Skip recommendation spark job as it failed while updating status to {} for the recommendation {}." ,
                            RecommendationStatus.READY_TO_PUBLISH,
                            recId);
                    return;
                }
                // Runs only after the diff is stored; the snapshot taken earlier lets the reuse
                // map keep entries for groups that existed before this run.
                jpaUtil.updateRuleWithPartialReusedGroupEntity(recId,
                        groupReuseInfoMap.toRuleWithPartialReusedGroupEntityList(recommendationEntity,
                                preExistingGroupsPaths));
                // Each exclusion entity is linked to the parent recommendation before saving.
                recommendationExclusionEntities.stream().forEach(entity -> {
                    entity.setRecommendationEntity(recommendationEntity);
                });
                jpaUtil.updateRecommendationExclusionEntity(recId, recommendationExclusionEntities);

                // Reached only on success, so a rerun that now fits within the limits removes
                // alerts left by an earlier failed run.
                recoJob.clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(recId);

                logger.info("Completed updating recommendation {} in DB after processing", recId);
        } else {
            // No status is written on this path, so the record keeps the ANALYSIS_IN_PROGRESS
            // value set above.
            logger.error("No context groups are found for recommendation to run RecDiff Job: {}", recId);
        }
    }

    /**
     * Sums the rule_count column over the context security policies at the broadcast epoch; an
     * empty Optional from the reader counts as zero existing rules.
     */
    private long getNumExistingRulesByPolicyPaths(List<String> spPaths,
                                                  final String recId) throws IOException {
       Optional<Dataset<Row>> spDsOptional =
                recoJob.readSecurityPolicyInfoFromDruidConfig(
                        new HashSet<>(spPaths),
                        policyBroadcastVar != null ? policyBroadcastVar.getValue() : 0L, recId);
        return spDsOptional.map(spDs -> spDs.agg(functions.sum("rule_count")).first().getLong(0))
                    .orElse(0L);
    }

    /**
     * Keeps rules that name at least one service and at least one side. Example: services empty
     * drops the rule; sources empty with destinations [G1] is kept; both sides empty is dropped.
     * Empty arrays are how ANY is stored here.
     */
    private Dataset<Row> filterRulesNotConsideredForModification(Dataset<Row> rulesDs,
                                                                 final String recId) {
       Column serviceIsANY = functions.size(functions.col("services")).equalTo(0);
       Column srcIsANY = functions.size(functions.col("source_groups")).equalTo(0);
       Column dstIsANY = functions.size(functions.col("destination_groups")).equalTo(0);
       rulesDs = rulesDs.filter(not(serviceIsANY).and(not(srcIsANY.and(dstIsANY))));
       logger.info("After eliminating default rules from the set for recommendation {}", recId);
       RecommendationJob.printSchemaAndShowDataSet(rulesDs);
       return rulesDs;
    }

    /**
     * Every branch feeds aggregateFlowsByPortProtocol, so all parts have the same columns and
     * unionByName can line them up; ingress flows are always included.
     */
    public Dataset<Row>
        getAllSeparatelyAggregatedFlowsFromComprehensiveFlows(RecommendationEntity recommendationEntity,
                                                              Set<String> effectiveComputes,
                                                              Dataset<Row> allUnMicrosegmentedFlowsDs) {
        String recId = recommendationEntity.getId();
        Dataset<Row> allSeparatelyAggregatedFlowsDs;
        logger.info("Separate flows And Aggregate flows recommendation {} ", recId);
        logger.info("Permissive Mode for recommendation {} = {}", recId, recommendationEntity.getPermissiveMode());
        logger.info("Separate flows for recommendation {} ", recId);
        PermissiveModeEnum permissiveMode = recommendationEntity.getPermissiveMode();
        Dataset<Row> ingressFlowsOnlyDs;
        // Flow sets added per mode: ALLOW_INTRA_AND_EGRESS adds ingress only and nothing
        // more. COMPREHENSIVE adds ingress, egress and intra. ALLOW_INTRA adds ingress and egress.
        // ALLOW_EGRESS adds ingress and intra. Any other value, including null, gives ingress
        // only.
        if (permissiveMode == PermissiveModeEnum.ALLOW_INTRA_AND_EGRESS) {
            ingressFlowsOnlyDs =
                    this.recoJob.getAllIngressFlowsOnlyFromComprehensiveFlows(allUnMicrosegmentedFlowsDs, effectiveComputes);
        } else {
            ingressFlowsOnlyDs =
                    this.recoJob.getAllIngressFlowsOnlyFromComprehensiveFlows(allUnMicrosegmentedFlowsDs, effectiveComputes);
        }
        // Aggregation happens per direction before the union, so ingress and egress flows on the
        // same port stay in separate rows.
        Dataset<Row> aggregatedFlowsDs = aggregateFlowsByPortProtocol(ingressFlowsOnlyDs, recommendationEntity);
        allSeparatelyAggregatedFlowsDs = aggregatedFlowsDs;
        logger.info("Aggregated Ingress flows");
        this.recoJob.printSchemaAndShowDataSet(allSeparatelyAggregatedFlowsDs);
        if (permissiveMode == PermissiveModeEnum.COMPREHENSIVE ||
                permissiveMode == PermissiveModeEnum.ALLOW_INTRA) {
            Dataset<Row> egressFlowsOnlyDs = this.recoJob.getAllEgressFlowsOnlyFromComprehensiveFlows(allUnMicrosegmentedFlowsDs, effectiveComputes);
            Dataset<Row> aggregatedEgressFlowsDs = aggregateFlowsByPortProtocol(egressFlowsOnlyDs, recommendationEntity);
            allSeparatelyAggregatedFlowsDs = allSeparatelyAggregatedFlowsDs.unionByName(aggregatedEgressFlowsDs);
        }
        logger.info("Union of aggregated Ingress and Egress flows");
        this.recoJob.printSchemaAndShowDataSet(allSeparatelyAggregatedFlowsDs);
        if (permissiveMode == PermissiveModeEnum.COMPREHENSIVE ||
                permissiveMode == PermissiveModeEnum.ALLOW_EGRESS) {
            Dataset<Row> intraFlowsOnlyDs = this.recoJob.getAllIntraFlowsOnlyFromComprehensiveFlows(allUnMicrosegmentedFlowsDs, effectiveComputes);
            Dataset<Row> aggregatedIntraFlowsDs = aggregateFlowsByPortProtocol(intraFlowsOnlyDs, recommendationEntity);
            allSeparatelyAggregatedFlowsDs = allSeparatelyAggregatedFlowsDs.unionByName(aggregatedIntraFlowsDs);
        }
        logger.info("All separately aggregated flow");
        this.recoJob.printSchemaAndShowDataSet(allSeparatelyAggregatedFlowsDs);
        return allSeparatelyAggregatedFlowsDs;
    }

    /**
     * Groups flows by destination port, protocol and the two ALG columns, collecting distinct
     * sources, destinations and app ids. Example: vm-a to vm-c and vm-b to vm-c on TCP 443 become
     * one row with sources [vm-a, vm-b] and destinations [vm-c]. The arrays are sorted so equal
     * sets compare equal, which the window partition in rule selection relies on.
     */
    public Dataset<Row> aggregateFlowsByPortProtocol(Dataset<Row> flowsDs,
                                                     RecommendationEntity recommendationEntity) {
        logger.info("Aggregate flows by port and protocol for recommendation {}", recommendationEntity.getId());
        Dataset<Row> aggregatedFlowsDs = flowsDs.groupBy("dstPort",
                "protocol", "algFlowType", "algType")
                .agg(
                        sort_array(collect_set("srcVmId")).as(FLOW_SOURCES),
                        sort_array(collect_set("dstVmId")).as(FLOW_DESTINATIONS),
                        sort_array(collect_set("appId")).as("appId")
                );
        RecommendationJob.printSchemaAndShowDataSet(aggregatedFlowsDs);
        return aggregatedFlowsDs;
    }

    /**
     * Takes the flow rows that had no rule after the left join and joins them back to the raw
     * flows. The join uses only destination port and protocol, so every raw flow on that port and
     * protocol comes along, whatever its endpoints.
     */
    public Dataset<Row> determineFlowsRequiringNewRulesAndGroups(Dataset<Row> unMicrosegmentedFlowsDs,
                                                                              Dataset<Row> flowsAndRulesDs,
                                                              String recommendationId) {
        logger.info("Determining flows requiring new rules and groups for recommendation {}", recommendationId);
        Dataset<Row> flowsWithNoSelectedRulesForModificationDs =
                determineLeftOverFlowsNotSelectedByRuleModification(flowsAndRulesDs,recommendationId);

        // Renaming avoids ambiguous dstPort and protocol columns in the join result, since both
        // sides would otherwise carry them.
        Dataset<Row> unMatchedDs = flowsWithNoSelectedRulesForModificationDs.
                withColumnRenamed("dstPort","rule_flow_dst_port").
                withColumnRenamed("protocol", "rule_flow_protocol");

        Dataset<Row> flowsRequiringNewRulesAndGroupsDs =
                unMicrosegmentedFlowsDs.join(unMatchedDs,
                unMicrosegmentedFlowsDs.col("dstPort").
                        equalTo(unMatchedDs.col("rule_flow_dst_port")).
                         and(unMicrosegmentedFlowsDs.col("protocol").
                                 equalTo(unMatchedDs.col("rule_flow_protocol"))));
        logger.info("Flows requiring new rules dataset for recommendation {}", recommendationId);
        this.recoJob.printSchemaAndShowDataSet(flowsRequiringNewRulesAndGroupsDs);
        return flowsRequiringNewRulesAndGroupsDs;
    }

    //Collect all existing groups with effective members and ip contents to a local map keyed by group path
    public static Map<String, ManagerNSGroupConfig>
        collectAllExistingGroupEffectiveMembersMapInDriver(Dataset<Row> existingGroupEffectiveComputeMembersMapDs,
                                                   String recId) {
        // Builds one ManagerNSGroupConfig per row keyed by policy path; a repeated path keeps the
        // last row collected. Every field is read by column name, so the dataset must carry all
        // five columns.
        logger.info("Collecting all Existing Group Effective Members Map in Driver for recommendation {}", recId);
        Map<String, ManagerNSGroupConfig> localGroupEffectiveMemberMap = new HashMap<>();
        // The whole reuse candidate set is brought to the driver, so memory use grows with the
        // number of groups.
        Row[] rows =  (Row[])existingGroupEffectiveComputeMembersMapDs.collect();
        for (Row r : rows) {
            ManagerNSGroupConfig grpConfig = new ManagerNSGroupConfig();
            String groupPolicyPath = r.getString(r.fieldIndex("policy_path_from_tag"));
            grpConfig.setPolicyIntentPath(groupPolicyPath);
            List<String> effectiveComputeMembers = r.getList(r.fieldIndex("effective_compute_members"));
            grpConfig.setEffectiveAndRelatedComputeMembers(effectiveComputeMembers);
            List<String> ipSetContents = r.getList(r.fieldIndex("ip_set_contents"));
            grpConfig.setIpSetContents(ipSetContents);
            List<String> membershipTypes = r.getList(r.fieldIndex("membership_types"));
            grpConfig.setMembershipTypes(membershipTypes);
            Long createTime = r.getLong(r.fieldIndex("create_time"));
            grpConfig.setCreateTime(createTime);
            logger.info("GroupPolicyPath = {}, effective_members={}, ip_set_contents={}, membership_types={}, create_time={}",
                    groupPolicyPath, effectiveComputeMembers, ipSetContents,
                    membershipTypes, createTime);
            localGroupEffectiveMemberMap.put(groupPolicyPath, grpConfig);
        }
        logger.info("Number of All Existing Groups Collected in Driver for recommendation {} = {}", recId,
                localGroupEffectiveMemberMap.size());
        return localGroupEffectiveMemberMap;
    }

    /**
     * Pairs each aggregated flow with every rule whose service covers its port and protocol. A
     * flow matching several rules yields one row per rule; a flow matching none keeps one row with
     * null rule columns.
     */
    public Dataset<Row> joinAggregatedFlowsWithNormalizedRules(Dataset<Row> ruleSvcAndGroupEffectiveComputeDs,
                                                               Dataset<Row> aggregatedFlowsDs) {

        // A port matches either an explicit port in the rule's array or an inclusive range; for a
        // range of 8000 to 8080, ports 8000 and 8080 both match.
        Column ruleDestPortArrayContainsFlowPort =
                array_contains(ruleSvcAndGroupEffectiveComputeDs.col("destination_ports_array"), aggregatedFlowsDs.col("dstPort"));

        Column flowPortWithinRulePortRangeInclusive =
                (ruleSvcAndGroupEffectiveComputeDs.col("start_range").leq(aggregatedFlowsDs.col("dstPort")))
                .and(ruleSvcAndGroupEffectiveComputeDs.col("end_range").geq(aggregatedFlowsDs.col("dstPort")));
        Column portMatches = (ruleDestPortArrayContainsFlowPort.or(flowPortWithinRulePortRangeInclusive));
        Column portAndProtocolMatches = portMatches.and(ruleSvcAndGroupEffectiveComputeDs
                .col("service_protocol").equalTo(aggregatedFlowsDs.col("protocol")));
        //If rule src OR dst are ANY then either flow src or dst should not be "ANY"
        Column flowSrcContainANY = array_contains(aggregatedFlowsDs.col("flow_sources"), "ANY");
        Column flowDstContainANY = array_contains(aggregatedFlowsDs.col("flow_destinations"), "ANY");
        Column ruleSrcIsANY = functions.size(ruleSvcAndGroupEffectiveComputeDs.col("source_groups")).equalTo(0);
        Column ruleDstIsANY = functions.size(ruleSvcAndGroupEffectiveComputeDs.col("destination_groups")).equalTo(0);
        // Pairs are rejected when the flow's sources contain ANY and the rule's destination list
        // is empty, or when its destinations contain ANY and the rule's source list is empty.
        Column flowSrcMatchRuleDst = functions.not(flowSrcContainANY.and(ruleDstIsANY));
        Column flowDstMatchRuleSrc = functions.not(flowDstContainANY.and(ruleSrcIsANY));
        Column srcDstMatches = flowSrcMatchRuleDst.and(flowDstMatchRuleSrc);

        Column portAndProtocolAndSrcDstMatches = portAndProtocolMatches.and(srcDstMatches);

        //if flows has no matching rules, set rule information columns to null
        Dataset<Row> flowsWithRulesDs =
                aggregatedFlowsDs.join(ruleSvcAndGroupEffectiveComputeDs,
                        portAndProtocolAndSrcDstMatches,"left_outer");

        logger.info("Flows with rules for recommendation");
        RecommendationJob.printSchemaAndShowDataSet(flowsWithRulesDs);
        return flowsWithRulesDs;
    }

    /**
     * Keeps only flows that the left join left without any rule, identified by a null
     * rule_policy_path, and returns just the key and endpoint columns needed for the join in
     * determineFlowsRequiringNewRulesAndGroups.
     */
    public Dataset<Row>
        determineLeftOverFlowsNotSelectedByRuleModification(Dataset<Row> flowsAndRulesDs,
                                                              String recommendationId) {
        logger.info("Determining left over flows not selected for rule modification for recommendation {}", recommendationId);
        Dataset<Row> flowsWithNoSelectedRulesForModificationDs =
                flowsAndRulesDs.filter(col("rule_policy_path").isNull()).
                        select("dstPort", "protocol",
                                FLOW_SOURCES, FLOW_DESTINATIONS);

        logger.info("Flows with no rules selected for modification for recommendation {}", recommendationId);
        RecommendationJob.printSchemaAndShowDataSet(flowsWithNoSelectedRulesForModificationDs);
        return flowsWithNoSelectedRulesForModificationDs;
    }

    /**
     * Splits changes by resourceType; rows with any other type are dropped by the two filters.
     * Rule rows are collapsed per rule, group rows are split into VMs and physical servers, and
     * both are unioned by column name.
     */
    public Dataset<Row>
    collapseSameRuleChangesAndcategorizeGroupEffectiveComputeMembersByCategory(Dataset<Row> currentVmsDs,
                                                          Dataset<Row> currentPhyServerDs,
                                                          Dataset<Row> changeDf,
                                                          String recommendationId)
            throws IOException {

        Dataset<Row> groupChangeDf = changeDf.filter(col("resourceType").equalTo("Group"));
        this.recoJob.printSchemaAndShowDataSet(groupChangeDf);

        Dataset<Row> ruleChangeDf = changeDf.filter(col("resourceType").equalTo("Rule"));
        this.recoJob.printSchemaAndShowDataSet(ruleChangeDf);

        Dataset<Row> finalRuleDf = collapseMultipleSameRuleChangesIntoASingleRuleChange(ruleChangeDf);
        this.recoJob.printSchemaAndShowDataSet(finalRuleDf);

        Dataset<Row> splittedGroupChangeDf =
                this.recoJob.splitGroupChangeDsByConfigType(groupChangeDf, currentVmsDs, currentPhyServerDs);

        this.recoJob.printSchemaAndShowDataSet(changeDf);
        this.recoJob.printSchemaAndShowDataSet(splittedGroupChangeDf);
        Dataset<Row> finalChangeDs = splittedGroupChangeDf.unionByName(finalRuleDf);
        logger.info("Final change dataset for recommendation {}", recommendationId);
        this.recoJob.printSchemaAndShowDataSet(finalChangeDs);
        return finalChangeDs;
    }

    /**
     * Merges all change rows for the same rule identity and revision into one. Example: two rows
     * with leaked sources [G1] and [G2] become [G1, G2]. collect_set removes duplicate arrays, not
     * duplicate elements, so [G1, G2] and [G1] give three entries. Element order is not fixed.
     */
    public Dataset<Row> collapseMultipleSameRuleChangesIntoASingleRuleChange(Dataset<Row> ruleChangeDf) {
        this.recoJob.printSchemaAndShowDataSet(ruleChangeDf);
        ruleChangeDf = ruleChangeDf.groupBy(RecommendationDiffBuilder.ID,
                RecommendationDiffBuilder.POLICY_RESOURCE_PATH,
                RecommendationDiffBuilder.OPERATION, RecommendationDiffBuilder.RESOURCE_TYPE, RecommendationDiffBuilder.REVISION).
                agg(
                        flatten(collect_set(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_SOURCES))
                                .as(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_SOURCES),
                        flatten(collect_set(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_DESTINATIONS))
                                .as(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_DESTINATIONS),
                        flatten(collect_set(RecommendationDiffBuilder.COMPUTES))
                                .as(RecommendationDiffBuilder.COMPUTES),
                        flatten(collect_set(RecommendationDiffBuilder.VIRTUAL_MACHINES)).
                                as(RecommendationDiffBuilder.VIRTUAL_MACHINES),
                        flatten(collect_set(RecommendationDiffBuilder.PHYSICAL_SERVERS)).
                                as(RecommendationDiffBuilder.PHYSICAL_SERVERS),
                        flatten(collect_set(RecommendationDiffBuilder.IP_ADDRESSES))
                                .as(RecommendationDiffBuilder.IP_ADDRESSES),
                        flatten(collect_set(RecommendationDiffBuilder.SERVICES))
                                .as(RecommendationDiffBuilder.SERVICES),
                        flatten(collect_set(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_NON_ANY_SOURCES))
                                .as(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_NON_ANY_SOURCES),
                        flatten(collect_set(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_NON_ANY_DESTINATIONS))
                                .as(RecommendationDiffBuilder.GROUPS_FOR_LEAKED_NON_ANY_DESTINATIONS),
                        flatten(collect_set(RecommendationDiffBuilder.ORIGINAL_SOURCE_GROUPS))
                                .as(RecommendationDiffBuilder.ORIGINAL_SOURCE_GROUPS),
                        flatten(collect_set(RecommendationDiffBuilder.ORIGINAL_DESTINATION_GROUPS))
                                .as(RecommendationDiffBuilder.ORIGINAL_DESTINATION_GROUPS)
                );
        return ruleChangeDf;
    }

    /**
     * Runs on the driver and walks the selected rule rows in their sorted order. Each row whose
     * rule misses sources or destinations gets new groups for the leftover members and one MODIFY
     * change. Group changes are added to the list before the rule change that uses them.
     */
    public Dataset<Row>
    determineNewGroupCreationAndRuleModificationChangesDs(RecommendationEntity recommendationEntity,
                                                                               Dataset<Row> flowsWithMatchingRulesForModificationDs,
                                                                               Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                               GroupReuseInfoMap groupReuseInfoMap,
                                                                           int maxGroupCount) {
        // Cached before the collect so later actions on this dataset do not rerun the joins,
        // window and UDFs.
        flowsWithMatchingRulesForModificationDs.cache();
        Row[] selectedRuleRows = (Row[])
                flowsWithMatchingRulesForModificationDs.collect();
        List<PolicyObjectChange> changes = new ArrayList<>();
        // Holds only groups created during this call; it is passed to the cover search, so a later
        // row can be covered by groups made for an earlier row.
        Map<String, ManagerNSGroupConfig> newGECMap = new HashMap<>();
        for (Row r : selectedRuleRows) {
            List<String> unMatchedSources = r.getList(r.fieldIndex(UNMATCHED_SOURCES));
            List<String> unMatchedDestinations = r.getList(r.fieldIndex(UNMATCHED_DESTINATIONS));
            // Rows with both lists empty produce no change at all, not even an empty rule change.
            boolean changeNeededOnSrc = !unMatchedSources.isEmpty();
            boolean changeNeededOnDst = !unMatchedDestinations.isEmpty();
            if (changeNeededOnSrc || changeNeededOnDst) {
                PolicyObjectChange ruleChange = createRuleChange(r);
                String rulePath = ruleChange.getResourcePolicyPath();
                List<String> unmatchedSrcComputes = unMatchedSources.stream()
                        .filter(s -> !s.startsWith("IP-")).collect(Collectors.toList());
                List<String> unmatchedDstComputes = unMatchedDestinations.stream()
                        .filter(d -> !d.startsWith("IP-")).collect(Collectors.toList());
                groupReuseInfoMap.addUnmatchedSrcComputesByRulePath(rulePath, unmatchedSrcComputes);
                groupReuseInfoMap.addUnmatchedDstComputesByRulePath(rulePath, unmatchedDstComputes);

                List<String> unmatchedSrcIps = unMatchedSources.stream()
                        .filter(s -> s.startsWith("IP-")).map(ip -> ip.substring("IP-".length()))
                        .collect(Collectors.toList());
                List<String> unmatchedDstIps = unMatchedDestinations.stream()
                        .filter(d -> d.startsWith("IP-")).map(ip -> ip.substring("IP-".length()))
                        .collect(Collectors.toList());
                groupReuseInfoMap.addUnmatchedSrcIpsByRulePath(rulePath, unmatchedSrcIps);
                groupReuseInfoMap.addUnmatchedDstIpsByRulePath(rulePath, unmatchedDstIps);

                if (changeNeededOnSrc) {
                    List<String> srcMatchingGroups = r.getList(r.fieldIndex(SRC_MATCHING_GROUPS));
                    List<String> leftOverUnmatchedSources = r.getList(r.fieldIndex(LEFTOVER_UNMATCHED_SOURCES));
                    Set<String> ruleSrcGroups;
                    // Without ANY, the rule's new source set is the covering groups plus the
                    // already matching groups. With ANY, the source stays ANY and the non-ANY
                    // members are still grouped and stored separately.
                    if (!leftOverUnmatchedSources.contains("ANY")) {
                        ruleSrcGroups = performGroupChangeAndGetAllCoveringGroupsPaths(recommendationEntity, leftOverUnmatchedSources,
                                groupEffectiveComputeMap, newGECMap, changes);
                        ruleSrcGroups.addAll(srcMatchingGroups);
                    } else {
                        // An immutable singleton is enough here because this set is only stored on
                        // the change, never added to.
                        ruleSrcGroups = Collections.singleton("ANY");
                        List<String> nonAnyUnmatchedSources = leftOverUnmatchedSources.stream()
                                .filter(s -> !s.equals("ANY")).collect(Collectors.toList());
                        Set<String> nonAnySrcGroupsPaths = performGroupChangeAndGetAllCoveringGroupsPaths(recommendationEntity,
                                nonAnyUnmatchedSources, groupEffectiveComputeMap, newGECMap, changes);
                        nonAnySrcGroupsPaths.addAll(srcMatchingGroups);
                        ruleChange.setGroupsForLeakedNonAnySources(nonAnySrcGroupsPaths);
                    }
                    ruleChange.setGroupsForLeakedSources(ruleSrcGroups);
                }

                // Same steps as the source side, using the destination columns and setters.
                if (changeNeededOnDst) {
                    List<String> dstMatchingGroups = r.getList(r.fieldIndex(DST_MATCHING_GROUPS));
                    List<String> leftOverUnmatchedDestinations =
                            r.getList(r.fieldIndex(LEFTOVER_UNMATCHED_DESTINATIONS));
                    Set<String> ruleDstGroups;
                    if (!leftOverUnmatchedDestinations.contains("ANY")) {
                        ruleDstGroups =
                                performGroupChangeAndGetAllCoveringGroupsPaths(recommendationEntity, leftOverUnmatchedDestinations,
                                groupEffectiveComputeMap, newGECMap, changes);
                        ruleDstGroups.addAll(dstMatchingGroups);
                    } else {
                        ruleDstGroups = Collections.singleton("ANY");
                        List<String> nonAnyUnmatchedDestinations = leftOverUnmatchedDestinations.stream()
                                .filter(s -> !s.equals("ANY")).collect(Collectors.toList());
                        Set<String> nonAnyDstGroupsPaths =
                                performGroupChangeAndGetAllCoveringGroupsPaths(recommendationEntity, nonAnyUnmatchedDestinations,
                                groupEffectiveComputeMap, newGECMap, changes);
                        nonAnyDstGroupsPaths.addAll(dstMatchingGroups);
                        ruleChange.setGroupsForLeakedNonAnyDestinations(nonAnyDstGroupsPaths);
                    }
                    ruleChange.setGroupsForLeakedDestinations(ruleDstGroups);
                }

                // Added after its group changes, so the list holds each rule's groups ahead of the
                // rule itself.
                changes.add(ruleChange);
            }
        }
        logger.info("All Rule and group changes before change collapsing = {}", changes.toString());
        // Spark builds the columns from the bean getters, so the set fields appear as array
        // columns.
        Dataset<Row> changeDf = sparkSession.createDataFrame(changes, PolicyObjectChange.class);
        this.recoJob.printSchemaAndShowDataSet(changeDf);
        return changeDf;
    }

    /**
     * Runs the cover search, then registers every new group in both the global and per-call maps
     * before returning. This lets the next rule row reuse these groups. The returned paths include
     * existing covering groups and the new ones.
     */
    private Set<String>
    performGroupChangeAndGetAllCoveringGroupsPaths(RecommendationEntity recommendationEntity,
                                                    List<String> unMatchedComputesAndIps,
                                                    Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                    Map<String, ManagerNSGroupConfig> newGECMap,
                                                    List<PolicyObjectChange> changes) {
        ChangeObject changeObject =
                performGroupChange(recommendationEntity, unMatchedComputesAndIps,
                        newGECMap);
        List<PolicyObjectChange> policyObjectChanges = changeObject.getPolicyObjectChanges();
        updateGroupEffectiveComputeMap(groupEffectiveComputeMap, policyObjectChanges);
        updateGroupEffectiveComputeMap(newGECMap, policyObjectChanges);
        changes.addAll(policyObjectChanges);
        return  changeObject.getAllCoveringGroupsPaths();
    }

    /**
     * Each change is stored under its resource path, replacing any entry already there.
     */
    public static void updateGroupEffectiveComputeMap(Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                      Collection<PolicyObjectChange> policyObjectChanges) {
        policyObjectChanges.forEach(c -> {
            updateGroupEffectiveComputeMap(groupEffectiveComputeMap, c);
        });
    }

    private static void
    updateGroupEffectiveComputeMap(Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap, PolicyObjectChange policyObjectChange) {
        Set<String> groupComputesAndIps =  new HashSet<>(policyObjectChange.getEffectiveComputeMembers());
        List<String> groupEffectiveComputes =
                groupComputesAndIps.stream().filter(c -> !c.startsWith("IP-")).collect(Collectors.toList());
        List<String> groupIpSetContents =
                groupComputesAndIps.stream().filter(ip -> ip.startsWith("IP-")).map(ip -> ip.substring("IP-".length())).
                        collect(Collectors.toList());
        ManagerNSGroupConfig newGroup =
                new ManagerNSGroupConfig();
        String newGroupPath = policyObjectChange.getResourcePolicyPath();
        newGroup.setPolicyIntentPath(newGroupPath);
        newGroup.setEffectiveAndRelatedComputeMembers(groupEffectiveComputes);
        newGroup.setIpSetContents(groupIpSetContents);
        //create time is set to 0 in this function
        newGroup.setCreateTime(0L);
        groupEffectiveComputeMap.put(newGroupPath, newGroup);
    }

    /**
     * Registers the UDF under the name used by the callUDF calls, so it must run before those
     * columns are evaluated; registering again replaces it. It returns flow members not covered by
     * a group: compute ids absent from the effective members, and IPs that no listed range
     * contains.
     */
    private void registerUdfForDeterminingUnmatchedComputesAndIps() {
        logger.info("Start registering udf for determining unmatched computes and ips");
        // The intersection cast makes the lambda serializable, so Spark can ship it to executors.
        UserDefinedFunction determineUnmatchedUdf = udf(
                (UDF3<WrappedArray, WrappedArray,WrappedArray,String[]> & Serializable)
                        (computesAndIpsObj, effectiveMembersObj, ipSetContentsObj) -> {
                    WrappedArray<String> computesAndIps = (WrappedArray<String>)computesAndIpsObj;
                    WrappedArray<String> effectiveMembers = (WrappedArray<String>)effectiveMembersObj;
                    WrappedArray<String> ipSetContents = (WrappedArray<String>)ipSetContentsObj;
                    Set<String> computesAndIpsSet =
                            IntStream.range(0, computesAndIps.size()).mapToObj(computesAndIps::apply)
                            .collect(Collectors.toSet());
                    Set<String> effectiveMembersSet =
                            IntStream.range(0, effectiveMembers.size()).mapToObj(effectiveMembers::apply)
                            .collect(Collectors.toSet());
                    List<IPRange> ipRanges =
                            IntStream.range(0, ipSetContents.size()).mapToObj(i -> IPRange.fromString(ipSetContents.apply(i))).collect(Collectors.toList());
                    Set<String> unmatchedComputes =
                            computesAndIpsSet.stream().filter(c -> !c.startsWith("IP-") && !effectiveMembersSet.contains(c)).
                            collect(Collectors.toSet());
                    // The IP- prefix is stripped before the range test, since the ranges hold bare
                    // addresses.
                    Set<String> unmatchedIps =
                            computesAndIpsSet.stream().filter(ip -> ip.startsWith("IP-") && (ipRanges.stream().noneMatch(ipRange ->  ipRange.isInRange(ip.substring("IP-".length()))))).
                            collect(Collectors.toSet());
                    return Stream.of(unmatchedComputes,unmatchedIps).flatMap(Collection::stream).toArray(String[]::new);
                }, SparkUtil.StringArrayType);

        sparkSession.udf().register("determineUnmatchedUdf", determineUnmatchedUdf);
        logger.info("Completed registering udf for determining unmatched computes and ips");
    }

    /**
     * Keeps only flow and rule pairs and works out what each rule misses. One rule is chosen per
     * flow set, then the group match UDF finds existing covering groups. The result is ordered for
     * the driver loop that creates changes.
     */
    public Dataset<Row>
        determineFlowsWithMatchingRulesForModificationDs(Dataset<Row> flowsAndRulesDs,
                                                              RecommendationEntity recommendationEntity,
                                                              Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        String recommendationId = recommendationEntity.getId();
        logger.info("Started determining matching rules for modification for recommendation {}", recommendationId);
        Dataset<Row> flowsWithMatchingRulesForModificationDs =
                flowsAndRulesDs.filter(col("rule_policy_path").isNotNull());
        logger.info("Removed rules which did not match any flows for recommendation {}", recommendationId);
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);

        //calculate unmatched source/dst counts between rules and flows
        registerUdfForDeterminingUnmatchedComputesAndIps();
        logger.info("Calculating unmatched source/destination counts between rules and " +
                " flows for recommendation {}", recommendationId);
        // A rule whose source list is empty means ANY, so it misses nothing there and gets an
        // empty array without calling the UDF.
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.withColumn(UNMATCHED_SOURCES,
                        functions.when(functions.size(functions.col("source_groups")).equalTo(0),
                                array()).
                                otherwise(functions.callUDF("determineUnmatchedUdf",
                                col(FLOW_SOURCES),
                                col("src_effective_compute_members"),
                                col("src_ip_set_contents"))));
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.
                        withColumn(UNMATCHED_SRC_COUNT, functions.size(col(UNMATCHED_SOURCES)));
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.
                        withColumn(UNMATCHED_DESTINATIONS,
                                functions.when(functions.size(functions.col("destination_groups"))
                                        .equalTo(0),
                                        array()).
                                        otherwise(functions.callUDF("determineUnmatchedUdf",
                                                col(FLOW_DESTINATIONS),
                                                col("dst_effective_compute_members"),
                                                col("dst_ip_set_contents"))));

        flowsWithMatchingRulesForModificationDs = flowsWithMatchingRulesForModificationDs.
                withColumn(UNMATCHED_DST_COUNT, functions.size(col(UNMATCHED_DESTINATIONS)));
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);
        logger.info("Completed Calculating unmatched source/destination counts between rules and " +
                " flows for recommendation {}", recommendationId);

        //Sort by unmatched source/dst counts between rules and flows.
        //Every unique key (src,dst,dstPort,protocol,algFlowType) combination in a partition should
        //only have one row i.e the rule which will provide the
        //leftover unmatched sources & dst to be evaluated for Group creation.
        //To achieve this choose the rule with minimum unmatched source and dst counts
        //and then the rule which has minimum sequence number.
       logger.info("Beginning sort by unmatched source/destination counts/sequence number between rules and" +
                " flows for recommendation {}", recommendationId);

        // row_number assigns 1 to the first row in this order. Example: a rule at sequence 5
        // missing 2 sources loses to a rule at sequence 3 missing none. Rows equal on all three
        // keys are ordered arbitrarily.
        WindowSpec w = Window.partitionBy(FLOW_SOURCES, FLOW_DESTINATIONS,"dstPort","protocol", "algFlowType").
                 orderBy(col(UNMATCHED_SRC_COUNT).asc(),col(UNMATCHED_DST_COUNT).asc(), col("sequence_number").asc());
        String rowNumberCol = "rowNumber";
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.withColumn(rowNumberCol, row_number().over(w));
        logger.info("Flows with matching rules for modification ds after applying window function");
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.filter(col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
        logger.info("Flows with matching rules for modification ds after getting the first row in each partition");
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);
        logger.info("Completed sort by unmatched source/destination counts/sequence number between rules and" +
                " flows for recommendation {}", recommendationId);

        //sort the selected rows by sequence number
        flowsWithMatchingRulesForModificationDs = flowsWithMatchingRulesForModificationDs.sort("sequence_number");
        //Register Group Match Udf1 which can be used to find covering groups and leftover unmatched computes
        flowsWithMatchingRulesForModificationDs =
                registerAndRunGroupMatchUdf1OnRulesForModification(flowsWithMatchingRulesForModificationDs,
                        recommendationEntity, groupEffectiveComputeMap);
        logger.info("Completed determining matching rules for modification for recommendation {}", recommendationId);
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);
        //Sort by unmatchedSourceCount DESC, unmatchedDstCount DESC and service policy path
        flowsWithMatchingRulesForModificationDs =
                flowsWithMatchingRulesForModificationDs.sort(col(UNMATCHED_SRC_COUNT).desc(),
                        col(UNMATCHED_DST_COUNT).desc(),col("service_policy_path"));
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModificationDs);
        return flowsWithMatchingRulesForModificationDs;
    }

    /**
     * Registers the group match UDF with the driver group map, then runs it once for sources and
     * once for destinations. element_at is 1-based: element 1 holds the existing covering groups
     * and element 2 the members still left over.
     */
    private Dataset<Row>
        registerAndRunGroupMatchUdf1OnRulesForModification(Dataset<Row> flowsWithMatchingRulesForModification,
                                                           RecommendationEntity recommendationEntity,
                                                           Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        logger.info("Start registering and running group match udf1 on rules for modification for {}", recommendationEntity.getId());
        long startTime = System.currentTimeMillis();
        GroupMatchUtil.registerGroupMatchUdf1(sparkSession, recommendationEntity, groupEffectiveComputeMap);
        List<List<String>> colNamesList =
                Arrays.asList(Arrays.asList(UNMATCHED_SOURCES, SRC_MATCHING_GROUPS, LEFTOVER_UNMATCHED_SOURCES),
                        Arrays.asList(UNMATCHED_DESTINATIONS, DST_MATCHING_GROUPS, LEFTOVER_UNMATCHED_DESTINATIONS));
        for (List<String> colNames : colNamesList) {
            String computesColName = colNames.get(0);
            String groupColName = colNames.get(1);
            String leftOverComputesColName = colNames.get(2);
            String tmpColName = "covering_groups_and_leftover_unmatched_computes";
            flowsWithMatchingRulesForModification =
                    flowsWithMatchingRulesForModification.withColumn(tmpColName,
                            functions.callUDF("groupMatchUdf1",
                                    col(computesColName)));
            flowsWithMatchingRulesForModification =
                    flowsWithMatchingRulesForModification.withColumn(groupColName,
                            functions.element_at(col(tmpColName), 1));
            flowsWithMatchingRulesForModification =
                    flowsWithMatchingRulesForModification.withColumn(leftOverComputesColName,
                            functions.element_at(col(tmpColName), 2));
            // The temporary column is dropped each pass, so the same name can be reused on the
            // destination pass.
            flowsWithMatchingRulesForModification = flowsWithMatchingRulesForModification.drop(tmpColName);
        }
        long endTime = System.currentTimeMillis();
        logger.info("Finished registering and running group match udf on rules for modification for {}. " +
                "Time taken: {} milli sec", recommendationEntity.getId(), (endTime - startTime));
        RecommendationJob.printSchemaAndShowDataSet(flowsWithMatchingRulesForModification);
        return flowsWithMatchingRulesForModification;
    }

    /**
     * Joins rules with their services first. It then joins them with each group's path, effective
     * members and IP contents, which the matching and UDF steps read.
     */
    public Dataset<Row>
        joinRulesWithGroupsAndServices(String recId, Dataset<Row> rulesDs,
                                                            Dataset<Row> serviceDetails,
                                                            Dataset<Row> allGroupsDs) {
        logger.info("Started joining rules with services for recommendation {}", recId);
        Dataset<Row> ruleSvcDs = RecommendationJob.joinRulesWithServices(rulesDs, serviceDetails, recId);
        RecommendationJob.printSchemaAndShowDataSet(ruleSvcDs);
        logger.info("Completed joining rules with services for recommendation {}", recId);
        logger.info("Started joining rules with Groups for recommendation {}", recId);
        Dataset<Row> groupToEffectiveMembersAndIpsMap = allGroupsDs.select("policy_path_from_tag",
                "effective_compute_members", "ip_set_contents");
        Dataset<Row> ruleSvcAndGroupEffectiveComputeDs = RecommendationJob.
                joinRulesWithGroupEffectiveVms(ruleSvcDs, groupToEffectiveMembersAndIpsMap, recId);
        RecommendationJob.printSchemaAndShowDataSet(ruleSvcAndGroupEffectiveComputeDs);
        logger.info("Completed joining rules with groups for recommendation {}", recId);
        return ruleSvcAndGroupEffectiveComputeDs;
    }


    /**
     * Every rule change is a MODIFY and keeps the rule's id, revision, original groups and
     * services from the selected row, so the diff can show the old and new values side by side.
     */
    public PolicyObjectChange createRuleChange(Row r) {
        PolicyObjectChange ruleChange = new PolicyObjectChange();
        ruleChange.setOperation(RecommendationOperationType.MODIFY.toString());
        ruleChange.setResourcePolicyPath(r.getString(r.fieldIndex("rule_policy_path")));
        ruleChange.setResourceType("Rule");
        ruleChange.setId(r.getString(r.fieldIndex("rule_id")));
        ruleChange.setRevision(r.getLong(r.fieldIndex("revision")));
        ruleChange.setOriginalSourceGroups(r.getList(r.fieldIndex("source_groups")));
        ruleChange.setOriginalDestinationGroups(r.getList(r.fieldIndex("destination_groups")));
        ruleChange.setServices(r.getList(r.fieldIndex(RecommendationDiffBuilder.SERVICES)));
        return ruleChange;
    }

    /**
     * Splits the leftovers into IPs and computes, finds existing or just-created groups that cover
     * them, and creates new groups for what remains.
     */
    public ChangeObject performGroupChange(RecommendationEntity recommendationEntity,
                                                           List<String> unMatchedComputesAndIps,
                                                           Map<String, ManagerNSGroupConfig> newGECMap) {
        Set<String> unmatchedIpSet = filterIpsFromComputesSet(new HashSet<>(unMatchedComputesAndIps));
        Set<String> unmatchedComputeSet = unMatchedComputesAndIps.stream().
                filter(compute -> !unmatchedIpSet.contains(compute))
                .collect(Collectors.toSet());
        GroupCoverInformation grpCoverInfo =
                findMatchingGroupCoverSetForComputesUsingThreshold(recommendationEntity, unmatchedComputeSet,
                                                                                  unmatchedIpSet, newGECMap);
        return new ChangeObject(grpCoverInfo,
                createGroupChange(grpCoverInfo.getUnMatchedComputes(),
                        grpCoverInfo.getUnMatchedIps(), recommendationEntity.getId()));
    }

    /**
     * Splits the leftovers into new groups of at most MAX_GROUP_SIZE members each. Example: with a
     * cap of 3, five entries give groups of 3 and 2. Empty inputs give an empty list. IPs get the
     * IP- prefix again so updateGroupEffectiveComputeMap can split them back out.
     */
    public List<PolicyObjectChange>
    createGroupChange(
            Set<String> unMatchedComputes,
            Set<String> unMatchedIps,
            String recId) {
        List<PolicyObjectChange> groupChanges = new ArrayList<>();
        List<String> unMatchedList =
                Stream.concat(
                        unMatchedComputes.stream(),
                        unMatchedIps.stream().map(ip -> "IP-" + ip))
                        .collect(Collectors.toList());
        // i moves to j at the end of each pass; because j is capped at the list size, the loop
        // stops after the last partial chunk.
        for (int i=0; i<unMatchedList.size();) {
            int j = Math.min(i + RecommendationConstants.MAX_GROUP_SIZE, unMatchedList.size());
            PolicyObjectChange groupChange = new PolicyObjectChange();
            groupChange.setResourceType("Group");
            groupChange.setOperation(RecommendationOperationType.NEW.toString());
            String newGroupId = RecommendationUtils.generateNewGroupId(recId);
            groupChange.setResourcePolicyPath( RecommendationUtils.buildGroupPath(newGroupId));
            groupChange.setId(newGroupId);
            Set<String> groupMembers = new HashSet<>(unMatchedList.subList(i, j));
            groupChange.setEffectiveComputeMembers(groupMembers);
            groupChanges.add(groupChange);
            i = j;
        }
        return groupChanges;
    }

    public void cleanupSparkContext() {
        this.recoJob.cleanupSparkContext();
    }

    /**
     * Parses arguments, starts the session and loads properties. It opens the database only if
     * jpaUtil is still null, then broadcasts the epoch and runs start. Any Throwable marks the
     * recommendation FAILED and exits with -1.
     */
    public static void main(String[] args) {
        RecommendationArgs jobArgs = null;
        RecDiffJob recDiffJob = null;
        try {
            logger.info("Recommendation Diff Job started with args {}", String.join(",", args));
            logger.info("Recommendation Diff Job System Property names = " + System.getProperties().stringPropertyNames());
            jobArgs = RecommendationJob.parseJobArgs(args);

            logger.info("Recommendation Diff Job Arguments = "  + jobArgs);
            AppSparkContext appSparkContext = new AppSparkContext();
            SparkSession session = appSparkContext.getSparkSession();
            RecommendationJobProperties properties= RecommendationJob.loadRecommendationProperties();
            if (jpaUtil == null) {
                PGSimpleDataSource ds = new PGSimpleDataSource();
                ds.setUrl(properties.getRelationalDbUrl());
                ds.setUser(properties.getRelationalDbUsername());
                ds.setPassword(properties.getRelationalDbPassword());
                jpaUtil = JpaUtil.getInstance(ds);
            }
            // Broadcast before the constructor runs so the RecommendationJob it builds receives
            // this value instead of null.
            policyBroadcastVar =  session.sparkContext().broadcast(jobArgs.getPolicyEpochTime(), ClassTag$.MODULE$.apply(Long.class));
            recDiffJob = new RecDiffJob(properties, session, jpaUtil);
            recDiffJob.start(jobArgs);
        } catch (Throwable ex) {
            logger.info("jobArgs = {}", jobArgs);
            if (jobArgs != null) {
                logger.error("Failed to complete recommendation diff job for rec-Id {}", jobArgs.getRecommendationId(), ex);
                logger.error(ex.getMessage());
                try {
                    if (jpaUtil != null) {
                        // Keeps at most 1024 characters; a 3000-character message is cut to its
                        // first 1024, and a null message stays null.
                        String statusMsg = ex.getLocalizedMessage() != null ?
                                ex.getLocalizedMessage().substring(0, Math.min(1024, ex.getLocalizedMessage().length())) : null;
                        boolean updated =
                                jpaUtil.updateRecommendation(jobArgs.getRecommendationId(), null, RecommendationStatus.FAILED, statusMsg);
                        if (!updated) {
                            logger.info("Recommendation job for rec-Id {} failed : {}", jobArgs.getRecommendationId(), statusMsg);
                            // This return skips System.exit, so the finally block runs and the
                            // process is not exited with -1 on this path.
                            return;
                        }
                    }
                }
                catch (Throwable e){
                    logger.error("Failed to Update Recommendation {} " +
                                    "with status {} : {}",
                            jobArgs.getRecommendationId(),
                            RecommendationStatus.FAILED, e);
                }
            } else {
                logger.error("Exception encountered in Recommendation Diff Spark job", ex);
            }
            // System.exit does not return, so the finally block below does not run on this path.
            System.exit(-1);
        }
        finally {
            if (recDiffJob != null) {
                recDiffJob.cleanupSparkContext();
            }
        }
    }

    /**
     * Pairs the cover search result with the new group changes made for the members it could not
     * cover.
     */
    public static class ChangeObject {
         private GroupCoverInformation groupCoverInformation;
         private List<PolicyObjectChange> policyObjectChanges;

        public ChangeObject(GroupCoverInformation groupCoverInformation,
                            List<PolicyObjectChange> policyObjectChanges) {
            this.groupCoverInformation = groupCoverInformation;
            this.policyObjectChanges = policyObjectChanges;
        }

        public GroupCoverInformation getGroupCoverInformation() {
            return groupCoverInformation;
        }

        public void setGroupCoverInformation(GroupCoverInformation groupCoverInformation) {
            this.groupCoverInformation = groupCoverInformation;
        }

        public List<PolicyObjectChange> getPolicyObjectChanges() {
            return policyObjectChanges;
        }

        public void setPolicyObjectChanges(List<PolicyObjectChange> policyObjectChanges) {
            this.policyObjectChanges = policyObjectChanges;
        }

        /**
         * Example: covering groups {G1} and one new group at path P2 give {G1, P2}; duplicates
         * collapse because the result is a set.
         */
        public Set<String> getAllCoveringGroupsPaths() {
            return Stream.concat(
                    this.groupCoverInformation.getCoveringGroups().stream(),
                    this.policyObjectChanges.stream().map(PolicyObjectChange::getResourcePolicyPath)
                ).collect(Collectors.toSet());
        }
    }

    /**
     * Spark 3.5 builds the change rows from the getters and reads no java.util.Set, so the set
     * fields are handed out as lists (array columns).
     */
    public static class PolicyObjectChange {
         String id;
         String operation;
         String resourcePolicyPath; //policy path for this group or rule
         String resourceType;
         /**
          * Group changes never set it, so they carry 0.
          */
         long revision;
         /**
          * Starts empty so the copying getters work on a fresh object; a null passed to a setter
          * would make them fail.
          */
         Set<String> groupsForLeakedSources = new HashSet<>();
         Set<String> groupsForLeakedDestinations = new HashSet<>();
         Set<String> groupsForLeakedNonAnySources = new HashSet<>();
         Set<String> groupsForLeakedNonAnyDestinations = new HashSet<>();
         List<String> originalSourceGroups = new ArrayList<>();
         List<String> originalDestinationGroups =  new ArrayList<>();
         Set<String> effectiveComputeMembers =  new HashSet<>();
         List<String> effectiveVms;
         List<String> effectivePhysicalServers;
         List<String> ipAddresses =  new ArrayList<>();
         List<String> services = new ArrayList<>();
         List<String> profiles;
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getResourcePolicyPath() {
            return resourcePolicyPath;
        }

        public void setResourcePolicyPath(String resourcePolicyPath) {
            this.resourcePolicyPath = resourcePolicyPath;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public long getRevision() {
            return revision;
        }

        public void setRevision(long revision) {
            this.revision = revision;
        }

        /**
         * Returns a copy, so changing the list does not change the stored set.
         */
        public List<String> getGroupsForLeakedSources() {
            return new ArrayList<>(groupsForLeakedSources);
        }

        public void setGroupsForLeakedSources(Set<String> groupsForLeakedSources) {
            this.groupsForLeakedSources = groupsForLeakedSources;
        }

        public List<String> getGroupsForLeakedDestinations() {
            return new ArrayList<>(groupsForLeakedDestinations);
        }

        public void setGroupsForLeakedDestinations(Set<String> groupsForLeakedDestinations) {
            this.groupsForLeakedDestinations = groupsForLeakedDestinations;
        }
        public List<String> getGroupsForLeakedNonAnySources() {
            return new ArrayList<>(groupsForLeakedNonAnySources);
        }

        public void setGroupsForLeakedNonAnySources(Set<String> groupsForLeakedNonAnySources) {
            this.groupsForLeakedNonAnySources = groupsForLeakedNonAnySources;
        }

        public List<String> getGroupsForLeakedNonAnyDestinations() {
            return new ArrayList<>(groupsForLeakedNonAnyDestinations);
        }

        public void setGroupsForLeakedNonAnyDestinations(Set<String> groupsForLeakedNonAnyDestinations) {
            this.groupsForLeakedNonAnyDestinations = groupsForLeakedNonAnyDestinations;
        }

        /**
         * Returns the backing list itself, unlike the set getters, so changes made through it
         * affect this object.
         */
        public List<String> getOriginalSourceGroups() {
            return originalSourceGroups;
        }

        public void setOriginalSourceGroups(List<String> originalSourceGroups) {
            this.originalSourceGroups = originalSourceGroups;
        }

        public List<String> getOriginalDestinationGroups() {
            return originalDestinationGroups;
        }

        public void setOriginalDestinationGroups(List<String> originalDestinationGroups) {
            this.originalDestinationGroups = originalDestinationGroups;
        }

        public List<String> getEffectiveComputeMembers() {
            return new ArrayList<>(effectiveComputeMembers);
        }

        public void setEffectiveComputeMembers(Set<String> effectiveComputeMembers) {
            this.effectiveComputeMembers = effectiveComputeMembers;
        }

        public List<String> getEffectiveVms() {
            return effectiveVms;
        }

        public void setEffectiveVms(List<String> effectiveVms) {
            this.effectiveVms = effectiveVms;
        }

        public List<String> getEffectivePhysicalServers() {
            return effectivePhysicalServers;
        }

        public void setEffectivePhysicalServers(List<String> effectivePhysicalServers) {
            this.effectivePhysicalServers = effectivePhysicalServers;
        }

        public List<String> getIpAddresses() {
            return ipAddresses;
        }

        public void setIpAddresses(List<String> ipAddresses) {
            this.ipAddresses = ipAddresses;
        }

        public List<String> getServices() {
            return services;
        }

        public void setServices(List<String> services) {
            this.services = services;
        }

        public void setProfiles(List<String> profiles) {
            this.profiles = profiles;
        }

        @Override
        public String toString() {
            // Used by the change log in determineNewGroupCreationAndRuleModificationChangesDs;
            // profiles is not included.
            return "PolicyObjectChange{" +
                    "id='" + id + '\'' +
                    ", operation='" + operation + '\'' +
                    ", resourcePolicyPath='" + resourcePolicyPath + '\'' +
                    ", resourceType='" + resourceType + '\'' +
                    ", revision=" + revision +
                    ", groupsForLeakedSources=" + groupsForLeakedSources +
                    ", groupsForLeakedDestinations=" + groupsForLeakedDestinations +
                    ", groupsForLeakedNonAnySources=" + groupsForLeakedNonAnySources +
                    ", groupsForLeakedNonAnyDestinations=" + groupsForLeakedNonAnyDestinations +
                    ", originalSourceGroups=" + originalSourceGroups +
                    ", originalDestinationGroups=" + originalDestinationGroups +
                    ", effectiveComputeMembers=" + effectiveComputeMembers +
                    ", effectiveVms=" + effectiveVms +
                    ", effectivePhysicalServers=" + effectivePhysicalServers +
                    ", ipAddresses=" + ipAddresses +
                    ", services=" + services +
                    '}';
        }
    }
}
