package com.vmware.nsx.pace.recommendation.service;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.framework.model.TimeInterval;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;

   @Value("${service.flowsPerIntervalGuardRailEnabled:true}")
   private boolean flowsPerIntervalGuardRailEnabled;

   @Autowired
   ConfigInfoService configInfoService;

   @Autowired
   PacePathRegistry pacePathRegistry;

   @Autowired
   SparkConfigurationProperties sparkProperties;

   @Autowired
   ContinuousMonitoringJobScheduler monitoringJobScheduler;

   @Autowired
   RecommendationSparkJobProducer producer;

   @Override
   @Transactional
   public void invokeJobKickoff(RecommendationSession recSession) {
      log.info("Invoking Job kick off task in Async service for recId = {}", recSession.getRecommendationId());
      String recId = recSession.getRecommendationId();

      String sparkExecutorGivenMemory = sparkProperties.getExecutorMemory();
      log.info("Updated recommendation status for in async service for  recId = {}", recSession.getRecommendationId());

      log.info("Spark Executor configured memory for recommendation {} = {}", recId, sparkExecutorGivenMemory);

      // Every failure below is caught and recorded as a FAILED status rather than rethrown. The
      // caller therefore never sees an exception from the kick-off.
      try {
         Map<String, String> dynamicProperties = new HashMap<>();
         // The guard rail may throw RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED, which fails the
         // job before anything is queued. When it is disabled, dynamicProperties stays empty.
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

         // Any context security policy selects the diff job. An empty list selects the plain
         // recommendation job.
         if (recSession.getContextSecurityPolicies().size() > 0) {
            placeAppropriateRecommendationJobInKafkaQueue(recSession, recId,
                  "com.vmware.nsx.pace.recommendation.service.spark.RecDiffJob", dynamicProperties);
         } else {
            placeAppropriateRecommendationJobInKafkaQueue(recSession, recId,
                  "com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob", dynamicProperties);
         }

         log.info("Completed Placing Job in Queue for  recommendation {}", recId);
      } catch (BaseException e) {
         // Exceeding the per-interval flow limit is an expected outcome, so it is logged at info.
         // Any other BaseException is logged as an error.
         if (e.getErrorId() == PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED) {
            log.info("Recommendation Job exceeds system limits: Setting job status to failed for recId = {}",
                  recSession.getRecommendationId());
         } else {
            log.error(e.getErrorId().getId(), e.getMessage());
         }
         // The localized message may be null, so it is wrapped as an Optional.
         updateRecommendationStatus(recId, RecommendationStatus.FAILED, Optional.ofNullable(e.getLocalizedMessage()));
      } catch (Exception e) {
         log.warn(e.getMessage());
         log.warn(e.toString());
         // The localized message may be null, so it is wrapped as an Optional.
         updateRecommendationStatus(recId, RecommendationStatus.FAILED, Optional.ofNullable(e.getLocalizedMessage()));
      }
   }

   private void validateGroupReuseThreshold(RecommendationSession recSession) {
      int groupReuseThreshold = recSession.getGroupReuseThreshold();

      // Only the ten values 10, 20, ..., 100 pass. For example, 0, 15 and 110 are all rejected.
      if (groupReuseThreshold < 10 || groupReuseThreshold > 100 || groupReuseThreshold % 10 != 0) {
         log.error(PaceErrorCode.RECOMMENDATION_GROUP_REUSE_THRESHOLD_INVALID.getId(),
               String.format("Group Reuse Threshold should be between [10,100] and multiples of 10; Invalid value %d",
                     groupReuseThreshold));
         throw new BaseException(PaceErrorCode.RECOMMENDATION_GROUP_REUSE_THRESHOLD_INVALID, groupReuseThreshold);
      }
   }

   /**
    * Every new entity starts WAITING, not manually revised, with no recommendation, diff document
    * or status message. Its effective VM and physical server arrays start empty and are not copied
    * from the session.
    */
   private void populateRecommendationEntityFromRecommendationSession(@Valid RecommendationSession recSession,
         RecommendationEntity recEntity) {

      recEntity.setId(recSession.getRecommendationId());
      PacePathId pacePath = pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION,
            recEntity.getId());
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
      // The interval runs from the session start time to the moment the entity is built.
      recEntity.setTimeInterval(new TimeInterval().startTime(recSession.getStartTime()).endTime(currentTime));
      recEntity.setLastModifiedTime(currentTime); // Select initial last modified
                                                  // time as same as creation
                                                  // time

      recEntity.setStatusMessage(null);
      recEntity.setNsxRecommendation(null);
      recEntity.setRecommendationDiffDocument(null);
      recEntity.setMonitoringEnabled(recSession.getMonitoringEnabled());
      // The context lists are copied into arrays, so later changes to the session lists do not
      // reach the entity.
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
      recEntity.setGroupReuseThreshold(recSession.getGroupReuseThreshold());
   }

   private void placeAppropriateRecommendationJobInKafkaQueue(@Valid RecommendationSession recSession, String recId,
         String mainClass, Map<String, String> dynamicProperties) {
      // If the recommendation.mockspark system property is set to any value, nothing is queued and
      // no error is raised.
      if (System.getProperty("recommendation.mockspark") == null) {
         RecommendationArgs args = new RecommendationArgs();
         args.setRecommendationId(recId);
         args.setStartTime(recSession.getStartTime());
         PolicyNsxConfigEpoch policyNsxConfigEpoch = configInfoService.getLastPolicyEpochRecord();
         // With no policy epoch recorded yet, the epoch time sent to the job is 0.
         if (policyNsxConfigEpoch != null) {
            args.setPolicyEpochTime(policyNsxConfigEpoch.getStartTime());
         } else {
            args.setPolicyEpochTime(0l);
         }
         try {
            producer.produce(mainClass, args, sparkProperties, dynamicProperties);
         } catch (IOException e) {
            log.error(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_START_RECOMMENDATION_REQUEST.getId(),
                  "Unable to queue start recommendation request ", new Object[]{e});
            // The IOException is wrapped in a BaseException, so invokeJobKickoff marks the
            // recommendation FAILED.
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_START_RECOMMENDATION_REQUEST,
                  new Object[]{e});
         }
      }
   }

   @VisibleForTesting
   protected Map<String, ManagerVirtualMachineConfig> getVmInfo(List<String> contextVms) {
      // The returned map may hold entries for VMs that were not requested.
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

   private void validateMissingAndDeletedContextVms(List<String> contextVms) {
      // An empty context list skips the config lookup entirely.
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

   private void validateMissingAndDeletedContextPhysicalServers(List<String> contextPhysicalServers) {
      // An empty context list skips the config lookup entirely.
      if (!contextPhysicalServers.isEmpty()) {
         Map<String, ManagerPhysicalServerConfig> details = configInfoService
               .getPhysicalServerMap(contextPhysicalServers);
         // Physical servers missing from the config map are only logged and do not stop the
         // recommendation. Only servers found and marked deleted cause an exception.
         List<String> missingIds = contextPhysicalServers.stream()
               .filter(contextVm -> !details.keySet().contains(contextVm)).collect(Collectors.toList());
         if (missingIds.size() > 0) {
            log.warn("Non existing Physical Servers's provided in context -" + String.join(", ", missingIds));
         }
         // Deletion is matched against each config's realization id, not the map key. An id counts
         // as deleted only if some returned config has that realization id and is marked deleted.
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
    * This rejects only sessions that ask for monitoring while the scheduler reports monitoring
    * disabled. Sessions without monitoring always pass.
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
    * When queryDruidForDetails is false, no VM config is read and every returned entry has an
    * empty name.
    */
   private Set<ResourceInfo> lookupResourceInfoForVms(Set<String> vmIds, boolean queryDruidForDetails) {
      Map<String, ManagerVirtualMachineConfig> vmDetails;
      if (queryDruidForDetails) {
         vmDetails = getVmInfo(new ArrayList<String>(vmIds));
         // A VM counts as invalid if it is absent or marked deleted. Invalid VMs are only logged
         // and still appear in the result.
         List<String> invalidVmIds = vmIds.stream().filter(
               vm -> (!vmDetails.containsKey(vm)) || (vmDetails.get(vm).isDeleted())).collect(Collectors.toList());
         if (!invalidVmIds.isEmpty()) {
            log.warn("VMs {} provided as input but deleted or not found in config", invalidVmIds);
         }
      } else {
         log.info("Not querying druid for VM config");
         vmDetails = Collections.<String, ManagerVirtualMachineConfig> emptyMap();
      }
      // Each entry is matched by realization id among the config values, not by map key. A deleted
      // VM that is still present keeps its display name.
      Set<ResourceInfo> resources = vmIds.stream().map(vm -> lookupVm(vm, vmDetails.values()))
            .collect(Collectors.toSet());
      return resources;
   }

   private Set<ResourceInfo> lookupResourceInfoForGroups(Set<String> groupIds, boolean queryDruidForDetails) {
      // When queryDruidForDetails is false, every group is returned with an empty name.
      List<PolicyGroupConfig> groupDetails = queryDruidForDetails
            ? configInfoService.getGroupInfo(new ArrayList<String>(groupIds))
            : Collections.EMPTY_LIST;

      Set<ResourceInfo> resources = groupIds.stream().map(group -> lookupGroup(group, groupDetails))
            .collect(Collectors.toSet());
      return resources;
   }

   /**
    * Unlike the other detailed lookups, this one always reads VM config.
    */
   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForVms(Set<String> vmIds) {
      log.info("Vm Ids = {}", String.join(",", vmIds));
      Map<String, ManagerVirtualMachineConfig> vmDetailsMap = getVmInfo(new ArrayList<String>(vmIds));
      log.info("VMDetailsMap size = {}", vmDetailsMap.size());
      Map<String, DetailedResourceInfo> resources = vmIds.stream()
            .collect(Collectors.toMap(vmId -> vmId, vmId -> lookupVmDetails(vmId, vmDetailsMap)));
      return resources;
   }

   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForGroups(Set<String> groupPolicyPaths) {
      log.info("Group Policy Paths = {}", String.join(",", groupPolicyPaths));
      Map<String, PolicyGroupConfig> groupInfoMap = configInfoService
            .getGroupInfoMap(new ArrayList<String>(groupPolicyPaths));
      log.info("GroupInfoMap size = {}", groupInfoMap.size());
      Map<String, DetailedResourceInfo> resources = groupPolicyPaths.stream()
            .collect(Collectors.toMap(gId -> gId, gId -> lookupGroupDetails(gId, groupInfoMap)));
      return resources;
   }

   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForPhysicalServers(Set<String> physicalServerIds,
         boolean queryDruidForDetails) {
      log.info("Physical Server Input  Policy Paths = {}", String.join(",", physicalServerIds));
      Map<String, ManagerPhysicalServerConfig> physicalServerMap = queryDruidForDetails
            ? configInfoService.getPhysicalServerMap(new ArrayList<String>(physicalServerIds))
            : Collections.EMPTY_MAP;
      log.info("Physical Server Map size from ConfigInfoService = {}", physicalServerMap.size());

      // Every requested id gets an entry. When queryDruidForDetails is false, each one is built
      // from an empty map.
      Map<String, DetailedResourceInfo> resources = physicalServerIds.stream().collect(
            Collectors.toMap(gId -> gId, gId -> convertPhysicalServerIdToPhysicalServerDetails(gId, physicalServerMap)));

      log.info("Physical Server DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForSecurityPolicies(
         Map<String, Optional<Integer>> securityPolicyRevisionMap, boolean queryDruidForDetails) {
      log.info("Security Policy Input  Policy Paths = {}", String.join(", ", securityPolicyRevisionMap.keySet()));
      Map<String, PolicyDfwPolicyConfig> securityPolicyMap = queryDruidForDetails
            ? configInfoService.getSecurityPolicyMap(new ArrayList<String>(securityPolicyRevisionMap.keySet()))
            : Collections.EMPTY_MAP;
      log.info("Security Policy Map size from ConfigInfoService = {}", securityPolicyMap.size());

      // Every requested policy path gets an entry, even one missing from the config map. Its
      // revision Optional is passed through as given.
      Map<String, DetailedResourceInfo> resources = securityPolicyRevisionMap.keySet().stream()
            .collect(Collectors.toMap(policyId -> policyId, policyId -> lookupSecurityPolicyDetails(policyId,
                  securityPolicyRevisionMap.get(policyId), securityPolicyMap)));

      log.info("Security Policy DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   private Map<String, DetailedResourceInfo> lookupDetailedResourceInfoForDfwRules(
         Map<String, Optional<Integer>> policyDfwRuleRevisionMap, boolean queryDruidForDetails) {
      log.info("Policy Dfw Rule Ids = {}", String.join(", ", policyDfwRuleRevisionMap.keySet()));
      final Map<String, PolicyDfwRuleConfig> policyDfwRuleConfigMap = queryDruidForDetails
            ? configInfoService.getSecurityPolicyDfwRuleMap(new ArrayList<String>(policyDfwRuleRevisionMap.keySet()))
            : Collections.EMPTY_MAP;

      log.info("Policy Dfw Rule Map size from ConfigInfoService = {}", policyDfwRuleConfigMap.size());

      // The keys come from the config map, not the requested revision map. Rules not found in
      // config are dropped from the result, and when queryDruidForDetails is false the result is
      // always empty.
      Map<String, DetailedResourceInfo> resources = policyDfwRuleConfigMap.keySet().stream()
            .collect(Collectors.toMap(ruleId -> ruleId, ruleId -> lookupPolicyDfwRuleDetails(ruleId,
                  policyDfwRuleRevisionMap.get(ruleId), policyDfwRuleConfigMap)));

      log.info("Policy Dfw Rule DetailedResourceInfo Map size = {}", resources.size());

      return resources;
   }

   /**
    * If no config has a matching realization id, the input id is returned with an empty name.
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
    * Groups are matched on the policy intent path. If nothing matches, the input id is returned
    * with an empty name.
    */
   private ResourceInfo lookupGroup(String id, Collection<PolicyGroupConfig> groupDetails) {
      Optional<PolicyGroupConfig> info = groupDetails.stream()
            .filter(groupDetail -> id.equals(groupDetail.getPolicyIntentPath())).findFirst();
      if (info.isPresent()) {
         return new ResourceInfo().id(info.get().getPolicyIntentPath()).name(info.get().getDisplayName());
      }
      return new ResourceInfo().id(id).name("");
   }

}
