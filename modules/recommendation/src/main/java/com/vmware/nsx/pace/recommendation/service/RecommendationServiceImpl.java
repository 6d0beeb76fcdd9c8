/*
 * Validates, stores and serves recommendation sessions, handing each accepted session to an
 * analysis job once the creating transaction commits. Reads load RecommendationEntity rows through
 * JPA specifications built from list parameters, then batch one config lookup per entity type for
 * every referenced VM, group, physical server and security policy before filling each
 * Recommendation and its monitoring state. Before queuing, flow-count guard rails query the
 * time-series store for flows touching the session's computes, and the busiest 4-hour window sets
 * the job's executor memory. Updates and validation reports walk the stored infra tree and diff
 * document into a RecommendationEntities accumulator. The startup path registration must precede
 * any path building.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.google.common.collect.Streams;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequestItem;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.dao.druid.DruidDao;
import com.vmware.nsx.pace.dao.jpa.filter.FilterCriteria;
import com.vmware.nsx.pace.dao.jpa.filter.FilterSpecification;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.BoundFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.NotFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.SortingOrderType;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.DestIpType;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.EffectiveMembersRequest;
import com.vmware.nsx.pace.framework.model.EffectiveMembersResponse;
import com.vmware.nsx.pace.framework.model.GroupMembershipTypes;
import com.vmware.nsx.pace.framework.model.GroupReuseComputeInfo;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.framework.model.GroupToMembers;
import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildGroup;
import com.vmware.nsx.pace.framework.model.NsxChildPolicyConfigResource;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxChildService;
import com.vmware.nsx.pace.framework.model.NsxCondition;
import com.vmware.nsx.pace.framework.model.NsxDomain;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.framework.model.NsxIPAddressExpression;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.NsxManagedResource;
import com.vmware.nsx.pace.framework.model.NsxNestedExpression;
import com.vmware.nsx.pace.framework.model.NsxPathExpression;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationDiff;
import com.vmware.nsx.pace.framework.model.RecommendationDiffBase;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationModifiedResource;
import com.vmware.nsx.pace.framework.model.RecommendationNewResource;
import com.vmware.nsx.pace.framework.model.RecommendationPatchRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationPermissiveMode;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.framework.model.SelfResourceLink;
import com.vmware.nsx.pace.framework.model.TimeInterval;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.nsxconfig.service.query.BaseComputeConfigQueryServiceImpl;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetails;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationScope;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;
import com.vmware.nsx.pace.recommendation.entity.FederationScope;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;
import java.io.IOException;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.validation.Valid;
import javax.ws.rs.NotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionalEventListener;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   /**
    * Version prefix for policy API request URIs; buildPolicyPathFromResourcePath writes the same
    * text as a literal rather than reading this constant.
    */
   private static final String POLICY_API_VERSION = "/v1";

   /**
    * Percent-encoded form of "/"; replacing every separator with it turns a whole policy path,
    * prefix included, into a single encoded string for one batch request item.
    */
   private static final CharSequence POLICY_PATH_SEPARATOR_REPLACEMENT_VALUE = "%2F";

   private static final CharSequence POLICY_PATH_SEPARATOR = "/";

   /**
    * Key of the dynamic job property that carries the computed executor memory; invokeJobKickoff
    * writes the same string as a literal when the per-interval guard rail is enabled.
    */
   public static final String SPARK_EXECUTOR_MEMORY_DYNAMIC_VALUE = "sparkExecutorMemoryDynamicValue";

   // Interval width for flow analysis
   public static final int GUARDRAIL_FLOW_INTERVAL_WIDTH_IN_MINS = 240;

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * Options a policy-update session must carry. validateRecDiffJobDefaultOptions always requires
    * these group and policy types, and accepts a connectivity preference or permissive mode other
    * than these defaults only when it equals what the context security policy itself implies.
    */
   public static final RecommendationSession.GroupTypeEnum defaultRecDiffJobGroupType = RecommendationSession.GroupTypeEnum.OBJECT_BASED;

   public static final RecommendationSession.PolicyTypeEnum defaultRecDiffJobPolicyType = RecommendationSession.PolicyTypeEnum.L4;

   public static final RecommendationSession.ConnectivityPreferenceEnum defaultRecDiffJobConnPreference = RecommendationSession.ConnectivityPreferenceEnum.NONE;

   public static final RecommendationSession.PermissiveModeEnum defaultRecDiffJobPermissiveMode = RecommendationSession.PermissiveModeEnum.COMPREHENSIVE;

   private static final int MAX_RECOMMENDATION_CONTEXT_VM_LIMIT = 100;

   private static final int MAX_RECOMMENDATION_CONTEXT_PHY_SRVR_LIMIT = 50;

   /**
    * Cap on context VMs plus context physical servers together; validateContextInputsLimit rejects
    * a session above it, e.g. 60 VMs and 50 servers give 110.
    */
   private static final int MAX_RECOMMENDATION_CONTEXT_LIMIT = 100;

   private static final String DOMAINS = "domains";

   private static final String DEFAULT = "default";

   /**
    * Policy epoch start time sent to the job when the config service has no epoch record yet.
    */
   public static final long STARTING_EPOCH = 0L;

   /**
    * Built once at class load; maps a member-type string, as listed in a group's membership types,
    * to the enum reported to callers of the group-reuse endpoints.
    */
   private static final Map<String, GroupMembershipTypes> UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE = buildUnsupportedMembershipTypesMap();

   /**
    * Width of the interval toRolledUpInterval uses when it receives null: the hour ending now.
    */
   private static final Long DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS = 1L;

   /**
    * Rollup threshold: an interval longer than 24 hours has its start truncated to midnight, a
    * shorter one to the start of its hour.
    */
   private static final int DAY_ROLLUP_START_PERIOD_IN_HOURS = 24;

   /**
    * Upper bound on the union of context computes and the effective members of the context groups;
    * validateMaximumEffectiveMember throws above it. Defaults to 250 when the property is unset.
    */
   @Value("${service.maxEffectiveComputes:250}")
   private int maxEffectiveComputes;

   /**
    * Flows one analytics replica may analyze; the total-flow guard rail multiplies it by the
    * scaled-out replica count, e.g. 7,000,000 × 2 = 14,000,000.
    */
   @Value("${service.flowLimitPerAnalyticsNode:7000000}")
   private int flowLimitPerAnalyticsNode;

   /**
    * Enables the total-flow check done on session start and rerun, before anything is saved.
    */
   @Value("${service.totalFlowsGuardRailEnabled:true}")
   private boolean totalFlowsGuardRailEnabled;

   /**
    * Enables the per-4-hour-window count done at job kickoff; when false the configured executor
    * memory is used as is.
    */
   @Value("${service.flowsPerIntervalGuardRailEnabled:true}")
   private boolean flowsPerIntervalGuardRailEnabled;

   /**
    * Flows a single 4-hour window may hold before extra executor memory is needed, or before the
    * job fails when expansion is disabled.
    */
   @Value("${service.flowLimitPer4HourInterval:1000000}")
   private long flowLimitPer4HourInterval;

   /**
    * Most extra gigabytes the executor may receive; needing more fails the job with
    * RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED.
    */
   @Value("${service.sparkAdditionalMemoryExpansionLimit:1}")
   private int sparkAdditionalMemoryExpansionLimit;

   /**
    * When false, a window over flowLimitPer4HourInterval fails the job instead of growing executor
    * memory.
    */
   @Value("${service.sparkAdditionalMemoryExpansionEnabled:true}")
   private boolean sparkAdditionalMemoryExpansionEnabled;

   /**
    * Flows one extra gigabyte covers; with defaults, a busiest window of 1,300,000 needs
    * ceil(300,000 / 400,000) = 1 extra gigabyte.
    */
   @Value("${service.flowsSparkCanProcessPerAdditionalGB:400000}")
   private long flowsSparkCanProcessPerAdditionalGB;

   /**
    * Flow table name passed to the job in its arguments; the guard-rail count queries name their
    * data source separately as correlated_flow_viz.
    */
   @Value("${timeseriesdb.correlatedflowDataSource:correlated_flow_rec}")
   private String druidFlowTable;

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

   /**
    * Tells whether periodic monitoring is enabled system-wide; read by
    * validateAndThrowIfMonitoringDisabledSystemwide.
    */
   @Autowired
   ContinuousMonitoringJobScheduler monitoringJobScheduler;

   /**
    * Sends the batch GET that getRecommendationFromDiffs turns into a fresh infra tree.
    */
   @Autowired
   NsxPolicyRestClientHelper policyRestClientHelper;

   /**
    * Supplies the job-manager client deleteSparkJob uses to find and remove a recommendation's
    * job.
    */
   @Autowired
   SparkJobManagerClientFactory clientFactory;

   @Autowired
   private BaseComputeConfigQueryServiceImpl managerComputeConfigQueryService;

   /**
    * Runs the row-count queries behind both flow guard rails.
    */
   @Autowired
   DruidDao druidDao;

   /**
    * Injected lazily: Spring supplies a proxy that resolves the bean on first use, which here is
    * the first doAfterCommit call.
    */
   @Lazy
   @Autowired
   RecommendationAsyncService recAsyncService;

   /**
    * Publishes the saved session so doAfterCommit can start its job after commit.
    */
   @Autowired
   private ApplicationEventPublisher applicationEventPublisher;

   /**
    * Queues jobs, maps recommendation ids to job reference ids and reports the analytics replica
    * count used for the total flow limit.
    */
   @Autowired
   RecommendationSparkJobProducer producer;

   // Shared empty instance
   public static final RecommendationEntities EMPTY_RECOMMENDATION_ENTITIES = new RecommendationEntities(new HashSet<>(), new HashSet<>());

   /**
    * Accumulator filled by collectReferencedEntitiesFromRecommendation and
    * collectReferencedEntitiesFromRecommendationDiffs: it separates the groups and services a
    * payload creates from existing entities it references, and records per-rule groups, rule and
    * policy revisions, and the compute and IP members of new groups. Fields are mutable and
    * package-private; the shared EMPTY_RECOMMENDATION_ENTITIES instance is returned for empty
    * payloads and must be treated as read-only.
    */
   public static class RecommendationEntities {

      /**
       * Policy paths of groups the payload defines; a reference to one of these is not counted as
       * an existing group.
       */
      final Set<String> newGroups;

      /**
       * Policy paths of services the payload defines, each SERVICE_PATH_PREFIX plus the service
       * id.
       */
      final Set<String> newServices;

      /**
       * Nothing in this class adds to this set, so every context profile a rule names is counted
       * as existing.
       */
      final Set<String> newContextProfiles = new HashSet<>();

      /**
       * New group path to the VM and physical-server ids its external-id expressions name;
       * computeEffectiveMembers resolves these ids to IPs.
       */
      Map<String, Set<String>> newGroupEffectiveComputesMap = new HashMap<>();

      /**
       * New group path to the static IPs listed in its IP-address expressions.
       */
      Map<String, Set<String>> newGroupIPsMap = new HashMap<>();

      // Referenced entities
      Set<String> referencedVms = new HashSet<>();

      /**
       * Physical-server ids named by external-id expressions of payload groups;
       * getValidationsForPhyServers checks these against config.
       */
      Set<String> referencedPhyServers = new HashSet<>();

      /**
       * Paths of groups that rules, path expressions or nested groups reference but the payload
       * does not define.
       */
      Set<String> referencedExistingGroups = new HashSet<>();

      Set<String> referencedExistingServices = new HashSet<>();

      Set<String> referencedExistingContextProfiles = new HashSet<>();

      /**
       * Rule path to the rule's revision; an empty Optional means no revision was recorded, which
       * turns off the stale check for that rule.
       */
      Map<String, Optional<Integer>> policyDfwRules = new HashMap<>();

      /**
       * Security-policy path to its recorded revision, following the same empty-means-unchecked
       * rule.
       */
      Map<String, Optional<Integer>> securityPolicies = new HashMap<>();

      /**
       * Rule path to its source groups as a set; an empty Optional stands for a rule whose source
       * list was null. ruleDestinationGroups has the same shape for destinations.
       */
      Map<String, Optional<Set<String>>> ruleSourceGroups = new HashMap<>();

      Map<String, Optional<Set<String>>> ruleDestinationGroups = new HashMap<>();

      /**
       * Keeps the given sets without copying them; removeANYFromAllCollectedReferences later
       * removes "ANY" from them in place.
       */
      public RecommendationEntities(Set<String> newGroups, Set<String> newServices) {
         this.newGroups = newGroups;
         this.newServices = newServices;
      }
   }

   /**
    * Constructor for tests that supplies every collaborator directly. Properties other than
    * maxEffectiveComputes keep Java defaults, so both flow guard rails and memory expansion are
    * off and numeric limits are 0; clientFactory and recAsyncService stay null.
    */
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
    * Used by Spring; every dependency arrives through field injection afterwards.
    */
   public RecommendationServiceImpl() {

   }

   /**
    * Constructor for tests that only need path building.
    */
   @VisibleForTesting
   public RecommendationServiceImpl(PacePathRegistry pacePathRegistry) {
      this.pacePathRegistry = pacePathRegistry;
   }

   /**
    * Registers the recommendation path template once the bean is built; every buildPath call for
    * RECOMMENDATION depends on this registration having run.
    */
   @PostConstruct
   public void registerWithPacePathRegistry() {
      pacePathRegistry.register(RecommendationPaceRegistryResource.RECOMMENDATION,
         "/recommendations/{RECOMMENDATION}");
   }

   // Group member types that rule out reusing an existing group
   private static Map<String, GroupMembershipTypes> buildUnsupportedMembershipTypesMap() {
      // Keys are the string values of the member-type enum so that
      // getUnsupportedMembershipTypesMap can look up a group's reported types directly. This map
      // lists six types, while containsUnsupportedMembershipTypes checks its own list of four for
      // the context-group alert.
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
    * The job is removed first, outside the database, so a later failing step rolls back the rows
    * but not the job deletion. Absent rows raise no error; the Boolean reports only whether the
    * recommendation row itself existed.
    */
   @Override
   @Transactional
   public Optional<Boolean> deleteRecommendation(String recommendationId) {
      // Delete the job on the spark cluster first.
      deleteSparkJob(recommendationId);

      // Rows are keyed by the path string the registry builds from the template registered at
      // startup, not by the bare id.
      PacePathId recoPathId =
         pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
            new String[] { recommendationId });
      recommendationMonitoringEntityRepository.deleteNoThrow(recoPathId.getStringPath());

      // Rows recording partially reused groups are found through their recommendation's path and
      // deleted before the recommendation they point to.
      List<RuleWithPartialReusedGroupEntity> ruleWithPartialReusedGroupEntities =
         ruleWithPartialReusedGroupEntityRepository.findByRecommendationEntity_Path(recoPathId
            .getStringPath());
      log.info("================================ size of the list {}",
         ruleWithPartialReusedGroupEntities.size());
      ruleWithPartialReusedGroupEntityRepository.deleteAll(ruleWithPartialReusedGroupEntities);

      // The result is true only when deleteNoThrow found and deleted an entity. An empty Optional is
      // never returned here.
      return Optional.of(recommendationEntityRepository.deleteNoThrow(recoPathId.getStringPath()).isPresent());

   }

   /**
    * Loads the page of recommendations the list parameters select, fully populated through
    * getAllRecommendations, and returns the union of ids in the requested scope: context group ids
    * for GROUPS, or context and effective VM and physical-server ids for COMPUTES. Any other scope
    * returns an empty set; ids shared by several recommendations appear once.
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

   /**
    * Returns the ids of one page of matching entities; unlike getAllRecommendations, it does no
    * config or monitoring lookups.
    */
   @Override
   public List<String> getAllRecommendationIds(RecommendationListRequestParameters listParams) {
      log.debug("Starting get all Recommendation");
      Specification<RecommendationEntity> specification = getSpecification(listParams);
      List<RecommendationEntity> recommendationEntityList =
         getRecommendationEntities(listParams, specification);
      return recommendationEntityList.stream().map(re -> re.getId()).collect(Collectors.toList());
   }

   /**
    * Loads every matching entity by querying page after page until the cursor reaches the total
    * count. It advances the cursor stored in the caller's parameters, so those parameters end past
    * the last page; e.g. 120 rows at page size 50 run cursors 0, 50 and 100, three queries.
    */
   private List<RecommendationEntity> getRecommendationEntities(
         RecommendationListRequestParameters recommendationListRequestParameters) {
      long startCursor = 0;
      long totalCount = getRecommendationSize(recommendationListRequestParameters);
      log.info("Total count of sessions: {}", totalCount);
      List<RecommendationEntity> allRecommendations = new ArrayList<>();
      while (startCursor < totalCount) {
         Specification<RecommendationEntity> specification =
            getSpecification(recommendationListRequestParameters);
         allRecommendations.addAll(getRecommendationEntities(recommendationListRequestParameters,
            specification));
         startCursor = startCursor + recommendationListRequestParameters.getPageSize();
         recommendationListRequestParameters.setCursor(Long.toString(startCursor));
      }
      return allRecommendations;
   }

   /**
    * Scans every stored recommendation in pages of 50 and returns the largest count of effective
    * VMs plus effective physical servers; e.g. rows with 3 + 2 and 10 + 0 effective computes give
    * 10. Returns 0 when nothing is stored.
    */
   @Override
   public int getMaxEffectiveComputeMembers() {
      RecommendationListRequestParameters recommendationListRequestParameters =
         new RecommendationListRequestParameters();
      recommendationListRequestParameters.setCursor(Long.toString(0));
      recommendationListRequestParameters.setPageSize(50);
      // A fixed sort keeps row order the same across the successive page queries; the key has no
      // underscore, so getCamelCase returns it unchanged.
      recommendationListRequestParameters.setSortBy("displayName");
      recommendationListRequestParameters.setSortAscending(true);
      List<RecommendationEntity> allRecommendations =
         getRecommendationEntities(recommendationListRequestParameters);
      Optional<Integer> maxEffectiveComputesVms =
         allRecommendations
               .stream()
               .map(
                  r -> {
                     return (r.getContextEffectivePhysicalServersArray().length + r
                           .getContextEffectiveVmsArray().length);
                  }).max((i, j) -> i.compareTo(j));
      return maxEffectiveComputesVms.orElse(0);
   }

   /**
    * Same full scan as getMaxEffectiveComputeMembers; rows whose job run time is null are skipped,
    * and 0 is returned when none has one.
    */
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
      Optional<Long> longestJobTime =
         allRecommendations.stream().map(Recommendation::getJobRunTime)
               .filter(Objects::nonNull).max((i, j) -> i.compareTo(j));
      return longestJobTime.orElse(0L);
   }

   /**
    * Counts flows in the correlated_flow_viz data source that match the filter inside the
    * interval. ALL granularity yields a single bucket, so only the first result is read, and the
    * count aggregator named a0 is read back through getA0. An empty result list or a null inner
    * result throws, which validateContextFlowGuardRailsFromDruid catches and logs.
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
    * Counts flows for one window: the filter is AND-ed with a numeric bound on lastEndTime whose
    * two ends are both inclusive, and the callers pass epoch seconds. The query interval stays the
    * whole rolled-up interval, so the bound alone selects the window. Empty or null results return
    * Optional.empty() instead of throwing, so one empty window does not end the scan.
    */
   public Optional<TimeSeriesRowCountResult> getPerIntervalFlowCountFromDruidWithFilter(
         Interval interval, AbstractFilter filter, long lastEndStartTime, long lastEndEndTime,
         final String recId) throws Exception {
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

    /**
     * Loads one page of entities and fills each Recommendation with names and monitoring state.
     * Ids from all recommendations on the page are gathered first so that each entity type needs a
     * single config lookup, however many recommendations share it.
     */
    @Override
    public List<Recommendation> getAllRecommendations(
            RecommendationListRequestParameters listParams) {
        log.debug("Starting get all Recommendation");
        Specification<RecommendationEntity> specification = getSpecification(listParams);

        List<RecommendationEntity> recommendationEntityList = getRecommendationEntities(
                listParams, specification);

        /*
         * Monitoring state of each recommendation, keyed by recommendation id
         */
        Map<String, Optional<RecommendationMonitoringEntity>> recIdToMonitoringEntityMap = recommendationEntityList
                .stream().collect(Collectors.toMap(re -> re.getId(),
                        re -> getRecFromMonitoringStateInDB(re)));

        // The Recommendation objects taken here are filled in place by the loop below and returned
        // as they are.
        List<Recommendation> recommendationList = recommendationEntityList.stream()
                .map(re -> re.getRecommendation()).collect(Collectors.toList());

        /*
         * Collect the context, effective and latest effective VM ids of all
         * recommendations
         */
        Set<String> vms = recommendationList.stream().flatMap(r -> {
            Stream<String> contextEffectiveVms = r.getContextEffectiveVms().stream()
                    .map(cvm -> cvm.getId());
            Stream<String> contextVms = r.getContextVms().stream()
                    .map(cvm -> cvm.getId());
            // A recommendation without a monitoring row contributes no latest effective VMs.
            Stream<String> latestEffectiveVms = (Stream<String>) recIdToMonitoringEntityMap
                    .get(r.getId())
                    .map(rme -> Arrays.stream(rme.getLatestEffectiveVmsArray()))
                    .orElse(Stream.empty());
            return Streams.concat(contextVms, contextEffectiveVms, latestEffectiveVms);
        }).collect(Collectors.toSet());

        /*
         * Collect the context, effective and latest effective physical server
         * ids of all recommendations
         */
        Set<String> physicalServers = recommendationList.stream().flatMap(r -> {
            Stream<String> contextPhysicalServers = r.getContextPhysicalServers()
                    .stream().map(cvm -> cvm.getId());
            Stream<String> contextEffectivePhysicalServers = r
                    .getContextEffectivePhysicalServers().stream()
                    .map(cvm -> cvm.getId());
            Stream<String> latestEffectivePhysicalServers = (Stream<String>) recIdToMonitoringEntityMap
                    .get(r.getId())
                    .map(rme -> Arrays
                            .stream(rme.getLatestEffectivePhysicalServersArray()))
                    .orElse(Stream.empty());
            return Streams.concat(contextPhysicalServers,
                    contextEffectivePhysicalServers, latestEffectivePhysicalServers);
        }).collect(Collectors.toSet());

        // Context groups and security policies have no latest-effective counterpart, so only the
        // stored context ids are gathered.
        Set<String> contextGrps = recommendationList.stream()
                .flatMap(recommendation -> recommendation.getContextGroups().stream()
                        .map(cvm -> cvm.getId()))
                .collect(Collectors.toSet());

        Set<String> contextSecurityPolicies = recommendationList.stream()
                .flatMap(
                        recommendation -> recommendation.getContextSecurityPolicies()
                                .stream().map(cvm -> cvm.getId()))
                .collect(Collectors.toSet());

        // true asks the config service for names and status; each call covers all recommendations
        // on the page at once.
        Map<String, ResourceInfo> vmsResourceInfoMap = getVmsResourceInfoMap(vms, true);
        Map<String, ResourceInfo> contextGrpsResourceInfoMap = getContextGrpsResourceInfoMap(
                contextGrps, true);
        Map<String, ResourceInfo> physicalServerResourceInfoMap = getPhysicalServersResourceInfoMap(
                physicalServers, true);
        Map<String, ResourceInfo> contextSecurityPolicyResourceInfoMap = getSecurityPolicyResourceInfoMap(
                contextSecurityPolicies, true);

        // Monitoring state is applied after context inputs, and both steps resolve computes from
        // the same VM and physical-server maps.
        recommendationList.forEach(recommendation -> {
            populateContextAndEffectiveInputs(recommendation, vmsResourceInfoMap,
                    contextGrpsResourceInfoMap, physicalServerResourceInfoMap,
                    contextSecurityPolicyResourceInfoMap);

            populateRecFromMonitoringStateInDB(recommendation, vmsResourceInfoMap,
                    physicalServerResourceInfoMap);

            // Stored rows may hold null for these two flags; callers always get a value, with null
            // shown as false.
            if (recommendation.getExcludeMulticastFlows() == null) {
                recommendation.setExcludeMulticastFlows(false);
            }

            if (recommendation.getExcludeBroadcastFlows() == null) {
                recommendation.setExcludeBroadcastFlows(false);
            }
        });
        log.debug("Got back all recommendation. Sending response to API layer");
        return recommendationList;
    }

    /**
     * Maps each VM id to a ResourceInfo carrying its display name; ids unknown to config keep an
     * empty name. Empty input returns the shared immutable empty map without any lookup.
     */
    private Map<String, ResourceInfo> getVmsResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.debug("vm ids:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        Set<ResourceInfo> resourceInfos = lookupResourceInfoForVms(ids,
                queryDruidForDetails);
        return resourceInfos.stream().collect(Collectors
                .toMap(resourceInfo -> resourceInfo.getId(), resourceInfo -> {
                    return resourceInfo;
                }));
    }

    /**
     * Same as getVmsResourceInfoMap for group policy paths; groups unknown to config keep an empty
     * name.
     */
    private Map<String, ResourceInfo> getContextGrpsResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.debug("gp id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty()) {
            return Collections.EMPTY_MAP;
        }
        Set<ResourceInfo> resourceInfos = lookupResourceInfoForGroups(ids,
                queryDruidForDetails);
        return resourceInfos.stream().collect(Collectors
                .toMap(resourceInfo -> resourceInfo.getId(), resourceInfo -> {
                    return resourceInfo;
                }));
    }

    /**
     * Keeps only id and name from the detailed lookup, dropping type and status. With
     * queryDruidForDetails false the lookup map is empty, so every name is empty.
     */
    private Map<String, ResourceInfo> getPhysicalServersResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.info("Physical Server id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        Map<String, ? extends ResourceInfo> detailedResourceInfoMap = lookupDetailedResourceInfoForPhysicalServers(
                ids, queryDruidForDetails);
        log.info("Physical Server Map size after lookup :" + detailedResourceInfoMap.size());
        Map<String, ResourceInfo> rInfos = detailedResourceInfoMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new ResourceInfo().id(e.getKey()).name(e.getValue().getName())));
        log.info("Physical Server ResourceInfos  :" + detailedResourceInfoMap.size());
        return rInfos;
    }

    /**
     * Each policy is looked up with an empty revision, so no STALE status is computed here. When
     * the flag is false or a policy is unknown, the detailed info carries no name, and the
     * ResourceInfo built for that id gets a null name.
     */
    private Map<String, ResourceInfo> getSecurityPolicyResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.info("Context Security Policy id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        Map<String, Optional<Integer>> secPolicyMap = ids.stream()
                .collect(Collectors.toMap(i -> i, i -> Optional.empty()));

        Map<String, ? extends ResourceInfo> detailedResourceInfoMap = lookupDetailedResourceInfoForSecurityPolicies(
                secPolicyMap, queryDruidForDetails);
        log.info("Context security policy Map size after lookup :" + detailedResourceInfoMap.size());
        Map<String, ResourceInfo> rInfos = detailedResourceInfoMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new ResourceInfo().id(e.getKey()).name(e.getValue().getName())));
        log.info("Security Policy ResourceInfos  :" + detailedResourceInfoMap.size());
        return rInfos;
    }

    /**
     * Serves a page that starts at any cursor, aligned or not. An aligned cursor reads one page;
     * otherwise the tail of the page holding the cursor is joined with the head of the next page,
     * capped at the offset within the page.
     */
    private List<RecommendationEntity> getRecommendationEntities(
            RecommendationListRequestParameters listParams,
            Specification<RecommendationEntity> specification) {
        int cursor = getCursor(listParams);
        int pageSize = listParams.getPageSize();
        // E.g. cursor 75 with page size 50 gives remainder 25 and page 1, rows 50 to 99; its tail
        // from index 25 yields rows 75 to 99 and the next page's first 25 rows yield 100 to 124,
        // fifty rows starting at the cursor. A page size of 0 makes this division throw
        // ArithmeticException.
        int remainder = cursor % pageSize;
        if (remainder == 0) {
            return recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams)))
                    .getContent();
        } else {
            /*
             * The cursor is not aligned to a page: take the tail of the page
             * holding the cursor and the head of the next page
             */
            List<RecommendationEntity> currentPage = recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams)))
                    .getContent();
            List<RecommendationEntity> recommendationEntitiesList = new ArrayList<>(
                    currentPage.subList(Math.min(remainder, currentPage.size()), currentPage.size()));
            List<RecommendationEntity> nextPage = recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams) + 1))
                    .getContent();
            recommendationEntitiesList.addAll(new ArrayList<>(
                    nextPage.subList(0, Math.min(remainder, nextPage.size()))));
            return recommendationEntitiesList;
        }
    }

    /**
     * sortAscending must be non-null because it is unboxed; sortBy is converted from snake_case to
     * the entity property name, e.g. display_name becomes displayName.
     */
    private PageRequest getPageable(RecommendationListRequestParameters listParams,
            int pageNumber) {
        return PageRequest.of(pageNumber, listParams.getPageSize(),
                listParams.getSortAscending().booleanValue() ? Sort.Direction.ASC : Sort.Direction.DESC,
                getCamelCase(listParams.getSortBy()));
    }

    /**
     * Converts a snake_case name to camelCase, dropping leading underscores.
     */
    protected String getCamelCase(String snakeCase) {
        // Names without an underscore return untouched, so leading underscores are stripped only
        // when an underscore appears somewhere in the name.
        if (!snakeCase.contains("_")) {
            return snakeCase;
        }

        StringBuffer sb = new StringBuffer();

        while (snakeCase.charAt(0) == '_') {
            snakeCase = snakeCase.substring(1);
        }

        String[] strArray = snakeCase.split("_");

        sb.append(strArray[0]);

        // E.g. "__last_modified_time" loses its leading underscores, splits into last, modified
        // and time, and becomes lastModifiedTime; later segments keep an upper-cased first letter
        // and lower-case the rest, so "a_BC" gives "aBc".
        for (int i = 1; i < strArray.length; i++) {
            String s = strArray[i];

            sb.append(Character.toUpperCase(s.charAt(0)));
            if (s.length() > 1) {
                sb.append(s.substring(1, s.length()).toLowerCase());
            }
        }

        return sb.toString();
    }

    /**
     * Integer division maps a cursor to the page holding it, e.g. cursor 75 at size 50 is page 1.
     */
    private int getPageNumber(RecommendationListRequestParameters listParams) {
        return getCursor(listParams) / (listParams.getPageSize());
    }

    /**
     * The cursor arrives as a decimal string; text that is not an int makes parseInt throw
     * NumberFormatException.
     */
    private int getCursor(RecommendationListRequestParameters listParams) {
        return Integer.parseInt(listParams.getCursor());
    }

    /**
     * Turns list parameters into one JPA specification. Scalar filters are AND-ed onto one chain;
     * every id in the context and effective id lists is OR-ed onto a second chain, matching when
     * the id appears in the named array column. Null or empty parameters add nothing.
     */
    public Specification<RecommendationEntity> getSpecification(
            RecommendationListRequestParameters listParams) {
        Specification<RecommendationEntity> andSpecification = null;
        /*
         * Context and effective id filters are OR-ed together and joined with
         * the AND filters at the end
         */
        Specification<RecommendationEntity> orSpecification = null;

        if (listParams.getCreatedUser() != null) {
            andSpecification = buildAndSpecification(andSpecification, "createUser",
                    FilterCriteria.FilterOperation.EQUAL, listParams.getCreatedUser());
        }
        if (listParams.getName() != null) {
            andSpecification = buildAndSpecification(andSpecification, "displayName",
                    FilterCriteria.FilterOperation.ILIKE, listParams.getName());
        }
        if (listParams.getRecommendationStatus() != null
                && listParams.getRecommendationStatus().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "recommendationStatus",
                    FilterCriteria.FilterOperation.IN, listParams.getRecommendationStatus());
        }
        // Each id adds one ARRAY_POSITION criterion, so a recommendation matches when any listed
        // id appears in contextGroupsArray or in another listed array column.
        if (hasContent(listParams.getContextGroupIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextGroupIds(), "contextGroupsArray");
        }
        if (hasContent(listParams.getContextVmIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextVmIds(), "contextVmsArray");
        }
        if (hasContent(listParams.getContextPhysicalServerIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextPhysicalServerIds(), "contextPhysicalServersArray");
        }
        if (hasContent(listParams.getContextSecurityPolicyIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextSecurityPolicyIds(), "contextSecurityPoliciesArray");
        }
        if (hasContent(listParams.getEffectiveVmIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getEffectiveVmIds(), "contextEffectiveVmsArray");
        }
        if (hasContent(listParams.getEffectivePhysicalServerIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getEffectivePhysicalServerIds(),
                    "contextEffectivePhysicalServersArray");
        }
        if (listParams.getMonitoringEnabled() != null) {
            andSpecification = buildAndSpecification(andSpecification, "monitoringEnabled",
                    FilterCriteria.FilterOperation.EQUAL, listParams.getMonitoringEnabled());
        }
        // These three filters come from dedicated RecommendationEntitySpecifications factories
        // rather than a FilterCriteria, but are AND-ed the same way.
        if (listParams.getRerunRecommended() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withRerunRecommended(
                                listParams.getRerunRecommended()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withRerunRecommended(listParams.getRerunRecommended());
            }
        }
        if (listParams.getLatestEffectiveVmIds() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withLatestEffectiveVms(
                                listParams.getLatestEffectiveVmIds()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withLatestEffectiveVms(listParams.getLatestEffectiveVmIds());
            }
        }
        if (listParams.getLatestEffectivePhysicalServerIds() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withLatestEffectivePhysicalServers(
                                listParams.getLatestEffectivePhysicalServerIds()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withLatestEffectivePhysicalServers(
                                listParams.getLatestEffectivePhysicalServerIds());
            }
        }
        // Request enums are converted to the entity's enums through their string values, so each
        // pair of enum types must share the same values.
        if (listParams.getGroupType() != null) {
            andSpecification = buildAndSpecification(andSpecification, "groupType",
                    FilterCriteria.FilterOperation.EQUAL,
                    Recommendation.GroupTypeEnum.fromValue(listParams.getGroupType().toString()));
        }
        if (listParams.getPolicyType() != null) {
            andSpecification = buildAndSpecification(andSpecification, "policyType",
                    FilterCriteria.FilterOperation.EQUAL,
                    Recommendation.PolicyTypeEnum.fromValue(listParams.getPolicyType().toString()));
        }
        if (listParams.getPermissiveMode() != null && listParams.getPermissiveMode().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "permissiveMode",
                    FilterCriteria.FilterOperation.IN,
                    listParams.getPermissiveMode().stream()
                            .map(pm -> Recommendation.PermissiveModeEnum.fromValue(pm.toString()))
                            .collect(Collectors.toList()));
        }
        if (listParams.getConnectivityPreferenceLoggingEnabled() != null) {
            andSpecification = buildAndSpecification(andSpecification,
                    "connectivityPreferenceLoggingEnabled", FilterCriteria.FilterOperation.EQUAL,
                    listParams.getConnectivityPreferenceLoggingEnabled());
        }
        if (listParams.getConnectivityPreference() != null
                && listParams.getConnectivityPreference().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "connectivityPreference",
                    FilterCriteria.FilterOperation.IN,
                    listParams.getConnectivityPreference().stream()
                            .map(cs -> Recommendation.ConnectivityPreferenceEnum.fromValue(cs.toString()))
                            .collect(Collectors.toList()));
        }

        // Keeping the OR chain apart groups it: context ids g1, g2 with a name filter give (g1 OR
        // g2) AND (displayName ILIKE name). Without any filter the result is null.
        return orSpecification != null ? orSpecification.and(andSpecification)
                : andSpecification;
    }

    private boolean hasContent(List<String> items) {
        return items != null && items.size() > 0;
    }

    /**
     * Every id becomes an ARRAY_POSITION criterion on the key column and is OR-ed onto the running
     * specification; a null running specification is started by the first id.
     */
    private Specification<RecommendationEntity> buildSpecificationFromCollection(
            Specification<RecommendationEntity> specification,
            FilterCriteria.FilterOperation operation, final List<String> list,
            final String key) {

        for (String val : list) {
            specification = buildSpecification(
                    new FilterCriteria(key, FilterCriteria.FilterOperation.ARRAY_POSITION, val),
                    specification, QueryType.OR);
        }
        return specification;
    }

    private Specification<RecommendationEntity> buildAndSpecification(
            Specification<RecommendationEntity> specification, final String key,
            FilterCriteria.FilterOperation operation, final Object val) {
        specification = buildSpecification(new FilterCriteria(key, operation, val),
                specification, QueryType.AND);

        return specification;
    }

    private enum QueryType {
        AND, OR;
    }

    /**
     * A null running specification starts a new chain holding only this criterion; otherwise the
     * criterion joins on the right, so successive calls nest as ((a op b) op c).
     */
    private Specification<RecommendationEntity> buildSpecification(FilterCriteria criteria,
            Specification<RecommendationEntity> specification, QueryType type) {
        if (specification == null) {
            specification = Specification.where(new FilterSpecification<>(criteria));
        } else if (type.equals(QueryType.AND)) {
            specification = specification.and(new FilterSpecification<>(criteria));
        } else if (type.equals(QueryType.OR)) {
            specification = specification.or(new FilterSpecification<>(criteria));
        }

        return specification;
    }

    /**
     * Loads with config lookups enabled and turns absence into NotFoundException; throwing inside
     * the supplier has the same effect as returning the exception.
     */
    @Override
    public RecommendationDetails getRecommendation(PacePathId recoPathId) {
        return getRecommendationDto(recoPathId, true)
                .orElseThrow(() -> {
                    String message = MessageFormat.format("Recommendation {0} was not found",
                            recoPathId);
                    throw new NotFoundException(message);
                });
    }

    /**
     * Rebuilds the infra of a recommendation that has diffs from the live policy configuration of
     * its context security policies. A recommendation without diffs is returned as loaded; one
     * with no context policy is returned after its stored infra has been cleared.
     */
    @Override
    @Transactional
    public RecommendationDetails getRecommendationFromDiffs(PacePathId recoPathId) {
        log.debug("Starting to build Recommendation for Recommendation id {} ", recoPathId);
        RecommendationDetails recommendationDetails = getRecommendationDto(recoPathId, true)
                .orElseThrow(() -> {
                    String message = MessageFormat.format("Recommendation {0} was not found",
                            recoPathId);
                    throw new NotFoundException(message);
                });
        if (recommendationDetails.getRecommendationDiffs() == null) {
            return recommendationDetails;
        }
        // The stored infra is cleared and flushed before the new one is built.
        recommendationDetails.setInfra(null);
        RecommendationEntity recommendationEntity = recommendationEntityRepository
                .saveAndFlush(new RecommendationEntity(recommendationDetails));
        RecommendationDetails savedRecDetails = recommendationEntity.getRecommendationDetails();

        /*
         * If we have context security policies build the nsx policy batch
         * request and build the infra object
         */

        if (getContextPaths(savedRecDetails) == null
                || getContextPaths(savedRecDetails).size() == 0) {
            log.warn(
                    "Did not find any valid Policy in the Recommendation id : {}. Nothing to do",
                    recoPathId);
            return recommendationDetails;
        }

        // One GET per context security policy, sent as a single batch call;
        // RecommendationInfraServiceHelper builds the infra from the batch response and the saved
        // details.
        NsxBatchRequest batchRequest = requestBuilder(getContextPaths(savedRecDetails));
        NsxBatchResponse batchResponse = policyRestClientHelper.getPolicyObject(batchRequest);

        RecommendationInfraServiceHelper recommendationInfraServiceHelper = new RecommendationInfraServiceHelper();
        NsxInfra infra = recommendationInfraServiceHelper.buildInfra(batchResponse,
                savedRecDetails);

        log.debug("Received batch response : {} for batch request {}", batchResponse,
                batchRequest);

        // The built infra is set only on the returned object; the row saved above keeps a null
        // infra.
        savedRecDetails.setInfra(infra);
        log.debug("Completed Infra build process Recommendation id {} ", recoPathId);
        return savedRecDetails;
    }

    /**
     * Maps each context security policy id, which is a policy path, to the encoded batch URI built
     * by buildPolicyPathFromResourcePath, keeping the stored order.
     */
    private List<String> getContextPaths(Recommendation recommendation) {
        log.debug("Get get context paths form Recommendation : {}", recommendation.getId());
        final List<String> paths = recommendation
                .getContextSecurityPolicies().stream().map(ri -> ri.getId())
                .map(p -> buildPolicyPathFromResourcePath(p)).collect(Collectors.toList());
        log.info("Recommedation context paths : {}", String.join(", ", paths));
        return paths;
    }

    /**
     * E.g. "/infra/domains/default/security-policies/sp1" becomes
     * "%2Fv1%2Finfra%2Fdomains%2Fdefault%2Fsecurity-policies%2Fsp1".
     */
    private String buildPolicyPathFromResourcePath(String s) {
        // Prefixes the resource path with /v1 and swaps the path separator
        return ("/v1" + s).replace(POLICY_PATH_SEPARATOR, POLICY_PATH_SEPARATOR_REPLACEMENT_VALUE);
    }

   /**
    * Builds a batch request with one GET item per URI, in the given order.
    */
   private NsxBatchRequest requestBuilder(List<String> requests) {
      log.debug("request NSX requset builder building for request :" + String.join(",", requests));
      GenericBuilder<NsxBatchRequest> batchRequest = GenericBuilder.of(NsxBatchRequest::new);
      batchRequest.with(NsxBatchRequest::setRequests,
            requests.stream()
                  .map(request -> GenericBuilder.of(NsxBatchRequestItem::new)
                        .with(NsxBatchRequestItem::setUri, request)
                        .with(NsxBatchRequestItem::setMethod, NsxBatchRequestItem.MethodEnum.GET)
                        .build())
                  .collect(Collectors.toList()));

      log.debug("Batch NSXRequest built");

      return batchRequest.build();
   }

   /**
    * Loads one recommendation's details with its monitoring row and fills in names for context,
    * effective and latest effective computes, context groups and context security policies.
    * queryDruidForDetails false skips the config lookups and leaves empty names;
    * validateRecommendation loads this way. An unknown path returns Optional.empty().
    */
   private Optional<RecommendationDetails> getRecommendationDto(PacePathId recoPathId, boolean queryDruidForDetails) {
      Optional<RecommendationDetails> recommendationDetails = this.recommendationEntityRepository
            .findById(recoPathId.getStringPath()).map(
                  recommendationEntity -> recommendationEntity.getRecommendationDetails());
      return recommendationDetails.map(r -> {
         Optional<RecommendationMonitoringEntity> monitoringEntity = this.recommendationMonitoringEntityRepository
               .findById(r.getPath());
         // populate VMs
         Set<String> latestEffectiveVms = monitoringEntity.map(me ->
               Sets.newHashSet(me.getLatestEffectiveVmsArray())).orElse(new HashSet<>());
         Set<String> contextEffectiveVmIds = r.getContextEffectiveVms().stream().map(cvm -> cvm.getId())
               .collect(Collectors.toSet());

         Set<String> contextVms = r.getContextVms().stream().map(cvm -> cvm.getId())
               .collect(Collectors.toSet());
         // Context, effective and latest effective VM ids are merged so one lookup resolves all
         // three.
         Set<String> vms = new HashSet<>();
         vms.addAll(contextEffectiveVmIds);
         vms.addAll(contextVms);
         vms.addAll(latestEffectiveVms);

         // populate Physical Servers
         Set<String> latestEffectivePhysicalServers = monitoringEntity.map(me ->
               Sets.newHashSet(me.getLatestEffectivePhysicalServersArray())).orElse(new HashSet<>());
         Set<String> contextPhysicalServers = r.getContextPhysicalServers().stream().map(cvm -> cvm.getId())
               .collect(Collectors.toSet());
         Set<String> contextEffectivePhysicalServerIds = r.getContextEffectivePhysicalServers().stream()
               .map(cvm -> cvm.getId())
               .collect(Collectors.toSet());
         Set<String> physicalServers = new HashSet<>();
         physicalServers.addAll(contextPhysicalServers);
         physicalServers.addAll(contextEffectivePhysicalServerIds);
         physicalServers.addAll(latestEffectivePhysicalServers);
         log.info("All Physical Servers for Which Info is being requested = {}", String.join(",", physicalServers));

         Map<String, ResourceInfo> vmsResourceInfoMap = getVmsResourceInfoMap(vms, queryDruidForDetails);
         Map<String, ResourceInfo> grpResourceInfoMap = getContextGrpsResourceInfoMap(
               r.getContextGroups().stream().map(gp -> gp.getId()).collect(
                     Collectors.toSet()), queryDruidForDetails);
         Map<String, ResourceInfo> physicalServerRInfoMap = getPhysicalServersResourceInfoMap(physicalServers,
               queryDruidForDetails);
         Map<String, ResourceInfo> securityPolicyRInfoMap = getSecurityPolicyResourceInfoMap(
               r.getContextSecurityPolicies()
                     .stream().map(gp -> gp.getId()).collect(Collectors.toSet()), queryDruidForDetails);
         // The maps built above are shared by both fill steps, so the latest effective computes
         // resolve from the same lookups as the context ones.
         populateContextAndEffectiveInputs(r, vmsResourceInfoMap, grpResourceInfoMap, physicalServerRInfoMap,
               securityPolicyRInfoMap);
         populateRecFromMonitoringStateInDB(r, vmsResourceInfoMap, physicalServerRInfoMap);
         return r;
      });

   }

   /**
    * Reads the monitoring row again by path and copies its state onto r; without a row r is left
    * unchanged.
    */
   private void populateRecFromMonitoringStateInDB(Recommendation r,
                                                   Map<String, ResourceInfo> vmsResourceInfoMap,
                                                   Map<String, ResourceInfo> physicalServerMap) {
      Optional<RecommendationMonitoringEntity> monitoringEntity = this.recommendationMonitoringEntityRepository
            .findById(r.getPath());
      populateRecommendationFromMonitoringEntity(r, monitoringEntity, vmsResourceInfoMap, physicalServerMap);
   }

   private Optional<RecommendationMonitoringEntity> getRecFromMonitoringStateInDB(Recommendation r) {
      return this.recommendationMonitoringEntityRepository.findById(r.getPath());
   }

   /**
    * Copies rerun flag and reasons, last monitoring start time, latest effective computes and
    * latest permissive mode onto r. Optional.map is used only for these side effects and its
    * result is discarded. A latest effective VM absent from vmsResourceInfoMap is dropped, while a
    * latest physical server absent from physicalServerMap adds a null element, since that
    * conversion uses Map.get.
    */
   private void populateRecommendationFromMonitoringEntity(Recommendation r,
                                                           Optional<RecommendationMonitoringEntity> monitoringEntity,
                                                           Map<String, ResourceInfo> vmsResourceInfoMap,
                                                           Map<String, ? extends ResourceInfo> physicalServerMap) {

      log.info("Populating Recommendation from Monitoring with vmsResourceInfoMap and Physical Server Map");

      monitoringEntity.map(me -> {
         r.setRerunRecommended(me.isRerunRecommended());
         r.setRerunRecommendedReasons(
               RecommendationMonitoringEntity.arrToReasonConverter(me.getRerunRecommendedReasonsArray()));
         r.setLastMonitoringStartTime(me.getLastMonitoringStartTime());
         Set<ResourceInfo> latestEffectiveVmsresourceInfos = getContextVmsresourceInfos(vmsResourceInfoMap,
               new HashSet(Arrays.asList(me.getLatestEffectiveVmsArray())));
         List<ResourceInfo> latestEffectiveVmsresourceInfosList = new ArrayList(latestEffectiveVmsresourceInfos);
         r.setLatestEffectiveVms(latestEffectiveVmsresourceInfosList);
         log.info("Populating Recommendation from Monitoring completed with vmsResourceInfoMap");

         Set<ResourceInfo> latestPhysicalServerResourceInfos =
               convertExistingPhysicalServerIdsToResourceInfos(physicalServerMap,
                     new HashSet(Arrays.asList(me.getLatestEffectivePhysicalServersArray())));
         List<ResourceInfo> latestPhysicalServerResourceInfosList = new ArrayList(latestPhysicalServerResourceInfos);

         r.setLatestEffectivePhysicalServers(latestPhysicalServerResourceInfosList);
         r.setLatestPermissiveMode(me.getLatestPermissiveMode());
         log.info("Populating Recommendation from Monitoring completed with Physical Server Map");

         return r;
      });
   }

   /**
    * Validates a session in a fixed order and, for a policy-update session, rewrites its settings
    * from the context security policy. Hard errors throw BaseException; a context group holding
    * unsupported member types only adds NON_SUPPORTED_MEMBER_TYPE to the returned alerts. An empty
    * list means no alerts.
    */
   private List<Recommendation.AlertReasonsEnum> validateContextInputs(RecommendationSession recSession) {
      String recId = recSession.getRecommendationId();
      log.info("Validating context vms and context groups for recommendation {}",
            recId);
      validateAtLeastOneContextInputIsProvided(recSession);
      // validate input context VMs
      validateMissingAndDeletedContextVms(recSession.getContextVms());

      // validate input context Physical Servers
      validateMissingAndDeletedContextPhysicalServers(recSession.getContextPhysicalServers());
      validateContextInputsLimit(recSession);
      // A policy-update session's options are checked against the policy before the policy's
      // settings overwrite them, because the check compares the caller's own values with the
      // policy's.
      if (!recSession.getContextSecurityPolicies().isEmpty()) {
         validateContextSecuritySize(recSession);
         // validate context policies
         PolicyDfwPolicyConfig policyDetails = getContextSecurityPolicy(recId,
               recSession.getContextSecurityPolicies().get(0));
         validateRecDiffJobDefaultOptions(recSession, policyDetails);
         validateContextSecurityPolicy(recSession, policyDetails);

         // modify recommendation session input with Security Section details
         recSession.setContextGroups(policyDetails.getAppliedToArray());
         recSession.setConnectivityPreference(getConnectivityPreferenceFromSecurityPolicy(policyDetails));
         recSession.setPermissiveMode(getPermissiveModeFromSecurityPolicy(policyDetails));
         recSession.setConnectivityPreferenceLoggingEnabled(
               getConnectivityPreferenceLoggingEnabledFromSecurityPolicy(policyDetails));
         // After the overwrite, context groups equal the policy's applied-to groups, and group and
         // policy types are fixed to the defaults validateRecDiffJobDefaultOptions required.
         recSession.setGroupType(RecommendationSession.GroupTypeEnum.OBJECT_BASED);
         recSession.setPolicyType(RecommendationSession.PolicyTypeEnum.L4);
      }

      // The group checks run on the session's context groups, which for a policy-update session
      // are now the policy's applied-to groups.
      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextGroupsAndRecommendationEffectiveMembership(
            recSession);
      return alertReasons;
   }

   /**
    * Only one context security policy is allowed; e.g. two make the error carry the limit "1" and
    * the count 2.
    */
   @VisibleForTesting
   protected void validateContextSecuritySize(RecommendationSession recSession) {
      if (recSession.getContextSecurityPolicies().size() > 1) {
         log.warn(
               "Recommendation {} with name {} should not more than one section for section reuse but found {} with values: {}",
               recSession.getRecommendationId(),
               recSession.getName(),
               recSession.getContextSecurityPolicies().size(),
               String.join(",", recSession.getContextSecurityPolicies()));
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_SIZE_INVALID,
               recSession.getName(), "1", recSession.getContextSecurityPolicies().size());
      }
   }

   /**
    * Collects every option that differs from what a policy-update job accepts, then throws once
    * listing them all. Group type must be OBJECT_BASED and policy type L4; connectivity preference
    * may be NONE or the policy's own, and permissive mode may be COMPREHENSIVE or the policy's
    * own. E.g. ALLOWLIST against a policy whose strategy maps to DENYLIST is rejected.
    */
   @VisibleForTesting
   protected void validateRecDiffJobDefaultOptions(RecommendationSession recSession,
                                                   PolicyDfwPolicyConfig policyDfwPolicyConfig) {
      List<String> unexpectedOptions = new ArrayList<>();
      if (!recSession.getGroupType().equals(defaultRecDiffJobGroupType)) {
         unexpectedOptions.add(
               String.format("group type %s but expected %s", recSession.getGroupType().toString(),
                     defaultRecDiffJobGroupType));
      }

      if (!recSession.getPolicyType().equals(defaultRecDiffJobPolicyType)) {
         unexpectedOptions.add(
               String.format("policy type %s but expecteed %s", recSession.getPolicyType().toString(),
                     defaultRecDiffJobPolicyType));
      }
      // Specifying the job level connectivity as one of the existing connectivity strategies
      // in the job payload for policy update recommendation job is allowed
      // The same is true for permissive mode
      if (!recSession.getConnectivityPreference().equals(defaultRecDiffJobConnPreference)
            && !recSession.getConnectivityPreference()
            .equals(getConnectivityPreferenceFromSecurityPolicy(policyDfwPolicyConfig))) {
         unexpectedOptions.add(
               String.format("connectivity preference %s but expected %s",
                     recSession.getConnectivityPreference().toString(),
                     getConnectivityPreferenceFromSecurityPolicy(policyDfwPolicyConfig).toString())
         );
      }
      if (!recSession.getPermissiveMode().equals(defaultRecDiffJobPermissiveMode)
            && !getPermissiveModeFromSecurityPolicy(policyDfwPolicyConfig).equals(
            recSession.getPermissiveMode())) {
         unexpectedOptions.add(
               String.format("permissive mode %s but expected %s",
                     recSession.getPermissiveMode().toString(),
                     getPermissiveModeFromSecurityPolicy(policyDfwPolicyConfig).toString())
         );
      }
      if (!unexpectedOptions.isEmpty()) {
         String errorMessage = String.format("Cannot specify %s for Policy Update Recommendation session",
               String.join(",", unexpectedOptions));
         log.error(PaceErrorCode.RECOMMENDATION_RECDIFFJOB_INPUT_OPTIONS_INVALID.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_RECDIFFJOB_INPUT_OPTIONS_INVALID,
               String.join(",", unexpectedOptions));
      }

      log.info("Finished validating RecDiffJob input options. All options are valid");
   }

   /**
    * Rejects a context policy outside the application category, a policy not of local federation
    * scope, and caller context groups that do not match the policy's applied-to groups. A null
    * category or scope passes.
    */
   private void validateContextSecurityPolicy(RecommendationSession recSession,
                                              PolicyDfwPolicyConfig policyDetails) {
      // context security policy should have supported category
      if (policyDetails.getCategory() != null && !policyDetails.getCategory()
            .equalsIgnoreCase("CATEGORY_APPLICATION")) {
         log.warn(
               "Context Security Policy {} provided as input to Recommendation session {} has category {} which is not supported",
               policyDetails.getPolicyIntentPath(),
               recSession.getRecommendationId(),
               policyDetails.getCategory());
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_CATEGORY_UNSUPPORTED,
               policyDetails.getPolicyIntentPath(),
               policyDetails.getCategory());
      }

      // context security policy has to be of local scope federation
      if (policyDetails.getScope() != null
            && !policyDetails.getScope().equalsIgnoreCase(FederationScope.LOCAL.getScope())) {
         log.warn(
               "Context Security Policy {} provided as input to Recommendation session {} should be of local scope",
               policyDetails.getPolicyIntentPath(),
               recSession.getRecommendationId());
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_IS_NOT_OF_LOCAL_SCOPE,
               policyDetails.getPolicyIntentPath());
      }

      // if there are context groups in input, the applied to members of
      // security section should match the same
      List<String> contextGroups = recSession.getContextGroups();
      // Equal sizes plus containsAll ignore order but not repeats; e.g. [a, a] against [a, b] has
      // equal sizes yet fails because b is absent. An empty context group list skips the
      // comparison.
      if (!contextGroups.isEmpty()
            && (contextGroups.size() != policyDetails.getAppliedToArray().size()
            || !contextGroups.containsAll(policyDetails.getAppliedToArray()))) {
         log.warn(
               "Context Security Policy {} provided as input to Recommendation session {} has mismatched applied-to-members {} as context groups provided {}",
               policyDetails.getPolicyIntentPath(),
               recSession.getRecommendationId(),
               String.join(", ", policyDetails.getAppliedToArray()),
               String.join(", ", contextGroups));
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_APPLIED_TO_MEMBERS_MISMATCH,
               policyDetails.getPolicyIntentPath(),
               String.join(", ", policyDetails.getAppliedToArray()),
               String.join(", ", contextGroups));
      }
   }

   /**
    * Requires at least one context input of any kind, and forbids combining a context security
    * policy with context VMs or physical servers; context groups may accompany a policy.
    */
   private void validateAtLeastOneContextInputIsProvided(RecommendationSession recSession) {
      if (recSession.getContextVms().isEmpty() && recSession.getContextGroups().isEmpty()
            && recSession.getContextPhysicalServers().isEmpty() && recSession.getContextSecurityPolicies()
            .isEmpty()) {
         log.warn("Context VMs and context groups cannot be empty for recommendation Id {}",
               recSession.getRecommendationId());
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_VM_OR_GROUP_CANNOT_BE_EMPTY);
      }

      // context security policy and context vms/physical servers are exclusive
      if (!recSession.getContextSecurityPolicies().isEmpty()
            && (!recSession.getContextVms().isEmpty() || !recSession.getContextPhysicalServers().isEmpty())) {
         log.warn(
               "Context VMs and/or context physical servers cannot be provided with Security Policy for recommendation Id {}",
               recSession.getRecommendationId());
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_COMPUTES_EXCLUSIVE);
      }
   }

   /**
    * Counts context VMs and physical servers together against MAX_RECOMMENDATION_CONTEXT_LIMIT;
    * the isEmpty tests give the same value as size() alone. The error reports the allowed range as
    * 1 to the limit.
    */
   private void validateContextInputsLimit(RecommendationSession recSession) {
      // Number of ContextVMs and PhysicalServers provided should be within the limit
      String recId = recSession.getRecommendationId();
      int workloadSize = (recSession.getContextVms().isEmpty() ? 0 :
            recSession.getContextVms().size()) + (recSession.getContextPhysicalServers().isEmpty() ? 0 :
            recSession.getContextPhysicalServers().size());
      log.info("Context input Vms+PhysicalServers workload size for rec {} =  {}", recId, workloadSize);
      if (workloadSize > MAX_RECOMMENDATION_CONTEXT_LIMIT) {
         log.warn("Number of Recommendation Context VM+Physical Server Inputs for Id {} need to be between {} and {} ",
               recId, 1, MAX_RECOMMENDATION_CONTEXT_LIMIT);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_INPUT_SIZE_INVALID, 1, MAX_RECOMMENDATION_CONTEXT_LIMIT);
      }
   }

   /**
    * Union of the effective and related compute members of every given group config; a null member
    * list counts as empty.
    */
   private Set<String> getGroupMembership(Map<String, ManagerNSGroupConfig> groupPathToGroupInfoMap) {
      return groupPathToGroupInfoMap.values().stream().map(
            groupInfo -> groupInfo.getEffectiveAndRelatedComputeMembers() == null ? new ArrayList<String>() :
                  groupInfo.getEffectiveAndRelatedComputeMembers()
      ).flatMap(Collection::stream).collect(Collectors.toSet());
   }

   /**
    * Context VM and physical-server ids as one set, duplicates merged.
    */
   private Set<String> getContextComputes(RecommendationSession recSession) {
      return Streams.concat(
            recSession.getContextVms().stream(),
            recSession.getContextPhysicalServers().stream()
      ).collect(Collectors.toSet());
   }

   /**
    * Fetches one context security policy and throws when it is unknown, deleted, or has no
    * applied-to groups; only a policy passing all three is returned.
    */
   private PolicyDfwPolicyConfig getContextSecurityPolicy(String recId, String policyId) {
      Map<String, PolicyDfwPolicyConfig> policyDetails = configInfoService
            .getSecurityPolicyMap(Arrays.asList(policyId));
      if (!policyDetails.containsKey(policyId)) {
         log.warn("Security Policy {} provided as input to recommendation {} was not found in Policy configuration.",
               policyId, recId);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_INVALID, policyId);
      }

      PolicyDfwPolicyConfig policy = policyDetails.get(policyId);
      if (policy.isDeleted()) {
         log.warn("Security Policy {} provided as input to recommendation {} is deleted.", policyId, recId);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_DELETED, policyId);
      }

      if (policy.getAppliedToArray() == null || policy.getAppliedToArray().isEmpty()) {
         log.warn("Section {} provided as input to recommendation {} has invalid applied to members.", policyId,
               recId);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_SECURITY_POLICY_INVALID_APPLIED_TO_MEMBERS,
               policyId);
      }
      return policy;
   }

   /**
    * Fetches manager group config for the given policy paths and keeps only entries for those
    * paths, so extra entries returned by the service are dropped. A path repeated in groupPaths
    * makes Collectors.toMap throw IllegalStateException.
    */
   @VisibleForTesting
   protected Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPath(List<String> groupPaths) {
      Map<String, ManagerNSGroupConfig> groupConfigMap = this.configInfoService
            .getCurrentManagerNSGroupConfigByPolicyPath(groupPaths);
      log.info("{} provided as input to query group config, the returned map contains {}", groupPaths,
            groupConfigMap.keySet());
      Map<String, ManagerNSGroupConfig> filteredConfigMap = groupPaths.stream()
            .filter(groupConfigMap::containsKey)
            .collect(Collectors.toMap(Function.identity(), groupConfigMap::get));
      log.info("After filtering out unwanted groups, the keys of group config map={}", filteredConfigMap.keySet());
      return filteredConfigMap;
   }

   /**
    * Checks context groups in order: default domain, presence in policy config, not deleted there,
    * presence and not deleted in manager group config, effective-member limit, local scope, then
    * member types. Each failing check throws before later ones run; only the member-type outcome
    * can become an alert. Without context groups it returns no alerts.
    */
   private List<Recommendation.AlertReasonsEnum> validateContextGroupsAndRecommendationEffectiveMembership(
         RecommendationSession recommendationSession) {
      String recId = recommendationSession.getRecommendationId();
      List<String> contextGroups = recommendationSession.getContextGroups();
      log.info("Validating context groups for recommendation {}", recId);
      List<Recommendation.AlertReasonsEnum> alertReasons = new ArrayList<>();
      if (!contextGroups.isEmpty()) {
         validateContextGroupBelongsToDefaultDomain(recId, contextGroups);
         Map<String, PolicyGroupConfig> groupDetails = configInfoService
               .getGroupInfoMap(contextGroups);
         List<String> invalidGroups = contextGroups.stream()
               .filter(element -> !groupDetails.containsKey(element))
               .collect(Collectors.<String>toList());
         if (!invalidGroups.isEmpty()) {
            log.warn("Groups {} provided as input to recommendation {} were not found in policy config.",
                  invalidGroups, recId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_INVALID, new Object[] {
                  invalidGroups.toString(), recId });
         }
         // Dereferencing each entry is possible here because the check above threw for any group
         // missing from groupDetails.
         List<String> deletedGroupIds = contextGroups.stream()
               .filter(g -> groupDetails.get(g).isDeleted()).collect(Collectors.toList());
         if (!deletedGroupIds.isEmpty()) {
            log.warn("Groups {} provided as input to recommendation {} were deleted in policy config.",
                  deletedGroupIds, recId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_INVALID, new Object[] {
                  deletedGroupIds.toString(), recId });
         }
         Map<String, ManagerNSGroupConfig> managerNSGroupConfigMap = getCurrentManagerNSGroupConfigByPolicyPath(
               contextGroups);
         // Policy config and manager group config are read separately, so a group must exist and
         // be undeleted in both.
         invalidGroups = contextGroups.stream()
               .filter(element -> !managerNSGroupConfigMap.containsKey(element)
                     || managerNSGroupConfigMap.get(element).isDeleted())
               .collect(Collectors.<String>toList());
         if (!invalidGroups.isEmpty()) {
            log.warn(
                  "Groups {} provided as input to recommendation {} were deleted or not found in Manager Group Config.",
                  invalidGroups, recId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_INVALID, new Object[] {
                  invalidGroups.toString(), recId });
         }

         // Runs before the scope check; the limit counts context VMs and physical servers together
         // with group members.
         validateMaximumEffectiveMember(recommendationSession, managerNSGroupConfigMap);
         List<String> invalidScopeGroups = managerNSGroupConfigMap.values().stream()
               .filter(group -> !group.getScope()
                     .equalsIgnoreCase(FederationScope.LOCAL.getScope()))
               .map(ManagerNSGroupConfig::getPolicyIntentPath)
               .collect(Collectors.toList());
         if (!invalidScopeGroups.isEmpty()) {
            log.warn("Group {} provided as input to recommendation {} is not of local scope.",
                  String.join(", ", invalidScopeGroups), recId);
            throw new BaseException(
                  PaceErrorCode.RECOMMENDATION_CONTEXT_GROUP_IS_NOT_OF_LOCAL_SCOPE,
                  new Object[] { String.join(", ", invalidScopeGroups), recId });
         }
         // A group with some unsupported member types passes but marks the recommendation with an
         // alert; the call itself throws for groups with no membership types or no supported type.
         if (!areAllContextGroupMemberTypesSupported(managerNSGroupConfigMap.values(), recId)) {
            alertReasons
                  .add(Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE);
         }
      }
      return alertReasons;
   }

   /**
    * Unions context VMs, context physical servers and the effective and related compute members of
    * every undeleted group, then compares the union's size with maxEffectiveComputes. E.g. context
    * VMs vm1, vm2 and a group holding vm2, vm3 give 3 distinct computes. Null configs and null
    * member lists are skipped.
    */
   @VisibleForTesting
   protected void validateMaximumEffectiveMember(RecommendationSession recommendationSession,
         Map<String, ManagerNSGroupConfig> managerNSGroupConfigMap) {

      log.info("Validating maximum effective members in recommendation {}",
            recommendationSession.getRecommendationId());

      Set<String> effectiveComputes = new HashSet<>();

      effectiveComputes.addAll(recommendationSession.getContextVms());
      effectiveComputes.addAll(recommendationSession.getContextPhysicalServers());

      managerNSGroupConfigMap.entrySet().stream()
            .map(gpConfigEntry -> gpConfigEntry.getValue())
            .filter(gpConfig -> gpConfig != null)
            .filter(gpConfig -> !gpConfig.isDeleted())
            .filter(gpConfig -> gpConfig.getEffectiveAndRelatedComputeMembers() != null)
            .forEach(
                  gpConfig -> effectiveComputes.addAll(gpConfig.getEffectiveAndRelatedComputeMembers()));

      if (effectiveComputes.size() > maxEffectiveComputes) {
         log.warn("Recommendation maximum effective computes allowed limit is {} and total " +
                     "effective members found {} for recommendation {}", maxEffectiveComputes,
               effectiveComputes.size(), recommendationSession.getName());
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_MAXIMUM_EFFECTIVE_MEMBERSHIP_SIZE_EXCEEDED,
               new Object[] { maxEffectiveComputes,
                     effectiveComputes.size(), recommendationSession.getName() });
      }
   }

   /**
    * Accepts only paths of exactly five "/"-separated tokens whose token after "domains" is
    * "default", case-insensitively. E.g. "/infra/domains/default/groups/web" splits into infra,
    * domains, default, groups and web; StringTokenizer yields no empty token for the leading
    * slash.
    */
   private void validateContextGroupBelongsToDefaultDomain(String recId, List<String> groups) {
      for (String group : groups) {
         StringTokenizer tokenizer = new StringTokenizer(group, "/");
         if (tokenizer.countTokens() != 5) {
            log.warn("Group {} provided as input to recommendation {} is not valid.",
                  group, recId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_INVALID,
                  new Object[] { group, recId });
         }
         // Only the token following "domains" is checked, so a five-token path without a "domains"
         // token passes this loop.
         while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.equalsIgnoreCase("domains")) {
               String domainName = tokenizer.nextToken();
               if (!domainName.equalsIgnoreCase("default")) {
                  log.warn(
                        "Group {} provided as input to recommendation {} does not belong to default domain",
                        group, recId);
                  throw new BaseException(
                        PaceErrorCode.RECOMMENDATION_CONTEXT_GROUP_DOES_NOT_BELONG_TO_DEFAULT_DOMAIN,
                        new Object[] { group, recId });
               }
            }
         }
      }
   }

   /**
    * Throws when a group reports no membership types or none of the supported ones; otherwise
    * returns false when any group also holds a type from the unsupported list. E.g. types
    * VIRTUALMACHINE and IPADDRESS pass the supported test and return false.
    */
   private boolean areAllContextGroupMemberTypesSupported(Collection<ManagerNSGroupConfig> groups,
         String recId) {
      log.info("Validating membership type for context groups for recommendation {}", recId);
      List<String> emptyGroups = groups.stream()
            .filter(g -> g.getMembershipTypes() == null || g.getMembershipTypes().isEmpty())
            .map(g -> g.getPolicyIntentPath()).collect(Collectors.toList());
      if (!emptyGroups.isEmpty()) {
         log.warn("Empty groups {} are provided as input to recommendation", emptyGroups);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_GROUP_EMPTY,
               new Object[] { emptyGroups.toString() });
      }
      List<String> noSupportedMembersGroups = groups.stream()
            .filter(details -> !containsSupportedMembershipType(
                  new HashSet<>(details.getMembershipTypes())))
            .map(g -> g.getPolicyIntentPath()).collect(Collectors.toList());
      if (noSupportedMembersGroups.size() > 0) {
         log.warn(
               "Membership type of group {} provided as input to recommendation {} contains " +
                     "no supported membership types",
               noSupportedMembersGroups, recId);
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_CONTEXT_GROUP_DOES_NOT_CONTAIN_SUPPORTED_MEMBERSHIP_TYPE,
               new Object[] { String.join(", ", noSupportedMembersGroups), recId });
      }
      else {
         boolean containsUnsupportedTypes = false;
         for (ManagerNSGroupConfig managerNSGroupConfig : groups) {
            log.info("Membership types for group {} are {}",
                  managerNSGroupConfig.getPolicyIntentPath(),
                  managerNSGroupConfig.getMembershipTypes());

            Set<String> membershipTypes = new HashSet<>(
                  managerNSGroupConfig.getMembershipTypes());
            if (containsUnsupportedMembershipTypes(membershipTypes)) {
               log.warn(
                     "Group type of {} provided as input to recommendation {} contains " +
                           "unsupported membership types.",
                     managerNSGroupConfig.getPolicyIntentPath(), recId);
               containsUnsupportedTypes = true;
            }
         }
         return !containsUnsupportedTypes;
      }
   }

   /**
    * True when the set shares any member with the four listed types; a null set counts as none.
    */
   private boolean containsUnsupportedMembershipTypes(Set<String> membershipTypes) {
      return membershipTypes != null && !Collections.disjoint(membershipTypes, Arrays.asList(
            new String[] { NsxGroupMemberTypeListResult.ResultsEnum.CLUSTER.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.MACADDRESS.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.TRANSPORTNODE.value() }));
   }

   /**
    * True when the set shares any member with the five listed compute-backed types; a null set
    * counts as none.
    */
   private boolean containsSupportedMembershipType(Set<String> membershipTypes) {
      return membershipTypes != null && !Collections.disjoint(membershipTypes, Arrays.asList(
            new String[] { NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALMACHINE.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALNETWORKINTERFACE.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.SEGMENTPORT.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.SEGMENT.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.PHYSICALSERVER.value() }));
   }

   /**
    * Maps the policy's application connectivity strategies to a permissive mode: both ALLOW_EGRESS
    * and ALLOW_INTRA give ALLOW_INTRA_AND_EGRESS, one alone gives its single mode, and a null,
    * empty or unmatched list gives COMPREHENSIVE. Other strategies in the list are ignored.
    */
   private RecommendationSession.PermissiveModeEnum getPermissiveModeFromSecurityPolicy(
         PolicyDfwPolicyConfig policy) {
      RecommendationSession.PermissiveModeEnum permissiveMode = RecommendationSession.PermissiveModeEnum.COMPREHENSIVE;
      if (policy.getApplicationConnectivityStrategies() != null
            && !policy.getApplicationConnectivityStrategies().isEmpty()) {
         List<String> appCsList = policy.getApplicationConnectivityStrategies();
         if (appCsList.containsAll(Arrays.asList(new String[] { "STRATEGY_ALLOW_EGRESS", "STRATEGY_ALLOW_INTRA" }))) {
            permissiveMode = RecommendationSession.PermissiveModeEnum.ALLOW_INTRA_AND_EGRESS;
         } else if (appCsList.contains("STRATEGY_ALLOW_INTRA")) {
            permissiveMode = RecommendationSession.PermissiveModeEnum.ALLOW_INTRA;
         } else if (appCsList.contains("STRATEGY_ALLOW_EGRESS")) {
            permissiveMode = RecommendationSession.PermissiveModeEnum.ALLOW_EGRESS;
         }
      } else {
         log.debug("Policy {} has no Permssive mode set", policy.getPolicyIntentPath());
      }
      return permissiveMode;
   }

   /**
    * A null connectivity strategy gives NONE; otherwise getConnectivityPreferenceEnum decides.
    */
   private RecommendationSession.ConnectivityPreferenceEnum getConnectivityPreferenceFromSecurityPolicy(PolicyDfwPolicyConfig policy) {
      RecommendationSession.ConnectivityPreferenceEnum connectivityPreference = RecommendationSession.ConnectivityPreferenceEnum.NONE;
      if (policy.getConnectivityStrategy() == null) {
         log.debug("Policy {} has no CS set", policy.getPolicyIntentPath());
      } else {
         return getConnectivityPreferenceEnum(policy);
      }
      return connectivityPreference;
   }

   /**
    * True only for the two strategies with the ENABLE_LOGGING suffix; a null strategy gives false.
    */
   private boolean getConnectivityPreferenceLoggingEnabledFromSecurityPolicy(PolicyDfwPolicyConfig policy) {
      boolean csLogging = false;
      if (policy.getConnectivityStrategy() == null) {
         log.debug("Policy {} has no CS set", policy.getPolicyIntentPath());
      } else {
         if (policy.getConnectivityStrategy().equals("CONNECTIVITY_STRATEGY_WHITELIST_ENABLE_LOGGING") ||
             policy.getConnectivityStrategy().equals("CONNECTIVITY_STRATEGY_BLACKLIST_ENABLE_LOGGING")) {
            csLogging = true;
         }
      }
      return csLogging;
   }

   /**
    * The BLACKLIST strategies, with or without logging, map to DENYLIST, the WHITELIST ones to
    * ALLOWLIST, and any other value to NONE.
    */
   private RecommendationSession.ConnectivityPreferenceEnum getConnectivityPreferenceEnum(PolicyDfwPolicyConfig policy) {
      RecommendationSession.ConnectivityPreferenceEnum connectivityPreference;
      if (policy.getConnectivityStrategy().equals("CONNECTIVITY_STRATEGY_BLACKLIST") ||
          policy.getConnectivityStrategy().toString().equals("CONNECTIVITY_STRATEGY_BLACKLIST_ENABLE_LOGGING")) {
         connectivityPreference = RecommendationSession.ConnectivityPreferenceEnum.DENYLIST;
      } else if (policy.getConnectivityStrategy().equals("CONNECTIVITY_STRATEGY_WHITELIST") ||
                 policy.getConnectivityStrategy().equals("CONNECTIVITY_STRATEGY_WHITELIST_ENABLE_LOGGING")) {
         connectivityPreference = RecommendationSession.ConnectivityPreferenceEnum.ALLOWLIST;
      } else {
         connectivityPreference = RecommendationSession.ConnectivityPreferenceEnum.NONE;
      }
      return connectivityPreference;
   }

   /**
    * Counts recommendations that are WAITING or ANALYSIS_IN_PROGRESS and refuses new work when the
    * count reaches the configured maximum; e.g. a maximum of 5 with 5 pending rejects. Only the
    * status filter is set, and the count uses no paging.
    */
   private void validatePendingRecommendationsCount() {
      RecommendationListRequestParameters recommendationListRequestParameters = new RecommendationListRequestParameters();
      recommendationListRequestParameters.setRecommendationStatus(
            Arrays.asList(
                  new RecommendationStatus[] { RecommendationStatus.ANALYSIS_IN_PROGRESS, RecommendationStatus.WAITING }));
      long totalCount = getRecommendationSize(recommendationListRequestParameters);
      if (totalCount >= Integer.parseInt(sparkProperties.getMaxNumberOfPendingJobs())) {
         log.error(PaceErrorCode.RECOMMENDATION_CANNOT_ACCEPT_REQUEST.getId(),
               "Cannot allow operation at this time. Please retry later when number of pending jobs are below"
                     + sparkProperties.getMaxNumberOfPendingJobs());
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_ACCEPT_REQUEST,
               new Object[] { sparkProperties.getMaxNumberOfPendingJobs() });
      }

   }

   /**
    * Creates a recommendation from a session. Checks run before anything is saved: the id must be
    * new, pending jobs under the limit, the reuse threshold valid, the flow guard rail passed when
    * enabled, and the context inputs valid. The entity and its monitoring row are saved in this
    * transaction, and publishing the session makes doAfterCommit start the job only after commit.
    */
   @Override
   @Transactional
   public Recommendation startRecommendationSession(@Valid RecommendationSession recSession) {
      String recId = recSession.getRecommendationId();
      log.info("\n\nRec Session ::::::::::::::" + recSession.toString());
      log.info("Received Start Recommendation Session for Id {} from time {}",
            recId, recSession.getStartTime());
      PacePathId recoPathId = pacePathRegistry
            .buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                  new String[] { recId });

      Optional<RecommendationEntity> existingRecEntity = recommendationEntityRepository
            .findById(recoPathId.getStringPath());

      if (existingRecEntity.isPresent()) {
         log.warn("Recommendation already exists with id " + recId);
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_UNABLE_TO_CREATE_NEW_ID_ALREADY_EXISTS,
               new Object[] { recId });
      }
      // Do not allow new jobs to be submitted when there are too many pending jobs
      validatePendingRecommendationsCount();
      // The flow guard rail runs before validateContextInputs, so it sees the context groups the
      // caller sent rather than a policy's applied-to groups.
      validateGroupReuseThreshold(recSession);

      if (totalFlowsGuardRailEnabled) {
         validateContextFlowGuardRailsFromDruid(recSession);
      }
      // Create recommendation entity
      RecommendationEntity recEntity = new RecommendationEntity();
      // May rewrite the session from its context security policy; the entity below is filled from
      // the rewritten session.
      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextInputs(recSession);
      if (alertReasons.contains(Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE)) {
         recEntity.setAlertReasonsArray(new String[] {
               Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE.toString() });
      }
      populateRecommendationEntityFromRecommendationSession(recSession, recEntity);
      Long currentTime = System.currentTimeMillis();
      recEntity.setLastModifiedTime(currentTime);
      recEntity.setCreateTime(currentTime);
      recEntity.setRevision(0);

      SelfResourceLink self = new SelfResourceLink();
      self.setHref(recEntity.getPath());
      recEntity.setSelf(self);
      // The monitoring row starts empty and is linked both ways to the recommendation before the
      // single save.
      RecommendationMonitoringEntity recMonEntity = new RecommendationMonitoringEntity();
      recMonEntity.setRecommendationEntity(recEntity);
      recEntity.setRecommendationMonitoringEntity(recMonEntity);
      recommendationEntityRepository.save(recEntity).getRecommendationDetails();
      // Read back through getRecommendation so the response carries names looked up from config.
      Recommendation rec = getRecommendation(recoPathId);
      // The job is kicked off once the transaction has committed, see doAfterCommit
      applicationEventPublisher.publishEvent(recSession);
      return rec;
   }

   @TransactionalEventListener
   public void doAfterCommit(Object obj) {
      log.info("Transaction Event Listener invoked");
      String recId = "";
      if (obj instanceof RecommendationSession) {
         RecommendationSession recSession = (RecommendationSession) obj;
         recId = recSession.getRecommendationId();
         log.info("Transaction Event Listener invoked: Transaction Committed for recommendation {}",
               recId);
         recAsyncService.invokeJobKickoffFutureTask(recSession);
      }
   }

   /**
    * Queues the analysis job for a saved session. When the per-interval guard rail is on, it first
    * sizes executor memory from the busiest 4-hour window. Any exception, including a guard-rail
    * rejection, is not rethrown but marks the recommendation FAILED with the exception's message.
    */
   @Override
   @Transactional
   public void invokeJobKickoff(RecommendationSession recSession) {
      log.info("Invoking Job kick off task in Async service for recId = {}", recSession.getRecommendationId());
      String recId = recSession.getRecommendationId();

      String sparkExecutorGivenMemory = sparkProperties.getExecutorMemory();
      log.info("Updated recommendation status for in async service for  recId = {}", recSession.getRecommendationId());

      log.info("Spark Executor configured memory for recommendation {} = {}", recId, sparkExecutorGivenMemory);

      try {
         Map<String, String> dynamicProperties = new HashMap<>();
         if (flowsPerIntervalGuardRailEnabled) {
            String calculatedSparkExecutorMemory = performPerIntervalGuardRailWorkflowAndGetSparkExecutorMemory(recSession);
            dynamicProperties.put("sparkExecutorMemoryDynamicValue", calculatedSparkExecutorMemory);
            log.info("Using Spark Executor calculated memory for recommendation {} = {}", recId,
                  calculatedSparkExecutorMemory);
         } else {
            log.info("Using configured memory {} for recommendation {} as flowPerIntervalGuardRail is disabled",
                  sparkExecutorGivenMemory, recId);
         }

         log.info("Placing Job in Queue for  recommendation {}", recId);

         // A session with a context security policy runs the RecDiffJob main class; any other
         // session runs RecommendationJob.
         if (recSession.getContextSecurityPolicies().size() > 0) {
            placeAppropriateRecommendationJobInKafkaQueue(recSession, recId,
                  "com.vmware.nsx.pace.recommendation.service.spark.RecDiffJob", dynamicProperties);
         } else {
            placeAppropriateRecommendationJobInKafkaQueue(recSession, recId,
                  "com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob", dynamicProperties);
         }

         log.info("Completed Placing Job in Queue for  recommendation {}", recId);
      } catch (BaseException e) {
         // An exceeded interval limit is an expected rejection, logged at info; other
         // BaseExceptions are logged as errors.
         if (e.getErrorId() == PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED) {
            log.info("Recommendation Job exceeds system limits: Setting job status to failed for recId = {}",
                  recSession.getRecommendationId());
         } else {
            log.error(e.getErrorId().getId(), e.getMessage());
         }
         updateRecommendationStatus(recId, RecommendationStatus.FAILED, Optional.ofNullable(e.getLocalizedMessage()));
      } catch (Exception e) {
         log.warn(e.getMessage());
         log.warn(e.toString());
         updateRecommendationStatus(recId, RecommendationStatus.FAILED, Optional.ofNullable(e.getLocalizedMessage()));
      }
   }

   /**
    * Accepts thresholds 10, 20, ..., 100 only; e.g. 25, 0 and 110 are rejected.
    */
   private void validateGroupReuseThreshold(RecommendationSession recSession) {
      int groupReuseThreshold = recSession.getGroupReuseThreshold();

      if (groupReuseThreshold < 10 || groupReuseThreshold > 100 || groupReuseThreshold % 10 != 0) {
         log.error(PaceErrorCode.RECOMMENDATION_GROUP_REUSE_THRESHOLD_INVALID.getId(),
               String.format("Group Reuse Threshold should be between [10,100] and multiples of 10; Invalid value %d",
                     groupReuseThreshold));
         throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_REUSE_THRESHOLD_INVALID, groupReuseThreshold);
      }
   }

   /**
    * Copies a session's settings onto a new or existing entity and resets its run state: status
    * WAITING, no status message, stored results cleared, empty effective computes.
    * rerunRecommendation relies on this reset to reuse the entity.
    */
   private void populateRecommendationEntityFromRecommendationSession(@Valid RecommendationSession recSession,
         RecommendationEntity recEntity) {

      recEntity.setId(recSession.getRecommendationId());
      PacePathId pacePath = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
            recEntity.getId());
      // Session enums become entity enums through their string values, so both enum types must
      // share the same values.
      recEntity.setGroupType(Recommendation.GroupTypeEnum.fromValue(recSession.getGroupType().toString()));
      recEntity.setPolicyType(Recommendation.PolicyTypeEnum.fromValue(recSession.getPolicyType().toString()));
      recEntity.setPath(pacePath.getStringPath());
      recEntity.setDisplayName(recSession.getName());

      recEntity.setCreateUser("defaultuser");

      recEntity.setConnectivityPreference(
            Recommendation.ConnectivityPreferenceEnum.fromValue(recSession.getConnectivityPreference().toString()));

      recEntity.setConnectivityPreferenceLoggingEnabled(recSession.getConnectivityPreferenceLoggingEnabled());

      recEntity.setPermissiveMode(
            Recommendation.PermissiveModeEnum.fromValue(recSession.getPermissiveMode().toString()));

      recEntity.setManuallyRevised(false);
      recEntity.setDescription(recSession.getDescription());
      recEntity.setRecommendationStatus(RecommendationStatus.WAITING);

      Long currentTime = System.currentTimeMillis();
      // The analysis interval runs from the session's start time to now.
      recEntity.setTimeInterval(new TimeInterval().startTime(recSession.getStartTime()).endTime(currentTime));
      recEntity.setLastModifiedTime(currentTime); // Select initial last modified
                                                  // time as same as creation
                                                  // time

      recEntity.setStatusMessage(null);
      recEntity.setNsxRecommendation(null);
      recEntity.setRecommendationDiffDocument(null);
      recEntity.setMonitoringEnabled(recSession.getMonitoringEnabled());
      recEntity.setContextVmsArray(recSession.getContextVms().toArray(new String[0]));
      recEntity.setContextPhysicalServersArray(recSession.getContextPhysicalServers().toArray(new String[0]));
      recEntity.setContextGroupsArray(recSession.getContextGroups().toArray(new String[0]));
      recEntity.setContextSecurityPoliciesArray(recSession.getContextSecurityPolicies().toArray(new String[0]));
      recEntity.setExcludeMulticastFlows(recSession.getExcludeMulticastFlows());
      recEntity.setExcludeBroadcastFlows(recSession.getExcludeBroadcastFlows());
      log.info("Exclude multicast flow is set to " + recEntity.getExcludeMulticastFlows());
      log.info("Exclude broadcast flow is set to " + recEntity.getExcludeBroadcastFlows());
      recEntity.setContextEffectiveVmsArray(new String[0]);
      recEntity.setContextEffectivePhysicalServersArray(new String[0]);
      recEntity.setComputeExclusionCriteriaArray(
            RecommendationEntity.listToComputeExclusionCriteriaArray(recSession.getComputeExclusionCriteria()));
      recEntity.setGroupReuseThreshold(recSession.getGroupReuseThreshold());
   }

   /**
    * Queues the job unless the system property recommendation.mockspark is set, in which case
    * nothing is queued. Arguments carry the recommendation id, start time, flow table and policy
    * epoch; an IOException from the producer becomes a BaseException, which invokeJobKickoff turns
    * into FAILED.
    */
   private void placeAppropriateRecommendationJobInKafkaQueue(@Valid RecommendationSession recSession, String recId,
         String mainClass, Map<String, String> dynamicProperties) {
      if (System.getProperty("recommendation.mockspark") == null) {
         RecommendationArgs args = new RecommendationArgs();
         args.setRecommendationId(recId);
         args.setStartTime(recSession.getStartTime());
         args.setDruidFlowTable(druidFlowTable);
         // Without a policy epoch record the job receives STARTING_EPOCH, 0.
         PolicyNsxConfigEpoch policyNsxConfigEpoch = configInfoService.getLastPolicyEpochRecord();
         if (policyNsxConfigEpoch != null) {
            args.setPolicyEpochTime(policyNsxConfigEpoch.getStartTime());
         } else {
            args.setPolicyEpochTime(STARTING_EPOCH);
         }
         try {
            producer.produce(mainClass, args, sparkProperties, dynamicProperties);
         } catch (IOException e) {
            log.error(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_START_RECOMMENDATION_REQUEST.getId(),
                  "Unable to queue start recommendation request ", new Object[]{e});
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_START_RECOMMENDATION_REQUEST,
                  new Object[]{e});
         }
      }
   }

   /**
    * Returns config entries for the requested VMs only; a VM id repeated in contextVms makes
    * Collectors.toMap throw IllegalStateException.
    */
   @VisibleForTesting
   protected Map<String, ManagerVirtualMachineConfig> getVmInfo(List<String> contextVms) {
      Map<String, ManagerVirtualMachineConfig> vmConfigMap = configInfoService.getVmInfo(contextVms);

      log.info("VMs {} provided as input to query VM config, the returned map contains {}", contextVms,
            vmConfigMap.keySet());

      // Keep only the entries for the requested VMs, so that extra entries in the
      // returned map do not affect the missing/deleted VM checks.
      Map<String, ManagerVirtualMachineConfig> filteredConfigMap = contextVms.stream()
            .filter(vmConfigMap::containsKey).collect(Collectors.toMap(Function.identity(), vmConfigMap::get));

      log.info("After filtering out unwanted VMs, the keys of VM config map={}", filteredConfigMap.keySet());

      return filteredConfigMap;
   }

   /**
    * Missing ids are checked before deleted ones, so with both present only the missing ids are
    * named in the error.
    */
   private void validateMissingAndDeletedContextVms(List<String> contextVms) {
      if (!contextVms.isEmpty()) {

         Map<String, ManagerVirtualMachineConfig> vmDetails = getVmInfo(contextVms);
         // Identify context VM ids which do not exist presently
         List<String> missingVmIds = contextVms.stream().filter(contextVm -> !vmDetails.containsKey(contextVm))
               .collect(Collectors.toList());
         if (!missingVmIds.isEmpty()) {
            log.warn("Non existing VM's provided in context - {}", missingVmIds);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_VM_INVALID, new Object[]{missingVmIds.toString()});
         }
         // Check for deleted context VMs.
         List<String> deletedVmIds = contextVms.stream().filter(contextVm -> vmDetails.get(contextVm).isDeleted())
               .collect(Collectors.toList());
         if (!deletedVmIds.isEmpty()) {
            log.warn("Deleted VMs provided in context - {}", deletedVmIds);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_VM_INVALID, new Object[]{deletedVmIds.toString()});
         }
      }
   }

   /**
    * Unknown physical servers are only logged, while deleted ones throw. Deletion is matched by
    * comparing each id with the realization id of every returned config, not by map key.
    */
   private void validateMissingAndDeletedContextPhysicalServers(List<String> contextPhysicalServers) {
      if (!contextPhysicalServers.isEmpty()) {
         Map<String, ManagerPhysicalServerConfig> details = configInfoService
               .getPhysicalServerMap(contextPhysicalServers);
         List<String> missingIds = contextPhysicalServers.stream()
               .filter(contextVm -> !details.keySet().contains(contextVm)).collect(Collectors.toList());
         if (missingIds.size() > 0) {
            log.warn("Non existing Physical Servers's provided in context -" + String.join(", ", missingIds));
         }
         List<String> deletedIds = contextPhysicalServers.stream()
               .filter(phySrv -> details.values().stream()
                     .anyMatch(vmDetail -> (phySrv.equals(vmDetail.getRealizationId()) && vmDetail.isDeleted())))
               .collect(Collectors.toList());
         if (deletedIds.size() > 0) {
            throw new BaseException(PaceErrorCode.RECOMMENDATION_DELETE_PHY_SRVR_IN_CONTEXT,
                  new Object[]{String.join(", ", deletedIds)});
         }
      }
   }

   /**
    * Rejects a session that asks for monitoring while the scheduler reports monitoring disabled
    * system-wide.
    */
   private void validateAndThrowIfMonitoringDisabledSystemwide(@Valid RecommendationSession recSession, String recId) {
      // If system monitoring is disabled, do not allow recommendations with monitoring to
      // create/start
      if (recSession.getMonitoringEnabled() && !monitoringJobScheduler.isMonitoringEnabled()) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_PERIODIC_MONITORING_SYSTEM_DISABLED,
               new Object[]{recId});
      }
   }

   /**
    * Resolves VM ids to ResourceInfo. With the flag on, ids missing or deleted in config are only
    * logged and still returned with whatever name lookupVm finds; with it off no lookup runs and
    * every name is empty.
    */
   private Set<ResourceInfo> lookupResourceInfoForVms(Set<String> vmIds, boolean queryDruidForDetails) {
      Map<String, ManagerVirtualMachineConfig> vmDetails;
      if (queryDruidForDetails) {
         vmDetails = getVmInfo(new ArrayList<String>(vmIds));
         List<String> invalidVmIds = vmIds.stream().filter(
               vm -> (!vmDetails.containsKey(vm)) || (vmDetails.get(vm).isDeleted())).collect(Collectors.toList());
         if (!invalidVmIds.isEmpty()) {
            log.warn("VMs {} provided as input but deleted or not found in config", invalidVmIds);
         }
      } else {
         log.info("Not querying druid for VM config");
         vmDetails = Collections.<String, ManagerVirtualMachineConfig> emptyMap();
      }
      Set<ResourceInfo> resources = vmIds.stream().map(vm -> lookupVm(vm, vmDetails.values()))
            .collect(Collectors.toSet());
      return resources;
   }

   /**
    * Same as lookupResourceInfoForVms for group policy paths, matched against each config's policy
    * intent path.
    */
   private Set<ResourceInfo> lookupResourceInfoForGroups(Set<String> groupIds, boolean queryDruidForDetails) {
      List<PolicyGroupConfig> groupDetails = queryDruidForDetails
            ? configInfoService.getGroupInfo(new ArrayList<String>(groupIds))
            : Collections.EMPTY_LIST;

      Set<ResourceInfo> resources = groupIds.stream().map(group -> lookupGroup(group, groupDetails))
            .collect(Collectors.toSet());
      return resources;
   }

   /**
    * Always queries config; every requested id gets an entry, MISSING when unknown or deleted and
    * EXISTS otherwise.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForVms(Set<String> vmIds) {
      log.info("Vm Ids = {}", String.join(",", vmIds));
      Map<String, ManagerVirtualMachineConfig> vmDetailsMap = getVmInfo(new ArrayList<String>(vmIds));
      log.info("VMDetailsMap size = {}", vmDetailsMap.size());
      Map<String, DetailedResourceInfo> resources = vmIds.stream()
            .collect(Collectors.toMap(vmId -> vmId, vmId -> lookupVmDetails(vmId, vmDetailsMap)));
      return resources;
   }

   /**
    * Always queries policy group config; every requested path gets an entry, MISSING when unknown
    * or deleted.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForGroups(Set<String> groupPolicyPaths) {
      log.info("Group Policy Paths = {}", String.join(",", groupPolicyPaths));
      Map<String, PolicyGroupConfig> groupInfoMap = configInfoService
            .getGroupInfoMap(new ArrayList<String>(groupPolicyPaths));
      log.info("GroupInfoMap size = {}", groupInfoMap.size());
      Map<String, DetailedResourceInfo> resources = groupPolicyPaths.stream()
            .collect(Collectors.toMap(gId -> gId, gId -> lookupGroupDetails(gId, groupInfoMap)));
      return resources;
   }

   /**
    * Every requested id gets an entry typed PHYSICAL_SERVER; with the flag off the config map is
    * empty, so every entry is MISSING with an empty name.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForPhysicalServers(Set<String> physicalServerIds,
         boolean queryDruidForDetails) {
      log.info("Physical Server Input  Policy Paths = {}", String.join(",", physicalServerIds));
      Map<String, ManagerPhysicalServerConfig> physicalServerMap = queryDruidForDetails
            ? configInfoService.getPhysicalServerMap(new ArrayList<String>(physicalServerIds))
            : Collections.EMPTY_MAP;
      log.info("Physical Server Map size from ConfigInfoService = {}", physicalServerMap.size());

      Map<String, DetailedResourceInfo> resources = physicalServerIds.stream().collect(
            Collectors.toMap(gId -> gId, gId -> convertPhysicalServerIdToPhysicalServerDetails(gId, physicalServerMap)));

      log.info("Physical Server DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   /**
    * Every requested policy gets an entry; the recorded revision for each id decides whether
    * lookupSecurityPolicyDetails marks it STALE. With the flag off no config is read.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForSecurityPolicies(
         Map<String, Optional<Integer>> securityPolicyRevisionMap, boolean queryDruidForDetails) {
      log.info("Security Policy Input  Policy Paths = {}", String.join(", ", securityPolicyRevisionMap.keySet()));
      Map<String, PolicyDfwPolicyConfig> securityPolicyMap = queryDruidForDetails
            ? configInfoService.getSecurityPolicyMap(new ArrayList<String>(securityPolicyRevisionMap.keySet()))
            : Collections.EMPTY_MAP;
      log.info("Security Policy Map size from ConfigInfoService = {}", securityPolicyMap.size());

      Map<String, DetailedResourceInfo> resources = securityPolicyRevisionMap.keySet().stream()
            .collect(Collectors.toMap(policyId -> policyId, policyId -> lookupSecurityPolicyDetails(policyId,
                  securityPolicyRevisionMap.get(policyId), securityPolicyMap)));

      log.info("Security Policy DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   /**
    * Unlike the other lookups, the result is keyed by the rules the config service returned, so a
    * requested rule it does not return has no entry; MISSING here comes only from a deleted rule.
    * With the flag off the result is empty.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForDfwRules(
         Map<String, Optional<Integer>> policyDfwRuleRevisionMap, boolean queryDruidForDetails) {
      log.info("Policy Dfw Rule Ids = {}", String.join(", ", policyDfwRuleRevisionMap.keySet()));
      final Map<String, PolicyDfwRuleConfig> policyDfwRuleConfigMap = queryDruidForDetails
            ? configInfoService.getSecurityPolicyDfwRuleMap(new ArrayList<String>(policyDfwRuleRevisionMap.keySet()))
            : Collections.EMPTY_MAP;

      log.info("Policy Dfw Rule Map size from ConfigInfoService = {}", policyDfwRuleConfigMap.size());

      Map<String, DetailedResourceInfo> resources = policyDfwRuleConfigMap.keySet().stream()
            .collect(Collectors.toMap(ruleId -> ruleId, ruleId -> lookupPolicyDfwRuleDetails(ruleId,
                  policyDfwRuleRevisionMap.get(ruleId), policyDfwRuleConfigMap)));

      log.info("Policy Dfw Rule DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   /**
    * Linear search by realization id; an unknown id keeps the given id with an empty name.
    */
   private ResourceInfo lookupVm(String id, Collection<ManagerVirtualMachineConfig> vmDetails) {
      Optional<ManagerVirtualMachineConfig> info = vmDetails.stream()
            .filter(vmDetail -> id.equals(vmDetail.getRealizationId())).findFirst();
      if (info.isPresent()) {
         return new ResourceInfo().id(info.get().getRealizationId()).name(info.get().getDisplayName());
      }
      return new ResourceInfo().id(id).name("");
   }

   /**
    * Linear search by policy intent path; an unknown path keeps the given path with an empty name.
    */
   private ResourceInfo lookupGroup(String id, Collection<PolicyGroupConfig> groupDetails) {
      Optional<PolicyGroupConfig> info = groupDetails.stream()
            .filter(groupDetail -> id.equals(groupDetail.getPolicyIntentPath())).findFirst();
      if (info.isPresent()) {
         return new ResourceInfo().id(info.get().getPolicyIntentPath()).name(info.get().getDisplayName());
      }
      return new ResourceInfo().id(id).name("");
   }

   /**
    * Gives EXISTS or MISSING for every id: MISSING when config has no entry or marks it deleted.
    */
   private DetailedResourceInfo lookupVmDetails(String id, Map<String, ManagerVirtualMachineConfig> vmDetails) {
      ManagerVirtualMachineConfig info = vmDetails.get(id);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      detailedRInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.VIRTUALMACHINE);
      if (info != null) {
         detailedRInfo.setId(info.getRealizationId());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Found Deleted vm {}",info.getRealizationId());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
         else {
            log.info("Found Existed vm {}",info.getRealizationId());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.EXISTS);
         }
      }
      else {
         log.info("Missing vm {}",id);
         detailedRInfo.setId(id);
         detailedRInfo.setName("");
         detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
      }
      return detailedRInfo;
   }

   /**
    * An undeleted group gets no status, only id and name; only an unknown or deleted group is
    * marked MISSING.
    */
   private DetailedResourceInfo lookupGroupDetails(String id, Map<String, PolicyGroupConfig> groupInfoMap) {
      PolicyGroupConfig info = groupInfoMap.get(id);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      detailedRInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.GROUP);
      if (info != null) {
         detailedRInfo.setId(info.getPolicyIntentPath());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Found Deleted Group {}",info.getPolicyIntentPath());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
      }
      else {
         log.info("Missing Group {}",id);
         detailedRInfo.setId(id);
         detailedRInfo.setName("");
         detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
      }
      return detailedRInfo;
   }

   /**
    * Same rule as lookupGroupDetails for services: only unknown or deleted services are marked
    * MISSING.
    */
   private DetailedResourceInfo lookupServiceDetails(String svcId, Map<String, PolicyServiceConfig> svcInfoMap) {
      PolicyServiceConfig info = svcInfoMap.get(svcId);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      detailedRInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.SERVICE);
      if (info != null) {
         detailedRInfo.setId(info.getPolicyIntentPath());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Found Deleted Service {}",info.getPolicyIntentPath());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
      }
      else {
         log.info("Found Missing Service {}",svcId);
         detailedRInfo.setId(svcId);
         detailedRInfo.setName("");
         detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
      }
      return detailedRInfo;
   }

   /**
    * A deleted policy is MISSING; otherwise, when a revision was recorded and differs from config,
    * it is STALE, e.g. recorded 5 against config 7. A policy unknown to config gets only its type,
    * with no id, name or status, so it matches neither filter in
    * getValidationsForSecurityPolicies.
    */
   private DetailedResourceInfo lookupSecurityPolicyDetails(String id, Optional<Integer> currRevision, Map<String, PolicyDfwPolicyConfig> securityPolicyInfoMap) {
      PolicyDfwPolicyConfig info = securityPolicyInfoMap.get(id);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      detailedRInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.SECURITY_POLICY);
      if (info != null) {
         detailedRInfo.setId(info.getPolicyIntentPath());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Found Deleted Security Policy {}",info.getPolicyIntentPath());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
         else if (currRevision.isPresent() && info.getRevision().longValue() != currRevision.get().intValue()) {
            log.info("Found stale Security Policy {} latest revision {} current reveison {}",info.getPolicyIntentPath(),info.getRevision(),currRevision.get());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.STALE);
         }
      }
      return detailedRInfo;
   }

   /**
    * Shared by typed wrappers that set the resource type afterwards; unknown or deleted entries
    * are MISSING, others carry no status.
    */
   private DetailedResourceInfo lookupPolicyResourceDetails(String svcId, Map<String, ? extends AbstractNsxConfigResource> svcInfoMap) {
      AbstractNsxConfigResource info = svcInfoMap.get(svcId);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      if (info != null) {
         detailedRInfo.setId(info.getPolicyIntentPath());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Deleted Policy Config  {}",info.getPolicyIntentPath());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
      }
      else {
         log.info("Missing Policy Config {}",svcId);
         detailedRInfo.setId(svcId);
         detailedRInfo.setName("");
         detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
      }
      return detailedRInfo;
   }

   /**
    * Applies the generic policy lookup and marks the result as a context profile.
    */
   private DetailedResourceInfo lookupContextProfileDetails(String id, Map<String, PolicyContextProfileConfig> infoMap) {
      DetailedResourceInfo rInfo = lookupPolicyResourceDetails(id,infoMap);
      rInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.CONTEXT_PROFILE);
      return rInfo;
   }

   /**
    * Same rules as lookupSecurityPolicyDetails, applied to a rule: deleted gives MISSING, a
    * recorded revision unequal to config gives STALE, and an unknown rule gets only its type.
    */
   private DetailedResourceInfo lookupPolicyDfwRuleDetails(String id, Optional<Integer> currRevision, Map<String, PolicyDfwRuleConfig> policyDfwRuleInfoMap) {
      PolicyDfwRuleConfig info = policyDfwRuleInfoMap.get(id);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      detailedRInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.POLICY_DFW_RULE);
      if (info != null) {
         detailedRInfo.setId(info.getPolicyIntentPath());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Found Deleted Policy Dfw Rule {}", info.getPolicyIntentPath());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
         else if (currRevision.isPresent() && info.getRevision().longValue() != currRevision.get().intValue()) {
            log.info("Found stale Policy Dfw Rule {} latest revision {} current reveison {}",info.getPolicyIntentPath(),info.getRevision(),currRevision.get());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.STALE);
         }
      }
      return detailedRInfo;
   }

   /**
    * Keyed and reported by realization id; every result is EXISTS or MISSING, MISSING when unknown
    * or deleted.
    */
   private DetailedResourceInfo convertManagerRealizationIdToDetailedResourceInfo(String svcId, Map<String, ? extends AbstractNsxConfigResource> svcInfoMap) {
      AbstractNsxConfigResource info = svcInfoMap.get(svcId);
      DetailedResourceInfo detailedRInfo = new DetailedResourceInfo();
      if (info != null) {
         detailedRInfo.setId(info.getRealizationId());
         detailedRInfo.setName(info.getDisplayName());
         if (info.isDeleted()) {
            log.info("Deleted Manager Entity  {}",info.getRealizationId());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
         }
         else {
            log.info("Found Existed Manager Entity {}", info.getRealizationId());
            detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.EXISTS);
         }
      }
      else {
         log.info("Missing Manager Entity {}",svcId);
         detailedRInfo.setId(svcId);
         detailedRInfo.setName("");
         detailedRInfo.setResourceStatus(DetailedResourceInfo.ResourceStatusEnum.MISSING);
      }
      return detailedRInfo;
   }

   /**
    * Applies the realization-id lookup and marks the result as a physical server.
    */
   private DetailedResourceInfo convertPhysicalServerIdToPhysicalServerDetails(String id, Map<String, ManagerPhysicalServerConfig> infoMap) {
      DetailedResourceInfo rInfo = convertManagerRealizationIdToDetailedResourceInfo(id,infoMap);
      rInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.PHYSICAL_SERVER);
      return rInfo;
   }

   /**
    * Sets the status and last-modified time of a stored recommendation, and its status message
    * when one is given; an unknown id throws RECOMMENDATION_DOES_NOT_EXISTS. Job kickoff failures
    * reach here as well as callers of the interface.
    */
   @Override
   @Transactional
   public RecommendationDetails updateRecommendationStatus(String recommendationId, RecommendationStatus status, Optional<String> statusMessage) {
      PacePathId recoPathId =
            pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);
      Optional<RecommendationDetails> existingRec =
            recommendationEntityRepository.findById(recoPathId.getStringPath()).map(e -> e.getRecommendationDetails());
      if (!existingRec.isPresent()) {
         String errorMessage =
               MessageFormat.format("Recommendation does not exist with id {0}; ", recommendationId);
         log.info(errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
      }
      RecommendationDetails recommendationDetails = existingRec.get();

      log.info("Updating recommendationDetails {} in state {} to {}", recommendationId,
               recommendationDetails.getRecommendationStatus().toString(), status.toString());
      Long currentTime = System.currentTimeMillis();
      recommendationDetails.setLastModifiedTime(currentTime);
      recommendationDetails.setRecommendationStatus(status);
      // Without a message the stored status message is kept, not cleared.
      if (statusMessage.isPresent()) {
         recommendationDetails.setStatusMessage(statusMessage.get());
         log.info("Updating Recommendation {} Status Message = {}", recommendationId, statusMessage.get());
      }
      // Saved through a new entity built from the details rather than the loaded one.
      RecommendationDetails savedRec = recommendationEntityRepository
            .saveAndFlush(new RecommendationEntity(recommendationDetails)).getRecommendationDetails();
      return savedRec;
   }

   /**
    * Replaces the alert list with an empty array.
    */
   private void clearAlertReasons(RecommendationEntity rec) {
      log.info("Clearing all alerts for recommendation {} in DB", rec.getId());
      List<String> currentAlerts = new ArrayList<String>();
      rec.setAlertReasonsArray(currentAlerts.toArray(new String[0]));
   }

   /**
    * Appends the alert only when its string is not already listed, so repeated calls keep one
    * copy.
    */
   private void setAlertReasons(RecommendationEntity rec, Recommendation.AlertReasonsEnum alert) {
      List<String> currentAlerts = new ArrayList<>(Arrays.asList(rec.getAlertReasonsArray()));
      if (!currentAlerts.contains(alert.toString())) {
         currentAlerts.add(alert.toString());
         rec.setAlertReasonsArray(currentAlerts.toArray(new String[0]));
         log.info("Completed setting {} alerts for recommendation {} in DB", alert.toString(), rec.getId());
      }
   }

   /**
    * Rejects a session whose flows since its start time exceed the flow limit for the current
    * replica count. A BaseException, such as the limit error, is rethrown; any other failure, such
    * as an empty count result, is logged and the session goes ahead unchecked.
    */
   private void validateContextFlowGuardRailsFromDruid(RecommendationSession session) {
      log.info("Validating Context Flow Guard Rails for {}", session.getRecommendationId());
      AbstractFilter filters = buildTimeSeriesRecBoundaryFilter(session);
      try {
         Interval interval = new Interval(
               LocalDateTime.ofInstant(Instant.ofEpochMilli(session.getStartTime()), ZoneOffset.UTC),
               LocalDateTime.now(ZoneOffset.UTC));
         // toRolledUpInterval widens the start to an hour or day boundary before the count query.
         Interval rolledUpInterval = toRolledUpInterval(interval);
         log.info("Interval = {}, Rolled up interval = {}", interval,rolledUpInterval);
         int recFlowCount = getTotalFlowCountFromDruidWithFilter(rolledUpInterval, filters, session.getRecommendationId());
         int recommendationFlowLimit = calculateRecFlowLimitBasedOnAnalyticNodesScaleOutStatus();
         log.info("Recommendation Flow count to analyze = {}, Flow Guard Rail Limit = {}", recFlowCount, recommendationFlowLimit);
         // E.g. a limit of 7,000,000 per replica with 2 replicas gives 14,000,000, so 15,000,000
         // flows are rejected.
         if (recFlowCount > recommendationFlowLimit) {
            String errorMessage = MessageFormat.format("Total number of flows to analyze for Recommendation {0} is {1} and exceeds system supported flow limit of {2}. Please reduce the number of the input computes or reduce the time interval and try again. ", session.getRecommendationId(), recFlowCount, recommendationFlowLimit);
            log.error(PaceErrorCode.RECOMMENDATION_FLOW_LIMIT_EXCEEDED.getId(), errorMessage);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FLOW_LIMIT_EXCEEDED, session.getName(), recFlowCount, recommendationFlowLimit);
         }
      }
      catch (BaseException e)  {
         throw e;
      }
      catch (Exception e)   {
         log.warn("Error encountered during checking flow count against guard rails");
         log.warn(e.getMessage());
         log.warn(e.toString());
      }
   }

   /**
    * Builds the filter selecting a session's flows: source or destination VM id among the context
    * computes and the effective and related members of the context groups, AND, when the session
    * excludes them, destination IP type not broadcast or multicast. Groups are looked up only when
    * the session has context groups.
    */
   private AbstractFilter buildTimeSeriesRecBoundaryFilter(RecommendationSession session) {
      List<String> contextGroupPaths = session.getContextGroups();
      Map<String, ManagerNSGroupConfig> groupPathToGroupInfoMap =
            (contextGroupPaths == null || contextGroupPaths.isEmpty())
                  ? Collections.emptyMap() : configInfoService.getCurrentManagerNSGroupConfigByPolicyPath(session.getContextGroups());

      Set<String> members = new HashSet<String>();
      members.addAll(getGroupMembership(groupPathToGroupInfoMap));
      members.addAll(getContextComputes(session));

      List<String> destIpExclusionValues = new ArrayList<>();
      if (session.getExcludeBroadcastFlows()) {
         destIpExclusionValues.add(DestIpType.BCAST.name());
      }
      if (session.getExcludeMulticastFlows()) {
         destIpExclusionValues.add(DestIpType.MCAST.name());
      }
      NotFilter exclusionFilter = null;
      if (!destIpExclusionValues.isEmpty()) {
         exclusionFilter = NotFilter.newBuilder().withField(InFilter.newBuilder().dimension("destIpType")
               .values(destIpExclusionValues).build()).build();
      }

      // Either end of the flow may be a member, so a flow between a member and an outside workload
      // still counts.
      OrFilter filter = new OrFilter(Arrays.asList(
            InFilter.newBuilder().dimension("srcVmId").values(new ArrayList<String>(members)).build(),
            InFilter.newBuilder().dimension("dstVmId").values(new ArrayList<String>(members)).build()));

      List<AbstractFilter> filterList = new ArrayList<>();
      filterList.add(filter);
      if (exclusionFilter != null) {
         log.info("Exclusion Filters = {}",exclusionFilter.toString());
         filterList.add(exclusionFilter);
      }
      AbstractFilter filters = AndFilter.newBuilder().fields(filterList).build();
      log.info("Filters = {}",filters.toString());
      return filters;
   }

   /**
    * Returns the largest flow count among consecutive 4-hour windows from the session's start to
    * now, or 0 when counting fails. The windows use the unrolled start time, while each query
    * keeps the rolled-up interval.
    */
   private long getMaxFlowSingleIntervalGuardRailsFromDruid(RecommendationSession session) {
      log.info("Validating Context Flow Per Interval Guard Rails for {}", session.getRecommendationId());
      AbstractFilter filters = buildTimeSeriesRecBoundaryFilter(session);
      long maxFlowCountPer4HrInterval = 0;
      try {
         Interval interval = new Interval(
               LocalDateTime.ofInstant(Instant.ofEpochMilli(session.getStartTime()), ZoneOffset.UTC),
               LocalDateTime.now(ZoneOffset.UTC));

         Interval rolledUpInterval = toRolledUpInterval(interval);
         log.info("Interval = {}, Rolled up interval = {}", interval,rolledUpInterval);
         LocalDateTime startTime = interval.getStartTime();
         LocalDateTime originalEndTime = interval.getEndTime();;
         // endTime starts equal to startTime so the window loop runs whenever the start lies
         // before now.
         LocalDateTime endTime = interval.getStartTime();

         List<TimeSeriesRowCountResult> timeSeriesResults = getTimeSeriesRowCountResults(session, filters, rolledUpInterval, startTime, originalEndTime, endTime);
         maxFlowCountPer4HrInterval = getMaxFlowCountAmongAllIntervals(session, timeSeriesResults);
         logFlowCountIntervals(session, timeSeriesResults);
         return maxFlowCountPer4HrInterval;
      } catch (Exception e) {
         log.warn("Error encountered during checking flow per interval limit count against guard rails");
         log.warn(e.getMessage());
         log.warn(e.toString());
      } finally {
         // Returning from finally makes the method always return maxFlowCountPer4HrInterval; after
         // any exception it is still 0, so a failed count is treated as no flows.
         return maxFlowCountPer4HrInterval;
      }
   }

   /**
    * Extra gigabytes needed so the busiest window fits: ceil((max - limit) / flowsPerGB), or 0
    * within the limit. E.g. 1,500,000 against 1,000,000 at 400,000 per gigabyte gives ceil(1.25) =
    * 2. The quotient is taken in float before ceil.
    */
   private int getAdditionalSparkExecutorMemoryBasedonMaxInterval(long maxFlowCountPerInterval){

      if(maxFlowCountPerInterval <= flowLimitPer4HourInterval){
         return 0;
      }
      int additionalGBNeeded =
              maxFlowCountPerInterval-flowLimitPer4HourInterval>0 ? (int) Math.ceil((float)(maxFlowCountPerInterval-flowLimitPer4HourInterval) / flowsSparkCanProcessPerAdditionalGB) : 0;
      return additionalGBNeeded;
   }

   // Queries the flow count for consecutive 4 hour windows up to the original end time.
   private List<TimeSeriesRowCountResult> getTimeSeriesRowCountResults(RecommendationSession session,
                                                                      AbstractFilter filters, Interval rolledUpInterval,
                                                                      LocalDateTime startTime, LocalDateTime originalEndTime,
                                                                      LocalDateTime endTime) throws Exception {
      List<TimeSeriesRowCountResult> timeSeriesResults = new ArrayList<>();
      // E.g. start 10:00 and now 17:30 give windows 10:00 to 14:00 and 14:00 to 17:30, the last
      // clipped to now, then the loop stops at 18:00. Both window bounds are inclusive, so a flow
      // ending exactly at 14:00 is counted in both.
      while (endTime.isBefore(originalEndTime)) {
         endTime = startTime.plusMinutes(GUARDRAIL_FLOW_INTERVAL_WIDTH_IN_MINS);
         Optional<TimeSeriesRowCountResult> tsResult;
         if (endTime.isAfter(originalEndTime)) {
            tsResult = getPerIntervalFlowCountFromDruidWithFilter(rolledUpInterval, filters,
                    startTime.toInstant(ZoneOffset.UTC).toEpochMilli() / 1000L,
                    originalEndTime.toInstant(ZoneOffset.UTC).toEpochMilli() / 1000L, session.getRecommendationId());
         } else {
            tsResult = getPerIntervalFlowCountFromDruidWithFilter(rolledUpInterval, filters,
                    startTime.toInstant(ZoneOffset.UTC).toEpochMilli() / 1000L,
                    endTime.toInstant(ZoneOffset.UTC).toEpochMilli() / 1000L, session.getRecommendationId());
         }
         if (tsResult.isPresent()) {
            timeSeriesResults.add(tsResult.get());
         }
         // Windows are consecutive: each starts where the previous one ended.
         startTime = endTime;
      }
      return timeSeriesResults;
   }

   /**
    * Largest a0 count among the returned windows; 0 for an empty list.
    */
   private long getMaxFlowCountAmongAllIntervals(RecommendationSession session,
                                                 List<TimeSeriesRowCountResult> timeSeriesResults) {
      long maxFlowCount = 0L;
      for (TimeSeriesRowCountResult tsResult : timeSeriesResults) {
         long recBoundaryHourlyIntervalFlowCount = tsResult.getResult().getA0();
         maxFlowCount = Math.max(maxFlowCount, recBoundaryHourlyIntervalFlowCount);
      }
      return maxFlowCount;
   }

   /**
    * Logs a warning for each window over flowLimitPer4HourInterval; it rejects nothing, since the
    * decision is made in performPerIntervalGuardRailWorkflowAndGetSparkExecutorMemory.
    */
   private void logFlowCountIntervals(RecommendationSession session, List<TimeSeriesRowCountResult> timeSeriesResults) {
      for (TimeSeriesRowCountResult tsResult : timeSeriesResults) {
         long recBoundaryHourlyIntervalFlowCount = tsResult.getResult().getA0();
         tsResult.getTimestamp();
         if (recBoundaryHourlyIntervalFlowCount > flowLimitPer4HourInterval) {
            String errorMessage = MessageFormat.format("Number of flows to analyze for Recommendation {0} in one interval is  {1} and exceeds system supported per interval flow limit of {2}. Please reduce the number of the input computes or change the time interval and try again. ",
                    session.getRecommendationId(), tsResult.getResult().getA0(), flowLimitPer4HourInterval);
            log.warn(errorMessage);
         }
      }
   }

   /**
    * Total flow limit equals per-replica limit times scaled-out replicas, computed in int
    * arithmetic; zero replicas give a limit of 0.
    */
   private int calculateRecFlowLimitBasedOnAnalyticNodesScaleOutStatus() {
      int analyticsScaledOutReplicas = producer.getAnalyticsScaledoutReplicas();
      log.info("GuardRails: Analytics Scaled Out replicas ={}, Flow Limit Per Node = {}",
               analyticsScaledOutReplicas, flowLimitPerAnalyticsNode);
      return flowLimitPerAnalyticsNode * analyticsScaledOutReplicas;
   }

   /**
    * Widens the start of an interval for the time-series queries and leaves the end alone; null
    * stands for the last hour ending now. E.g. start 09:37 with an end 30 hours later truncates
    * the start to midnight of its day, while an end at 14:10 the same day truncates it to 09:00.
    * Exactly 24 hours truncates to the hour, since isAfter is strict.
    */
   public static Interval toRolledUpInterval(Interval timeInterval) {
      LocalDateTime startTime = null, endTime = null;

      if (timeInterval != null) {
         startTime = timeInterval.getStartTime();
         endTime = timeInterval.getEndTime();
      } else {
         LocalDateTime nowTime = LocalDateTime.now(ZoneOffset.UTC);
         startTime = nowTime.minusHours(DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS);
         endTime = nowTime;
      }

      // start time is truncated to day if the interval is
      // more than 24 hours, otherwise to hour.
      // end time is not truncated.
      if (endTime.minusHours(DAY_ROLLUP_START_PERIOD_IN_HOURS).isAfter(startTime)) {
         startTime = startTime.truncatedTo(ChronoUnit.DAYS);
      } else {
         startTime = startTime.truncatedTo(ChronoUnit.HOURS);
      }

      return new Interval(startTime, endTime);
   }

   /**
    * Restarts analysis for an existing recommendation that is READY_TO_PUBLISH or FAILED, using a
    * new session. It runs the same checks as a new session, resets the stored entity and its
    * monitoring state, removes the old job, and publishes the session so doAfterCommit queues a
    * new job after commit.
    */
   @Override
   @Transactional
   public Recommendation rerunRecommendation(String recommendationId,
                                             RecommendationSession recSession) {
      log.info("Rerunning Recommendation for id {}", recommendationId);
      PacePathId recoPathId = pacePathRegistry
                                      .buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                                                 recommendationId);

      Optional<RecommendationEntity> existingRec = recommendationEntityRepository
                                                           .findById(recoPathId.getStringPath());

      if (!existingRec.isPresent()) {
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(),
                   "Unable to rerun recommendation with ID " + recommendationId);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
      }

      // Any other status, such as WAITING or PUBLISHED, is rejected before the other checks run.
      final RecommendationStatus currStatus = existingRec.get().getRecommendationStatus();
      if (!(currStatus.equals(RecommendationStatus.READY_TO_PUBLISH) || currStatus
              .equals(RecommendationStatus.FAILED))) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_RERUN_FOR_CURRENT_STATUS,
                                 existingRec.get().getRecommendationStatus());
      }

      validatePendingRecommendationsCount();

      validateGroupReuseThreshold(recSession);

      if (totalFlowsGuardRailEnabled) {
         validateContextFlowGuardRailsFromDruid(recSession);
      }

      RecommendationEntity rec = existingRec.get();

      //reset
      clearAlertReasons(rec);

      //validate Context
      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextInputs(recSession);
      // Alerts were cleared just before validation, so only alerts from this run remain.
      for (Recommendation.AlertReasonsEnum alertReason : alertReasons) {
         setAlertReasons(rec, alertReason);
      }

      // Overwrites the stored settings with the session's and resets the run state to WAITING; the
      // old job is then deleted so only the new one runs.
      populateRecommendationEntityFromRecommendationSession(recSession, rec);
      deleteSparkJob(recommendationId);
      Recommendation savedRec = recommendationEntityRepository.save(rec).getRecommendationDetails();

      Optional<RecommendationMonitoringEntity> recMon = getRecFromMonitoringStateInDB(savedRec);

      // Monitoring restarts from an empty state, with the latest permissive mode converted through
      // valueOf of the session value's string.
      recMon.map(me -> {
         me.setRerunRecommended(false);
         me.setRerunRecommendedReasonsArray(new String[] {});
         me.setLatestEffectiveVmsArray(new String[] {});
         me.setLatestEffectivePhysicalServersArray(new String[] {});
         me.setLatestPermissiveMode(RecommendationPermissiveMode.valueOf(recSession.getPermissiveMode().toString()));
         recommendationMonitoringEntityRepository.save(me);
         return me;
      });

      applicationEventPublisher.publishEvent(recSession);

      return getRecommendation(recoPathId);
   }

   /**
    * This method calculates extra spark memory to be expanded based on
    * Interval Based flow count limit guard rails.
    */
   private String performPerIntervalGuardRailWorkflowAndGetSparkExecutorMemory(RecommendationSession recSession){

      // The window count returns 0 on failure, so a failed count leaves the configured memory
      // unchanged.
      long maxFlowsPer4HrInterval = getMaxFlowSingleIntervalGuardRailsFromDruid(recSession);

      log.info("recId={}, Spark Memory expansion enabled = {}, expansion limit ={}," +
                    "flowLimitPer4HourInterval={}, maxFlows Found per 4hr interval={}," +
                    " flows spark can process per addiitonal gb={}",
                     recSession.getRecommendationId(), sparkAdditionalMemoryExpansionEnabled, sparkAdditionalMemoryExpansionLimit, flowLimitPer4HourInterval,
                     maxFlowsPer4HrInterval, flowsSparkCanProcessPerAdditionalGB);

      // The configured memory is returned unchanged when expansion adds nothing.
      String sparkExecutorMemoryStr = sparkProperties.getExecutorMemory();
      if(sparkAdditionalMemoryExpansionEnabled){
         int additionalGB = getAdditionalSparkExecutorMemoryBasedonMaxInterval(maxFlowsPer4HrInterval);

         log.info("Additional Memory calculated to be needed based on max flows per 4Hr Interval= {}, Spark memory expansion limit ={} ,recId={}", additionalGB,sparkAdditionalMemoryExpansionLimit, recSession.getRecommendationId());

         log.info("Spark Executor Memory specified in properties = {} , recId={}",sparkExecutorMemoryStr, recSession.getRecommendationId());
         // Within the expansion limit the extra gigabytes are added to the configured amount;
         // beyond it the job is refused.
         if(additionalGB <= sparkAdditionalMemoryExpansionLimit) {
            // The number is the configured string without its last character, e.g. "4g" gives 4,
            // and the result always ends in "g", so 4 plus 1 extra gives "5g".
            int sparkExecutorMemoryFromProperties = Integer
                    .parseInt(sparkExecutorMemoryStr.substring(0, sparkExecutorMemoryStr.length() - 1));
            int calculatedSparkExecutorMemory = sparkExecutorMemoryFromProperties + (additionalGB > 0 ? additionalGB : 0);

            log.info("Total Calculated Spark Executor Memory after memory expansion= {} , recId={}", calculatedSparkExecutorMemory+"g", recSession.getRecommendationId());

            return calculatedSparkExecutorMemory+"g";
         }else{
            log.warn("Additional Memory {} needed is more than Spark memory expansion limit of {} for recId={}", additionalGB,sparkAdditionalMemoryExpansionLimit, recSession.getRecommendationId());
           // The reported limit is what the largest allowed expansion covers: 1,000,000 + 1 ×
           // 400,000 = 1,400,000 with defaults.
           throw new BaseException(PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED, recSession.getName(),
                   maxFlowsPer4HrInterval, flowLimitPer4HourInterval+sparkAdditionalMemoryExpansionLimit*flowsSparkCanProcessPerAdditionalGB);
         }
      }else {
         // Without expansion any window over the limit refuses the job; otherwise the configured
         // memory is kept.
         if ( maxFlowsPer4HrInterval > flowLimitPer4HourInterval) {
            throw new BaseException(PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED, recSession.getName(),
                    maxFlowsPer4HrInterval, flowLimitPer4HourInterval);
         }
         return sparkExecutorMemoryStr;
      }
   }

   /**
    * Accepts a caller's edit of a READY_TO_PUBLISH recommendation, or its publication.
    * Connectivity preference, its logging flag, permissive mode, group and policy types and the
    * context inputs must match the stored values, and the revision must not be lower than stored.
    * Server-owned fields are copied from the stored row and the result is marked manually revised.
    * Publishing also turns monitoring off and clears the rerun recommendation.
    */
   @Override
   @Transactional
   public RecommendationDetails updateRecommendation(@Valid RecommendationDetails recommendationDetails) {
      PacePathId recoPathId = pacePathRegistry
                                      .buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                                                 recommendationDetails.getId());

      Optional<RecommendationDetails> existingRec = recommendationEntityRepository
                                                            .findById(recoPathId.getStringPath())
                                                            .map(recommendationEntity -> recommendationEntity
                                                                                                 .getRecommendationDetails());

      if (!existingRec.isPresent()) {
         String errorMessage = MessageFormat
                                       .format("Recommendation does not exist with id {0}; ",
                                               recommendationDetails.getId());
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationDetails.getId());
      }

      RecommendationDetails existingR = existingRec.get();

      validateConnectivityPreferenceUpdate(recommendationDetails, existingR);

      validatePermissiveModeUpdate(recommendationDetails, existingR);

      RecommendationStatus existingStatus = existingR.getRecommendationStatus();
      RecommendationStatus inComingStatus = recommendationDetails.getRecommendationStatus();

      // WAITING, ANALYSIS_IN_PROGRESS and PUBLISHED rows, and any change of group or policy type,
      // cannot be updated.
      if (cannotBeUpdated(recommendationDetails, existingR, existingStatus)) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_BE_UPDATED, existingStatus.toString());
      }

      // A READY_TO_PUBLISH row may only stay READY_TO_PUBLISH or become PUBLISHED.
      if (existingStatus == RecommendationStatus.READY_TO_PUBLISH
                  && inComingStatus != RecommendationStatus.READY_TO_PUBLISH
                  && inComingStatus != RecommendationStatus.PUBLISHED) {

         String message = MessageFormat.format("Recommendation with current status {0} can be updated only to READY_TO_PUBLISH"
                 + " | PUBLISHED status; Status transition to {1} is not allowed",
                 existingStatus, inComingStatus);
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_CURRENT_STATUS.getId(), message);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_CURRENT_STATUS,
                 existingStatus, inComingStatus);
      }

      // E.g. stored revision 4 rejects an incoming 3 but accepts 4 or 5.
      if (existingR.getRevision() > recommendationDetails.getRevision()) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_REVISION_GREATER_THAN_EXISTING,
                                 existingR.getRevision(), recommendationDetails.getRevision());
      }

      // A FAILED row passes the checks above and is refused here.
      if (existingR.getRecommendationStatus() != RecommendationStatus.READY_TO_PUBLISH) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_IS_NOT_READY_TO_PUBLISH_OR_NOTHING_TO_PUBLISH);
      }
      if (existingR.getRevision() > recommendationDetails.getRevision()) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_REVISION_GREATER_THAN_EXISTING,
                                 existingR.getRevision());
      }

      // Context lists are compared before group-reuse rows are touched, so a mismatch leaves the
      // reuse table unchanged.
      validateInputContextUpdates(recommendationDetails, existingR);

      //Update group reuse information
      updateGroupReuseInformation(existingR, recommendationDetails);

      // These fields are copied from the stored row, so whatever the caller sent for them is
      // ignored.
      recommendationDetails.setContextVms(existingR.getContextVms());
      recommendationDetails.setContextEffectiveVms(existingR.getContextEffectiveVms());
      recommendationDetails.setContextGroups(existingR.getContextGroups());
      recommendationDetails.setContextPhysicalServers(existingR.getContextPhysicalServers());
      recommendationDetails.setContextEffectivePhysicalServers(existingR.getContextEffectivePhysicalServers());
      recommendationDetails.setContextSecurityPolicies(existingR.getContextSecurityPolicies());
      recommendationDetails.setRecommendationDiffs(existingR.getRecommendationDiffs());
      recommendationDetails.setJobRunTime(existingR.getJobRunTime());
      recommendationDetails.setInfraGenerated(existingR.getInfraGenerated());
      recommendationDetails.setDiffDocumentGenerated(existingR.getDiffDocumentGenerated());
      recommendationDetails.setPermissiveMode(existingR.getPermissiveMode());
      recommendationDetails.setStatusMessage(existingR.getStatusMessage());
      recommendationDetails.setLatestPermissiveMode(existingR.getLatestPermissiveMode());
      recommendationDetails.setExcludeBroadcastFlows(existingR.getExcludeBroadcastFlows());
      recommendationDetails.setExcludeMulticastFlows(existingR.getExcludeMulticastFlows());
      recommendationDetails.setManuallyRevised(true);

      Long currentTime = System.currentTimeMillis();
      recommendationDetails.setLastModifiedTime(currentTime);
      // Publishing stops monitoring for this recommendation.
      if (existingStatus == RecommendationStatus.READY_TO_PUBLISH &&
              inComingStatus == RecommendationStatus.PUBLISHED) {
         recommendationDetails.setMonitoringEnabled(false);
      }

      Recommendation savedRec = recommendationEntityRepository.saveAndFlush(new RecommendationEntity(recommendationDetails))
                                        .getRecommendationDetails();

      // The monitoring row keeps its latest effective computes; only the rerun recommendation is
      // cleared.
      if (existingStatus == RecommendationStatus.READY_TO_PUBLISH &&
              inComingStatus == RecommendationStatus.PUBLISHED) {

         Optional<RecommendationMonitoringEntity> recMon = getRecFromMonitoringStateInDB(savedRec);

         recMon.map(me -> {
            me.setRerunRecommended(false);
            me.setRerunRecommendedReasonsArray(new String[] {});
            recommendationMonitoringEntityRepository.saveAndFlush(me);
            return me;
         });
      }

      return getRecommendation(recoPathId);
   }

   /**
    * Compares the stored and incoming infra trees and removes from the group-reuse table the rules
    * that disappeared and the source or destination groups dropped from rules present in both.
    */
   private void updateGroupReuseInformation(RecommendationDetails existingRecommendationDetails,
                                            RecommendationDetails updatedRecommendationDetails) {
      RecommendationEntities existingRecommendationReferencesTracker = collectReferencedEntitiesFromRecommendation(existingRecommendationDetails);
      RecommendationEntities newRecommendationReferencesTracker = collectReferencedEntitiesFromRecommendation(updatedRecommendationDetails);

      Optional<Set<String>> deletedRules = findDeletedRules(existingRecommendationReferencesTracker, newRecommendationReferencesTracker);
      Map<String, List<String>> ruleDeletedSourceGroups = findDeletedGroups(existingRecommendationReferencesTracker.ruleSourceGroups, newRecommendationReferencesTracker.ruleSourceGroups);
      Map<String, List<String>> ruleDeletedDestinationGroups = findDeletedGroups(existingRecommendationReferencesTracker.ruleDestinationGroups, newRecommendationReferencesTracker.ruleDestinationGroups);

      updateGroupReuseInfoTable(updatedRecommendationDetails.getId(), deletedRules, ruleDeletedSourceGroups, ruleDeletedDestinationGroups);
   }

   /**
    * Rule paths present in the stored infra but absent from the incoming one, e.g. stored r1, r2
    * and incoming r1 give r2. The Optional is never empty.
    */
   private Optional<Set<String>> findDeletedRules(RecommendationEntities existingRecommendationReferencesTracker, RecommendationEntities updatedRecommendationReferencesTracker) {

      Set<String> existingRecommendationRules = new HashSet<>();
      existingRecommendationRules.addAll(existingRecommendationReferencesTracker.ruleSourceGroups.keySet());
      existingRecommendationRules.addAll(existingRecommendationReferencesTracker.ruleDestinationGroups.keySet());

      Set<String> newRecommendationRules = new HashSet<>();
      newRecommendationRules.addAll(updatedRecommendationReferencesTracker.ruleSourceGroups.keySet());
      newRecommendationRules.addAll(updatedRecommendationReferencesTracker.ruleDestinationGroups.keySet());

      Set<String> deletedRules = existingRecommendationRules.stream().filter(r -> !newRecommendationRules.contains(r)).collect(Collectors.toSet());
      return Optional.ofNullable(deletedRules);
   }

   /**
    * For each rule present in both maps, lists the groups in the stored set that are not in the
    * incoming one; e.g. stored r1 with g1, g2 and incoming r1 with g1 gives r1 to [g2]. Rules with
    * no dropped group are left out. Both Optionals are unwrapped with get(), so such a rule must
    * have a non-null group list on both sides.
    */
   private Map<String, List<String>> findDeletedGroups(Map<String, Optional<Set<String>>> existingRecommendationRuleGroups,
         Map<String, Optional<Set<String>>> updatedRecommendationRuleGroups) {

      Map<String, List<String>> ruleDeletedGroups = new HashMap<>();
      for (Map.Entry<String, Optional<Set<String>>> rule : existingRecommendationRuleGroups.entrySet()) {
         String rulePath = rule.getKey();
         if (updatedRecommendationRuleGroups.containsKey(rulePath)) {
            List<String> deletedGroups = rule.getValue().get().stream().filter(g -> !updatedRecommendationRuleGroups.get(rulePath).get().contains(g)).collect(Collectors.toList());
            if (deletedGroups != null && !deletedGroups.isEmpty()) {
               ruleDeletedGroups.put(rulePath, deletedGroups);
            }
         }
      }
      return ruleDeletedGroups;
   }

   /**
    * Row paths are "recommendations/" plus the recommendation id plus the rule path, e.g. rec1 and
    * "/infra/.../rules/r1" give "recommendations/rec1/infra/.../rules/r1". Rows of deleted rules
    * are removed; rows of rules that lost groups are rewritten.
    */
   @Transactional
   private void updateGroupReuseInfoTable(String recId, Optional<Set<String>> deletedRulesOptional, Map<String, List<String>> ruleDeletedSourceGroups, Map<String, List<String>> ruleDeletedDestinationGroups) {

      String suffix = "recommendations/" + recId;
      // Handle deleted rules
      if (deletedRulesOptional.isPresent()) {
         Set<String> deletedRules = deletedRulesOptional.get();
         log.info("Delete rules {} in group reuse table for recommendation {}", String.join(",", deletedRules), recId);
         for (String r : deletedRules) {
            String path = suffix + r;
            ruleWithPartialReusedGroupEntityRepository.deleteNoThrow(path);
         }
      }

      // Deleted groups
      Set<String> pathSet = new HashSet<>();
      pathSet.addAll(ruleDeletedSourceGroups.keySet());
      pathSet.addAll(ruleDeletedDestinationGroups.keySet());

      for (String p : pathSet) {
         String path = suffix + p;
         Optional<RuleWithPartialReusedGroupEntity> ruleOptional = ruleWithPartialReusedGroupEntityRepository.findById(path);
         if (ruleOptional.isPresent()) {
            RuleWithPartialReusedGroupEntity rule = ruleOptional.get();
            updateRuleSourceAndDestinationGroups(ruleDeletedSourceGroups.getOrDefault(p, Collections.emptyList()), ruleDeletedDestinationGroups.getOrDefault(p, Collections.emptyList()), rule);
         }
      }
   }

   /**
    * Filters dropped group paths out of the rule's source and destination reuse lists and saves
    * the row; a side whose list is null is left as is.
    */
   @Transactional
   private void updateRuleSourceAndDestinationGroups(List<String> sourceDeletedGroups, List<String> destinationDeletedGroups, RuleWithPartialReusedGroupEntity rule) {
      log.info("Delete source groups {} in group reuse table for rule {}", String.join(",", sourceDeletedGroups), rule.getPath());
      log.info("Delete destination groups {} in group reuse table for rule {}", String.join(",", destinationDeletedGroups), rule.getPath());
      GroupReuseDetailsCollection sourceGroupsCollection = rule.getGroupsReuseDetailsCollection(true);
      if (sourceGroupsCollection.getGroupReuseDetailsList() != null) {
         List<GroupReuseDetails> sourceGroupList = sourceGroupsCollection.getGroupReuseDetailsList().stream().filter(g -> !sourceDeletedGroups.contains(g.getGroupPath()))
               .collect(Collectors.toList());
         rule.setReusedGroups(true, new GroupReuseDetailsCollection(sourceGroupList));
      }
      GroupReuseDetailsCollection destinationGroupsCollection = rule.getGroupsReuseDetailsCollection(false);
      if (destinationGroupsCollection.getGroupReuseDetailsList() != null) {
         List<GroupReuseDetails> destinationGroupList = rule.getGroupsReuseDetailsCollection(false).getGroupReuseDetailsList().stream()
               .filter(g -> !destinationDeletedGroups.contains(g.getGroupPath())).collect(Collectors.toList());
         rule.setReusedGroups(false, new GroupReuseDetailsCollection(destinationGroupList));
      }
      ruleWithPartialReusedGroupEntityRepository.saveAndFlush(rule);
   }

   /**
    * The connectivity preference and its logging flag are fixed once a recommendation exists; both
    * values are dereferenced, so they must be non-null.
    */
   private void validateConnectivityPreferenceUpdate(@Valid Recommendation recommendation, Recommendation existingR) {
      if (!recommendation.getConnectivityPreference().equals(existingR.getConnectivityPreference())) {
         String errorMessage = MessageFormat.format(
               "Recommendation Connectivity Preference is not equal to "
                     + "existing Connectivity Preference for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE,
               existingR.getConnectivityPreference(), recommendation.getConnectivityPreference(),
               recommendation.getId());
      }
      // (!incoming) == existing is true exactly when the two flags differ.
      if (!recommendation.getConnectivityPreferenceLoggingEnabled().booleanValue() == existingR
            .getConnectivityPreferenceLoggingEnabled().booleanValue()) {
         String errorMessage = MessageFormat.format(
               "Recommendation Connectivity Preference Logging enabled flag "
                     + "is not equal to existing Connectivity Preference Logging enabled flag for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE_LOGGING_ENABLED.getId(),
               errorMessage);
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_CONNECTIVITY_PREFERENCE_LOGGING_ENABLED,
               existingR.getConnectivityPreference(), recommendation.getConnectivityPreference(),
               recommendation.getId());
      }

   }

   /**
    * Compares context VM, physical-server and group ids after sorting, so order does not matter
    * but repeats do; the first differing list throws.
    */
   private void validateInputContextUpdates(@Valid Recommendation recommendation, Recommendation existingR) {
      List<String> existingContextVms = existingR.getContextVms().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingContextVms = recommendation.getContextVms().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingContextVms.equals(incomingContextVms)) {
         String errorMessage = MessageFormat.format(
               "Context VMs {0} for session {1} do not match existing configuration {2}; ",
               String.join(", ", incomingContextVms), recommendation.getId(), String.join(", ", existingContextVms));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingContextVms), recommendation.getId(), String.join(", ", existingContextVms));
      }

      List<String> existingContextPhyServers = existingR.getContextPhysicalServers().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingContextPhyServers = recommendation.getContextPhysicalServers().stream().map((cvm) -> {
         return cvm.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingContextPhyServers.equals(incomingContextPhyServers)) {
         String errorMessage = MessageFormat.format(
               "Physical Servers {0} for session {1} do not match existing configuration {2}; ",
               String.join(", ", incomingContextPhyServers), recommendation.getId(), String.join(", ", existingContextPhyServers));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingContextPhyServers), recommendation.getId(), String.join(", ", existingContextPhyServers));
      }
      
      List<String> existingGroups = existingR.getContextGroups().stream().map((cgrp) -> {
         return cgrp.getId();
      }).sorted().collect(Collectors.toList());
      List<String> incomingGroups = recommendation.getContextGroups().stream().map((cgrp) -> {
         return cgrp.getId();
      }).sorted().collect(Collectors.toList());
      if (!existingGroups.equals(incomingGroups)) {
         String errorMessage = MessageFormat.format(
               "Context groups {0} for session {1} do not match existing configuration {2}",
               String.join(",", incomingGroups), recommendation.getId(), String.join(",", existingGroups));
         log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_MATCH_EXISTING_CONFIGURATION,
               String.join(", ", incomingGroups), recommendation.getId(), String.join(",", existingGroups));
      }

   }

   /**
    * Permissive mode is fixed once a recommendation exists.
    */
   private void validatePermissiveModeUpdate(@Valid Recommendation recommendation, Recommendation existingR) {
      if (!recommendation.getPermissiveMode().equals(existingR.getPermissiveMode())) {
         String errorMessage = MessageFormat.format(
               "Recommendation permissiveMode is not equal to "
                     + "existingPermissiveMode for recommendation: {0}; ",
               recommendation.getId());
         log.error(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_PERMISSIVE_MODE.getId(), errorMessage);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NOT_ALLOWED_TO_UPDATE_WITH_PERMISSIVE_MODE,
               existingR.getPermissiveMode(), recommendation.getPermissiveMode(), recommendation.getId());
      }
   }

   /**
    * True for rows still waiting, running or already published, and for a change of group or
    * policy type.
    */
   protected boolean cannotBeUpdated(@Valid Recommendation recommendation, Recommendation existingR,
                                   RecommendationStatus existingStatus) {
      boolean cannotBeUpdated = false;
      cannotBeUpdated = (existingStatus == RecommendationStatus.WAITING)
            || (existingStatus == RecommendationStatus.ANALYSIS_IN_PROGRESS)
            || (existingStatus == RecommendationStatus.PUBLISHED);
      cannotBeUpdated = cannotBeUpdated || !existingR.getGroupType().equals(recommendation.getGroupType())
            || !existingR.getPolicyType().equals(recommendation.getPolicyType());
      return cannotBeUpdated;
   }

   /**
    * Counts every row matching the filters; paging parameters are not used.
    */
   @Override
   public long getRecommendationSize(RecommendationListRequestParameters listParams) {
      Specification<RecommendationEntity> specification = getSpecification(listParams);
      return recommendationEntityRepository.count(specification);
   }

   /**
    * Changes only the description; an unknown path throws RECOMMENDATION_DOES_NOT_EXISTS and a
    * null description NULL_OBJECT. The response is read back with config lookups.
    */
   @Override
   @Transactional
   public RecommendationDetails patchRecommendation(PacePathId recoPathId,
         @Valid RecommendationPatchRequestParameters patchRequest) {
      log.info("Received patch request for recommendation Id:" + recoPathId);
      RecommendationEntity recommendationEntity;
      try {
         recommendationEntity = recommendationEntityRepository.findById(recoPathId.getStringPath()).get();
      } catch (NoSuchElementException e) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recoPathId);
      }
      if (patchRequest.getDescription() == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Description for Recommendation ID:" + recoPathId);
      }

      recommendationEntity.setDescription(patchRequest.getDescription());

      recommendationEntity = recommendationEntityRepository.saveAndFlush(recommendationEntity);
      recommendationEntity.getRecommendationDetails();
      return getRecommendation(recoPathId);
   }

   private boolean containsContextGroup(Recommendation rec) {
      if (rec.getContextGroups() != null && !rec.getContextGroups().isEmpty()) {
         return true;
      }
      return false;
   }

   /*
    * populate resource info for context inputs (vms, groups, security policies, physical servers)
    * and effective vms and physical servers
    */
   private Recommendation populateContextAndEffectiveInputs(Recommendation recommendation, Map<String, ResourceInfo> vmsResourceInfoMap, Map<String, ResourceInfo> contextGrpsResourceInfoMap, Map<String, ResourceInfo> physicalServerMap,
      Map<String, ResourceInfo> contextSecurityPolicyMap) {
      // Each non-empty list is replaced by the contents of a set, so order after this call follows
      // set iteration and duplicates collapse.
      log.info("Populate context vms, context groups and context effective Vms for recommendation {}", recommendation.getId());
      if (recommendation.getContextVms() != null && !recommendation.getContextVms().isEmpty()) {
         Set<String> contextVms =
               recommendation.getContextVms().stream().map((cvm) -> cvm.getId()).collect(Collectors.toSet());
         log.debug("Context vms: {} for recommendation {}", String.join(",", contextVms), recommendation.getId());
         // VM ids missing from the map are dropped, not kept with an empty name.
         Set<ResourceInfo> contextVmsresourceInfos = getContextVmsresourceInfos(vmsResourceInfoMap, contextVms);
         List<ResourceInfo> contextVmsresourceInfosList = new ArrayList<ResourceInfo>(contextVmsresourceInfos);
         recommendation.setContextVms(contextVmsresourceInfosList);
      }
      if (recommendation.getContextGroups() != null && !recommendation.getContextGroups().isEmpty()) {
         Set<String> contextGrps =
               recommendation.getContextGroups()
                     .stream()
                     .map((cgp) -> cgp.getId())
                     .collect(Collectors.toSet());

         Set<ResourceInfo> groupResourceInfo = this.getGroupResourceInfo(contextGrpsResourceInfoMap, contextGrps);
         recommendation.setContextGroups(new ArrayList<>(groupResourceInfo));
         log.debug("Context groups: {} for recommendation {}", String.join(",", contextGrps), recommendation.getId());
      }

      if (recommendation.getContextSecurityPolicies() != null && !recommendation.getContextSecurityPolicies().isEmpty()) {
         Set<String> ids = recommendation.getContextSecurityPolicies().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Security Policies : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         // Policy and physical-server ids missing from their maps become null elements, because
         // the conversion uses Map.get.
         Set<ResourceInfo> rInfos = convertExistingSecurityPolicyIdsToResourceInfos(contextSecurityPolicyMap, ids);
         recommendation.setContextSecurityPolicies(new ArrayList<>(rInfos));
         log.info("Context Sections : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }

      if (recommendation.getContextEffectiveVms() != null && !recommendation.getContextEffectiveVms().isEmpty()) {
         Set<String> contextEffectiveVmIds =
               recommendation.getContextEffectiveVms()
                     .stream()
                     .map((cvm) -> cvm.getId())
                     .collect(Collectors.toSet());

         Set<ResourceInfo> effectiveVmResourceInfo = getContextVmsresourceInfos(vmsResourceInfoMap, contextEffectiveVmIds);
         recommendation.setContextEffectiveVms(new ArrayList<ResourceInfo>(effectiveVmResourceInfo));
         log.debug("Context effective vms: {} for recommendation {}", String.join(",", contextEffectiveVmIds), recommendation.getId());
      }

      if (recommendation.getContextPhysicalServers() != null && !recommendation.getContextPhysicalServers().isEmpty()) {
         Set<String> ids = recommendation.getContextPhysicalServers().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Physical Servers : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         Set<ResourceInfo> rInfos = convertExistingPhysicalServerIdsToResourceInfos(physicalServerMap, ids);
         recommendation.setContextPhysicalServers(new ArrayList<>(rInfos));
         log.info("Context Physical Servers ResourceInfo size : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }

      if (recommendation.getContextEffectivePhysicalServers() != null && !recommendation.getContextEffectivePhysicalServers().isEmpty()) {
         Set<String> ids = recommendation.getContextEffectivePhysicalServers().stream().map((cvm) -> {
            return cvm.getId();
         }).collect(Collectors.toSet());
         log.debug("Context Effective Physical Servers : {} for recommendation {}", String.join(",", ids), recommendation.getId());
         Set<ResourceInfo> rInfos = convertExistingPhysicalServerIdsToResourceInfos(physicalServerMap, ids);
         recommendation.setContextEffectivePhysicalServers(new ArrayList<>(rInfos));
         log.info("Context Effective Physical Servers ResourceInfo size : {} for recommendation {}", rInfos.size(), recommendation.getId());
      }
      return recommendation;
   }

   /**
    * Map entries whose key is in the set; ids with no entry are dropped.
    */
   private Set<ResourceInfo> getGroupResourceInfo(Map<String, ResourceInfo> contextGrpsResourceInfoMap, Set<String> contextGrps) {
      log.debug("map contextGrpsResourceInfoMap to contextGrps");
      return contextGrpsResourceInfoMap.entrySet().stream().filter(stringResourceInfoEntry -> contextGrps.contains(stringResourceInfoEntry.getKey())).map(stringResourceInfoEntry -> stringResourceInfoEntry.getValue()).collect(Collectors.toSet());
   }

   /**
    * Map entries whose key is in vmSet; ids with no entry are dropped.
    */
   private Set<ResourceInfo> getContextVmsresourceInfos(Map<String, ResourceInfo> vmsResourceInfoMap, Set<String> vmSet) {
      log.debug("map vmsResourceInfoMap to vmSet");
      return vmsResourceInfoMap.entrySet()
            .stream()
            .filter(resourceInfoEntry -> vmSet.contains(resourceInfoEntry.getKey()))
            .map(resourceInfoEntry -> resourceInfoEntry.getValue())
            .collect(Collectors.toSet());
   }

    // Given a map from physical server id to ResourceInfo, and a set of
    // which physical servers are relevant, convert it to a set of
    // ResourceInfos.
    private Set<ResourceInfo> convertExistingPhysicalServerIdsToResourceInfos(
            Map<String, ? extends ResourceInfo> physicalServerMap,
            Set<String> physicalServerIds) {
        log.info("Lookup into Local Map for physical Server Details for ids ={}",
                String.join(",", physicalServerIds));
        // An id with no entry maps to null, and several such ids collapse into one null element.
        Set<ResourceInfo> rInfos = physicalServerIds.stream()
                .map(id -> physicalServerMap.get(id))
                .collect(Collectors.toSet());
        log.info("Physical Server ResourceInfo size = {}", rInfos.size());
        return rInfos;
    }

    // Given a map from security policy id to ResourceInfo, and a set of
    // which security policies are relevant, convert it to a set of
    // ResourceInfos.
    private Set<ResourceInfo> convertExistingSecurityPolicyIdsToResourceInfos(
            Map<String, ? extends ResourceInfo> securityPolicyMap,
            Set<String> securityPolicyIds) {
        log.info("Lookup into Local Map for security policy Details for ids ={}",
                String.join(",", securityPolicyIds));
        Set<ResourceInfo> rInfos = securityPolicyIds.stream()
                .map(id -> securityPolicyMap.get(id))
                .collect(Collectors.toSet());
        log.info("Security Policy ResourceInfo size = {}", rInfos.size());
        return rInfos;
    }

    // Resolve the IP members of recommended groups (from the stored
    // recommendation) and of referenced existing groups (from the current
    // config), combining static IPs with the IPs of their effective computes.
    @Override
    public EffectiveMembersResponse computeEffectiveMembers(EffectiveMembersRequest request) {
        log.info("Compute Effective Members ");
        String recommendationId = request.getRecommendationId();
        List<String> recommendedGroupIds = request.getRecommendedGroups();
        List<String> existingGroupIds = request.getReferencedGroups();
        // Recommended groups exist only inside a stored recommendation, so they need its id;
        // referenced groups alone do not.
        if (recommendationId == null && !recommendedGroupIds.isEmpty()) {
            log.error(PaceErrorCode.RECOMMENDATION_ID_NOT_SPECIFIED_EFFECTIVE_MEMBERSHIP.getId(),
                    "Recommendation ID must be provided for computing effective membership of recommended groups");
            throw new BaseException(PaceErrorCode.RECOMMENDATION_ID_NOT_SPECIFIED_EFFECTIVE_MEMBERSHIP);
        }
        // Two empty lists return an empty response without any lookup.
        if (recommendedGroupIds.isEmpty() && existingGroupIds.isEmpty()) {
            log.info("No group provided for computing effective membership");
            return new EffectiveMembersResponse();
        }

        Map<String, Set<String>> recommendedGroupEffectiveComputesMap = new HashMap<>();
        Map<String, Set<String>> recommendedGroupIPsMap = new HashMap<>();
        RecommendationEntities recEntities = null;
        if (recommendationId != null) {
            PacePathId recoPathId = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                    recommendationId);
            Optional<RecommendationDetails> existingRec =
                    recommendationEntityRepository.findById(recoPathId.getStringPath())
                            .map(recommendationEntity -> recommendationEntity.getRecommendationDetails());
            if (!existingRec.isPresent()) {
                log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(),
                        "Unable to compute effective membeship for recommendation with ID " + recommendationId);
                throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
            }
            RecommendationStatus currStatus = existingRec.get().getRecommendationStatus();
            // The status check applies whenever an id is given, even when only referenced groups
            // are asked for.
            if (!currStatus.equals(RecommendationStatus.READY_TO_PUBLISH)) {
                log.error(PaceErrorCode.RECOMMENDATION_CANNOT_COMPUTE_MEMBERSHIP_FOR_CURRENT_STATUS.getId(),
                        "Unable to compute effective membership for recommendation with ID " + recommendationId
                                + " with status: " + currStatus);
                throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_COMPUTE_MEMBERSHIP_FOR_CURRENT_STATUS,
                        existingRec.get().getRecommendationStatus());
            }
            RecommendationDetails rec = existingRec.get();
            if (!recommendedGroupIds.isEmpty()) {
                // Members of recommended groups come from the group expressions in the stored
                // infra, filtered to the requested ids; a requested group with no such members is
                // absent from both maps.
                recEntities = collectReferencedEntitiesFromRecommendation(rec);
                recommendedGroupEffectiveComputesMap.putAll(recEntities.newGroupEffectiveComputesMap.entrySet()
                        .stream()
                        .filter(entry -> recommendedGroupIds.contains(entry.getKey()))
                        .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));
                log.info("Effective Computes for Recommended Groups: {}",
                        recommendedGroupEffectiveComputesMap.toString());
                recommendedGroupIPsMap.putAll(recEntities.newGroupIPsMap.entrySet().stream()
                        .filter(entry -> recommendedGroupIds.contains(entry.getKey()))
                        .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));
                log.info("IPs for Recommended Groups: {}", recommendedGroupIPsMap.toString());
            }
        }

        // Referenced groups are read from live manager config; unknown or deleted ones are logged
        // and skipped, not rejected.
        Map<String, ManagerNSGroupConfig> existingNSGroupConfigMap = existingGroupIds.isEmpty()
                ? Collections.emptyMap()
                : getCurrentManagerNSGroupConfigByPolicyPath(existingGroupIds);
        List<String> invalidGroups = existingGroupIds.stream()
                .filter(g -> !existingNSGroupConfigMap.containsKey(g) || existingNSGroupConfigMap.get(g).isDeleted())
                .collect(Collectors.toList());
        if (!invalidGroups.isEmpty()) {
            log.warn("Groups {} provided as input but deleted or not found in config", invalidGroups);
        }

        Map<String, Set<String>> existingGroupsEffectiveComputes = new HashMap<>();
        existingGroupsEffectiveComputes.putAll(existingNSGroupConfigMap.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isDeleted()
                        && entry.getValue().getEffectiveAndRelatedComputeMembers() != null)
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new HashSet<String>(e.getValue().getEffectiveAndRelatedComputeMembers()))));
        log.info("Effective Computes for existing groups: {}", existingGroupsEffectiveComputes.toString());

        Map<String, Set<String>> existingGroupsIPs = new HashMap<>();
        existingGroupsIPs.putAll(existingNSGroupConfigMap.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isDeleted()
                        && entry.getValue().getIpSetContents() != null)
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new HashSet<String>(e.getValue().getIpSetContents()))));
        log.info("IPs for existing groups: {}", existingGroupsIPs.toString());

        // Resolve the IPs of all computes referenced by recommended and existing groups in one lookup.
        Set<String> allComputeIds = new HashSet<>();
        allComputeIds.addAll(existingGroupsEffectiveComputes.values().stream().flatMap(x -> x.stream())
                .collect(Collectors.toSet()));
        allComputeIds.addAll(recommendedGroupEffectiveComputesMap.values().stream().flatMap(x -> x.stream())
                .collect(Collectors.toSet()));
        // One IP lookup for every compute of both group kinds; computes without IPs are skipped
        // below.
        Map<String, List<String>> computetoIPsMap = configInfoService.getIpsForComputes(allComputeIds, false);
        log.info("Computes to IP Map: {}", computetoIPsMap.toString());

        Map<String, Set<String>> recommendedGroupsEffectiveIpMembers = new HashMap<>();
        Map<String, Set<String>> existingGroupsEffectiveIpMembers = new HashMap<>();
        recommendedGroupEffectiveComputesMap.entrySet().stream()
                .forEach(e -> recommendedGroupsEffectiveIpMembers.put(e.getKey(),
                        e.getValue().stream().filter(c -> computetoIPsMap.containsKey(c))
                                .map(c -> computetoIPsMap.get(c)).flatMap(Collection::stream)
                                .collect(Collectors.toSet())));
        existingGroupsEffectiveComputes.entrySet().stream()
                .forEach(e -> existingGroupsEffectiveIpMembers.put(e.getKey(),
                        e.getValue().stream().filter(c -> computetoIPsMap.containsKey(c))
                                .map(c -> computetoIPsMap.get(c)).flatMap(Collection::stream)
                                .collect(Collectors.toSet())));

        // Union the compute IPs with the static IPs of each group.
        existingGroupsEffectiveIpMembers.forEach((key, value) -> existingGroupsIPs.merge(key, value, (v1, v2) -> {
            // merge passes the stored value as v1 and the new one as v2, so the group's compute IP
            // set gains its static IPs, e.g. {ipA} and {ipB} give {ipA, ipB}. A group absent from
            // the static map is inserted with its compute IPs alone.
            v2.addAll(v1);
            return v2;
        }));
        log.info("Merged IPs of existing group computes and static IPs: {}", existingGroupsIPs.toString());
        recommendedGroupsEffectiveIpMembers.forEach((key, value) -> recommendedGroupIPsMap.merge(key, value,
                (v1, v2) -> {
                    v2.addAll(v1);
                    return v2;
                }));
        log.info("Merged IPs of new group computes and static IPs: {}", recommendedGroupIPsMap.toString());

        EffectiveMembersResponse response = new EffectiveMembersResponse();
        // A group appears in the response when it has a static IP entry or a compute-member entry,
        // even if that yields no IPs; order follows map iteration.
        response.setRecommendedGroupMembers(recommendedGroupIPsMap.entrySet().stream()
                .map(e -> new GroupToMembers().groupId(e.getKey()).ipMembers(new ArrayList<>(e.getValue())))
                .collect(Collectors.toList()));
        response.setReferencedGroupMembers(existingGroupsIPs.entrySet().stream()
                .map(e -> new GroupToMembers().groupId(e.getKey()).ipMembers(new ArrayList<>(e.getValue())))
                .collect(Collectors.toList()));
        return response;
    }

    // Validate every entity type referenced by the recommendation and gather
    // the Infra and Diff payload validation errors into one report.
    @Override
    public RecommendationValidation validateRecommendation(String recommendationId, Boolean missing,
            Boolean staleCheck) {
        log.info("Validating Recommendation {}", recommendationId);
        PacePathId recoPathId = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
                recommendationId);
        // false skips name lookups while loading; each validator below queries config itself.
        Optional<RecommendationDetails> existingRecommendationDetails = getRecommendationDto(recoPathId, false);
        if (!existingRecommendationDetails.isPresent()) {
            log.error(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS.getId(),
                    "Unable to rerun recommendation with ID " + recommendationId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_DOES_NOT_EXISTS, recommendationId);
        }
        RecommendationStatus currStatus = existingRecommendationDetails.get().getRecommendationStatus();
        // Only READY_TO_PUBLISH recommendations can be validated.
        if (!currStatus.equals(RecommendationStatus.READY_TO_PUBLISH)) {
            throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_VALIDATE_FOR_CURRENT_STATUS,
                    existingRecommendationDetails.get().getRecommendationStatus());
        }
        RecommendationDetails rec = existingRecommendationDetails.get();
        // References are gathered separately from the infra tree and the diff document, so each
        // finding can be reported against the payload that carries it.
        RecommendationEntities recEntities = collectReferencedEntitiesFromRecommendation(rec);
        RecommendationEntities recDiffEntities = collectReferencedEntitiesFromRecommendationDiffs(rec);

        RecommendationValidation finalValidations = new RecommendationValidation();
        finalValidations.setValidations(new ArrayList<>());
        finalValidations.setDiffValidations(new ArrayList<>());

        // missing controls the MISSING findings of every type; staleCheck only those of security
        // policies and rules, the two types with revisions.
        RecommendationValidation vmValidations = getValidationsForVms(rec, recEntities, recDiffEntities, missing);
        finalValidations.getValidations().addAll(vmValidations.getValidations());
        finalValidations.getDiffValidations().addAll(vmValidations.getDiffValidations());

        RecommendationValidation groupValidations = getValidationsForGroups(rec, recEntities, recDiffEntities,
                missing);
        finalValidations.getValidations().addAll(groupValidations.getValidations());
        finalValidations.getDiffValidations().addAll(groupValidations.getDiffValidations());

        RecommendationValidation serviceValidations = getValidationsForServices(rec, recEntities, recDiffEntities,
                missing);
        finalValidations.getValidations().addAll(serviceValidations.getValidations());
        finalValidations.getDiffValidations().addAll(serviceValidations.getDiffValidations());

        RecommendationValidation contextProfileValidations = getValidationsForContextProfiles(rec, recEntities,
                recDiffEntities, missing);
        finalValidations.getValidations().addAll(contextProfileValidations.getValidations());
        finalValidations.getDiffValidations().addAll(contextProfileValidations.getDiffValidations());

        RecommendationValidation phyServerValidations = getValidationsForPhyServers(rec, recEntities,
                recDiffEntities, missing);
        finalValidations.getValidations().addAll(phyServerValidations.getValidations());
        finalValidations.getDiffValidations().addAll(phyServerValidations.getDiffValidations());

        RecommendationValidation secPolicyValidations = getValidationsForSecurityPolicies(rec, recEntities,
                recDiffEntities, missing, staleCheck);
        finalValidations.getValidations().addAll(secPolicyValidations.getValidations());
        finalValidations.getDiffValidations().addAll(secPolicyValidations.getDiffValidations());

        RecommendationValidation dfwRuleValidations = getValidationsForDfwRules(rec, recEntities, recDiffEntities,
                missing, staleCheck);
        finalValidations.getValidations().addAll(dfwRuleValidations.getValidations());
        finalValidations.getDiffValidations().addAll(dfwRuleValidations.getDiffValidations());

        log.info("Completed Validating Recommendation {} and found {} missing validation errors in Infra payload"
                        + " and {} errors in Diffs payload", recommendationId,
                finalValidations.getValidations().size(), finalValidations.getDiffValidations().size());
        return finalValidations;
    }

    // Collect the missing and stale security policies referenced by the
    // Infra and Diff payloads into a validation report.
    private RecommendationValidation getValidationsForSecurityPolicies(Recommendation rec,
            RecommendationEntities recInfraEntities,
            RecommendationEntities recDiffEntities,
            boolean missing,
            boolean stale) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());

        // Compute the security policies referenced in Infra payload that need
        // to be looked up and their revisions.
        Map<String, Optional<Integer>> secPolicyInfraMap = recInfraEntities.securityPolicies.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

        // The context security policies are validated as well, without a
        // revision.
        List<String> contextSecPolicyIds =
                rec.getContextSecurityPolicies().stream().map(cg -> cg.getId()).collect(Collectors.toList());

        // Context policies are added with an empty revision; putIfAbsent keeps any revision the
        // payload already recorded, so a context policy the payload also contains is still checked
        // for staleness.
        for (String sp : contextSecPolicyIds) {
            secPolicyInfraMap.putIfAbsent(sp, Optional.empty());
        }

        log.info("All security policies in Infra to validate = {}",
                String.join(",", secPolicyInfraMap.keySet()));

        // Compute the security policies referenced in Diff payload that need
        // to be looked up and their revisions.
        Map<String, Optional<Integer>> secPolicyDiffMap = recDiffEntities.securityPolicies.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        for (String sp : contextSecPolicyIds) {
            secPolicyDiffMap.putIfAbsent(sp, Optional.empty());
        }

        log.info("All security policies in Diff to validate = {}",
                String.join(",", secPolicyDiffMap.keySet()));

        // Perform look ups for both Infra and Diff payloads.
        Map<String, DetailedResourceInfo> securityPolicyInfraResourceInfoMap =
                lookupDetailedResourceInfoForSecurityPolicies(secPolicyInfraMap, true);
        // Each payload is looked up separately, since the same policy may carry different recorded
        // revisions in the two.
        Map<String, DetailedResourceInfo> securityPolicyDiffResourceInfoMap =
                lookupDetailedResourceInfoForSecurityPolicies(secPolicyDiffMap, true);

        // MISSING covers deleted policies; a policy unknown to config has no status and is not
        // reported.
        if (missing) {
            // Collect the missing policies.
            List<DetailedResourceInfo> allMissingOrDeletedSecurityPolicyInfraRInfos =
                    securityPolicyInfraResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.MISSING).collect(Collectors.toList());

            log.info("Completed Validating Recommendation {} and found {}"
                            + " security policy missing validation errors in Infra payload", rec.getId(),
                    allMissingOrDeletedSecurityPolicyInfraRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedSecurityPolicyInfraRInfos);

            allMissingOrDeletedSecurityPolicyInfraRInfos =
                    securityPolicyDiffResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.MISSING).collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {}"
                            + " security policy missing validation errors in Diffs payload", rec.getId(),
                    allMissingOrDeletedSecurityPolicyInfraRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedSecurityPolicyInfraRInfos);
        }

        // STALE appears only where a revision was recorded and differs from config.
        if (stale) {
            // Collect the security policies where the recommendation's
            // revisions are stale.
            List<DetailedResourceInfo> allStaleSecurityPolicyInfraRInfos =
                    securityPolicyInfraResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.STALE).collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {}"
                            + " Security Policy validation stale check errors in Infra payload", rec.getId(),
                    allStaleSecurityPolicyInfraRInfos.size());
            recValidation.getValidations().addAll(allStaleSecurityPolicyInfraRInfos);

            allStaleSecurityPolicyInfraRInfos =
                    securityPolicyDiffResourceInfoMap.values().stream().filter(rInfo -> rInfo.getResourceStatus()
                            == DetailedResourceInfo.ResourceStatusEnum.STALE).collect(Collectors.toList());

            // Log the stale Security Policies from the Diff payload.
            log.info("Completed Validating Recommendation {} and found {}"
                            + " Security Policy validation stale check errors in Diffs payload", rec.getId(),
                    allStaleSecurityPolicyInfraRInfos.size());

            recValidation.getDiffValidations().addAll(allStaleSecurityPolicyInfraRInfos);
        }
        return recValidation;
    }

    /**
     * Reports MISSING and STALE rules from the infra and diff payloads separately. Because
     * lookupDetailedResourceInfoForDfwRules keeps only rules config returns, MISSING here means
     * deleted, and STALE needs a recorded revision.
     */
    private RecommendationValidation getValidationsForDfwRules(Recommendation rec,
                                                               RecommendationEntities recInfraEntities,
                                                               RecommendationEntities recDiffEntities, boolean missing,
                                                               boolean stale) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all dfw rule references and validate at once
        Map<String,Optional<Integer>> dfwRulesInfraMap = recInfraEntities.policyDfwRules.entrySet().stream().collect(
                Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        log.info("All dfw rules in Infra payload to validate = {}", String.join(",", dfwRulesInfraMap.keySet()));

        // get all dfw rule references and validate at once
        Map<String,Optional<Integer>> dfwRulesDiffMap = recDiffEntities.policyDfwRules.entrySet().stream().collect(
                Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        log.info("All dfw rules in Diff to validate = {}", String.join(",", dfwRulesDiffMap.keySet()));

        // lookup in both infra and diffs
        Map<String, DetailedResourceInfo> policyDfwRulesInfraResourceInfoMap =
                lookupDetailedResourceInfoForDfwRules(dfwRulesInfraMap, true);
        // The diff lookup uses the MODIFY_RULE revisions recorded from the diff document.
        Map<String, DetailedResourceInfo> policyDfwRulesDiffResourceInfoMap =
                lookupDetailedResourceInfoForDfwRules(dfwRulesDiffMap, true);

        if (missing) {
            // validate dfw rule references missing in infra if missing is true
            List<DetailedResourceInfo> allMissingOrDeletedPolicyDfwRulesInfraRInfos = policyDfwRulesInfraResourceInfoMap
                    .values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rules missing validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedPolicyDfwRulesInfraRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedPolicyDfwRulesInfraRInfos);

            // validate dfw rule references missing in diffs if missing is true
            allMissingOrDeletedPolicyDfwRulesInfraRInfos = policyDfwRulesDiffResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rules missing validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedPolicyDfwRulesInfraRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedPolicyDfwRulesInfraRInfos);
        }

        if (stale) {
            // validate stale dfw rules
            List<DetailedResourceInfo> allStaleDfwRuleRInfos =
                    policyDfwRulesInfraResourceInfoMap.values().stream()
                            .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.STALE)
                            .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rule validation stale check errors in Infra payload", rec.getId(), allStaleDfwRuleRInfos.size());
            recValidation.getValidations().addAll(allStaleDfwRuleRInfos);

            // validate stale dfw rules found in diffs
            allStaleDfwRuleRInfos =
                    policyDfwRulesDiffResourceInfoMap.values().stream()
                            .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.STALE)
                            .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} dfw rule validation stale check errors in Diffs payload", rec.getId(), allStaleDfwRuleRInfos.size());
            recValidation.getDiffValidations().addAll(allStaleDfwRuleRInfos);
        }

        return recValidation;
    }

    /**
     * One lookup over context, infra and diff physical-server ids; findings are then split by
     * which source named each id. Context ids count toward the infra list only.
     */
    private RecommendationValidation getValidationsForPhyServers(Recommendation rec,
                                                                 RecommendationEntities recInfraEntities,
                                                                 RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context phy server references and validate at once
        Set<String> contextPhysicalServersRefs = new HashSet<>();
        Set<String> contextPhyServerIds = rec.getContextPhysicalServers().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        Set<String> contextEffectivePhyServerIds = rec.getContextEffectivePhysicalServers().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        contextPhysicalServersRefs.addAll(contextPhyServerIds);
        contextPhysicalServersRefs.addAll(contextEffectivePhyServerIds);
        log.info("All Physical Server references in context inputs to validate = {}",
                String.join(",", contextPhysicalServersRefs));

        Set<String> allPhysicalServersRefs = new HashSet<>();
        // get all phy server references and validate at once
        allPhysicalServersRefs.addAll(contextPhysicalServersRefs);
        allPhysicalServersRefs.addAll(recInfraEntities.referencedPhyServers);
        log.info("All Physical Server references in Infra to validate = {}", String.join(",", recInfraEntities.referencedPhyServers));
        allPhysicalServersRefs.addAll(recDiffEntities.referencedPhyServers);
        log.info("All Physical server references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedPhyServers));

        // Unknown and deleted servers both come back as MISSING.
        Map<String, DetailedResourceInfo> phyServerRInfoMap =
                lookupDetailedResourceInfoForPhysicalServers(allPhysicalServersRefs, true);

        if (missing) {
            // validate phy server references in the infra payload and the context
            List<DetailedResourceInfo> allMissingOrDeletedPhyServerRInfos = phyServerRInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedPhyServers.contains(rInfo.getId()) ||
                            contextPhysicalServersRefs.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} Phy server validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedPhyServerRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedPhyServerRInfos);

            // validate all phy server references in the diffs
            allMissingOrDeletedPhyServerRInfos = phyServerRInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedPhyServers.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} Phy Server validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedPhyServerRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedPhyServerRInfos);
        }

        return recValidation;
    }

    /**
     * One lookup over context, effective, infra and diff VM ids; context ids count toward both the
     * infra and diff lists, so a missing context VM is reported in both.
     */
    private RecommendationValidation getValidationsForVms(Recommendation rec,
                                                          RecommendationEntities recInfraEntities,
                                                          RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context vm references and validate at once
        Set<String> allContextInputReferences = new HashSet<>();
        Set<String> contextEffectiveVmIds = rec.getContextEffectiveVms().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        Set<String> contextVms = rec.getContextVms().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet());
        allContextInputReferences.addAll(contextEffectiveVmIds);
        allContextInputReferences.addAll(contextVms);
        log.info("All context and context effective vm references to validate = {}",
                String.join(",", allContextInputReferences));

        Set<String> allVmReferences = new HashSet<>();
        // get all vm references and validate at once
        // lookup using both context ref, and refs from diffs/payload
        allVmReferences.addAll(allContextInputReferences);
        allVmReferences.addAll(recInfraEntities.referencedVms);
        log.info("All vm references in Infra to validate = {}", String.join(",", recInfraEntities.referencedVms));
        allVmReferences.addAll(recDiffEntities.referencedVms);
        log.info("All vm references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedVms));
        // Unknown and deleted VMs both come back as MISSING.
        Map<String, DetailedResourceInfo> vmsResourceInfoMap =
                lookupDetailedResourceInfoForVms(allVmReferences);

        if (missing) {
            // validate vm references in the infra payload and the context
            List<DetailedResourceInfo> allMissingOrDeletedVmRInfos = vmsResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedVms.contains(rInfo.getId()) ||
                            allContextInputReferences.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} VM validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedVmRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedVmRInfos);

            // validate all vm references in the diffs as well as the context
            allMissingOrDeletedVmRInfos = vmsResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedVms.contains(rInfo.getId()) ||
                            allContextInputReferences.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} VM validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedVmRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedVmRInfos);
        }

        return recValidation;
    }

    /**
     * One lookup over context groups and the existing groups each payload references; context
     * groups count toward both lists. Groups the payload itself defines are not checked.
     */
    private RecommendationValidation getValidationsForGroups(Recommendation rec, RecommendationEntities recInfraEntities,
                                                             RecommendationEntities recDiffEntities, boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // get all context group references and validate at once
        Set<String> contextGroups = new HashSet<>();
        contextGroups.addAll(rec.getContextGroups().stream().map(cvm -> cvm.getId()).collect(Collectors.toSet()));
        log.info("All context group references to validate = {}", String.join(",", contextGroups));

        Set<String> allExistingGroups = new HashSet<>();
        // get all existing group references and validate at once
        allExistingGroups.addAll(contextGroups);
        allExistingGroups.addAll(recInfraEntities.referencedExistingGroups);
        log.info("All group references to validate = {}", String.join(",", recInfraEntities.referencedExistingGroups));
        allExistingGroups.addAll(recDiffEntities.referencedExistingGroups);
        log.info("All group references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingGroups));
        // Only unknown or deleted groups carry MISSING; other entries have no status.
        Map<String, DetailedResourceInfo> grpResourceInfoMap =
                lookupDetailedResourceInfoForGroups(allExistingGroups);

        if (missing) {
            // validate all infra payload group references as well as the context
            List<DetailedResourceInfo> allMissingOrDeletedGroupRInfos = grpResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingGroups.contains(rInfo.getId()) ||
                            contextGroups.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced group validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedGroupRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedGroupRInfos);

            // validate all diff group references as well as the context
            allMissingOrDeletedGroupRInfos = grpResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingGroups.contains(rInfo.getId()) ||
                            contextGroups.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing group validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedGroupRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedGroupRInfos);
        }

        return recValidation;
    }

    /**
     * Services have no context input, so only payload references are checked, and services the
     * payload defines are excluded.
     */
    private RecommendationValidation getValidationsForServices(Recommendation rec,
                                                               RecommendationEntities recInfraEntities,
                                                               RecommendationEntities recDiffEntities,
                                                               boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // there is no context for services validation
        Set<String> allExistingServices = new HashSet<>();
        // get all existing service references and validate at once
        allExistingServices.addAll(recInfraEntities.referencedExistingServices);
        log.info("All existing service references in Infra to validate = {}", String.join(",", allExistingServices));
        allExistingServices.addAll(recDiffEntities.referencedExistingServices);
        log.info("All group references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingServices));
        Map<String, DetailedResourceInfo> svcResourceInfoMap =
                lookupDetailedResourceInfoForServices(allExistingServices);

        if (missing) {
            // validate all infra payload service references
            List<DetailedResourceInfo> allMissingOrDeletedServiceRInfos = svcResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingServices.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced service validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedServiceRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedServiceRInfos);

            // validate all diff service references
            allMissingOrDeletedServiceRInfos = svcResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingServices.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing group validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedServiceRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedServiceRInfos);
        }
        return recValidation;
    }

    /**
     * newContextProfiles is never filled, so every context profile a rule names is checked here.
     */
    private RecommendationValidation getValidationsForContextProfiles(Recommendation rec,
                                                                      RecommendationEntities recInfraEntities,
                                                                      RecommendationEntities recDiffEntities,
                                                                      boolean missing) {
        RecommendationValidation recValidation = new RecommendationValidation();
        recValidation.setValidations(new ArrayList<>());
        recValidation.setDiffValidations(new ArrayList<>());
        // there is no context for context profiles validation
        Set<String> allExistingContextProfiles = new HashSet<>();
        // get all existing context profile references and validate at once
        allExistingContextProfiles.addAll(recInfraEntities.referencedExistingContextProfiles);
        log.info("All context profile references to validate = {}", String.join(",", allExistingContextProfiles));
        allExistingContextProfiles.addAll(recDiffEntities.referencedExistingContextProfiles);
        log.info("All context profile references in Diffs to validate = {}", String.join(",", recDiffEntities.referencedExistingContextProfiles));
        Map<String, DetailedResourceInfo> contextProfileResourceInfoMap =
                lookupDetailedResourceInfoForContextProfiles(allExistingContextProfiles);

        if (missing) {
            // validate all infra payload context profile references
            List<DetailedResourceInfo> allMissingOrDeletedContextProfileRInfos = contextProfileResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recInfraEntities.referencedExistingContextProfiles.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} referenced CP validation errors in Infra payload",
                    rec.getId(), allMissingOrDeletedContextProfileRInfos.size());
            recValidation.getValidations().addAll(allMissingOrDeletedContextProfileRInfos);

            // validate all diff context profile references
            allMissingOrDeletedContextProfileRInfos = contextProfileResourceInfoMap.values().stream()
                    .filter(rInfo -> rInfo.getResourceStatus() == DetailedResourceInfo.ResourceStatusEnum.MISSING)
                    .filter(rInfo -> recDiffEntities.referencedExistingContextProfiles.contains(rInfo.getId()))
                    .collect(Collectors.toList());
            log.info("Completed Validating Recommendation {} and found {} existing CP validation errors in Diffs payload",
                    rec.getId(), allMissingOrDeletedContextProfileRInfos.size());
            recValidation.getDiffValidations().addAll(allMissingOrDeletedContextProfileRInfos);
        }
        return recValidation;
    }

    /**
     * Every requested service path gets an entry, MISSING when unknown or deleted.
     */
    private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForServices(Set<String> servicePolicyPaths) {
        // check which of these services exist and fetch their config
        List<String> svcPolicyIds = new ArrayList<>(servicePolicyPaths);
        log.info("Service Policy Paths = {}", String.join(",", servicePolicyPaths));
        Map<String, PolicyServiceConfig> svcInfoMap = configInfoService.getServicesMap(svcPolicyIds);
        log.info("Service Info Map size = {}", svcInfoMap.size());
        // return info structure for the recommendation
        Map<String, DetailedResourceInfo> resources = servicePolicyPaths.stream()
                .collect(Collectors.toMap(svcId -> svcId, svcId -> lookupServiceDetails(svcId, svcInfoMap)));
        return resources;
    }

    /**
     * Every requested profile path gets an entry, MISSING when unknown or deleted.
     */
    private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForContextProfiles(Set<String> contextProfilePolicyPaths) {
        // check which of these context profiles exist and fetch their config
        List<String> cPIds = new ArrayList<>(contextProfilePolicyPaths);
        log.info("Looking up Context Profile Policy Paths = {}", String.join(",", contextProfilePolicyPaths));
        Map<String, PolicyContextProfileConfig> contextProfileMap = configInfoService.getContextProfileMap(cPIds);
        log.info("Context Profile Map size = {}", contextProfileMap.size());
        // return info structure for the recommendation
        Map<String, DetailedResourceInfo> resources = contextProfilePolicyPaths.stream()
                .collect(Collectors.toMap(pId -> pId, pId -> lookupContextProfileDetails(pId, contextProfileMap)));
        return resources;
    }

    /**
     * Walks the infra tree: the first NsxChildDomain's domain holds security policies and groups,
     * while services sit directly under infra. Rules under every policy feed the rule accumulator,
     * then payload groups feed the group walker, and "ANY" is removed last. An infra without a
     * domain or without any security policy returns the shared empty instance.
     */
    private RecommendationEntities collectReferencedEntitiesFromRecommendation(RecommendationDetails recommendationDetails) {
        if (recommendationDetails == null || recommendationDetails.getInfra() == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        NsxInfra infra = recommendationDetails.getInfra();
        // Only the first child domain is read.
        NsxChildDomain cd = infra.getChildren().stream()
                .filter(c -> c instanceof NsxChildDomain)
                .map(c -> (NsxChildDomain)c)
                .findFirst().orElse(null);
        if (cd == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        NsxDomain domain = cd.getDomain();
        if (domain == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }
        List<NsxSecurityPolicy> securityPolicies = domain.getChildren().stream()
                .filter(c -> c instanceof NsxChildSecurityPolicy)
                .map(c -> ((NsxChildSecurityPolicy)c).getSecurityPolicy())
                .collect(Collectors.toList());

        if (securityPolicies.size() == 0) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }

        List<NsxGroup> recommendedGroups = domain.getChildren().stream()
                .filter(c -> c instanceof NsxChildGroup)
                .map(c -> ((NsxChildGroup)c).getGroup())
                .collect(Collectors.toList());

        Set<String> newGroupIds = recommendedGroups.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        // Group ids become policy paths through buildGroupPath so they compare equal to the paths
        // rules use.
        Set<String> newGroupPolicyPaths = newGroupIds.stream()
                .map(RecommendationUtils::buildGroupPath)
                .collect(Collectors.toSet());

        List<NsxService> recommendedServices = infra.getChildren().stream()
                .filter(c -> c instanceof NsxChildService)
                .map(c -> ((NsxChildService)c).getService())
                .collect(Collectors.toList());

        Set<String> newServiceIds = recommendedServices.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newServicePolicyPaths = newServiceIds.stream()
                .map(id -> RecommendationConstants.SERVICE_PATH_PREFIX + id)
                .collect(Collectors.toSet());

        // Security-policy keys use the stored path, or SECURITYPOLICY_PATH_PREFIX plus the id when
        // the path is null; Collectors.toMap throws IllegalStateException if two policies produce
        // the same key.
        RecommendationEntities recEntities = new RecommendationEntities(newGroupPolicyPaths, newServicePolicyPaths);
        // add security policy paths
        recEntities.securityPolicies.putAll(securityPolicies.stream()
                .collect(Collectors.toMap(
                        sp -> sp.getPath() == null? RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + sp.getId() : sp.getPath(),
                            sp -> Optional.ofNullable(sp.getRevision()))));
        // The same key rule is used here so rule paths can be derived from it.
        Map<String, List<NsxRule>> spRuleMap = securityPolicies.stream()
                .collect(Collectors.toMap(
                        sp -> sp.getPath() == null? RecommendationConstants.SECURITYPOLICY_PATH_PREFIX + sp.getId() : sp.getPath(),
                        sp -> sp.getChildren().stream()
                            .filter(c -> c instanceof NsxChildRule)
                            .map(c -> ((NsxChildRule)c).getRule())
                            .collect(Collectors.toList())));
        //ensure rule path is set
        spRuleMap.entrySet().forEach(entry -> {
            String spPath = entry.getKey();
            List<NsxRule> rules = entry.getValue();
            // E.g. a rule r1 without a path under policy path ".../security-policies/sp1" gets
            // ".../security-policies/sp1/rules/r1"; rules are modified in place.
            rules.forEach(r -> r.setPath(r.getPath() == null ? spPath + "/rules/" + r.getId(): r.getPath()));
        });
        List<NsxRule> rules = spRuleMap.values().stream()
                .flatMap( x -> x.stream())
                .collect(Collectors.toList());

        // The supplier returns the one prepared instance, so the sequential collect accumulates
        // into it directly.
        Supplier<RecommendationEntities> s = new Supplier<RecommendationEntities>() {
            @Override
            public RecommendationEntities get() {
                return recEntities;
            }
        };

        BiConsumer<RecommendationEntities, NsxRule> acc = new BiConsumer<RecommendationEntities, NsxRule>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxRule nsxRule) {
                Set<String> groupsReferencedFromThisRule = new HashSet<>();
                // Scope, source, destination, service and profile lists are passed to addAll, so
                // each must be non-null.
                groupsReferencedFromThisRule.addAll(nsxRule.getScope());
                groupsReferencedFromThisRule.addAll(nsxRule.getSourceGroups());
                groupsReferencedFromThisRule.addAll(nsxRule.getDestinationGroups());

                Set<String> existingGroupsReferencedFromRule = groupsReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newGroups.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingGroups.addAll(existingGroupsReferencedFromRule);

                Set<String> servicesReferencedFromThisRule = new HashSet<>();
                servicesReferencedFromThisRule.addAll(nsxRule.getServices());

                Set<String> existingServicesReferencedFromRule = servicesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newServices.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingServices.addAll(existingServicesReferencedFromRule);

                Set<String> contextProfilesReferencedFromThisRule = new HashSet<>();
                contextProfilesReferencedFromThisRule.addAll(nsxRule.getProfiles());

                Set<String> existingContextProfilesReferencedFromThisRule = contextProfilesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newContextProfiles.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingContextProfiles.addAll(existingContextProfilesReferencedFromThisRule);

                // add DFW Rule
                recEntities.policyDfwRules.put(nsxRule.getPath(), Optional.ofNullable(nsxRule.getRevision()));
                // add rule source/dest groups
                Set<String> sourceGroups = nsxRule.getSourceGroups() == null ? null: new HashSet<>(nsxRule.getSourceGroups());
                // Null source or destination lists are recorded as empty Optionals, which
                // findDeletedGroups unwraps with get().
                recEntities.ruleSourceGroups.put(nsxRule.getPath(), Optional.ofNullable(sourceGroups));

                Set<String> destinationGroups = nsxRule.getDestinationGroups() == null ? null: new HashSet<>(nsxRule.getDestinationGroups());
                recEntities.ruleDestinationGroups.put(nsxRule.getPath(), Optional.ofNullable(destinationGroups));
            }
        };

        // Merges a second accumulator into the first; a sequential collect never calls it.
        BiConsumer<RecommendationEntities, RecommendationEntities> combiner = new BiConsumer<RecommendationEntities, RecommendationEntities>() {
            @Override
            public void accept(RecommendationEntities e1, RecommendationEntities e2) {
                e1.referencedExistingGroups.addAll(e2.referencedExistingGroups);
                e1.referencedExistingServices.addAll(e2.referencedExistingServices);
                e1.referencedVms.addAll(e2.referencedVms);
                e1.newGroupEffectiveComputesMap.putAll(e2.newGroupEffectiveComputesMap);
                e1.newGroupIPsMap.putAll(e2.newGroupIPsMap);
                e1.securityPolicies.putAll(e2.securityPolicies);
                e1.policyDfwRules.putAll(e2.policyDfwRules);
                e1.ruleSourceGroups.putAll(e2.ruleSourceGroups);
                e1.ruleDestinationGroups.putAll(e2.ruleDestinationGroups);
            }
        };

        (rules.stream()).collect(s, acc, combiner);

        // Payload groups are then walked into the same instance, adding members, IPs and existing
        // groups reached through expressions and child groups.
        BiConsumer<RecommendationEntities, NsxGroup> groupAcc = new BiConsumer<RecommendationEntities, NsxGroup>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxGroup nsxGroup) {
                collectTransitiveReferencesFromThisGroup(nsxGroup, recEntities);
            }
        };

        recommendedGroups.stream().collect(s, groupAcc, combiner);

        // Removed only after all filtering, since "ANY" is a placeholder rather than an entity to
        // validate.
        removeANYFromAllCollectedReferences(recEntities);

        return recEntities;
    }

    // remove ANY references
    private void removeANYFromAllCollectedReferences(RecommendationEntities recEntities) {
        // Every set that may hold the "ANY" placeholder is cleaned, including the new-entity sets.
        recEntities.referencedPhyServers.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingGroups.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingServices.removeIf(e -> e.equals("ANY"));
        recEntities.referencedVms.removeIf(e -> e.equals("ANY"));
        recEntities.referencedExistingContextProfiles.removeIf(e -> e.equals("ANY"));
        recEntities.newGroups.removeIf(e -> e.equals("ANY"));
        recEntities.newContextProfiles.removeIf(e -> e.equals("ANY"));
        recEntities.newServices.removeIf(e -> e.equals("ANY"));
    }

    /**
     * Records the group as existing unless the payload defines it, then walks its expressions,
     * extended expressions and child groups recursively. A null group is ignored; a group without
     * a path is keyed by buildGroupPath of its id. getChildren must be non-null.
     */
    private void collectTransitiveReferencesFromThisGroup(NsxGroup nsxGroup, RecommendationEntities recEntities) {

        if (nsxGroup == null) {
            return;
        }
        String groupPath = (nsxGroup.getPath() != null)? nsxGroup.getPath(): RecommendationUtils.buildGroupPath(nsxGroup.getId());

        if (!recEntities.newGroups.contains(groupPath)) {
            recEntities.referencedExistingGroups.add(groupPath);
        }

        List<NsxExpression> expressions = nsxGroup.getExpression();
        if (expressions != null) {
            expressions.stream().forEach(exp -> collectTransitiveReferencesFromThisExpression(groupPath, exp, recEntities));
        }

        List<NsxExpression> extExpressions = nsxGroup.getExtendedExpression();
        if (extExpressions != null) {
            extExpressions.stream().forEach(exp -> collectTransitiveReferencesFromThisExpression(groupPath, exp, recEntities));
        }

        List<NsxChildPolicyConfigResource> groupChildren = nsxGroup.getChildren();
        // Only children whose resource type is CHILD_GROUP are cast and followed.
        groupChildren.stream().forEach(child -> {
            if (child.getResourceType().equals(PolicyResourceType.CHILD_GROUP.toString())) {
                NsxChildGroup childGroup = (NsxChildGroup)child;
                collectTransitiveReferencesFromThisGroup(childGroup.getGroup(), recEntities);

            }
        });
    }

    /**
     * Same accumulation as collectReferencedEntitiesFromRecommendation, but read from the diff
     * document: rules, services and groups come from NEW_* operations, converted from their JSON
     * values, while policy and rule revisions come from MODIFY_* operations. Rule source and
     * destination groups are not recorded here. Without diffs the shared empty instance is
     * returned.
     */
    private RecommendationEntities collectReferencedEntitiesFromRecommendationDiffs(RecommendationDetails recommendationDetails) {
        if (recommendationDetails == null || recommendationDetails.getRecommendationDiffs() == null) {
            return EMPTY_RECOMMENDATION_ENTITIES;
        }

        RecommendationDiffDocument diffDocument = recommendationDetails.getRecommendationDiffs();
        List<RecommendationModifiedResource> modifiedResources = diffDocument.getModifiedResources();
        List<RecommendationNewResource> newResources = diffDocument.getNewResources();

        // The converter's mapper turns each generic value into the model class its operation
        // names.
        ObjectMapper mapper = (new RecommendationDiffToJsonConverter()).getObjectMapper();

        List<NsxRule> recommendedRules = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_RULE)
                .map(r -> mapper.convertValue(r.getValue(), NsxRule.class))
                .collect(Collectors.toList());

        List<NsxService> recommendedServices = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_SERVICE)
                .map(r -> mapper.convertValue(r.getValue(), NsxService.class))
                .collect(Collectors.toList());

        List<NsxGroup> recommendedGroups = newResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.NEW_GROUP)
                .map(r -> mapper.convertValue(r.getValue(), NsxGroup.class))
                .collect(Collectors.toList());

        Set<String> newGroupIds = recommendedGroups.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newGroupPolicyPaths = newGroupIds.stream()
                .map(RecommendationUtils::buildGroupPath)
                .collect(Collectors.toSet());

        Set<String> newServiceIds = recommendedServices.stream()
                .map(NsxManagedResource::getId)
                .collect(Collectors.toSet());

        Set<String> newServicePolicyPaths = newServiceIds.stream()
                .map(id -> RecommendationConstants.SERVICE_PATH_PREFIX + id)
                .collect(Collectors.toSet());

        // The revision maps built below replace the ones the constructor created.
        RecommendationEntities recEntities = new RecommendationEntities(newGroupPolicyPaths, newServicePolicyPaths);

        // add modified security policy paths
        recEntities.securityPolicies = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_SECURITY_POLICY)
                .collect(Collectors.toMap(r -> r.getPath(), r -> Optional.of(r.getRevision())));

        // add modified rules
        recEntities.policyDfwRules = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_RULE)
                .collect(Collectors.toMap(r -> r.getPath(), r -> Optional.of(r.getRevision())));

        // add groups present in source/dest group modification of a rule
        List<RecommendationDiff> diffsWithSourceDestGroups = modifiedResources.stream()
                .filter(r -> r.getOp() == RecommendationDiffBase.OpEnum.MODIFY_RULE)
                .map(r -> r.getDiff())
                .flatMap ( d -> d.stream())
                .filter(d -> d.getFieldName().equals("source_groups")
                        || d.getFieldName().equals("destination_groups"))
                .collect(Collectors.toList());

        // A group field diff may carry a single value, an array, or both; each value the diff does
        // not define becomes an existing-group reference, cast to String.
        for (RecommendationDiff d : diffsWithSourceDestGroups) {
            // single value first
            if (d.getFieldValue() != null && !recEntities.newGroups.contains(d.getFieldValue())) {
                recEntities.referencedExistingGroups.add((String)d.getFieldValue());
            }

            // add all array values
            if (d.getFieldArrayValue() != null) {
                for (Object o : d.getFieldArrayValue()) {
                    if (!recEntities.newGroups.contains(o)) {
                        recEntities.referencedExistingGroups.add((String)o);
                    }
                }
            }
        }

        Supplier<RecommendationEntities> s = new Supplier<RecommendationEntities>() {
            @Override
            public RecommendationEntities get() {
                return recEntities;
            }
        };

        // Like the infra accumulator, but without revisions or per-rule groups, since revisions
        // come from the modified resources above.
        BiConsumer<RecommendationEntities, NsxRule> acc = new BiConsumer<RecommendationEntities, NsxRule>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxRule nsxRule) {
                Set<String> groupsReferencedFromThisRule = new HashSet<>();
                groupsReferencedFromThisRule.addAll(nsxRule.getScope());
                groupsReferencedFromThisRule.addAll(nsxRule.getSourceGroups());
                groupsReferencedFromThisRule.addAll(nsxRule.getDestinationGroups());

                Set<String> existingGroupsReferencedFromRule = groupsReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newGroups.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingGroups.addAll(existingGroupsReferencedFromRule);

                Set<String> servicesReferencedFromThisRule = new HashSet<>();
                servicesReferencedFromThisRule.addAll(nsxRule.getServices());

                Set<String> existingServicesReferencedFromRule = servicesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newServices.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingServices.addAll(existingServicesReferencedFromRule);

                Set<String> contextProfilesReferencedFromThisRule = new HashSet<>();
                contextProfilesReferencedFromThisRule.addAll(nsxRule.getProfiles());

                Set<String> existingContextProfilesReferencedFromThisRule = contextProfilesReferencedFromThisRule.stream()
                        .filter(g -> !recEntities.newContextProfiles.contains(g))
                        .collect(Collectors.toSet());
                recEntities.referencedExistingContextProfiles.addAll(existingContextProfilesReferencedFromThisRule);
            }
        };

        // Not reached by the sequential collect below.
        BiConsumer<RecommendationEntities, RecommendationEntities> combiner = new BiConsumer<RecommendationEntities, RecommendationEntities>() {
            @Override
            public void accept(RecommendationEntities e1, RecommendationEntities e2) {
                e1.referencedExistingGroups.addAll(e2.referencedExistingGroups);
                e1.referencedExistingServices.addAll(e2.referencedExistingServices);
                e1.referencedVms.addAll(e2.referencedVms);
                e1.newGroupEffectiveComputesMap.putAll(e2.newGroupEffectiveComputesMap);
                e1.newGroupIPsMap.putAll(e2.newGroupIPsMap);
                e1.securityPolicies.putAll(e2.securityPolicies);
                e1.policyDfwRules.putAll(e2.policyDfwRules);
            }
        };

        (recommendedRules.stream()).collect(s, acc, combiner);

        BiConsumer<RecommendationEntities, NsxGroup> groupAcc = new BiConsumer<RecommendationEntities, NsxGroup>() {
            @Override
            public void accept(RecommendationEntities recEntities, NsxGroup nsxGroup) {
                collectTransitiveReferencesFromThisGroup(nsxGroup, recEntities);
            }
        };

        recommendedGroups.stream().collect(s, groupAcc, combiner);

        removeANYFromAllCollectedReferences(recEntities);

        return recEntities;
    }

   /**
    * Adds what one expression references to the accumulator, keyed to its group's path.
    * External-id expressions add VMs or physical servers to both the referenced set and the
    * group's compute members; IP-address expressions add static IPs; path expressions add existing
    * groups; nested expressions recurse. Conditions add nothing. E.g. an external-id VM expression
    * listing vm1 and vm2 on group P adds both to referencedVms and to P's member set.
    */
   private void collectTransitiveReferencesFromThisExpression(String groupPath, NsxExpression exp,
      RecommendationEntities recEntities) {
      if (exp == null)
         return;
      // Dispatch is by the resource-type string, and each match casts the expression to its model
      // class.
      if (exp.getResourceType().equals(PolicyResourceType.EXTERNAL_ID_EXPRESSION.toString())) {
         NsxExternalIDExpression externalIDExpression = (NsxExternalIDExpression) exp;
         if (externalIDExpression.getMemberType() == NsxExternalIDExpression.MemberTypeEnum.VIRTUALMACHINE
                 && externalIDExpression.getExternalIds() != null) {
            recEntities.referencedVms.addAll(externalIDExpression.getExternalIds());
            recEntities.newGroupEffectiveComputesMap.computeIfAbsent(groupPath, k -> new HashSet<>())
                    .addAll(externalIDExpression.getExternalIds());
         } else if (externalIDExpression.getMemberType() == NsxExternalIDExpression.MemberTypeEnum.PHYSICALSERVER
                 && externalIDExpression.getExternalIds() != null) {
            recEntities.referencedPhyServers.addAll(externalIDExpression.getExternalIds());
            recEntities.newGroupEffectiveComputesMap.computeIfAbsent(groupPath, k -> new HashSet<>())
                    .addAll(externalIDExpression.getExternalIds());
         }
      }
      // getIpAddresses must be non-null, as it is passed to addAll.
      if (exp.getResourceType().equals(PolicyResourceType.IPADDRESS_EXPRESSION.toString())) {
         NsxIPAddressExpression ipAddressExpression = (NsxIPAddressExpression) exp;
         recEntities.newGroupIPsMap.computeIfAbsent(groupPath, k -> new HashSet<>())
                 .addAll(ipAddressExpression.getIpAddresses());
      }
      if (exp.getResourceType().equals(PolicyResourceType.CONDITION.toString())) {
         NsxCondition condition = (NsxCondition) exp;
      }
      // getPaths must be non-null; paths the payload defines are not existing references.
      if (exp.getResourceType().equals(PolicyResourceType.PATH_EXPRESSION.toString())) {
         NsxPathExpression pathExp = (NsxPathExpression) exp;
         List<String> paths = pathExp.getPaths();
         paths.forEach(p -> {
            if (!recEntities.newGroups.contains(p)) {
               recEntities.referencedExistingGroups.add(p);
            }
         });
      }
      if (exp.getResourceType().equals(PolicyResourceType.NESTED_EXPRESSION.toString())) {
         NsxNestedExpression nestedExpression = (NsxNestedExpression) exp;
         List<NsxExpression> childExpressions = nestedExpression.getExpressions();
         if (childExpressions != null) {
            childExpressions.forEach(
               cExp -> collectTransitiveReferencesFromThisExpression(groupPath, cExp, recEntities));
         }
      }
   }

   /**
    * Only inside Kubernetes: looks the job up by the reference id the producer derives from the
    * recommendation id and deletes it by name. Any failure, including no job, is logged at info
    * and ignored, so callers continue.
    */
   private void deleteSparkJob(String recommendationId) {
      if (K8sUtils.isInsideKubernetes()) {
         SparkjobApi client = clientFactory.getClient();
         try {
            SparkJob job = client.getJob(producer.convertRecommendationIdToSparkJobReferenceId(recommendationId));
            client.deleteJob(job.getName());
         } catch (Exception e) {
            log.info("No Spark job found with referenceId: {}, recommendationId: {}",
               producer.convertRecommendationIdToSparkJobReferenceId(recommendationId), recommendationId);
         }
      }
   }

   /**
    * Lists reused groups for one side of a rule row: source when isSource is true, destination
    * otherwise. Group names and unsupported member types are looked up for all listed paths at
    * once and passed to the collection's result builder. An unknown row throws NotFoundException.
    */
   @Override
   public GroupReuseInfoListResults getGroupReuseInfo(boolean isSource, String path) {
      RuleWithPartialReusedGroupEntity ruleWithPartialReusedGroupEntity =
         ruleWithPartialReusedGroupEntityRepository.findById(path).orElseThrow(() -> {
            String message = MessageFormat.format("Group reuse rule {0} was not found", path);
            throw new NotFoundException(message);
         });
      GroupReuseDetailsCollection groupReuseDetailsCollection =
         ruleWithPartialReusedGroupEntity.getGroupsReuseDetailsCollection(isSource);
      List<String> groupPaths = collectGroupPaths(groupReuseDetailsCollection);
      Map<String, PolicyGroupConfig> groupNameMap = getGroupNameMap(groupPaths);
      Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap =
         getUnsupportedMembershipTypesMap(groupPaths);
      GroupReuseInfoListResults result = groupReuseDetailsCollection
         .buildGroupReuseInfoListResults(groupNameMap, unsupportedMembershipTypesMap);
      log.info("Group reuse info list result {}", String.join(",", result.getReusedGroups().stream()
         .map(group -> String.format("[name: %1$s, id: %2$s, totalMatchedSize: %3$s, totalUnmatchedSize: %4$s]",
            group.getGroupName(), group.getGroupId(), group.getTotalMatchedComputesSize(),
            group.getTotalUnmatchedComputesSize())).collect(Collectors.toList())));
      return result;
   }

   @Override
   public GroupReuseInfoDetails getGroupInfoDetails(boolean isSource, String path, String groupId) {
      return getGroupReuseInfoDetailsDto(isSource, path, groupId);
   }

   /**
    * Returns one reused group's details with its matched and unmatched computes replaced by fresh
    * detailed lookups. The group id is turned into a path with buildGroupPath and matched against
    * the rule row's list; an unknown row or group throws NotFoundException.
    */
   private GroupReuseInfoDetails getGroupReuseInfoDetailsDto(boolean isSource, String path, String groupId) {
      RuleWithPartialReusedGroupEntity ruleWithPartialReusedGroupEntity =
         ruleWithPartialReusedGroupEntityRepository.findById(path).orElseThrow(() -> {
            String message = MessageFormat.format("Group reuse rule {0} was not found", path);
            throw new NotFoundException(message);
         });
      GroupReuseDetailsCollection groupReuseDetailsCollection =
         ruleWithPartialReusedGroupEntity.getGroupsReuseDetailsCollection(isSource);

      GroupReuseDetails target = findGroupReuseDetailsBasedOnGroupId(groupReuseDetailsCollection, groupId);
      if (target == null) {
         String message = MessageFormat.format("Group {0} was not found in group reuse rule {1}", groupId, path);
         throw new NotFoundException(message);
      }

      String groupPath = target.getGroupPath();
      GroupReuseInfoDetails groupReuseInfoDetails = target.buildGroupReuseInfoDetails();
      Set<String> physicalServersIdsMatched = filterComputeIds(groupReuseInfoDetails,
         DetailedResourceInfo.ResourceTypeEnum.PHYSICAL_SERVER, true);
      Set<String> physicalServersIdsUnmatched = filterComputeIds(groupReuseInfoDetails,
         DetailedResourceInfo.ResourceTypeEnum.PHYSICAL_SERVER, false);

      log.info("All matched physical servers for group reuse path{} --- {}", path,
          String.join(",", physicalServersIdsMatched));
      log.info("All unmatched physical servers for group reuse path{} --- {}", path,
          String.join(",", physicalServersIdsUnmatched));
      
      // Matched and unmatched ids are looked up together, one call per compute type.
      Set<String> physicalServersIds = new HashSet<>();
      physicalServersIds.addAll(physicalServersIdsMatched);
      physicalServersIds.addAll(physicalServersIdsUnmatched);

      Set<String> vmIdsMatched = filterComputeIds(groupReuseInfoDetails,
         DetailedResourceInfo.ResourceTypeEnum.VIRTUALMACHINE, true);
      Set<String> vmIdsUnmatched = filterComputeIds(groupReuseInfoDetails,
         DetailedResourceInfo.ResourceTypeEnum.VIRTUALMACHINE, false);
      
      log.info("All matched vms for group reuse path{} --- {}", path,
          String.join(",", vmIdsMatched));
      log.info("All unmatched vms for group reuse path{} --- {}", path,
          String.join(",", vmIdsUnmatched));

      Set<String> vmIds = new HashSet<>();
      vmIds.addAll(vmIdsMatched);
      vmIds.addAll(vmIdsUnmatched);

      // Lookups are skipped for an empty id set.
      Map<String, DetailedResourceInfo> physicalServerDetailedResourceInfoMap =
         physicalServersIds.size() == 0 ? new HashMap<>()
            : lookupDetailedResourceInfoForPhysicalServers(physicalServersIds, true);
      Map<String, DetailedResourceInfo> vmDetailedResourceInfoMap =
         vmIds.size() == 0 ? new HashMap<>() : lookupDetailedResourceInfoForVms(vmIds);

      List<DetailedResourceInfo> matchedComputes = findComputesListBasedOnIds(physicalServerDetailedResourceInfoMap,
         vmDetailedResourceInfoMap, physicalServersIdsMatched, vmIdsMatched);

      log.info("All matched computes for group reuse path{} --- {}", path,
            String.join(",", matchedComputes.stream()
                  .map(info -> String.format("[id: %1$s, name: %2$s]",
                        info.getId(), info.getName()))
                  .collect(Collectors.toList())));

      List<DetailedResourceInfo> unMatchedComputes = findComputesListBasedOnIds(physicalServerDetailedResourceInfoMap,
         vmDetailedResourceInfoMap, physicalServersIdsUnmatched, vmIdsUnmatched);

      log.info("All unmatched computes for group reuse path{} --- {}", path,
        String.join(",", unMatchedComputes.stream()
              .map(info -> String.format("[id: %1$s, name: %2$s]",
                    info.getId(), info.getName()))
              .collect(Collectors.toList())));
      
      // Unsupported types come from the group's manager config; a group absent from config gets an
      // empty list.
      Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap =
         getUnsupportedMembershipTypesMap(Arrays.asList(groupPath));

      groupReuseInfoDetails.getMatched().setComputes(matchedComputes);
      groupReuseInfoDetails.getUnmatched().setComputes(unMatchedComputes);
      groupReuseInfoDetails.setUnsupportedMembershipTypes(
         unsupportedMembershipTypesMap.getOrDefault(target.getGroupPath(), Collections.emptyList()));

      return groupReuseInfoDetails;
   }

   /**
    * Linear search by path; null when the list is null or holds no such path.
    */
   private GroupReuseDetails findGroupReuseDetailsBasedOnGroupId(
      GroupReuseDetailsCollection groupReuseDetailsCollection, String groupId) {
      String groupPath = RecommendationUtils.buildGroupPath(groupId);
      if (groupReuseDetailsCollection.getGroupReuseDetailsList() == null) {
         return null;
      }
      for (GroupReuseDetails entity : groupReuseDetailsCollection.getGroupReuseDetailsList()) {
         if (entity.getGroupPath().equals(groupPath)) {
            return entity;
         }
      }
      return null;
   }

   /**
    * Ids of the matched or unmatched computes whose resource type equals the given one.
    */
   private Set<String> filterComputeIds(GroupReuseInfoDetails groupReuseInfoDetails,
      DetailedResourceInfo.ResourceTypeEnum resourceType, boolean matched) {
      GroupReuseComputeInfo groupReuseComputeInfo =
               matched ? groupReuseInfoDetails.getMatched() : groupReuseInfoDetails.getUnmatched();
      Set<String> filteredIds = groupReuseComputeInfo.getComputes().stream()
               .filter(computes -> computes.getResourceType() == resourceType).map(ResourceInfo::getId)
               .collect(Collectors.toSet());
      return filteredIds;
   }

   /**
    * Detailed entries whose id is in either set, physical servers first, then VMs.
    */
   private List<DetailedResourceInfo> findComputesListBasedOnIds(
      Map<String, DetailedResourceInfo> physicalServerDetailedResourceInfoMap,
      Map<String, DetailedResourceInfo> vmDetailedResourceInfoMap, Set<String> physicalIdsSet,
      Set<String> vmIdsSet) {
      return Stream.of(physicalServerDetailedResourceInfoMap, vmDetailedResourceInfoMap)
         .flatMap(map -> map.entrySet().stream())
         .filter(entry -> physicalIdsSet.contains(entry.getKey()) || vmIdsSet.contains(entry.getKey()))
         .map(Map.Entry::getValue).collect(Collectors.toList());
   }

   /**
    * Empty input returns an empty map without calling the config service.
    */
   private Map<String, PolicyGroupConfig> getGroupNameMap(List<String> groupPaths) {
      if (groupPaths == null || groupPaths.size() == 0) {
         return new HashMap<>();
      }
      Map<String, PolicyGroupConfig> groupNameMap = configInfoService.getGroupInfoMap(groupPaths);
      return groupNameMap;
   }

   /**
    * For each group config found, the member types listed in
    * UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE, as enums; e.g. types VIRTUALMACHINE and
    * IPADDRESS give [IPADDRESS]. Deleted groups are logged but still included; unknown ones are
    * logged and absent. getMembershipTypes must be non-null.
    */
   private Map<String, List<GroupMembershipTypes>> getUnsupportedMembershipTypesMap(List<String> groupPaths) {
      
      if (groupPaths == null || groupPaths.size() == 0) {
         return new HashMap<>();
      }

      Map<String,
      ManagerNSGroupConfig> groupMembershipTypesMap = getCurrentManagerNSGroupConfigByPolicyPath(groupPaths);

      List<String> invalidGroups = groupPaths.stream()
         .filter(g -> !groupMembershipTypesMap.containsKey(g) || groupMembershipTypesMap.get(g).isDeleted())
         .collect(Collectors.toList());
      
      if (!invalidGroups.isEmpty()) {
      log.warn("Groups {} provided as input but not found in config", invalidGroups);
      }

      Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap = groupMembershipTypesMap.entrySet()
         .stream().collect(Collectors.toMap(Map.Entry::getKey,
            entry -> entry.getValue().getMembershipTypes().stream()
               .filter(memberShipType -> UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE
                  .containsKey(memberShipType))
               .map(memberType -> UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE.get(memberType))
               .collect(Collectors.toList())));
      return unsupportedMembershipTypesMap;
   }

   /**
    * Group paths in list order; empty when the list is null or empty.
    */
   private List<String> collectGroupPaths(GroupReuseDetailsCollection reusedGroupsCollection) {
      if (reusedGroupsCollection.getGroupReuseDetailsList() == null
               || reusedGroupsCollection.getGroupReuseDetailsList().size() == 0) {
         return new ArrayList<>();
      }
      List<String> groupPaths = reusedGroupsCollection.getGroupReuseDetailsList().stream()
               .map(GroupReuseDetails::getGroupPath).collect(Collectors.toList());
      return groupPaths;
   }

   /**
    * Read-only: the per-replica flow limit has no setter.
    */
   public int getFlowLimitPerAnalyticsNode() {
      return flowLimitPerAnalyticsNode;
   }

   public boolean isTotalFlowsGuardRailEnabled() {
      return totalFlowsGuardRailEnabled;
   }

   /**
    * Setters override the injected properties at runtime; guard rails read the fields on each
    * session start, rerun or kickoff.
    */
   public void setTotalFlowsGuardRailEnabled(boolean totalFlowsGuardRailEnabled) {
      this.totalFlowsGuardRailEnabled = totalFlowsGuardRailEnabled;
   }

   public boolean isFlowsPerIntervalGuardRailEnabled() {
      return flowsPerIntervalGuardRailEnabled;
   }

   /**
    * Takes effect at the next job kickoff.
    */
   public void setFlowsPerIntervalGuardRailEnabled(boolean flowsPerIntervalGuardRailEnabled) {
      this.flowsPerIntervalGuardRailEnabled = flowsPerIntervalGuardRailEnabled;
   }

   public boolean isSparkAdditionalMemoryExpansionEnabled() {
      return sparkAdditionalMemoryExpansionEnabled;
   }

   /**
    * Takes effect at the next per-interval check.
    */
   public void setSparkAdditionalMemoryExpansionEnabled(boolean sparkAdditionalMemoryExpansionEnabled) {
      this.sparkAdditionalMemoryExpansionEnabled = sparkAdditionalMemoryExpansionEnabled;
   }

   public long getFlowLimitPer4HourInterval() {
      return flowLimitPer4HourInterval;
   }

   /**
    * Also used by logFlowCountIntervals for its warnings.
    */
   public void setFlowLimitPer4HourInterval(long flowLimitPer4HourInterval) {
      this.flowLimitPer4HourInterval = flowLimitPer4HourInterval;
   }

   public long getFlowsSparkCanProcessPerAdditionalGB() {
      return flowsSparkCanProcessPerAdditionalGB;
   }

   /**
    * A value of 0 makes the float division infinite, so any excess over the per-window limit
    * exceeds the expansion limit.
    */
   public void setFlowsSparkCanProcessPerAdditionalGB(long flowsSparkCanProcessPerAdditionalGB) {
      this.flowsSparkCanProcessPerAdditionalGB = flowsSparkCanProcessPerAdditionalGB;
   }

   public int getSparkAdditionalMemoryExpansionLimit() {
      return sparkAdditionalMemoryExpansionLimit;
   }

   /**
    * E.g. 2 allows up to two extra gigabytes and raises the reported limit by 2 ×
    * flowsSparkCanProcessPerAdditionalGB.
    */
   public void setSparkAdditionalMemoryExpansionLimit(int sparkAdditionalMemoryExpansionLimit) {
      this.sparkAdditionalMemoryExpansionLimit = sparkAdditionalMemoryExpansionLimit;
   }

}
