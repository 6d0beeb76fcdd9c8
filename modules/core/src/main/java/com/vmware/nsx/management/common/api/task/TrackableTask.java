/*
 * Base for tasks whose progress, timing, user and outcome can be queried through TaskProperties
 * during or after a run. run() records the start time and calls the subclass's execute() on behalf
 * of the task's user. It stores either the return value with SUCCESS or an ErrorClass built from
 * the failure with ERROR, then sets the end time and progress 100. getSuccessfulResult turns that
 * stored outcome back into a value or a thrown exception.
 */
package com.vmware.nsx.management.common.api.task;

import com.vmware.nsx.management.common.ExceptionResolver;
import com.vmware.nsx.management.common.api.UserContextHelper;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorClassConverter;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.executor.Task;
import com.vmware.nsx.management.common.executor.TaskPriority;
import com.vmware.nsx.management.common.executor.exception.TaskFailureException;

import java.util.UUID;

public abstract class TrackableTask extends Task implements TaskProperties {

   /**
    * Zero until run() finishes, then 100; the shown code sets nothing in between.
    */
   protected int progress;
   protected String id;
   protected String requestMethod;
   protected long endTime;
   /**
    * RUNNING from construction, so a task that has not started yet also reports RUNNING.
    */
   protected TaskStatus status;
   protected String description;
   protected boolean asyncResponseAvailable = false;
   protected boolean cancelable = false;
   protected long startTime;
   protected String requestUri;
   protected String user;
   protected UserContextHelper userContextHelper;
   /**
    * Holds execute()'s return value on success and the ErrorClass on failure; exception is set
    * only when execute() threw.
    */
   protected Object result;
   protected Exception exception;

   protected TrackableTask(String taskType, UserContextHelper userContextHelper, String description) {
      this(taskType, userContextHelper, description, false);
   }

   /**
    * Constructors without an id draw a random UUID. Those without a user take the helper's current
    * user name, so they need a non-null helper; only the full constructor accepts null.
    */
   protected TrackableTask(String taskType, UserContextHelper userContextHelper,
         String description, boolean exclusive) {
      this(UUID.randomUUID().toString(), TaskPriority.regular, taskType,
            userContextHelper.getCurrentUserName(), userContextHelper, null,
            null, false, description, exclusive);
   }

   protected TrackableTask(String id, String taskType, UserContextHelper userContextHelper, String description) {
      this(id, TaskPriority.regular, taskType, userContextHelper.getCurrentUserName(),
            userContextHelper, null, null, false, description, false);
   }

   protected TrackableTask(String id, String taskType, UserContextHelper userContextHelper,
         String description, boolean exclusive) {
      this(id, TaskPriority.regular, taskType, userContextHelper.getCurrentUserName(),
            userContextHelper, null, null, false, description, exclusive);
   }

   /**
    * Request method and URI stay null and cancelable false unless passed here.
    */
   protected TrackableTask(String id, TaskPriority priority, String taskType,
         String user, UserContextHelper userContextHelper,
         String requestMethod, String requestUri, boolean cancelable,
         String description, boolean exclusive) {
      super(priority, taskType, exclusive);
      this.id = id;
      this.status = TaskStatus.RUNNING;
      this.user = user;
      this.userContextHelper = userContextHelper;
      this.requestMethod = requestMethod;
      this.requestUri = requestUri;
      this.cancelable = cancelable;
      this.description = description;
   }

   @Override
   public void run() {
      startTime = System.currentTimeMillis();
      try {
         // Null-guarded because the full constructor accepts a null helper.
         if (userContextHelper != null) {
            userContextHelper.setOnBehalfOf(user);
         }
         result = execute();
         status = TaskStatus.SUCCESS;
      } catch (Exception e) {
         // Only Exception is caught; an Error leaves status RUNNING, though the finally block
         // still marks progress 100.
         status = TaskStatus.ERROR;
         exception = e;
         result = createErrorClass(e);
      } finally {
         endTime = System.currentTimeMillis();
         if (userContextHelper != null) {
            // Cleared in finally so the on-behalf-of user does not outlast this task, even when
            // execute() throws.
            userContextHelper.cleanOnBehalfOf();
         }
         progress = 100;
         // False when a successful execute() returned null.
         asyncResponseAvailable = result != null;
      }
   }

   protected abstract Object execute() throws Exception;

   /**
    * Throws IllegalStateException before the task is done. After a failure, a BaseException is
    * rethrown unchanged and any other exception is wrapped in TaskFailureException. A non-success
    * with no recorded exception gets a bare TaskFailureException.
    */
   public Object getSuccessfulResult() {
      if (!isDone()) {
         throw new IllegalStateException();
      }
      if (TaskStatus.SUCCESS.equals(status)) {
         return result;
      }
      if (exception != null) {
         if (exception instanceof BaseException) {
            throw (BaseException) exception;
         }
         throw new TaskFailureException(exception, "Unknown error");
      }
      throw new TaskFailureException("Unknown error");
   }

   /**
    * Exceptions the resolver recognises get its mapped error, and any other becomes
    * GENERAL_SERVER_ERROR with the localized message. Either way the DTO is converted into the
    * returned model.
    */
   protected static ErrorClass createErrorClass(Exception e) {
      ErrorClassDto errorDto;
      if (ExceptionResolver.getInstance().canResolve(e)) {
         errorDto = ExceptionResolver.getInstance().handleException(e);
      } else {
         errorDto = ErrorClassConverter.getInstance().create(
               ErrorCode.GENERAL_SERVER_ERROR, e.getLocalizedMessage());
      }
      return ErrorClassConverter.getInstance().toModel(errorDto);
   }

   @Override
   public int getProgress() {
      return progress;
   }

   @Override
   public String getId() {
      return id;
   }

   @Override
   public String getRequestMethod() {
      return requestMethod;
   }

   @Override
   public long getEndTime() {
      return endTime;
   }

   @Override
   public TaskStatus getTaskStatus() {
      return status;
   }

   @Override
   public String getDescription() {
      return description;
   }

   @Override
   public boolean isAsyncResponseAvailable() {
      return asyncResponseAvailable;
   }

   @Override
   public boolean isCancelable() {
      return cancelable;
   }

   @Override
   public long getStartTime() {
      return startTime;
   }

   @Override
   public String getRequestUri() {
      return requestUri;
   }

   @Override
   public String getUser() {
      return user;
   }

   @Override
   public Object getResult() {
      return result;
   }

   public Exception getException() {
      return exception;
   }
}
