package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.NotFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.DestIpType;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;

   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   ConfigInfoService configInfoService;

   @Autowired
   PacePathRegistry pacePathRegistry;

   /**
    * Unlike the policy lookups, a VM always gets a status: EXISTS when live, MISSING when deleted
    * or absent.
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
    * Only deleted or absent groups get a status; a live group is returned with no status set. The
    * same applies to services.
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
    * Unlike the other lookups, an id with no config entry returns an object with no id, name or
    * status set.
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
    * Sets no resource type; wrappers such as lookupContextProfileDetails add it.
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

   private DetailedResourceInfo lookupContextProfileDetails(String id, Map<String, PolicyContextProfileConfig> infoMap) {
      DetailedResourceInfo rInfo = lookupPolicyResourceDetails(id,infoMap);
      rInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.CONTEXT_PROFILE);
      return rInfo;
   }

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
    * Reports the realization id rather than the policy path. Like the VM lookup, every result gets
    * either EXISTS or MISSING.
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

   private DetailedResourceInfo convertPhysicalServerIdToPhysicalServerDetails(String id, Map<String, ManagerPhysicalServerConfig> infoMap) {
      DetailedResourceInfo rInfo = convertManagerRealizationIdToDetailedResourceInfo(id,infoMap);
      rInfo.setResourceType(DetailedResourceInfo.ResourceTypeEnum.PHYSICAL_SERVER);
      return rInfo;
   }

   @Override
   @Transactional
   public RecommendationDetails updateRecommendationStatus(String recommendationId, RecommendationStatus status, Optional<String> statusMessage) {
      PacePathId recoPathId =
            pacePathRegistry.buildPath(RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);
      Optional<RecommendationDetails> existingRec =
            recommendationEntityRepository.findById(recoPathId.getStringPath()).map(e -> e.getRecommendationDetails());
      // An unknown id is rejected before any field is changed.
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
      // With no message given, the previously stored status message is kept.
      if (statusMessage.isPresent()) {
         recommendationDetails.setStatusMessage(statusMessage.get());
         log.info("Updating Recommendation {} Status Message = {}", recommendationId, statusMessage.get());
      }
      // saveAndFlush writes the row within this transaction right away. The returned details come
      // from the saved entity, not from the local copy.
      RecommendationDetails savedRec = recommendationEntityRepository
            .saveAndFlush(new RecommendationEntity(recommendationDetails)).getRecommendationDetails();
      return savedRec;
   }

   private void clearAlertReasons(RecommendationEntity rec) {
      log.info("Clearing all alerts for recommendation {} in DB", rec.getId());
      List<String> currentAlerts = new ArrayList<String>();
      // Stores an empty array, not null, so setAlertReasons can later extend it.
      rec.setAlertReasonsArray(currentAlerts.toArray(new String[0]));
   }

   private void setAlertReasons(RecommendationEntity rec, Recommendation.AlertReasonsEnum alert) {
      // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot be
      // added to.
      List<String> currentAlerts = new ArrayList<>(Arrays.asList(rec.getAlertReasonsArray()));
      // Each alert reason is kept at most once; adding an existing one leaves the array untouched.
      if (!currentAlerts.contains(alert.toString())) {
         currentAlerts.add(alert.toString());
         rec.setAlertReasonsArray(currentAlerts.toArray(new String[0]));
         log.info("Completed setting {} alerts for recommendation {} in DB", alert.toString(), rec.getId());
      }
   }

   private void validateContextFlowGuardRailsFromDruid(RecommendationSession session) {
      log.info("Validating Context Flow Guard Rails for {}", session.getRecommendationId());
      AbstractFilter filters = buildTimeSeriesRecBoundaryFilter(session);
      try {
         // The window runs from the session start, read as epoch millis in UTC, up to the current
         // UTC time.
         Interval interval = new Interval(
               LocalDateTime.ofInstant(Instant.ofEpochMilli(session.getStartTime()), ZoneOffset.UTC),
               LocalDateTime.now(ZoneOffset.UTC));
         Interval rolledUpInterval = toRolledUpInterval(interval);
         log.info("Interval = {}, Rolled up interval = {}", interval,rolledUpInterval);
         int recFlowCount = getTotalFlowCountFromDruidWithFilter(rolledUpInterval, filters, session.getRecommendationId());
         int recommendationFlowLimit = calculateRecFlowLimitBasedOnAnalyticNodesScaleOutStatus();
         log.info("Recommendation Flow count to analyze = {}, Flow Guard Rail Limit = {}", recFlowCount, recommendationFlowLimit);
         // Strictly greater: a count equal to the limit passes.
         if (recFlowCount > recommendationFlowLimit) {
            String errorMessage = MessageFormat.format("Total number of flows to analyze for Recommendation {0} is {1} and exceeds system supported flow limit of {2}. Please reduce the number of the input computes or reduce the time interval and try again. ", session.getRecommendationId(), recFlowCount, recommendationFlowLimit);
            log.error(PaceErrorCode.RECOMMENDATION_FLOW_LIMIT_EXCEEDED.getId(), errorMessage);
            // The exception carries the session name and counts, while the log line above carries
            // the recommendation id.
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

   private AbstractFilter buildTimeSeriesRecBoundaryFilter(RecommendationSession session) {
      List<String> contextGroupPaths = session.getContextGroups();
      // The config lookup is skipped when the session has no context groups, leaving only the
      // directly listed computes.
      Map<String, ManagerNSGroupConfig> groupPathToGroupInfoMap =
            (contextGroupPaths == null || contextGroupPaths.isEmpty())
                  ? Collections.emptyMap() : configInfoService.getCurrentManagerNSGroupConfigByPolicyPath(session.getContextGroups());

      // A set, so a VM that is both a group member and a listed compute is counted once.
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
      // Stays null when neither exclusion flag is set, and the AND then holds only the member
      // filter.
      NotFilter exclusionFilter = null;
      if (!destIpExclusionValues.isEmpty()) {
         exclusionFilter = NotFilter.newBuilder().withField(InFilter.newBuilder().dimension("destIpType")
               .values(destIpExclusionValues).build()).build();
      }

      // The same member list is matched on both source and destination, so a flow counts when
      // either end is in scope.
      OrFilter filter = new OrFilter(Arrays.asList(
            InFilter.newBuilder().dimension("srcVmId").values(new ArrayList<String>(members)).build(),
            InFilter.newBuilder().dimension("dstVmId").values(new ArrayList<String>(members)).build()));

      List<AbstractFilter> filterList = new ArrayList<>();
      filterList.add(filter);
      if (exclusionFilter != null) {
         log.info("Exclusion Filters = {}",exclusionFilter.toString());
         filterList.add(exclusionFilter);
      }
      // Result is (src in members OR dst in members) AND, when present, NOT(destIpType in excluded
      // types).
      AbstractFilter filters = AndFilter.newBuilder().fields(filterList).build();
      log.info("Filters = {}",filters.toString());
      return filters;
   }

   private long getMaxFlowSingleIntervalGuardRailsFromDruid(RecommendationSession session) {
      log.info("Validating Context Flow Per Interval Guard Rails for {}", session.getRecommendationId());
      AbstractFilter filters = buildTimeSeriesRecBoundaryFilter(session);
      // Stays 0 unless the per-interval maximum is computed; see the return in finally.
      long maxFlowCountPer4HrInterval = 0;
      try {
         Interval interval = new Interval(
               LocalDateTime.ofInstant(Instant.ofEpochMilli(session.getStartTime()), ZoneOffset.UTC),
               LocalDateTime.now(ZoneOffset.UTC));

         Interval rolledUpInterval = toRolledUpInterval(interval);
         log.info("Interval = {}, Rolled up interval = {}", interval,rolledUpInterval);
         LocalDateTime startTime = interval.getStartTime();
         LocalDateTime originalEndTime = interval.getEndTime();;
         // The end time starts equal to the start time and is passed to the row-count query
         // alongside the original end.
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
         // Returning from finally discards any exception from the try block, so this method never
         // throws. Callers get 0 when the count was never computed, or the computed maximum if
         // only the later logging failed.
         return maxFlowCountPer4HrInterval;
      }
   }

}
