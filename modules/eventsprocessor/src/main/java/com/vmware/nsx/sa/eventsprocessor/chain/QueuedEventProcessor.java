/*
 * Handles events whose analysis is still in progress. It validates their SHA-256 and TN_ID and
 * queues them for insertion into the inspection events table. It records no stats and publishes
 * nothing, so in the produce pass it only passes the list on.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Sits between the known-event processor (order 1) and the final async processor (order 4) in the
 * chain.
 */
@Component
@Order(3)
public class QueuedEventProcessor extends EventProcessor {
   private InspectionEventsDao inspectionEventsDao;

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   @Autowired
   public QueuedEventProcessor(InspectionEventsDao inspectionEventsDao) {
      this.inspectionEventsDao = inspectionEventsDao;
   }

   @Override
   protected boolean isCustomizedValidationPassed(FileInspectionEvent fileInspectionEvent){
      //Check valid Sha256, TN_ID
      return test(event -> EventProcessUtils.isValidColumnWithFixedLength.test(event.getSha256(),InspectionEventsTableConstants.SHA256_LENGTH),
                  "VALID SHA256", fileInspectionEvent) &&
             test(event -> EventProcessUtils.isValidColumn.test(event.getTnId(),InspectionEventsTableConstants.TN_ID_LENGTH),
                  "VALID TN_ID", fileInspectionEvent);
   }

   /**
    * The comparison is called on the constant, so a null analysis status simply does not match
    * instead of throwing.
    */
   @Override
   protected boolean isMatched(FileInspectionEvent event) {
      return InspectionStatusEnum.IN_PROGRESS.toString().equals(event.getAnalysisStatus());
   }

   @Override
   protected void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
      inspectionEventsDao.addToInsertContext(events, eventBatchDo);
   }

   /**
    * Intentionally publishes nothing for in-progress events; the base class still forwards the
    * list to the next processor.
    */
   @Override
   protected void produceMessage(List<FileInspectionEvent> events){
   }
}
