package com.vmware.nsx.pace.recommendation.service;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.SelfResourceLink;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.entity.FederationScope;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionalEventListener;

/**
 * Validates a new recommendation session, saves it with its monitoring entity in one transaction,
 * and starts the analysis job only after that transaction commits.
 */
@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;

   /**
    * Upper bound on distinct computes per session; the default is 250.
    */
   @Value("${service.maxEffectiveComputes:250}")
   private int maxEffectiveComputes;

   /**
    * When true, the flow guard rail check runs before the entity is created.
    */
   @Value("${service.totalFlowsGuardRailEnabled:true}")
   private boolean totalFlowsGuardRailEnabled;

   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   ConfigInfoService configInfoService;

   @Autowired
   PacePathRegistry pacePathRegistry;

   @Autowired
   SparkConfigurationProperties sparkProperties;

   /**
    * Injected lazily and first used in doAfterCommit.
    */
   @Lazy
   @Autowired
   RecommendationAsyncService recAsyncService;

   @Autowired
   private ApplicationEventPublisher applicationEventPublisher;

   /**
    * Runs the context group checks in a fixed order and throws BaseException at the first failure.
    * A group that mixes supported and unsupported member types does not fail; it adds
    * NON_SUPPORTED_MEMBER_TYPE to the returned list instead. An empty context group list skips
    * every check and returns an empty list.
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
         // get(g) cannot return null here, because the previous check already threw for any group
         // missing from groupDetails. Keep the two checks in this order.
         List<String> deletedGroupIds = contextGroups.stream()
               .filter(g -> groupDetails.get(g).isDeleted()).collect(Collectors.toList());
         if (!deletedGroupIds.isEmpty()) {
            log.warn("Groups {} provided as input to recommendation {} were deleted in policy config.",
                  deletedGroupIds, recId);
            throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_INVALID, new Object[] {
                  deletedGroupIds.toString(), recId });
         }
         // Existing and not deleted in policy config is not enough; the group must also exist and
         // not be deleted in the manager group config.
         Map<String, ManagerNSGroupConfig> managerNSGroupConfigMap = getCurrentManagerNSGroupConfigByPolicyPath(
               contextGroups);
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
         if (!areAllContextGroupMemberTypesSupported(managerNSGroupConfigMap.values(), recId)) {
            alertReasons
                  .add(Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE);
         }
      }
      return alertReasons;
   }

   /**
    * Puts context VMs, context physical servers and group compute members into one set, so a
    * compute in several places counts once. For example, 200 context VMs plus a group of 60
    * members, 20 of them already listed, gives 240 and passes the default limit of 250. Null
    * groups, deleted groups and groups with a null member list are skipped.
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

      // The check is strictly greater than, so exactly maxEffectiveComputes is allowed.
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
    * Each path must split into exactly 5 tokens on '/'. StringTokenizer skips empty tokens, so a
    * leading or doubled slash adds none. For example "/infra/domains/default/groups/web" gives
    * infra, domains, default, groups and web. The token after "domains" must equal "default",
    * ignoring case. A path with no "domains" token passes the domain check.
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
    * Throws if any group has no membership types, or has no supported type at all. Returns false
    * if a group has an unsupported type next to a supported one, and true otherwise.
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
      // getMembershipTypes() is non-null and non-empty here, because the empty check above threw
      // otherwise.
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
    * True if any of CLUSTER, IPADDRESS, MACADDRESS or TRANSPORTNODE is present. A type in neither
    * this list nor the supported list counts as neither.
    */
   private boolean containsUnsupportedMembershipTypes(Set<String> membershipTypes) {
      return membershipTypes != null && !Collections.disjoint(membershipTypes, Arrays.asList(
            new String[] { NsxGroupMemberTypeListResult.ResultsEnum.CLUSTER.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.MACADDRESS.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.TRANSPORTNODE.value() }));
   }

   private boolean containsSupportedMembershipType(Set<String> membershipTypes) {
      return membershipTypes != null && !Collections.disjoint(membershipTypes, Arrays.asList(
            new String[] { NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALMACHINE.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALNETWORKINTERFACE.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.SEGMENTPORT.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.SEGMENT.value(),
                  NsxGroupMemberTypeListResult.ResultsEnum.PHYSICALSERVER.value() }));
   }

   /**
    * Both strategies map to ALLOW_INTRA_AND_EGRESS. That branch is tested first; otherwise the
    * INTRA branch would catch a policy that has both. A null or empty list, or one with neither
    * strategy, gives COMPREHENSIVE.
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
    * A null connectivity strategy gives NONE.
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
    * Only the two ENABLE_LOGGING variants turn logging on.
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
    * Both the plain and the logging variant of BLACKLIST map to DENYLIST, and both WHITELIST
    * variants map to ALLOWLIST. Any other value gives NONE. The caller must have checked the
    * strategy for null.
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
    * Counts sessions in ANALYSIS_IN_PROGRESS or WAITING and rejects when the count is at least the
    * maximum. With a maximum of 10, a request is accepted while 9 are pending and rejected at 10.
    * The property is parsed on every call, so a non-numeric value throws NumberFormatException.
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
    * All checks run before anything is saved: duplicate id, pending job count, group reuse, flow
    * guard rail, then context inputs. Any BaseException therefore leaves no entity behind.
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

      // Uniqueness is checked against the registry path built from the recommendation id, which is
      // also the repository key.
      if (existingRecEntity.isPresent()) {
         log.warn("Recommendation already exists with id " + recId);
         throw new BaseException(
               PaceErrorCode.RECOMMENDATION_UNABLE_TO_CREATE_NEW_ID_ALREADY_EXISTS,
               new Object[] { recId });
      }
      // Do not allow new jobs to be submitted when there are too many pending jobs
      validatePendingRecommendationsCount();
      validateGroupReuseThreshold(recSession);

      if (totalFlowsGuardRailEnabled) {
         validateContextFlowGuardRailsFromDruid(recSession);
      }
      // Create recommendation entity
      RecommendationEntity recEntity = new RecommendationEntity();
      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextInputs(recSession);
      // Only NON_SUPPORTED_MEMBER_TYPE is copied onto the entity as an alert reason.
      if (alertReasons.contains(Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE)) {
         recEntity.setAlertReasonsArray(new String[] {
               Recommendation.AlertReasonsEnum.NON_SUPPORTED_MEMBER_TYPE.toString() });
      }
      populateRecommendationEntityFromRecommendationSession(recSession, recEntity);
      // One timestamp is used for both fields, so a new entity has equal create and last modified
      // times. Revision starts at 0.
      Long currentTime = System.currentTimeMillis();
      recEntity.setLastModifiedTime(currentTime);
      recEntity.setCreateTime(currentTime);
      recEntity.setRevision(0);

      SelfResourceLink self = new SelfResourceLink();
      self.setHref(recEntity.getPath());
      recEntity.setSelf(self);
      // The monitoring entity is linked in both directions before the save.
      RecommendationMonitoringEntity recMonEntity = new RecommendationMonitoringEntity();
      recMonEntity.setRecommendationEntity(recEntity);
      recEntity.setRecommendationMonitoringEntity(recMonEntity);
      recommendationEntityRepository.save(recEntity).getRecommendationDetails();
      // The response is read back by path rather than built from the in-memory entity.
      Recommendation rec = getRecommendation(recoPathId);
      // The job is kicked off once the transaction has committed, see doAfterCommit
      applicationEventPublisher.publishEvent(recSession);
      return rec;
   }

   /**
    * With the default AFTER_COMMIT phase, this runs only if the publishing transaction commits. A
    * rollback therefore never starts a job for an unsaved session. Events of other types are
    * ignored by the instanceof check.
    */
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

}
