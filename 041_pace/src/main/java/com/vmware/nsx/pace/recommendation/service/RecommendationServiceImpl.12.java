package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.GroupMembershipTypes;
import com.vmware.nsx.pace.framework.model.GroupReuseComputeInfo;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.framework.model.NsxCondition;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxIPAddressExpression;
import com.vmware.nsx.pace.framework.model.NsxNestedExpression;
import com.vmware.nsx.pace.framework.model.NsxPathExpression;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetails;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.ws.rs.NotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;
   private static final Map<String, GroupMembershipTypes> UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE;

   /**
    * Each default after the colon applies when the property is not set.
    */
   @Value("${service.flowLimitPerAnalyticsNode:7000000}")
   private int flowLimitPerAnalyticsNode;

   @Value("${service.totalFlowsGuardRailEnabled:true}")
   private boolean totalFlowsGuardRailEnabled;

   @Value("${service.flowsPerIntervalGuardRailEnabled:true}")
   private boolean flowsPerIntervalGuardRailEnabled;

   @Value("${service.flowLimitPer4HourInterval:1000000}")
   private long flowLimitPer4HourInterval;

   @Value("${service.sparkAdditionalMemoryExpansionLimit:1}")
   private int sparkAdditionalMemoryExpansionLimit;

   @Value("${service.sparkAdditionalMemoryExpansionEnabled:true}")
   private boolean sparkAdditionalMemoryExpansionEnabled;

   @Value("${service.flowsSparkCanProcessPerAdditionalGB:400000}")
   private long flowsSparkCanProcessPerAdditionalGB;

   @Autowired
   RuleWithPartialReusedGroupEntityRepository ruleWithPartialReusedGroupEntityRepository;

   @Autowired
   ConfigInfoService configInfoService;

   @Autowired
   SparkJobManagerClientFactory clientFactory;

   @Autowired
   RecommendationSparkJobProducer producer;



   /**
    * Walks one expression of a new group and records what it references in recEntities. A null
    * expression is ignored.
    */
   private void collectTransitiveReferencesFromThisExpression(String groupPath, NsxExpression exp,
      RecommendationEntities recEntities) {
      if (exp == null)
         return;
      // Types are matched by comparing the string form of a PolicyResourceType with the
      // expression's resource type, and each cast below depends on that match. External ID
      // expressions with any member type other than VM or physical server, or with null IDs, add
      // nothing.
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
      if (exp.getResourceType().equals(PolicyResourceType.IPADDRESS_EXPRESSION.toString())) {
         NsxIPAddressExpression ipAddressExpression = (NsxIPAddressExpression) exp;
         recEntities.newGroupIPsMap.computeIfAbsent(groupPath, k -> new HashSet<>())
                 .addAll(ipAddressExpression.getIpAddresses());
      }
      if (exp.getResourceType().equals(PolicyResourceType.CONDITION.toString())) {
         NsxCondition condition = (NsxCondition) exp;
      }
      if (exp.getResourceType().equals(PolicyResourceType.PATH_EXPRESSION.toString())) {
         NsxPathExpression pathExp = (NsxPathExpression) exp;
         List<String> paths = pathExp.getPaths();
         paths.forEach(p -> {
            // A path counts as an existing-group reference only if it is not in newGroups.
            // newGroups must therefore be fully filled before any expression is walked, or a new
            // group would be recorded as existing.
            if (!recEntities.newGroups.contains(p)) {
               recEntities.referencedExistingGroups.add(p);
            }
         });
      }
      if (exp.getResourceType().equals(PolicyResourceType.NESTED_EXPRESSION.toString())) {
         NsxNestedExpression nestedExpression = (NsxNestedExpression) exp;
         List<NsxExpression> childExpressions = nestedExpression.getExpressions();
         if (childExpressions != null) {
            // Children are walked with the same groupPath, so members of nested expressions are
            // credited to the outer group. Recursion depth equals nesting depth.
            childExpressions.forEach(
               cExp -> collectTransitiveReferencesFromThisExpression(groupPath, cExp, recEntities));
         }
      }
   }


   /**
    * Runs only inside Kubernetes. The job is found by the reference ID derived from the
    * recommendation ID. Any exception from lookup or delete is logged at info level and swallowed,
    * so a missing job does not fail the caller.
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
    * Throws NotFoundException when no rule is stored under path. isSource is passed to the entity
    * to choose which reuse collection is reported.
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
      // Logs one bracketed entry per reused group with its matched and unmatched compute counts.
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
    * Builds the details for one group of the rule. Compute IDs are split by type and by matched or
    * unmatched. Detailed info is then looked up once per type for the union of both halves, and
    * split back again. This keeps it to at most two lookups instead of four.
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

      // An empty ID set skips the lookup. An empty map still lets the filtering below run
      // unchanged.
      Map<String, DetailedResourceInfo> physicalServerDetailedResourceInfoMap =
         physicalServersIds.size() == 0 ? new HashMap<>()
            : lookupDetailedResourceInfoForPhysicalServers(physicalServersIds, true);
      Map<String, DetailedResourceInfo> vmDetailedResourceInfoMap =
         vmIds.size() == 0 ? new HashMap<>() : lookupDetailedResourceInfoForVms(vmIds);

      // Result order follows the maps: physical servers first, then VMs, each in map iteration
      // order. An ID with no entry in the looked-up maps does not appear in the result.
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
      
      // Only the target group is checked. If the group is missing from config, the default below
      // gives an empty list.
      Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap =
         getUnsupportedMembershipTypesMap(Arrays.asList(groupPath));

      groupReuseInfoDetails.getMatched().setComputes(matchedComputes);
      groupReuseInfoDetails.getUnmatched().setComputes(unMatchedComputes);
      groupReuseInfoDetails.setUnsupportedMembershipTypes(
         unsupportedMembershipTypesMap.getOrDefault(target.getGroupPath(), Collections.emptyList()));

      return groupReuseInfoDetails;
   }

   /**
    * Converts groupId to a path and returns the first entry with that path. Returns null when the
    * list is null or has no match.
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
    * Collected into a set, so a compute listed twice yields one ID.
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

   private List<DetailedResourceInfo> findComputesListBasedOnIds(
      Map<String, DetailedResourceInfo> physicalServerDetailedResourceInfoMap,
      Map<String, DetailedResourceInfo> vmDetailedResourceInfoMap, Set<String> physicalIdsSet,
      Set<String> vmIdsSet) {
      // An ID in either set is accepted from either map. An ID present in both maps would appear
      // twice.
      return Stream.of(physicalServerDetailedResourceInfoMap, vmDetailedResourceInfoMap)
         .flatMap(map -> map.entrySet().stream())
         .filter(entry -> physicalIdsSet.contains(entry.getKey()) || vmIdsSet.contains(entry.getKey()))
         .map(Map.Entry::getValue).collect(Collectors.toList());
   }

   /**
    * Empty or null input returns an empty map without calling the config service.
    */
   private Map<String, PolicyGroupConfig> getGroupNameMap(List<String> groupPaths) {
      if (groupPaths == null || groupPaths.size() == 0) {
         return new HashMap<>();
      }
      Map<String, PolicyGroupConfig> groupNameMap = configInfoService.getGroupInfoMap(groupPaths);
      return groupNameMap;
   }

   /**
    * Returns one entry per group found in config. Each entry lists the membership types that have
    * a mapping in UNSUPPORTED_MEMBERSHIP_TYPES_FOR_GROUP_REUSE, and other types are dropped.
    * Groups absent from config get no entry, so callers default to an empty list.
    */
   private Map<String, List<GroupMembershipTypes>> getUnsupportedMembershipTypesMap(List<String> groupPaths) {
      
      if (groupPaths == null || groupPaths.size() == 0) {
         return new HashMap<>();
      }

      Map<String,
      ManagerNSGroupConfig> groupMembershipTypesMap = getCurrentManagerNSGroupConfigByPolicyPath(groupPaths);

      // Deleted groups are counted as invalid here for the warning, but they still get an entry in
      // the returned map.
      List<String> invalidGroups = groupPaths.stream()
         .filter(g -> !groupMembershipTypesMap.containsKey(g) || groupMembershipTypesMap.get(g).isDeleted())
         .collect(Collectors.toList());
      
      if (!invalidGroups.isEmpty()) {
      log.warn("Groups {} provided as input but not found in config", invalidGroups);
      }

      // Keys come from an existing map, so Collectors.toMap cannot meet a duplicate key.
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
    * Keeps list order and duplicates. Returns an empty list for a null or empty collection.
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
    * The accessors below expose the configured limits. The setters replace the injected values at
    * runtime.
    */
   public int getFlowLimitPerAnalyticsNode() {
      return flowLimitPerAnalyticsNode;
   }

   public boolean isTotalFlowsGuardRailEnabled() {
      return totalFlowsGuardRailEnabled;
   }

   public void setTotalFlowsGuardRailEnabled(boolean totalFlowsGuardRailEnabled) {
      this.totalFlowsGuardRailEnabled = totalFlowsGuardRailEnabled;
   }

   public boolean isFlowsPerIntervalGuardRailEnabled() {
      return flowsPerIntervalGuardRailEnabled;
   }

   public void setFlowsPerIntervalGuardRailEnabled(boolean flowsPerIntervalGuardRailEnabled) {
      this.flowsPerIntervalGuardRailEnabled = flowsPerIntervalGuardRailEnabled;
   }

   public boolean isSparkAdditionalMemoryExpansionEnabled() {
      return sparkAdditionalMemoryExpansionEnabled;
   }

   public void setSparkAdditionalMemoryExpansionEnabled(boolean sparkAdditionalMemoryExpansionEnabled) {
      this.sparkAdditionalMemoryExpansionEnabled = sparkAdditionalMemoryExpansionEnabled;
   }

   public long getFlowLimitPer4HourInterval() {
      return flowLimitPer4HourInterval;
   }

   public void setFlowLimitPer4HourInterval(long flowLimitPer4HourInterval) {
      this.flowLimitPer4HourInterval = flowLimitPer4HourInterval;
   }

   public long getFlowsSparkCanProcessPerAdditionalGB() {
      return flowsSparkCanProcessPerAdditionalGB;
   }

   public void setFlowsSparkCanProcessPerAdditionalGB(long flowsSparkCanProcessPerAdditionalGB) {
      this.flowsSparkCanProcessPerAdditionalGB = flowsSparkCanProcessPerAdditionalGB;
   }

   public int getSparkAdditionalMemoryExpansionLimit() {
      return sparkAdditionalMemoryExpansionLimit;
   }

   public void setSparkAdditionalMemoryExpansionLimit(int sparkAdditionalMemoryExpansionLimit) {
      this.sparkAdditionalMemoryExpansionLimit = sparkAdditionalMemoryExpansionLimit;
   }

   
}
