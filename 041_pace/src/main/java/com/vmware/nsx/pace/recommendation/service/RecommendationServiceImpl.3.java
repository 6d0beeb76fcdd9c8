package com.vmware.nsx.pace.recommendation.service;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.google.common.collect.Streams;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.framework.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.pace.framework.policy.client.model.NsxBatchRequestItem;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.recommendation.entity.FederationScope;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;

   public static final RecommendationSession.GroupTypeEnum defaultRecDiffJobGroupType;

   public static final RecommendationSession.PolicyTypeEnum defaultRecDiffJobPolicyType;

   public static final RecommendationSession.ConnectivityPreferenceEnum defaultRecDiffJobConnPreference;

   public static final RecommendationSession.PermissiveModeEnum defaultRecDiffJobPermissiveMode;

   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   RecommendationMonitoringEntityRepository recommendationMonitoringEntityRepository;

   @Autowired
   ConfigInfoService configInfoService;

   /**
    * Every URI becomes a GET item, in the order given. An empty list gives a batch with no items.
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
    * This is empty when no recommendation entity exists for the path. Otherwise the details get
    * resource info for context and effective inputs, plus monitoring state when it exists.
    */
   private Optional<RecommendationDetails> getRecommendationDto(PacePathId recoPathId, boolean queryDruidForDetails) {
      Optional<RecommendationDetails> recommendationDetails = this.recommendationEntityRepository
            .findById(recoPathId.getStringPath()).map(
                  recommendationEntity -> recommendationEntity.getRecommendationDetails());
      return recommendationDetails.map(r -> {
         // The monitoring entity is looked up by the recommendation's own path. When it is absent,
         // the latest-effective sets are empty and only context inputs are resolved.
         Optional<RecommendationMonitoringEntity> monitoringEntity = this.recommendationMonitoringEntityRepository
               .findById(r.getPath());
         // populate VMs
         Set<String> latestEffectiveVms = monitoringEntity.map(me ->
               Sets.newHashSet(me.getLatestEffectiveVmsArray())).orElse(new HashSet<>());
         Set<String> contextEffectiveVmIds = r.getContextEffectiveVms().stream().map(cvm -> cvm.getId())
               .collect(Collectors.toSet());

         Set<String> contextVms = r.getContextVms().stream().map(cvm -> cvm.getId())
               .collect(Collectors.toSet());
         // Context, context-effective and latest-effective ids are merged so that one lookup
         // resolves them all. Example: context {a,b} and effective {b,c} give {a,b,c}.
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

         // Each kind is resolved once here, and both populate steps read from these maps, so the
         // lookups must come first.
         Map<String, ResourceInfo> vmsResourceInfoMap = getVmsResourceInfoMap(vms, queryDruidForDetails);
         Map<String, ResourceInfo> grpResourceInfoMap = getContextGrpsResourceInfoMap(
               r.getContextGroups().stream().map(gp -> gp.getId()).collect(
                     Collectors.toSet()), queryDruidForDetails);
         Map<String, ResourceInfo> physicalServerRInfoMap = getPhysicalServersResourceInfoMap(physicalServers,
               queryDruidForDetails);
         Map<String, ResourceInfo> securityPolicyRInfoMap = getSecurityPolicyResourceInfoMap(
               r.getContextSecurityPolicies()
                     .stream().map(gp -> gp.getId()).collect(Collectors.toSet()), queryDruidForDetails);
         populateContextAndEffectiveInputs(r, vmsResourceInfoMap, grpResourceInfoMap, physicalServerRInfoMap,
               securityPolicyRInfoMap);
         populateRecFromMonitoringStateInDB(r, vmsResourceInfoMap, physicalServerRInfoMap);
         return r;
      });

   }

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
    * With no monitoring entity the recommendation is left unchanged. map is used only for its side
    * effects on r, and its result is discarded.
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
         // Ids repeated in the entity array collapse into one entry, and the list follows the
         // set's iteration order, not the array order.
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
    * Order matters here. The option check and the policy check run while the session still holds
    * the caller's values, and only afterwards are groups, connectivity, permissive mode, group
    * type and policy type overwritten from the policy. The final membership check then sees the
    * policy's applied-to groups as the context groups.
    */
   private List<Recommendation.AlertReasonsEnum> validateContextInputs(RecommendationSession recSession) {
      String recId = recSession.getRecommendationId();
      log.info("Validating context vms and context groups for recommendation {}",
            recId);
      // This rejects a session with no context input of any kind, and a policy combined with VMs
      // or physical servers, before anything else is looked up.
      validateAtLeastOneContextInputIsProvided(recSession);
      // validate input context VMs
      validateMissingAndDeletedContextVms(recSession.getContextVms());

      // validate input context Physical Servers
      validateMissingAndDeletedContextPhysicalServers(recSession.getContextPhysicalServers());
      validateContextInputsLimit(recSession);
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
         // Group type and policy type are fixed here whatever was sent. The option check above
         // already rejects any value other than the defaults.
         recSession.setGroupType(RecommendationSession.GroupTypeEnum.OBJECT_BASED);
         recSession.setPolicyType(RecommendationSession.PolicyTypeEnum.L4);
      }

      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextGroupsAndRecommendationEffectiveMembership(
            recSession);
      return alertReasons;
   }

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
    * Group type and policy type must equal the defaults. Connectivity preference and permissive
    * mode may be the default or the value the policy already has. All four must be non-null,
    * because equals is called on them.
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
            .equals(getConnectivityPreferenceEnum(policyDfwPolicyConfig))) {
         unexpectedOptions.add(
               String.format("connectivity preference %s but expected %s",
                     recSession.getConnectivityPreference().toString(),
                     getConnectivityPreferenceEnum(policyDfwPolicyConfig).toString())
         );
      }
      if (!recSession.getPermissiveMode().equals(defaultRecDiffJobPermissiveMode)
            && !getPermissiveModeFromSecurityPolicy(policyDfwPolicyConfig).equals(
            recSession.getPermissiveMode())) {
         unexpectedOptions.add(
               String.format("permissive mode %s but expected %s",
                     recSession.getPermissiveMode().toString(),
                     String.join(",", policyDfwPolicyConfig.getApplicationConnectivityStrategies()))
         );
      }
      // Every mismatch is collected before throwing, so one error reports all rejected options
      // together.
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
    * A null category or a null scope passes. Both comparisons ignore case.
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
      // With no context groups given, the applied-to list is taken as is. Otherwise the two lists
      // must have equal size and the context groups must contain every applied-to member; order
      // does not matter, so [g1,g2] matches [g2,g1].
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
    * At least one of the four context lists must be non-empty. A security policy may come with
    * context groups, but never with VMs or physical servers.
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
    * This counts VMs plus physical servers, with an empty list counting 0. The limit of 100 is
    * inclusive: 60 VMs plus 40 servers passes, 60 plus 41 throws. Sessions with a security policy
    * always count 0 here, since computes are exclusive with it.
    */
   private void validateContextInputsLimit(RecommendationSession recSession) {
      // Number of ContextVMs and PhysicalServers provided should be within the limit
      String recId = recSession.getRecommendationId();
      int workloadSize = (recSession.getContextVms().isEmpty() ? 0 :
            recSession.getContextVms().size()) + (recSession.getContextPhysicalServers().isEmpty() ? 0 :
            recSession.getContextPhysicalServers().size());
      log.info("Context input Vms+PhysicalServers workload size for rec {} =  {}", recId, workloadSize);
      if (workloadSize > 100) {
         log.warn("Number of Recommendation Context VM+Physical Server Inputs for Id {} need to be between {} and {} ",
               recId, 1, 100);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CONTEXT_INPUT_SIZE_INVALID, 1, 100);
      }
   }

   /**
    * A group whose member list is null adds nothing. Members shared by several groups appear once.
    */
   private Set<String> getGroupMembership(Map<String, ManagerNSGroupConfig> groupPathToGroupInfoMap) {
      return groupPathToGroupInfoMap.values().stream().map(
            groupInfo -> groupInfo.getEffectiveAndRelatedComputeMembers() == null ? new ArrayList<String>() :
                  groupInfo.getEffectiveAndRelatedComputeMembers()
      ).flatMap(Collection::stream).collect(Collectors.toSet());
   }

   /**
    * An id that appears among both VMs and physical servers is counted once.
    */
   private Set<String> getContextComputes(RecommendationSession recSession) {
      return Streams.concat(
            recSession.getContextVms().stream(),
            recSession.getContextPhysicalServers().stream()
      ).collect(Collectors.toSet());
   }

   /**
    * The config is requested for this one id, and three checks run in order: not found, deleted,
    * then null or empty applied-to. A returned policy therefore always has at least one applied-to
    * member.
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
    * Only requested paths that the service returned are kept; extra returned keys are dropped and
    * unknown paths are absent. A path repeated in groupPaths and present in the config makes toMap
    * throw IllegalStateException on the duplicate key.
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
}
