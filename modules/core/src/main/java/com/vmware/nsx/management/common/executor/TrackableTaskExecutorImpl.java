/*
 * Keeps each submitted TrackableTask in a cache keyed by its id, so it can be looked up or waited
 * on by id, and hands execution, waiting, cancelling and queue statistics to the wrapped
 * TaskExecutor. The cache must hold a task before that task is handed on, because lookups by id
 * only go through the cache.
 */
package com.vmware.nsx.management.common.executor;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.vmware.nsx.management.common.api.task.TrackableTask;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implementation of trackable task executor. The task of type TrackableTask
 * could be accessed by id.
 *
 *
 */
public class TrackableTaskExecutorImpl implements TrackableTaskExecutor {

   /**
    * Entries are dropped once more than maximumSize are held or expireAfterWrite seconds after
    * their last put; a dropped task is not cancelled, but it can no longer be found by id.
    */
   private final Cache<String, TrackableTask> tasks;
   private final TaskExecutor executor;

   public TrackableTaskExecutorImpl(TaskExecutor executor, int maximumSize, int expireAfterWrite) {
      this.executor = executor;
      this.tasks = CacheBuilder.newBuilder().maximumSize(maximumSize)
            .expireAfterWrite(expireAfterWrite, TimeUnit.SECONDS).build();
   }

   @Override
   public TrackableTask getTask(String taskId) {
      // Returns null for an id that was never stored or has already expired.
      return tasks.getIfPresent(taskId);
   }

   @Override
   public Collection<TrackableTask> getAllTasks() {
      // Read-only wrapper over the cache's live map view, so later puts and evictions show through
      // it.
      return Collections.unmodifiableCollection(tasks.asMap().values());
   }

   @Override
   public void waitForCompletion(String taskId) throws InterruptedException,
                                               CancellationException, ObjectNotFoundException {
      Task t = getTask(taskId);
      // An id that has expired from the cache fails here exactly like an unknown one.
      if (t == null) {
         throw new ObjectNotFoundException(taskId);
      }
      executor.waitForCompletion(t);
   }

   /** delegating methods */
   @Override
   public void execute(Task task) throws RejectedExecutionException, IllegalStateException {

      // Other task kinds fail before anything is cached or queued.
      if (!(task instanceof TrackableTask)) {
         throw new IllegalArgumentException("Can execute only TrackableTask");
      }

      // Putting under an id already present replaces the earlier task for lookups.
      TrackableTask t = (TrackableTask) task;
      // store task to allow lookup by id
      tasks.put(t.getId(), t);

      executor.execute(task);
   }

   @Override
   public void waitForCompletion(Task task) throws InterruptedException, CancellationException {
      executor.waitForCompletion(task);
   }

   @Override
   public void waitForCompletion(Task task, long timeout, TimeUnit unit)
         throws InterruptedException, CancellationException, TimeoutException {
      executor.waitForCompletion(task, timeout, unit);
   }

   @Override
   public boolean cancelTask(Task task, boolean mayInterruptIfRunning) {
      return executor.cancelTask(task, mayInterruptIfRunning);
   }

   @Override
   public int getThreadPoolSize() {
      return executor.getThreadPoolSize();
   }

   @Override
   public int getExecutionQueueCapacity() {
      return executor.getExecutionQueueCapacity();
   }

   @Override
   public int getExecutionQueueSize() {
      return executor.getExecutionQueueSize();
   }

   @Override
   public int getNumberOfExecutingTasks(String type) {
      return executor.getNumberOfExecutingTasks(type);
   }

}
