/*
 * Passes both operations to the async invocation service. invoke starts the invocation as a task,
 * hands that task to the converter and returns what the converter produces. observe passes the
 * task id and deferred result through unchanged.
 */
package com.vmware.nsx.management.common.api.facade;

import com.vmware.nsx.management.common.api.AsyncInvocation;
import com.vmware.nsx.management.common.api.service.AsyncInvocationService;
import com.vmware.nsx.management.common.api.task.TaskProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.async.DeferredResult;

@Component
public class AsyncInvocationFacadeImpl implements AsyncInvocationFacade {

   @Autowired
   private AsyncInvocationService service;

   @Autowired
   private TaskPropertiesConverter converter;

   @Override
   public Object invoke(AsyncInvocation asyncInvocation) {
      TaskProperties task = service.executeAsynchronously(asyncInvocation);
      return converter.toTaskProperties(task);
   }

   @Override
   public void observe(String taskId, DeferredResult result) {
      service.observe(taskId, result);

   }

}
