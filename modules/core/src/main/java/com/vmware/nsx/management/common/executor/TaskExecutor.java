/*
 * Defines how Task objects are submitted, awaited, cancelled and counted. Its declared exceptions
 * tell callers what each call may throw, such as RejectedExecutionException from execute.
 */
package com.vmware.nsx.management.common.executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface TaskExecutor {

   void execute(Task task) throws RejectedExecutionException, IllegalStateException;

   void waitForCompletion(Task task) throws InterruptedException, CancellationException;

   void waitForCompletion(Task task, long timeout, TimeUnit unit)
         throws InterruptedException, CancellationException, TimeoutException;

   boolean cancelTask(Task task, boolean mayInterruptIfRunning);

   int getThreadPoolSize();

   int getExecutionQueueCapacity();

   int getExecutionQueueSize();

   /**
    * Counts the executing tasks of the given type, which is the unit that the per-type limit
    * described in Task applies to.
    */
   int getNumberOfExecutingTasks(String type);
}
