/*
 * Runs invocations as AsyncApiTask instances on the trackable executor and lets callers observe
 * their outcome through a DeferredResult. executeAsynchronously gives each task a fresh random
 * UUID, submits it and returns the task itself as its properties. observe looks the task up by
 * that id. It then either fills the deferred result at once or registers the result so the task
 * fills it when it finishes.
 */
package com.vmware.nsx.management.common.api.service;

import com.vmware.nsx.management.common.api.AsyncInvocation;
import com.vmware.nsx.management.common.api.UserContextHelper;
import com.vmware.nsx.management.common.api.task.AsyncApiTask;
import com.vmware.nsx.management.common.api.task.TaskProperties;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;
import com.vmware.nsx.management.common.executor.TrackableTaskExecutor;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.async.DeferredResult;

@Service
public class AsyncInvocationServiceImpl implements AsyncInvocationService {

   @Autowired
   private TrackableTaskExecutor taskExecutor;

   @Autowired
   private ApplicationContext applicationContext;

   @Autowired
   private UserContextHelper userContextHelper;

   @Override
   public TaskProperties executeAsynchronously(AsyncInvocation invocation) {
      String id = UUID.randomUUID().toString();

      AsyncApiTask task = new AsyncApiTask(id, invocation, applicationContext, userContextHelper);

      taskExecutor.execute(task);

      return task;
   }

   @Override
   public void observe(String taskId, DeferredResult deferredResult) {
      // The cast assumes the id belongs to a task created by executeAsynchronously; an id the
      // executor does not know ends in ObjectNotFoundException.
      AsyncApiTask task = (AsyncApiTask) taskExecutor.getTask(taskId);
      if (task == null) {
         throw new ObjectNotFoundException(taskId);
      }
      // Lock on the task so its completion cannot slip in between the check and the registration
      synchronized (task) {
         if (task.isDone()) {
            task.populateDeferredResult(deferredResult);
         } else {
            task.setDeferredResult(deferredResult);
         }
      }
   }

}
