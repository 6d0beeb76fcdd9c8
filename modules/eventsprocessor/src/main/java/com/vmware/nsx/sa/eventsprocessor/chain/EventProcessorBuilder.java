/*
 * Links the Spring-injected processors into a chain in list order and exposes the first one as the
 * entry point. Spring sorts the injected list by each bean's @Order, so the order values decide
 * the sequence.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EventProcessorBuilder {
   private List<EventProcessor> eventProcessorList;
   private EventProcessor head;

   @Autowired
   public EventProcessorBuilder(List<EventProcessor> eventProcessorList){
      this.eventProcessorList = eventProcessorList;
   }

   public EventProcessorBuilder(List<EventProcessor> eventProcessorList, EventProcessor head){
      this.eventProcessorList = eventProcessorList;
      this.build();
   }

   /**
    * Runs after injection; an empty list makes get(0) throw, so at least one processor bean must
    * exist.
    */
   @PostConstruct
   private void build(){
      head = eventProcessorList.get(0);
      for (int index = 1; index < eventProcessorList.size(); index++){
         eventProcessorList.get(index - 1).registerNext(eventProcessorList.get(index));
      }
   }

   public EventProcessor getEventProcessor(){
      return head;
   }
}
