/*
 * Keeps one NsxExecutionContext per thread, created on first access. clearExecutionContext clears
 * any authentication the context set, then removes it, so the next get on that thread starts
 * fresh.
 */
package com.vmware.nsx.management.common.api;

/**
 * Holds the execution context of the current thread.
 */
public final class NsxExecutionContextHolder {

   private static final ThreadLocal<NsxExecutionContext> CONTEXT =
         ThreadLocal.withInitial(NsxExecutionContext::new);

   private NsxExecutionContextHolder() {
   }

   public static NsxExecutionContext getNsxExecutionContext() {
      return CONTEXT.get();
   }

   public static void clearExecutionContext() {
      CONTEXT.get().clearAuth();
      CONTEXT.remove();
   }
}
