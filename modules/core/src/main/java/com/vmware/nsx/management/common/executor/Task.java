package com.vmware.nsx.management.common.executor;

import java.util.concurrent.Future;

/**
 * A unit of work run by a {@link TaskExecutor}. Tasks of one type share the executor's per-type
 * limit; an exclusive task takes the whole limit of its type.
 */
public abstract class Task implements Runnable {

   private final TaskPriority priority;
   private final String type;
   private final boolean exclusive;
   private volatile Future<Boolean> internal;

   protected Task(TaskPriority priority, String type, boolean exclusive) {
      this.priority = priority;
      this.type = type;
      this.exclusive = exclusive;
   }

   public int getPriority() {
      return priority.ordinal();
   }

   public String getType() {
      return type;
   }

   public boolean isExclusive() {
      return exclusive;
   }

   /**
    * The future of the execution, set by the executor; null until the task is submitted.
    */
   Future<Boolean> getInternal() {
      return internal;
   }

   void setInternal(Future<Boolean> internal) {
      this.internal = internal;
   }

   /**
    * True once the task has run, failed or was cancelled.
    */
   public boolean isDone() {
      Future<Boolean> f = internal;
      return f != null && f.isDone();
   }

   /**
    * Called by the executor when the task has finished.
    */
   protected void done() {
   }
}
