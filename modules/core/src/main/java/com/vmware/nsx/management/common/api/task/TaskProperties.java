/*
 * Getters describing a task's identity, originating request, timing, state and result;
 * TaskPropertiesConverter copies all of them but the result into a response map.
 */
package com.vmware.nsx.management.common.api.task;

/**
 * What clients see of a tracked task.
 */
public interface TaskProperties {

   int getProgress();

   String getId();

   String getRequestMethod();

   long getEndTime();

   TaskStatus getTaskStatus();

   String getDescription();

   boolean isAsyncResponseAvailable();

   boolean isCancelable();

   long getStartTime();

   String getRequestUri();

   String getUser();

   Object getResult();
}
