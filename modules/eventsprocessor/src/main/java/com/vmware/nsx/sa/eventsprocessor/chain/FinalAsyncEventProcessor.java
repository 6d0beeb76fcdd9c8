/*
 * Handles follow-up events, the later results for files whose inspection finished asynchronously.
 * Events pass validation only with a valid TN_ID. In the consume pass it records stats and queues
 * an intercepted-entity upsert, an inspection-event update and malware class and family inserts
 * into the shared batch. In the produce pass it publishes the events through the ASDS, NDR and
 * reputation-service generators.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InterceptedEntityDao;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareClassDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareFamilyDaoService;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.AsdsEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.NdrEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.ReputationServiceEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.List;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * The highest order value among these processors puts it after them in the chain.
 */
@Component
@Order(4)
public class FinalAsyncEventProcessor extends EventProcessor {
   private StatsProcessor statsProcessor;
   private InterceptedEntityDao interceptedEntityDao;
   private InspectionEventsDao inspectionEventsDao;
   private MalwareClassDaoService malwareClassDaoService;
   private MalwareFamilyDaoService malwareFamilyDaoService;
   private NdrEventGenerator ndrEventGenerator;
   private ReputationServiceEventGenerator reputationServiceEventGenerator;
   private AsdsEventGenerator asdsEventGenerator;

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   public FinalAsyncEventProcessor(StatsProcessor statsProcessor,
                            InterceptedEntityDao interceptedEntityDao,
                            InspectionEventsDao inspectionEventsDao,
                            NdrEventGenerator ndrEventGenerator,
                            ReputationServiceEventGenerator reputationServiceEventGenerator,
                            AsdsEventGenerator asdsEventGenerator,
                            MalwareFamilyDaoService malwareFamilyDaoService,
                            MalwareClassDaoService malwareClassDaoService) {
      this.statsProcessor = statsProcessor;
      this.interceptedEntityDao = interceptedEntityDao;
      this.inspectionEventsDao = inspectionEventsDao;
      this.malwareClassDaoService = malwareClassDaoService;
      this.malwareFamilyDaoService = malwareFamilyDaoService;
      this.ndrEventGenerator = ndrEventGenerator;
      this.reputationServiceEventGenerator = reputationServiceEventGenerator;
      this.asdsEventGenerator = asdsEventGenerator;
   }

   /**
    * Only TN_ID is checked here. Unlike the known and queued processors, there is no SHA-256
    * check, and unlike the known processor there is no file size check.
    */
   @Override
   protected boolean isCustomizedValidationPassed(FileInspectionEvent fileInspectionEvent){
      return test(event -> EventProcessUtils.isValidColumn.test(event.getTnId(),InspectionEventsTableConstants.TN_ID_LENGTH),
                  "VALID TN_ID", fileInspectionEvent);
   }

   /**
    * Matches on the follow-up flag alone, whatever the analysis status, so an event can also match
    * other processors.
    */
   @Override
   protected boolean isMatched(FileInspectionEvent event) {
      return event.isFollowupEvent();
   }

   /**
    * Updates rather than inserts the inspection event, because a follow-up refers to an inspection
    * already stored. The intercepted entity is upserted so it can be created or refreshed.
    */
   @Override
   protected void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
      statsProcessor.takeMeasures(events, eventBatchDo);
      interceptedEntityDao.addToUpsertContext(events, eventBatchDo);
      inspectionEventsDao.addToUpdateContext(events, eventBatchDo);
      malwareClassDaoService.addToInsertContext(events, eventBatchDo);
      malwareFamilyDaoService.addToInsertContext(events, eventBatchDo);
   }

   /**
    * All three generators receive the same filtered list; these publishes are not part of any
    * database transaction here.
    */
   @Override
   protected void produceMessage(List<FileInspectionEvent> events){
      asdsEventGenerator.publishEvent(events);
      ndrEventGenerator.publishFinalAsyncEvent(events);
      reputationServiceEventGenerator.publishEvent(events);
   }
}
