/*
 * Handles events that ASDS already had a verdict for. It validates SHA-256, file size and TN_ID,
 * then fills the hash and analyst details from stored intercepted entities and queues the events
 * for insertion. Stats are recorded, and in the produce pass the events go out as NDR sync events.
 * The analyst fields are copied only when the stored verdict does not conflict with the event's
 * own score.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.sa.common.core.LLVerdictUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InterceptedEntityDao;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.NdrEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.model.AnalystDetails;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;
import com.vmware.nsx.sa.eventsprocessor.utils.NdrConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Order 1 makes it the head of the chain, the first processor both passes reach.
 */
@Component
@Order(1)
public class KnownEventProcessor extends EventProcessor {
   private StatsProcessor statsProcessor;
   private InspectionEventsDao inspectionEventsDao;
   private NdrEventGenerator ndrEventGenerator;
   private InterceptedEntityDao interceptedEntityDao;

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   public KnownEventProcessor(StatsProcessor statsProcessor,
                              InspectionEventsDao inspectionEventsDao,
                              NdrEventGenerator ndrEventGenerator,
                              InterceptedEntityDao interceptedEntityDao) {
      this.statsProcessor = statsProcessor;
      this.inspectionEventsDao = inspectionEventsDao;
      this.ndrEventGenerator = ndrEventGenerator;
      this.interceptedEntityDao = interceptedEntityDao;
   }

   /**
    * The checks are joined with &&, so evaluation stops at the first one that fails and only that
    * rule is logged.
    */
   @Override
   protected boolean isCustomizedValidationPassed(FileInspectionEvent fileInspectionEvent){
      //check valid sha256, file size, TN_ID
      return test(event -> EventProcessUtils.isValidColumnWithFixedLength.test(event.getSha256(),InspectionEventsTableConstants.SHA256_LENGTH),
                  "VALID SHA256", fileInspectionEvent) &&
             test(event -> event.getFileSize() > -1, "VALID FILE SIZE",
                  fileInspectionEvent) &&
             test(event -> EventProcessUtils.isValidColumn.test(event.getTnId(),InspectionEventsTableConstants.TN_ID_LENGTH),
                  "VALID TN_ID", fileInspectionEvent);
   }

   @Override
   protected boolean isMatched(FileInspectionEvent event) {
      return event.isFoundByAsds();
   }

   /**
    * Stats are taken before the events are enriched. Enrichment then happens before the events are
    * queued, so the copied hashes and analyst fields are set when the insert context receives
    * them.
    */
   @Override
   protected void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
      statsProcessor.takeMeasures(events, eventBatchDo);
      updateKnownEventDetails(events);
      inspectionEventsDao.addToInsertContext(events, eventBatchDo);
   }

   @Override
   protected void produceMessage(List<FileInspectionEvent> events){
      ndrEventGenerator.publishSyncEvent(events);
   }

   /**
    * Uses one database lookup for the whole list, keyed by SHA-256, instead of one query per
    * event.
    */
   private void updateKnownEventDetails(List<FileInspectionEvent> events) {
      if (CollectionUtils.isNullOrEmpty(events)) {
         logger.debug("No events provided. Hence, cannot update the analyst or hash details.");
         return;
      }
      Map<String, AnalystDetails> analystUuidMap = interceptedEntityDao.getMissingAnalystAndHashDetails(getSha256List(events));
      for (FileInspectionEvent event : events) {
         // An event without a stored row is kept and still inserted, just without the extra
         // details.
         AnalystDetails analystDetails = analystUuidMap.get(event.getSha256());
         if (analystDetails == null) {
            logger.info("Analyst details not found in DB for sha256 : {} ", event.getSha256());
            continue;
         }
         setHashDetails(event, analystDetails);
         setAnalystDetails(event, analystDetails);
      }
      logger.info("Updated both analyst and sha details for {} events.", events.size());
   }

   /**
    * When the event scores benign but the stored entity scores non-benign, the two verdicts come
    * from different sources, so the analyst, class and family fields are left untouched. In every
    * other case only non-empty stored values overwrite the event's fields.
    */
   private void setAnalystDetails(FileInspectionEvent event, AnalystDetails analystDetails) {
      if (isBenignEvent(event.getScore()) && isNonBenignInterceptedEvent(analystDetails.getScore())) {
         logger.info("Not populating analyst uuid and other details because the verdict source for this event is Carbon Black and not Lastline.");
      } else {
         if (StringUtils.isNotEmpty(analystDetails.getAnalystUuid())) event.setAnalystUuid(analystDetails.getAnalystUuid());
         if (StringUtils.isNotEmpty(analystDetails.getMalwareClass())) event.setMalwareClass(analystDetails.getMalwareClass());
         if (StringUtils.isNotEmpty(analystDetails.getMalwareFamily())) event.setMalwareFamily(analystDetails.getMalwareFamily());
      }
   }

   /**
    * Hashes are copied regardless of score; empty stored values never blank out existing ones.
    */
   private void setHashDetails(FileInspectionEvent event, AnalystDetails analystDetails) {
      if (StringUtils.isNotEmpty(analystDetails.getSha1())) event.setSha1(analystDetails.getSha1());
      if (StringUtils.isNotEmpty(analystDetails.getMd5())) event.setMd5(analystDetails.getMd5());
   }

   /**
    * Duplicate SHA-256 values stay in the list; the returned map holds one entry per key, and
    * events with the same hash share it.
    */
   private List<String> getSha256List(List<FileInspectionEvent> events) {
      return events.stream().map(FileInspectionEvent::getSha256).collect(Collectors.toList());
   }

   /**
    * Negative scores are not benign, so an event with score -1 never triggers the conflict rule.
    */
   private boolean isBenignEvent(int score) {
      return score >=0 && score < NdrConstants.NON_BENIGN_SCORE;
   }

   /**
    * Inclusive at both ends: NON_BENIGN_SCORE and MAX_SCORE both count as non-benign.
    */
   private boolean isNonBenignInterceptedEvent(int score) {
      return score >= NdrConstants.NON_BENIGN_SCORE && score <= LLVerdictUtils.MAX_SCORE;
   }
}
