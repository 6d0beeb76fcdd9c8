/*
 * Runs the database writes for one EventBatchDo, whose lists the chain's processors fill during
 * their consume pass. Each public method writes one slice of the batch in its own transaction when
 * called through the Spring proxy. buildMissingContext changes the intercepted-entity, non-benign
 * and summary lists in place, so it has to run before the handlers that write those lists for the
 * filled fields to be stored. handleNonIdempotentTransaction ties the non-benign and summary
 * inserts to the saved Kafka offsets, so the stored rows and the consumed position commit or roll
 * back together.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.dao.HttpheaderDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InterceptedEntityDao;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareClassDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareFamilyDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.NonBenignEventsDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.SummaryDaoService;
import com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDao;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DatabaseHandler {
   private SummaryDaoService summaryDaoService;
   private NonBenignEventsDaoService nonBenignEventsDaoService;
   private InspectionEventsDao inspectionEventsDao;
   private MalwareClassDaoService malwareClassDaoService;
   private MalwareFamilyDaoService malwareFamilyDaoService;
   private InterceptedEntityDao interceptedEntityDao;
   private HttpheaderDao httpheaderDao;
   private OffsetManagerDao offsetManagerDao;

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   @Autowired
   public DatabaseHandler(SummaryDaoService summaryDaoService,
                          NonBenignEventsDaoService nonBenignEventsDaoService,
                          InspectionEventsDao inspectionEventsDao,
                          MalwareClassDaoService malwareClassDaoService,
                          MalwareFamilyDaoService malwareFamilyDaoService,
                          InterceptedEntityDao interceptedEntityDao,
                          HttpheaderDao httpheaderDao,
                          OffsetManagerDao offsetManagerDao) {
      this.summaryDaoService = summaryDaoService;
      this.nonBenignEventsDaoService = nonBenignEventsDaoService;
      this.inspectionEventsDao = inspectionEventsDao;
      this.interceptedEntityDao = interceptedEntityDao;
      this.httpheaderDao = httpheaderDao;
      this.offsetManagerDao = offsetManagerDao;
      this.malwareClassDaoService = malwareClassDaoService;
      this.malwareFamilyDaoService = malwareFamilyDaoService;
   }

   /**
    * Upsert rather than insert, so writing the same intercepted entity twice updates the row
    * instead of adding a duplicate.
    */
   @Transactional
   public void handleInterceptedEntities(EventBatchDo eventBatchDo) {
      interceptedEntityDao.batchUpsert(eventBatchDo.getUpsertInterceptedEntity());
   }

   /**
    * The inspection events and their HTTP headers are written from the same list in one
    * transaction, so a runtime failure in either insert rolls back both.
    */
   @Transactional
   public void handleInsertInspectionEvents(EventBatchDo eventBatchDo) {
      List<FileInspectionEvent> events = eventBatchDo.getInsertInspectionEvents();
      inspectionEventsDao.batchInsert(events);
      httpheaderDao.batchInsert(events);
   }

   /**
    * Applies the updates that FinalAsyncEventProcessor queues for follow-up events.
    */
   @Transactional
   public void handleUpdateInspectionEvents(EventBatchDo eventBatchDo) {
      inspectionEventsDao.batchUpdate(eventBatchDo.getUpdateInspectionEvents());
   }

   /**
    * Class and family rows are inserted in one transaction, so a failure in either rolls back
    * both.
    */
   @Transactional
   public void handleInsertMalwareDetails(EventBatchDo eventBatchDo) {
      malwareClassDaoService.batchInsert(eventBatchDo.getInsertMalwareClassEvents());
      malwareFamilyDaoService.batchInsert(eventBatchDo.getInsertMalwareFamilyEvents());
   }

   /**
    * Follow-up events can arrive without all the context of the original inspection. This looks up
    * the stored inspection events by submission UUID and copies the missing fields onto the events
    * queued in the batch.
    */
   @Transactional
   public void buildMissingContext(EventBatchDo eventBatchDo) {
      // The set removes duplicates across the three lists. If two summary events and one
      // non-benign event all carry submission UUID u1, u1 is queried only once.
      Set<String> submissionUuids = new HashSet<>();
      submissionUuids.addAll(eventBatchDo.getUpsertInterceptedEntity().stream()
                             .filter(FileInspectionEvent::isFollowupEvent)
                             .filter(e -> StringUtils.isNotEmpty(e.getSubmissionUuid()))
                             .map(FileInspectionEvent::getSubmissionUuid)
                             .collect(Collectors.toSet()));

      submissionUuids.addAll(eventBatchDo.getInsertNonBenignEvents().stream()
                             .filter(FileInspectionEvent::isFollowupEvent)
                             .filter(e -> StringUtils.isNotEmpty(e.getSubmissionUuid()))
                             .map(FileInspectionEvent::getSubmissionUuid)
                             .collect(Collectors.toSet()));

      submissionUuids.addAll(eventBatchDo.getUpsertSummaryEvents().stream()
                             .filter(FileInspectionEvent::isFollowupEvent)
                             .filter(e -> StringUtils.isNotEmpty(e.getSubmissionUuid()))
                             .map(FileInspectionEvent::getSubmissionUuid)
                             .collect(Collectors.toSet()));

      // Skips the query when no follow-up event in the batch has a non-empty submission UUID.
      if (!submissionUuids.isEmpty()) {
         List<FileInspectionEvent> events = inspectionEventsDao
            .getFileInspectionEventForFinalAsyncEvents(new ArrayList<>(submissionUuids));
         eventBatchDo.fillMissingFields(eventBatchDo.getUpsertInterceptedEntity(), events);
         eventBatchDo.fillMissingFields(eventBatchDo.getInsertNonBenignEvents(), events);
         eventBatchDo.fillMissingFields(eventBatchDo.getUpsertSummaryEvents(), events);
      }
   }

   /**
    * These are plain inserts, so replaying the same Kafka records would add the rows again. Saving
    * the offsets last, inside the same transaction, advances the consumer position only when both
    * inserts commit.
    */
   @Transactional
   public void handleNonIdempotentTransaction(EventBatchDo eventBatchDo) {
      logger.info("Executing non-idempotent transaction");
      nonBenignEventsDaoService.batchInsert(eventBatchDo.getInsertNonBenignEvents());
      summaryDaoService.batchInsert(eventBatchDo.getUpsertSummaryEvents());
      offsetManagerDao.saveOffsets(eventBatchDo.getKafkaOffsets());
   }
}
