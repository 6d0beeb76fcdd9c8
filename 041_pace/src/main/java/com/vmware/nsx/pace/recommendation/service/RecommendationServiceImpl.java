package com.vmware.nsx.pace.recommendation.service;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.dao.druid.DruidDao;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.BoundFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.SortingOrderType;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.GroupMembershipTypes;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.nsxconfig.service.query.BaseComputeConfigQueryServiceImpl;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.common.RecommendationScope;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static final String POLICY_API_VERSION = "/v1";

   /**
    * "%2F" is the percent-encoded "/", which lets a policy path travel inside a single URL path
    * segment.
    */
   private static final CharSequence POLICY_PATH_SEPARATOR_REPLACEMENT_VALUE = "%2F";

   private static final CharSequence POLICY_PATH_SEPARATOR = "/";

   public static final String SPARK_EXECUTOR_MEMORY_DYNAMIC_VALUE = "sparkExecutorMemoryDynamicValue";

   // Interval width for flow analysis
   public static final int GUARDRAIL_FLOW_INTERVAL_WIDTH_IN_MINS = 240;

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public static final RecommendationSession.GroupTypeEnum defaultRecDiffJobGroupType = RecommendationSession.GroupTypeEnum.OBJECT_BASED;

   public static final RecommendationSession.PolicyTypeEnum defaultRecDiffJobPolicyType = RecommendationSession.PolicyTypeEnum.L4;

   public static final RecommendationSession.ConnectivityPreferenceEnum defaultRecDiffJobConnPreference = RecommendationSession.ConnectivityPreferenceEnum.NONE;

   public static final RecommendationSession.PermissiveModeEnum defaultRecDiffJobPermissiveMode = RecommendationSession.PermissiveModeEnum.COMPREHENSIVE;

   private static final int MAX_RECOMMENDATION_CONTEXT_VM_LIMIT = 100;

   private static final int MAX_RECOMMENDATION_CONTEXT_PHY_SRVR_LIMIT = 50;

   private static final int MAX_RECOMMENDATION_CONTEXT_LIMIT = 100;

   private static final String DOMAINS = "domains";

   private static final String DEFAULT = "default";

   /**
    * Zero is the start of the Unix epoch.
    */
   public static final long STARTING_EPOCH = 0L;

   private static final Map<String, GroupMembershipTypes> UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE = buildUnsupportedMembershipTypesMap();

   private static final Long DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS = 1L;

   private static final int DAY_ROLLUP_START_PERIOD_IN_HOURS = 24;

   /**
    * Defaults to 250 when the property is not set.
    */
   @Value("${service.maxEffectiveComputes:250}")
   private int maxEffectiveComputes;

   @Value("${service.flowLimitPerAnalyticsNode:7000000}")
   private int flowLimitPerAnalyticsNode;

   @Value("${service.totalFlowsGuardRailEnabled:true}")
   private boolean totalFlowsGuardRailEnabled;

   @Value("${service.flowsPerIntervalGuardRailEnabled:true}")
   private boolean flowsPerIntervalGuardRailEnabled;

   /**
    * This pairs with GUARDRAIL_FLOW_INTERVAL_WIDTH_IN_MINS, since 240 minutes make the 4 hours in
    * the name.
    */
   @Value("${service.flowLimitPer4HourInterval:1000000}")
   private long flowLimitPer4HourInterval;

   @Value("${service.sparkAdditionalMemoryExpansionLimit:1}")
   private int sparkAdditionalMemoryExpansionLimit;

   @Value("${service.sparkAdditionalMemoryExpansionEnabled:true}")
   private boolean sparkAdditionalMemoryExpansionEnabled;

   @Value("${service.flowsSparkCanProcessPerAdditionalGB:400000}")
   private long flowsSparkCanProcessPerAdditionalGB;

   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   RecommendationMonitoringEntityRepository recommendationMonitoringEntityRepository;

   @Autowired
   RuleWithPartialReusedGroupEntityRepository ruleWithPartialReusedGroupEntityRepository;

   @Autowired
   ConfigInfoService configInfoService;

   @Autowired
   PacePathRegistry pacePathRegistry;

   @Autowired
   SparkConfigurationProperties sparkProperties;

   @Autowired
   ContinuousMonitoringJobScheduler monitoringJobScheduler;

   @Autowired
   NsxPolicyRestClientHelper policyRestClientHelper;

   @Autowired
   SparkJobManagerClientFactory clientFactory;

   @Autowired
   private BaseComputeConfigQueryServiceImpl managerComputeConfigQueryService;

   @Autowired
   DruidDao druidDao;

   /**
    * Spring injects a lazy proxy here, so the async service is resolved on first use rather than
    * when this bean is built.
    */
   @Lazy
   @Autowired
   RecommendationAsyncService recAsyncService;

   @Autowired
   private ApplicationEventPublisher applicationEventPublisher;

   @Autowired
   RecommendationSparkJobProducer producer;

   // Shared empty instance
   public static final RecommendationEntities EMPTY_RECOMMENDATION_ENTITIES = new RecommendationEntities(new HashSet<>(), new HashSet<>());

   /**
    * Only newGroups and newServices are fixed at construction. EMPTY_RECOMMENDATION_ENTITIES is
    * one shared instance with mutable collections, so anything added to it is seen by every user.
    */
   public static class RecommendationEntities {

      final Set<String> newGroups;

      final Set<String> newServices;

      final Set<String> newContextProfiles = new HashSet<>();

      Map<String, Set<String>> newGroupEffectiveComputesMap = new HashMap<>();

      Map<String, Set<String>> newGroupIPsMap = new HashMap<>();

      // Referenced entities
      Set<String> referencedVms = new HashSet<>();

      Set<String> referencedPhyServers = new HashSet<>();

      Set<String> referencedExistingGroups = new HashSet<>();

      Set<String> referencedExistingServices = new HashSet<>();

      Set<String> referencedExistingContextProfiles = new HashSet<>();

      Map<String, Optional<Integer>> policyDfwRules = new HashMap<>();

      Map<String, Optional<Integer>> securityPolicies = new HashMap<>();

      Map<String, Optional<Set<String>>> ruleSourceGroups = new HashMap<>();

      Map<String, Optional<Set<String>>> ruleDestinationGroups = new HashMap<>();

      /**
       * The given sets are stored as they are, not copied, so later changes to them show through.
       * The other collections start empty and stay mutable.
       */
      public RecommendationEntities(Set<String> newGroups, Set<String> newServices) {
         this.newGroups = newGroups;
         this.newServices = newServices;
      }
   }

   @VisibleForTesting
   public RecommendationServiceImpl(RecommendationEntityRepository recommendationEntityRepository,
         RecommendationMonitoringEntityRepository recommendationMonitoringEntityRepository,
         RuleWithPartialReusedGroupEntityRepository ruleWithPartialReusedGroupEntityRepository,
         ConfigInfoService configInfoService, PacePathRegistry pacePathRegistry,
         RecommendationSparkJobProducer producer, ContinuousMonitoringJobScheduler monitoringJobScheduler,
         SparkConfigurationProperties sparkPoperties, NsxPolicyRestClientHelper policyRestClientHelper,
         DruidDao druidDao, ApplicationEventPublisher applicationEventPublisher, int maxEffectiveComputes) {
      this.recommendationEntityRepository = recommendationEntityRepository;
      this.recommendationMonitoringEntityRepository = recommendationMonitoringEntityRepository;
      this.ruleWithPartialReusedGroupEntityRepository = ruleWithPartialReusedGroupEntityRepository;
      this.configInfoService = configInfoService;
      this.pacePathRegistry = pacePathRegistry;
      this.producer = producer;
      this.monitoringJobScheduler = monitoringJobScheduler;
      this.sparkProperties = sparkPoperties;
      this.policyRestClientHelper = policyRestClientHelper;
      this.druidDao = druidDao;
      this.applicationEventPublisher = applicationEventPublisher;
      this.maxEffectiveComputes = maxEffectiveComputes;
   }

   /**
    * Used by Spring, which then fills the fields by injection.
    */
   public RecommendationServiceImpl() {

   }

   @VisibleForTesting
   public RecommendationServiceImpl(PacePathRegistry pacePathRegistry) {
      this.pacePathRegistry = pacePathRegistry;
   }

   /**
    * deleteRecommendation builds paths for this resource, so it relies on this registration having
    * run.
    */
   @PostConstruct
   public void registerWithPacePathRegistry() {
      pacePathRegistry.register(RecommendationPaceRegistryResource.RECOMMENDATION,
         "/recommendations/{RECOMMENDATION}");
   }

   // Group member types that rule out reusing an existing group
   private static Map<String, GroupMembershipTypes> buildUnsupportedMembershipTypesMap() {
      // Keys are the member type string values, so a lookup needs the raw name, not the enum. The
      // map is immutable, so the shared static cannot be changed.
      return ImmutableMap.<String, GroupMembershipTypes>builder()
            .put(NsxGroupMemberTypeListResult.ResultsEnum.CLOUDNATIVESERVICEINSTANCE.value(),
               GroupMembershipTypes.CLOUD_NATIVE_SERVICE_INSTANCE)
            .put(NsxGroupMemberTypeListResult.ResultsEnum.CLUSTER.value(), GroupMembershipTypes.CLUSTER)
            .put(NsxGroupMemberTypeListResult.ResultsEnum.TRANSPORTNODE.value(),
               GroupMembershipTypes.TRANSPORT_NODE)
            .put(NsxGroupMemberTypeListResult.ResultsEnum.IDENTITYGROUP.value(),
               GroupMembershipTypes.IDENTITY_GROUP)
            .put(NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value(), GroupMembershipTypes.IPADDRESS)
            .put(NsxGroupMemberTypeListResult.ResultsEnum.MACADDRESS.value(), GroupMembershipTypes.MACADDRESS)
            .build();
   }

   /**
    * Order matters. The Spark job is removed first, then the monitoring entry, then the partially
    * reused group rows. Those rows are found through their recommendation's path, so they go
    * before the recommendation itself.
    */
   @Override
   @Transactional
   public Optional<Boolean> deleteRecommendation(String recommendationId) {
      // Delete the job on the spark cluster first.
      deleteSparkJob(recommendationId);

      PacePathId recoPathId =
         pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
            new String[] { recommendationId });
      recommendationMonitoringEntityRepository.deleteNoThrow(recoPathId.getStringPath());

      List<RuleWithPartialReusedGroupEntity> ruleWithPartialReusedGroupEntities =
         ruleWithPartialReusedGroupEntityRepository.findByRecommendationEntity_Path(recoPathId
            .getStringPath());
      log.info("================================ size of the list {}",
         ruleWithPartialReusedGroupEntities.size());
      ruleWithPartialReusedGroupEntityRepository.deleteAll(ruleWithPartialReusedGroupEntities);

      // The result is true only when deleteNoThrow returned an entity. An empty Optional is never
      // returned here.
      return Optional.of(recommendationEntityRepository.deleteNoThrow(recoPathId.getStringPath()) != null);

   }

   /**
    * The scope must not be null. GROUPS yields context group ids. COMPUTES yields the union of
    * direct and effective VMs and physical servers. Any other scope yields an empty set. Ids
    * shared by several recommendations appear once.
    */
   @Override
   public Set<String> getEntityIdsWithRecommendations(
         RecommendationListRequestParameters listParams, RecommendationScope scope) {
      List<Recommendation> recommendations = getAllRecommendations(listParams);
      if (scope.equals(RecommendationScope.GROUPS)) {
         return recommendations.stream()
               .flatMap(r -> r.getContextGroups().stream().map(ResourceInfo::getId))
               .collect(Collectors.toSet());
      } else if (scope.equals(RecommendationScope.COMPUTES)) {
         return recommendations
               .stream()
               .map(r -> {
                  List<ResourceInfo> resourceInfos = new ArrayList<>();
                  resourceInfos.addAll(r.getContextVms());
                  resourceInfos.addAll(r.getContextPhysicalServers());
                  resourceInfos.addAll(r.getContextEffectiveVms());
                  resourceInfos.addAll(r.getContextEffectivePhysicalServers());
                  return resourceInfos;
               })
               .flatMap(resourceInfos -> resourceInfos.stream().map(ResourceInfo::getId))
               .collect(Collectors.toSet());
      }
      return Collections.emptySet();
   }

   @Override
   public List<String> getAllRecommendationIds(RecommendationListRequestParameters listParams) {
      log.debug("Starting get all Recommendation");
      Specification<RecommendationEntity> specification = getSpecification(listParams);
      List<RecommendationEntity> recommendationEntityList =
         getRecommendationEntities(listParams, specification);
      return recommendationEntityList.stream().map(re -> re.getId()).collect(Collectors.toList());
   }

   /**
    * Collects every page into one list by moving the cursor forward by the page size until it
    * reaches the total count. For example, a total of 120 with a page size of 50 fetches at
    * cursors 0, 50 and 100. The passed parameters are changed in place, so afterwards the caller's
    * cursor holds the first value at or past the total.
    */
   private List<RecommendationEntity> getRecommendationEntities(
         RecommendationListRequestParameters recommendationListRequestParameters) {
      long startCursor = 0;
      long totalCount = getRecommendationSize(recommendationListRequestParameters);
      log.info("Total count of sessions: {}", totalCount);
      List<RecommendationEntity> allRecommendations = new ArrayList<>();
      while (startCursor < totalCount) {
         // The specification is rebuilt on each pass, after the cursor has been moved.
         Specification<RecommendationEntity> specification =
            getSpecification(recommendationListRequestParameters);
         allRecommendations.addAll(getRecommendationEntities(recommendationListRequestParameters,
            specification));
         startCursor = startCursor + recommendationListRequestParameters.getPageSize();
         // The cursor is kept as a decimal string, so the running long is converted back each
         // time.
         recommendationListRequestParameters.setCursor(Long.toString(startCursor));
      }
      return allRecommendations;
   }

   @Override
   public int getMaxEffectiveComputeMembers() {
      // Page size and sort are fixed here, and the paging loop then walks every page.
      RecommendationListRequestParameters recommendationListRequestParameters =
         new RecommendationListRequestParameters();
      recommendationListRequestParameters.setCursor(Long.toString(0));
      recommendationListRequestParameters.setPageSize(50);
      recommendationListRequestParameters.setSortBy("displayName");
      recommendationListRequestParameters.setSortAscending(true);
      List<RecommendationEntity> allRecommendations =
         getRecommendationEntities(recommendationListRequestParameters);
      Optional<Integer> maxEffectiveComputesVms =
         allRecommendations
               .stream()
               .map(
                  r -> {
                     // Effective computes are effective physical servers plus effective VMs, so 3
                     // servers and 40 VMs count as 43.
                     return (r.getContextEffectivePhysicalServersArray().length + r
                           .getContextEffectiveVmsArray().length);
                  }).max((i, j) -> i.compareTo(j));
      // With no recommendations the result is 0.
      return maxEffectiveComputesVms.orElse(0);
   }

   @Override
   public long getMaxJobRuntime() {
      RecommendationListRequestParameters recommendationListRequestParameters =
         new RecommendationListRequestParameters();
      recommendationListRequestParameters.setCursor(Long.toString(0));
      recommendationListRequestParameters.setPageSize(50);
      recommendationListRequestParameters.setSortBy("displayName");
      recommendationListRequestParameters.setSortAscending(true);
      List<RecommendationEntity> allRecommendations =
         getRecommendationEntities(recommendationListRequestParameters);
      // Recommendations with no recorded run time are skipped. If none has one, the result is 0.
      Optional<Long> longestJobTime =
         allRecommendations.stream().map(Recommendation::getJobRunTime)
               .filter(Objects::nonNull).max((i, j) -> i.compareTo(j));
      return longestJobTime.orElse(0L);
   }

   /**
    * Counts rows in correlated_flow_viz that match the filter over the whole interval. ALL
    * granularity folds everything into one bucket, so only the first result row is read. An empty
    * or null result throws instead of returning zero.
    */
   public int getTotalFlowCountFromDruidWithFilter(Interval interval, AbstractFilter filter,
         final String recId) throws Exception {
      log.info("Interval" + interval);
      TimeSeriesRowCountQuery timeSeriesQuery = TimeSeriesRowCountQuery.newBuilder()
            .withDataSource(TableDataSource.newBuilder()
                  .withName("correlated_flow_viz").build())
            .withFilter(filter)
            .withGranularity(new SimpleGranularity(SimpleGranularityType.ALL.getName()))
            .withIntervals(Collections.singletonList(interval)).withOrder(DirectionType.DESCENDING)
            .withAggregations(Arrays.<AbstractAggregator>asList(CountAggregator.newBuilder().withName("a0").build()))
            .withLimit(Integer.MAX_VALUE).build();

      List<TimeSeriesRowCountResult> results = druidDao.getTimeSeriesRowCount(timeSeriesQuery);
      if (results == null || results.size() == 0) {
         String exceptionMsg =
               "TimeSeries Results were empty. Unable to get Flow count for the recommendation "
                     + recId;
         throw new Exception(exceptionMsg);
      }
      TimeSeriesRowCountResult.Result result = results.get(0).getResult();
      log.info("Result " + result);
      if (result == null) {
         String exceptionMsg = "Result was empty. Unable to get Flow count for the recommendation "
               + recId;
         throw new Exception(exceptionMsg);
      }
      log.info("Result A0" + result.getA0());
      return result.getA0();

   }

   /**
    * Counts flows matching the caller's filter and also ending within the lastEndTime window.
    * Unlike the total-count method, missing data gives an empty Optional instead of an exception.
    */
   public Optional<TimeSeriesRowCountResult> getPerIntervalFlowCountFromDruidWithFilter(
         Interval interval, AbstractFilter filter, long lastEndStartTime, long lastEndEndTime,
         final String recId) throws Exception {
      // Both ends are inclusive, so flows whose lastEndTime equals either bound are counted. The
      // bounds are strings with numeric ordering, so 999 sorts below 1000 instead of above it as
      // text order would put it.
      BoundFilter lastEndTimeBoundFilter =
            BoundFilter.newBuilder().withDimension("lastEndTime")
                  .withLower(String.valueOf(lastEndStartTime)).withLowerStrict(false)
                  .withUpper(String.valueOf(lastEndEndTime)).withUpperStrict(false)
                  .withOrdering(SortingOrderType.NUMERIC).build();

      TimeSeriesRowCountQuery timeSeriesQuery = TimeSeriesRowCountQuery.newBuilder()
            .withDataSource(TableDataSource.newBuilder()
                  .withName("correlated_flow_viz").build())
            .withGranularity(new SimpleGranularity(SimpleGranularityType.ALL.getName()))
            .withIntervals(Collections.singletonList(interval)).withOrder(DirectionType.DESCENDING)
            .withAggregations(Arrays.<AbstractAggregator>asList(CountAggregator.newBuilder().withName("a0").build()))
            .withLimit(Integer.MAX_VALUE)
            .withFilter(AndFilter.newBuilder().fields(Arrays.<AbstractFilter>asList(filter, lastEndTimeBoundFilter))
                  .build()).build();

      List<TimeSeriesRowCountResult> results = druidDao.getTimeSeriesRowCount(timeSeriesQuery);
      if (results == null || results.size() == 0) {

         log.warn(
               "TimeSeries Results were empty. Unable to get Flow count for lastEndStartTime = {}, lastEndEndTime={} for rec {}",
               lastEndStartTime, lastEndEndTime, recId);
         return Optional.empty();
      }
      TimeSeriesRowCountResult timeSeriesResult = results.get(0);
      TimeSeriesRowCountResult.Result result = timeSeriesResult.getResult();
      log.debug("Result " + result);
      if (result == null) {
         log.warn(
               "Result was empty. Unable to get Flow count for lastEndStartTime = {}, lastEndEndTime={} for rec {}",
               lastEndStartTime, lastEndEndTime, recId);
         return Optional.empty();
      }
      log.info(
            "PerIntervalFlowCountFromDruid lastEndStartTime = {}, lastEndEndTime={}, flow count ={}, recId={}",
            lastEndStartTime, lastEndEndTime, result.getA0(), recId);

      return Optional.of(timeSeriesResult);

   }

}
