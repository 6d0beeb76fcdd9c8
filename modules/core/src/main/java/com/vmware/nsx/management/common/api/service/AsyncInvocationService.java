/*
 * Sets out how an invocation is started as a tracked background task and how a deferred result is
 * attached to receive its outcome.
 */
package com.vmware.nsx.management.common.api.service;

import com.vmware.nsx.management.common.api.AsyncInvocation;
import com.vmware.nsx.management.common.api.task.TaskProperties;

import org.springframework.web.context.request.async.DeferredResult;

public interface AsyncInvocationService {

   TaskProperties executeAsynchronously(AsyncInvocation invocation);

   void observe(String id, DeferredResult deferredResult);

}
