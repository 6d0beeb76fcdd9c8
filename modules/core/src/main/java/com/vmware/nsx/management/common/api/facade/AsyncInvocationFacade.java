/*
 * Declares how an invocation is started as a background task and how a caller observes its
 * outcome.
 */
package com.vmware.nsx.management.common.api.facade;

import com.vmware.nsx.management.common.api.AsyncInvocation;

import org.springframework.web.context.request.async.DeferredResult;

public interface AsyncInvocationFacade {

   Object invoke(AsyncInvocation asyncInvocation);

   void observe(String taskId, DeferredResult result);
}
