/*
 * Runs one API invocation as a tracked task by calling a named public method on a bean through
 * reflection. execute resolves the bean and method, sets the invocation's headers, user and
 * request id on the execution context for the call, and clears that context afterward. The outcome
 * reaches a DeferredResult by one of two paths. done() fills a result registered earlier, and the
 * service calls populateDeferredResult directly when the task had already finished. Both paths run
 * under the task's monitor.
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

public class AsyncApiTask extends TrackableTask implements TaskProperties {

   private AsyncInvocation invocation;
   private ApplicationContext applicationContext;
   private static Logger log = Logger.getLogger();
   /**
    * Set by observe before completion and read by done(), both under the task's monitor.
    */
   private DeferredResult deferredResult;

   public AsyncApiTask(String id, AsyncInvocation invocation,
         ApplicationContext context, UserContextHelper userContextHelper) {
      // User, HTTP method and URI come from the invocation, not the current context; the task is
      // neither cancelable nor exclusive.
      super(id, TaskPriority.regular, "AsyncApi",
            invocation.getUserName(), userContextHelper,
            invocation.getHttpMethod(), invocation.getRequestUri(), false,
            "AsyncApiTask", false);
      this.invocation = invocation;
      applicationContext = context;
   }

   @Override
   protected Object execute() throws Exception {
      Object bean = getBean();
      // Public methods only: an exact match on the arguments' runtime classes is preferred,
      // otherwise a method whose declared parameters accept the arguments is used. The lookup sits
      // outside the try, so a missing method fails before any context is set.
      Method m = findMethod(bean.getClass(), invocation.getMethodName(), getParameterTypes());
      try {
         NsxExecutionContextHolder.getNsxExecutionContext().setHeadersAndAuth(invocation.getHeaders(),
               invocation.getUserName());
         NsxExecutionContextHolder.getNsxExecutionContext().setRequestId(invocation.getRequestId());
         log.debug("Setting requestId as {}",
               NsxExecutionContextHolder.getNsxExecutionContext().getRequestId());
         return m.invoke(bean, invocation.getParameters());
      } catch (InvocationTargetException e) {
         // Unwrapping lets run() record and translate the method's own exception rather than the
         // reflection wrapper; a thrown Error stays wrapped.
         if (e.getTargetException() instanceof Exception) {
            Exception ee = (Exception) e.getTargetException();
            throw ee;
         } else {
            throw e;
         }
      } finally {
         NsxExecutionContextHolder.clearExecutionContext();
      }
   }

   @Override
   protected synchronized void done() {
      if (deferredResult != null) {
         populateDeferredResult(deferredResult);
      }
   }

   /**
    * Callers must hold the task's monitor, as done() and observe do. SUCCESS delivers the return
    * value, ERROR delivers the ErrorClass built in run(), and a RUNNING task leaves the result
    * untouched.
    */
   public void populateDeferredResult(DeferredResult deferredResult) {
      switch (status) {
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
      deferredResult = result;
   }

   /**
    * A facade bean carried by the invocation wins. Otherwise the class name is loaded and the
    * context's bean of that type is used, and an unknown name throws ClassNotFoundException.
    */
   private Object getBean() throws ClassNotFoundException {
      Object res;
      if (invocation.getFacadeBean() != null) {
         res = invocation.getFacadeBean();
      } else {
         res = applicationContext
               .getBean(Class.forName(invocation.getClassName()));
      }
      return res;
   }


   /**
    * A null parameter array yields null, which getMethod and invoke both treat as no arguments.
    * A null argument leaves a null type, which matches any non-primitive parameter.
    */
   private Class[] getParameterTypes() {
      Class[] types = null;
      Object[] params = invocation.getParameters();
      if (params != null) {
         types = new Class[params.length];
         for (int i = 0; i < params.length; i++) {
            types[i] = params[i] == null ? null : params[i].getClass();
         }
         return types;
      }
      return types;
   }

   /**
    * Example: save(Object) called with a String argument fails getMethod, which wants
    * save(String). The scan then accepts it because Object is assignable from String, and a
    * declared int likewise accepts an Integer. The first fitting method in getMethods order wins.
    */
   private static Method findMethod(Class<?> cls, String name, Class[] types)
         throws NoSuchMethodException {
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
               match = types[i] == null ? !declared[i].isPrimitive()
                     : ClassUtils.isAssignable(declared[i], types[i]);
            }
            if (match) {
               return cand;
            }
         }
         // Nothing fits, so the original lookup failure is rethrown.
         throw e;
      }
   }
}
