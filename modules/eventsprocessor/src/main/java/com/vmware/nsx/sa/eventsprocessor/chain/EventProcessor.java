/*
 * Base of a chain of processors that sort a batch of file inspection events by kind. Each
 * processor keeps the events it matches and that pass validation, acts on them, and then passes
 * the whole original list on to the next processor. The chain runs in two separate passes:
 * consumeBatchEvents collects database work into a shared EventBatchDo, and produceBatchEvents
 * publishes messages. Subclasses supply the matching rule, their own validation and the two
 * actions.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class EventProcessor {
   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
   /**
    * Null for the last processor, which ends both passes.
    */
   EventProcessor next;

   /**
    * Returns the argument rather than this, so links can be chained as
    * a.registerNext(b).registerNext(c).
    */
   public EventProcessor registerNext(EventProcessor next) {
      this.next = next;
      return next;
   }

   /**
    * The next processor gets the unfiltered list, so one event can be handled by every processor
    * whose rule it matches.
    */
   public void consumeBatchEvents(List<FileInspectionEvent> events, EventBatchDo eventBatchDo){
      List<FileInspectionEvent> filteredEvents = filterEvents(events);
      if(!CollectionUtils.isNullOrEmpty(filteredEvents)){
         takeMeasures(filteredEvents, eventBatchDo);
      }
      if (next != null) {
         next.consumeBatchEvents(events, eventBatchDo);
      }
   }
   public void produceBatchEvents(List<FileInspectionEvent> events){
      List<FileInspectionEvent> filteredEvents = filterEvents(events);
      if(!CollectionUtils.isNullOrEmpty(filteredEvents)){
         produceMessage(filteredEvents);
      }
      if (next != null) {
         next.produceBatchEvents(events);
      }
   }

   /**
    * isMatched is checked first, so only events of this processor's kind produce validation
    * warnings.
    */
   protected List<FileInspectionEvent> filterEvents(List<FileInspectionEvent> events) {
      List<FileInspectionEvent> filteredEvents = new ArrayList<>();
      events.forEach(event -> {
         if (isMatched(event) && isValid(event)) {
            filteredEvents.add(event);
         }
      });
      return filteredEvents;
   }

   /**
    * Logs which rule failed before rejecting the event, so dropped events can be traced.
    */
   protected boolean test(Predicate<FileInspectionEvent> predicate, String criteria,
                          FileInspectionEvent event) {
      if (!(predicate.test(event))) {
         logger.warn("Inspection event with details: {} failed to satisfy {} criteria, hence not processed",
                     event.toString(), criteria);
         return false;
      }
      return true;
   }

   private boolean isValid(FileInspectionEvent fileInspectionEvent) {
      return isCommonValidationPassed(fileInspectionEvent) &&
             isCustomizedValidationPassed(fileInspectionEvent);
   }

   /**
    * Only a negative inspection time is rejected; zero passes.
    */
   private boolean isCommonValidationPassed(FileInspectionEvent fileInspectionEvent) {
      return test(event -> event.getInspectionTime() > -1, "VALID INSPECTION TIME", fileInspectionEvent);
   }

   protected abstract boolean isMatched(FileInspectionEvent fileInspectionEvent);
   protected abstract boolean isCustomizedValidationPassed(FileInspectionEvent fileInspectionEvent);
   protected abstract void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo);
   protected abstract void produceMessage(List<FileInspectionEvent> events);
}
