/*
 * Runs a previously captured API call reflectively as a tracked task. execute resolves the target
 * object and looks up the method from the argument runtime types. It then restores the caller's
 * headers, user, and request id into the execution context for the duration of the call, and
 * clears that context afterwards. When the task finishes, done fills an attached DeferredResult
 * with the result or the error, so a waiting HTTP request can complete.
 */
package com.vmware.nsx.management.common.api.task;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.api.AsyncInvocation;
import com.vmware.nsx.management.common.api.NsxExecutionContextHolder;
import com.vmware.nsx.management.common.api.UserContextHelper;
import com.vmware.nsx.management.common.executor.TaskPriority;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.async.DeferredResult;

/**
 * Object that represents an asynchronous API call and the result.
 *
 */

public class AsyncApiTask extends TrackableTask implements TaskProperties {
    /**
     * Holds what to call and how: target bean or class name, method name, arguments, and the
     * original request's headers, user, URI, and request id.
     */
    private AsyncInvocation invocation;
    private ApplicationContext applicationContext;
    private static Logger log = Logger.getLogger();
    /**
     * Filled in done or by populateDeferredResult; guarded by this object's lock in done and
     * setDeferredResult.
     */
    private DeferredResult deferredResult;

    public AsyncApiTask(String id, AsyncInvocation invocation, ApplicationContext context, UserContextHelper userContextHelper) {
        // Regular priority, not cancelable, not exclusive; the user, HTTP method, and URI are
        // copied from the invocation so the task reports the original request.
        super(id, TaskPriority.regular, "AsyncApi", invocation.getUserName(), userContextHelper,  invocation.getHttpMethod(), invocation.getRequestUri(), false, "AsyncApiTask", false);
        this.invocation = invocation;
        this.applicationContext = context;
    }

    @Override
    protected Object execute() throws Exception {
        // A failure to load the class or find the method propagates out of execute, and
        // TrackableTask.run records it as an ERROR result.
        Object bean = getBean();
        // These are the arguments' runtime classes. An exact match is preferred, otherwise a public
        // method whose declared parameters accept the arguments is used.
        Method m = findMethod(bean.getClass(), invocation.getMethodName(), getParameterTypes());

        try {
            // execute runs on an executor thread, so the original request's headers and auth must
            // be copied in from the invocation before the call.
            NsxExecutionContextHolder.getNsxExecutionContext().setHeadersAndAuth(invocation.getHeaders(), invocation.getUserName());
            // set the invocation's request id as the request id.
            NsxExecutionContextHolder.getNsxExecutionContext().setRequestId(invocation.getRequestId());
            log.debug("Setting requestId as {}", NsxExecutionContextHolder.getNsxExecutionContext().getRequestId());
            return m.invoke(bean, invocation.getParameters());
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller's error handling sees the invoked
            // method's own exception; a non-Exception Throwable stays wrapped.
            if (e.getTargetException() instanceof Exception) {
                Exception ee = (Exception)e.getTargetException();
                throw ee;
            } else {
                throw e;
            }
        } finally {
            // Clears the context so this call's headers, auth, and request id do not carry over to
            // the next task run on the same thread.
            NsxExecutionContextHolder.clearExecutionContext();
        }
    }

    @Override
    protected synchronized void done() {
        if (deferredResult != null) {
            populateDeferredResult(deferredResult);
        }
    }

    public void populateDeferredResult(DeferredResult deferredResult) {
        // Any status other than SUCCESS or ERROR leaves the DeferredResult untouched; on ERROR,
        // result holds the ErrorClass built by TrackableTask.run.
        switch(status) {
            case SUCCESS:
                deferredResult.setResult(result);
                break;
            case ERROR:
                deferredResult.setErrorResult(result);
                break;
            default:
                break;
        }
    }

    public synchronized void setDeferredResult(DeferredResult result) {
        this.deferredResult = result;
    }

    private Object getBean() throws ClassNotFoundException {
        Object res;
        // A supplied facade object takes precedence; otherwise the Spring bean is looked up by the
        // type named in the invocation.
        if (invocation.getFacadeBean() != null) {
            res = invocation.getFacadeBean();
        } else {
            res = applicationContext.getBean(Class.forName(invocation.getClassName()));
        }
        return res;
    }

    /**
     * Returns null when there are no parameters; both Class.getMethod and findMethod treat that as
     * a zero-argument method.
     */
    private Class[] getParameterTypes() {
        Class[] types = null;
        Object[] params = invocation.getParameters();
        if (params != null) {
            types = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                // A null argument leaves a null type, which matches any non-primitive parameter.
                types[i] = params[i] == null ? null : params[i].getClass();
            }
            return types;
        }
        return types;
    }

    /**
     * Tries an exact public-method match first, then scans all public methods, including inherited
     * ones, for the same name and parameter count where each argument fits. For example, types
     * {Integer, null} fail the exact lookup for foo(int, String); in the scan, int accepts Integer
     * through ClassUtils' wrapper handling, and the null accepts the non-primitive String. The
     * first fitting method in getMethods order is returned.
     */
    private static Method findMethod(Class<?> cls, String name, Class[] types) throws NoSuchMethodException {
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            int count = types == null ? 0 : types.length;
            for (Method cand : cls.getMethods()) {
                Class<?>[] declared = cand.getParameterTypes();
                if (!cand.getName().equals(name) || declared.length != count) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < count && match; i++) {
                    match = types[i] == null ? !declared[i].isPrimitive() : ClassUtils.isAssignable(declared[i], types[i]);
                }
                if (match) {
                    return cand;
                }
            }
            // No candidate fits, so the original NoSuchMethodException from the exact lookup is
            // rethrown.
            throw e;
        }
    }
}
