/*
 * Sets out how a deferred result is registered to be watched under a task id.
 */
package com.vmware.nsx.management.common.api.service;

import org.springframework.web.context.request.async.DeferredResult;

public interface SyncInvocationStatusObserver {
   void addForWatch(String taskId, DeferredResult deferredResult);
}
