/*
 * Base for executor tasks whose state can be queried while and after they run. run wraps the
 * subclass's execute: it runs on behalf of the task's user, records start and end times, and
 * stores either the returned value with SUCCESS status or an ErrorClass built from the thrown
 * exception with ERROR status. The shorter constructors generate a random UUID id when none is
 * given and take the user from the current user context at construction time. getSuccessfulResult
 * turns the stored outcome back into a return value or a thrown exception.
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

/**
 * Base class representing an asynchronous task that can be tracked.
 *
 */

public abstract class TrackableTask extends Task implements TaskProperties {
    protected int progress;
    protected String id;
    protected String requestMethod;
    protected long endTime;
    /**
     * Starts as RUNNING in the constructor; run sets SUCCESS or ERROR.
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
     * After run, this holds execute's return value on success or an ErrorClass on failure.
     */
    protected Object result;
    /**
     * Set only when execute throws, and kept alongside the ErrorClass so getSuccessfulResult can
     * rethrow it.
     */
    protected Exception exception;

    protected TrackableTask(String taskType, UserContextHelper userContextHelper, String description) {
        this(taskType, userContextHelper, description, false);
    }

    protected TrackableTask(String taskType, UserContextHelper userContextHelper, String description, boolean exclusive) {
          // The user is captured now, from the creating thread, and is used later in run on the
          // executor thread.
          this(UUID.randomUUID().toString(), TaskPriority.regular,
                taskType, userContextHelper.getCurrentUserName(), userContextHelper, null, null, false, description, exclusive);
    }

    protected TrackableTask(String id, String taskType, UserContextHelper userContextHelper, String description) {
        this(id, TaskPriority.regular, taskType, userContextHelper.getCurrentUserName(), userContextHelper, null, null, false, description, false);
    }

    protected TrackableTask(String id, String taskType, UserContextHelper userContextHelper, String description, boolean exclusive) {
        this(id, TaskPriority.regular, taskType, userContextHelper.getCurrentUserName(), userContextHelper, null, null, false, description, exclusive);
    }

    protected TrackableTask(String id, TaskPriority priority, String taskType, String user,
                         UserContextHelper userContextHelper,
                         String requestMethod, String requestUri, boolean cancelable, String description, boolean exclusive) {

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
            if(userContextHelper != null) {
                // execute runs on behalf of the user captured at construction; the finally block
                // undoes this even on failure.
                userContextHelper.setOnBehalfOf(user);
            }
            result =  execute();
            status = TaskStatus.SUCCESS;
        } catch (Exception e) {
            status = TaskStatus.ERROR;
            exception =e;
            // Failures are stored as an error model, not as the raw exception, so readers of
            // result get a serializable error.
            result = createErrorClass(e);
        } finally {
            endTime = System.currentTimeMillis();
            if (userContextHelper != null) {
                userContextHelper.cleanOnBehalfOf();
            }
            // Progress reaches 100 on both success and failure.
            progress = 100;
            // A successful execute that returns null leaves no async response available.
            asyncResponseAvailable = result != null;
        }
    }

    protected abstract  Object execute() throws Exception;

    /**
     * Requires isDone to be true, otherwise IllegalStateException. BaseException instances are
     * rethrown as they are; any other recorded exception is wrapped in TaskFailureException.
     */
    public Object getSuccessfulResult() {
        if (!isDone()) {
            throw new IllegalStateException();
        }
        if (TaskStatus.SUCCESS.equals(status)) {
            return result;
        } else if (exception != null) {
            if (exception instanceof BaseException) {
                throw (BaseException)exception;
            } else {
                throw new TaskFailureException(exception, "Unknown error");
            }
        } else {
            // Covers a status other than SUCCESS with no recorded exception.
            throw new TaskFailureException("Unknown error");
        }
    }

    /**
     * Uses the registered ExceptionResolver mapping when it can handle the exception; otherwise it
     * builds a GENERAL_SERVER_ERROR carrying the exception's localized message. Either DTO is then
     * converted to the ErrorClass model.
     */
    protected static ErrorClass createErrorClass(Exception e) {
        ErrorClassDto errorDto;
        if (ExceptionResolver.getInstance().canResolve(e)) {
            errorDto = ExceptionResolver.getInstance().handleException(e);
        }
        else {
            errorDto = ErrorClassConverter.getInstance().create(ErrorCode.GENERAL_SERVER_ERROR, e.getLocalizedMessage());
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
		// Returns either the successful value or the ErrorClass, depending on getTaskStatus.
		return result;
	}

	public Exception getException() {
	    return exception;
	}
}
