/*
 * Ends the process with a caller-chosen exit code, first closing the Spring context so beans shut
 * down, then halting the JVM with the same code.
 */
package com.vmware.nsx.pace.featureservice.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ShutdownManager {
   @Autowired
   private ApplicationContext appContext;

   @SuppressFBWarnings({"DM_EXIT"})
   public void initiateShutdown(int returnCode) {
      // Closing the context runs bean shutdown callbacks; the lambda supplies returnCode as the
      // exit code.
      SpringApplication.exit(this.appContext, new ExitCodeGenerator[]{() -> {
         return returnCode;
      }});
      // Ends the JVM even if non-daemon threads are still running after the context has closed.
      System.exit(returnCode);
   }
}
