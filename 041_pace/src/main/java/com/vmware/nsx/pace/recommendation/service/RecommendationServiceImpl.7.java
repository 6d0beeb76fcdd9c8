package com.vmware.nsx.pace.recommendation.service;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationPermissiveMode;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationServiceImpl implements RecommendationService {

   private static Logger log;

   private static final Long DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS;

   @Value("${service.flowLimitPerAnalyticsNode:7000000}")
   private int flowLimitPerAnalyticsNode;

   @Value("${service.totalFlowsGuardRailEnabled:true}")
   private boolean totalFlowsGuardRailEnabled;

   @Value("${service.flowLimitPer4HourInterval:1000000}")
   private long flowLimitPer4HourInterval; // max flows can be processed in 4 hour period

   @Value("${service.sparkAdditionalMemoryExpansionLimit:1}")
   private int sparkAdditionalMemoryExpansionLimit; //how much additional GB of memory expansion can be done for spark

   @Value("${service.sparkAdditionalMemoryExpansionEnabled:true}")
   private boolean sparkAdditionalMemoryExpansionEnabled; //whether additional memory expansion for spark is enabled

   @Value("${service.flowsSparkCanProcessPerAdditionalGB:400000}")
   private long flowsSparkCanProcessPerAdditionalGB;

   @Autowired
   RecommendationEntityRepository recommendationEntityRepository;

   @Autowired
   RecommendationMonitoringEntityRepository recommendationMonitoringEntityRepository;

   @Autowired
   PacePathRegistry pacePathRegistry;

   @Autowired
   SparkConfigurationProperties sparkProperties;

   @Autowired
   private ApplicationEventPublisher applicationEventPublisher;

   @Autowired
   RecommendationSparkJobProducer producer;

   private int getAdditionalSparkExecutorMemoryBasedonMaxInterval(long maxFlowCountPerInterval){

      // A peak exactly at the limit needs no extra memory.
      if(maxFlowCountPerInterval <= flowLimitPer4HourInterval){
         return 0;
      }
      // Extra GB is the overflow above the per-interval limit divided by the flows one extra GB
      // can handle, rounded up. With the defaults (limit 1,000,000, 400,000 per GB), a peak of
      // 1,500,000 gives 500,000 / 400,000 = 1.25, so 2 GB.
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
      // Walks the range in 4 hour windows and clips the last one to originalEndTime. From 00:00 to
      // 10:00 this gives 00-04, 04-08 and 08-10. If endTime is not before originalEndTime on
      // entry, nothing is queried and the list is empty. Windows with no result are left out.
      while (endTime.isBefore(originalEndTime)) {
         // The 240 minute window matches flowLimitPer4HourInterval, so each window's count can be
         // compared with that limit directly.
         endTime = startTime.plusMinutes(240L);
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
         startTime = endTime;
      }
      return timeSeriesResults;
   }

   private long getMaxFlowCountAmongAllIntervals(RecommendationSession session,
                                                 List<TimeSeriesRowCountResult> timeSeriesResults) {
      // Starting at 0 means an empty list yields 0, which never exceeds any limit.
      long maxFlowCount = 0L;
      for (TimeSeriesRowCountResult tsResult : timeSeriesResults) {
         long recBoundaryHourlyIntervalFlowCount = tsResult.getResult().getA0();
         maxFlowCount = Math.max(maxFlowCount, recBoundaryHourlyIntervalFlowCount);
      }
      return maxFlowCount;
   }

   private void logFlowCountIntervals(RecommendationSession session, List<TimeSeriesRowCountResult> timeSeriesResults) {
      for (TimeSeriesRowCountResult tsResult : timeSeriesResults) {
         long recBoundaryHourlyIntervalFlowCount = tsResult.getResult().getA0();
         tsResult.getTimestamp();
         // Over-limit intervals are only logged here. Rejection happens in the guard rail
         // workflow.
         if (recBoundaryHourlyIntervalFlowCount > flowLimitPer4HourInterval) {
            String errorMessage = MessageFormat.format("Number of flows to analyze for Recommendation {0} in one interval is  {1} and exceeds system supported per interval flow limit of {2}. Please reduce the number of the input computes or change the time interval and try again. ",
                    session.getRecommendationId(), tsResult.getResult().getA0(), flowLimitPer4HourInterval);
            log.warn(errorMessage);
         }
      }
   }

   private int calculateRecFlowLimitBasedOnAnalyticNodesScaleOutStatus() {
      int analyticsScaledOutReplicas = producer.getAnalyticsScaledoutReplicas();
      log.info("GuardRails: Analytics Scaled Out replicas ={}, Flow Limit Per Node = {}",
               analyticsScaledOutReplicas, flowLimitPerAnalyticsNode);
      // The total flow limit scales with the scaled-out replica count, e.g. 7,000,000 × 3 =
      // 21,000,000. Zero replicas gives a limit of 0.
      return flowLimitPerAnalyticsNode * analyticsScaledOutReplicas;
   }

   /**
    * A null interval means the default period ending now in UTC. Only the start is rounded down,
    * so the interval only ever widens.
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
      if (endTime.minusHours(24).isAfter(startTime)) {
         startTime = startTime.truncatedTo(ChronoUnit.DAYS);
      } else {
         startTime = startTime.truncatedTo(ChronoUnit.HOURS);
      }

      return new Interval(startTime, endTime);
   }

   @Override
   @Transactional
   public Recommendation rerunRecommendation(String recommendationId,
                                             RecommendationSession recSession) {
      // Only READY_TO_PUBLISH or FAILED recommendations can be rerun. All validations run before
      // the entity is touched, so a rejected rerun leaves the stored record unchanged.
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

      final RecommendationStatus currStatus = existingRec.get().getRecommendationStatus();
      if (!(currStatus.equals(RecommendationStatus.READY_TO_PUBLISH) || currStatus
              .equals(RecommendationStatus.FAILED))) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_RERUN_FOR_CURRENT_STATUS,
                                 existingRec.get().getRecommendationStatus());
      }

      validatePendingRecommendationsCount();

      validateGroupReuseThreshold(recSession);

      // The total-flow guard rail applies only when enabled by configuration.
      if (totalFlowsGuardRailEnabled) {
         validateContextFlowGuardRailsFromDruid(recSession);
      }

      RecommendationEntity rec = existingRec.get();

      //reset
      clearAlertReasons(rec);

      //validate Context
      List<Recommendation.AlertReasonsEnum> alertReasons = validateContextInputs(recSession);
      for (Recommendation.AlertReasonsEnum alertReason : alertReasons) {
         setAlertReasons(rec, alertReason);
      }

      populateRecommendationEntityFromRecommendationSession(recSession, rec);
      // The existing Spark job is deleted before the entity is saved with the new session inputs.
      deleteSparkJob(recommendationId);
      Recommendation savedRec = recommendationEntityRepository.save(rec).getRecommendationDetails();

      Optional<RecommendationMonitoringEntity> recMon = getRecFromMonitoringStateInDB(savedRec);

      // The map is used only for its side effect. If there is no monitoring row, nothing happens.
      recMon.map(me -> {
         me.setRerunRecommended(false);
         me.setRerunRecommendedReasonsArray(new String[] {});
         me.setLatestEffectiveVmsArray(new String[] {});
         me.setLatestEffectivePhysicalServersArray(new String[] {});
         // This conversion goes through the constant name, so both enums must share the same
         // names. Otherwise valueOf throws IllegalArgumentException.
         me.setLatestPermissiveMode(RecommendationPermissiveMode.valueOf(recSession.getPermissiveMode().toString()));
         recommendationMonitoringEntityRepository.save(me);
         return me;
      });

      // The event is published only after the entity and monitoring row have been saved.
      applicationEventPublisher.publishEvent(recSession);

      return getRecommendation(recoPathId);
   }

   /**
    * This method calculates extra spark memory to be expanded based on
    * Interval Based flow count limit guard rails.
    */
   private String performPerIntervalGuardRailWorkflowAndGetSparkExecutorMemory(RecommendationSession recSession){

      long maxFlowsPer4HrInterval = getMaxFlowSingleIntervalGuardRailsFromDruid(recSession);

      log.info("recId={}, Spark Memory expansion enabled = {}, expansion limit ={}," +
                    "flowLimitPer4HourInterval={}, maxFlows Found per 4hr interval={}," +
                    " flows spark can process per addiitonal gb={}",
                     recSession.getRecommendationId(), sparkAdditionalMemoryExpansionEnabled, sparkAdditionalMemoryExpansionLimit, flowLimitPer4HourInterval,
                     maxFlowsPer4HrInterval, flowsSparkCanProcessPerAdditionalGB);

      String sparkExecutorMemoryStr = sparkProperties.getExecutorMemory();
      if(sparkAdditionalMemoryExpansionEnabled){
         int additionalGB = getAdditionalSparkExecutorMemoryBasedonMaxInterval(maxFlowsPer4HrInterval);

         log.info("Additional Memory calculated to be needed based on max flows per 4Hr Interval= {}, Spark memory expansion limit ={} ,recId={}", additionalGB,sparkAdditionalMemoryExpansionLimit, recSession.getRecommendationId());

         log.info("Spark Executor Memory specified in properties = {} , recId={}",sparkExecutorMemoryStr, recSession.getRecommendationId());
         // Zero extra GB also passes here, so the property value is returned as is.
         if(additionalGB <= sparkAdditionalMemoryExpansionLimit) {
            int sparkExecutorMemoryFromProperties = Integer
                    .parseInt(sparkExecutorMemoryStr.substring(0, sparkExecutorMemoryStr.length() - 1));
            int calculatedSparkExecutorMemory = sparkExecutorMemoryFromProperties + (additionalGB > 0 ? additionalGB : 0);

            log.info("Total Calculated Spark Executor Memory after memory expansion= {} , recId={}", calculatedSparkExecutorMemory+"g", recSession.getRecommendationId());

            return calculatedSparkExecutorMemory+"g";
         }else{
            log.warn("Additional Memory {} needed is more than Spark memory expansion limit of {} for recId={}", additionalGB,sparkAdditionalMemoryExpansionLimit, recSession.getRecommendationId());
           // The reported limit is the highest peak expansion can absorb. With the defaults this
           // is 1,000,000 + 1 × 400,000 = 1,400,000.
           throw new BaseException(PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED, recSession.getName(),
                   maxFlowsPer4HrInterval, flowLimitPer4HourInterval+sparkAdditionalMemoryExpansionLimit*flowsSparkCanProcessPerAdditionalGB);
         }
      }else {
         // With expansion disabled, the per-interval limit is a hard cap.
         if ( maxFlowsPer4HrInterval > flowLimitPer4HourInterval) {
            throw new BaseException(PaceErrorCode.RECOMMENDATION_INTERVAL_FLOW_LIMIT_EXCEEDED, recSession.getName(),
                    maxFlowsPer4HrInterval, flowLimitPer4HourInterval);
         }
         return sparkExecutorMemoryStr;
      }
   }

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

      // The checks run in this order: connectivity and permissive mode changes first, then the
      // update ability for the current status, then the status transition, then the revision.
      if (cannotBeUpdated(recommendationDetails, existingR, existingStatus)) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_CANNOT_BE_UPDATED, existingStatus.toString());
      }

      // From READY_TO_PUBLISH, the only allowed targets are READY_TO_PUBLISH and PUBLISHED.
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

      // The incoming revision must be at least the stored one. An equal revision is accepted.
      if (existingR.getRevision() > recommendationDetails.getRevision()) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_REVISION_GREATER_THAN_EXISTING,
                                 existingR.getRevision(), recommendationDetails.getRevision());
      }

      // Only READY_TO_PUBLISH records can be updated at all, whatever the incoming status.
      if (existingR.getRecommendationStatus() != RecommendationStatus.READY_TO_PUBLISH) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_IS_NOT_READY_TO_PUBLISH);
      }
      if (existingR.getRevision() > recommendationDetails.getRevision()) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_REVISION_GREATER_THAN_EXISTING,
                                 existingR.getRevision());
      }

      validateInputContextUpdates(recommendationDetails, existingR);

      //Update group reuse information
      updateGroupReuseInformation(existingR, recommendationDetails);

      // Context, generated and mode fields are always taken from the stored record, so caller
      // values for them are ignored.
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
      // Any update through this path marks the recommendation as manually revised.
      recommendationDetails.setManuallyRevised(true);

      Long currentTime = System.currentTimeMillis();
      recommendationDetails.setLastModifiedTime(currentTime);
      if (existingStatus == RecommendationStatus.READY_TO_PUBLISH &&
              inComingStatus == RecommendationStatus.PUBLISHED) {
         // Publishing turns monitoring off for the saved record.
         recommendationDetails.setMonitoringEnabled(false);
      }

      // A new entity is built from the details and saved under the same path id, replacing the
      // stored fields. The flush writes the change within this transaction.
      Recommendation savedRec = recommendationEntityRepository.saveAndFlush(new RecommendationEntity(recommendationDetails))
                                        .getRecommendationDetails();

      if (existingStatus == RecommendationStatus.READY_TO_PUBLISH &&
              inComingStatus == RecommendationStatus.PUBLISHED) {

         Optional<RecommendationMonitoringEntity> recMon = getRecFromMonitoringStateInDB(savedRec);

         // On publish, pending rerun suggestions are cleared from the monitoring row, if one
         // exists.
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
    * Deleted groups are tracked per rule, separately for source and destination groups.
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

}
