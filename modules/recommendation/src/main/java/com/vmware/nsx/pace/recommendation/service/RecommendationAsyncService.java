/*
 * Runs the recommendation job kickoff for a session off the caller's thread. When called through
 * the Spring proxy, the @Async method returns at once, and the kickoff runs on an executor thread
 * inside a transaction.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.RecommendationSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommendationAsyncService {

   private static final Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   private RecommendationService recommendationService;

   @Lazy
   @Async
   @Transactional
   public void invokeJobKickoffFutureTask(RecommendationSession recSession) {
      recommendationService.invokeJobKickoff(recSession);
   }

}
