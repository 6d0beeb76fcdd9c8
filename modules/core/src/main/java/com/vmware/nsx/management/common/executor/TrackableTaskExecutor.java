/*
 * Extends the task executor contract with lookup of one task by id, a listing of every kept task,
 * and a blocking wait on one task that can end in interruption, cancellation or an unknown id.
 */
package com.vmware.nsx.management.common.executor;

import com.vmware.nsx.management.common.api.task.TrackableTask;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.util.Collection;
import java.util.concurrent.CancellationException;

/**
 * An executor that keeps the tasks it ran, by id.
 */
public interface TrackableTaskExecutor extends TaskExecutor {

   TrackableTask getTask(String taskId);

   Collection<TrackableTask> getAllTasks();

   void waitForCompletion(String taskId)
         throws InterruptedException, CancellationException, ObjectNotFoundException;
}
