/*
 * Runs one Spark application through SparkLauncher, retrying until it ends in FINISHED or the
 * retry budget is spent, and returns the last handle with the updated task record. call() drives
 * the retry loop, executeSparkJob() runs one attempt, and the nested listener counts down two
 * latches that executeSparkJob() waits on: one for start, released once an app id is known or a
 * final state is reached, and one for completion, released on a final state. Each wait is bounded
 * by maxJobRunTimeInMs, and a timeout stops and then kills the job. The latches and sparkAppId are
 * instance fields rebuilt before every attempt, so attempts share them and run one after another.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.service.SparkJobSchedulerTaskService;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.spark.launcher.SparkAppHandle;
import org.apache.spark.launcher.SparkLauncher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation for launching a Spark application.
 */
public class SparkJobCallableLauncher implements Callable<SparkJobExecutionResult> {

   private static Logger logger = LoggerFactory.getLogger(SparkJobCallableLauncher.class);

   /**
    * Read when the class loads; loading it can end the process if the properties file cannot be
    * read.
    */
   private static final SparkJobSchedulerProperties config = SparkJobSchedulerProperties.getInstance();

   private final SparkJobInfo jobInfo;

   private final SparkJobSchedulerTask sparkJobSchedulerTask;

   /**
    * Released by the listener on a final state; rebuilt for each attempt because a latch cannot be
    * reset.
    */
   private CountDownLatch jobCompletionCountDownLatch;

   /**
    * Released by the listener once an app id appears or the app reaches a final state.
    */
   private CountDownLatch jobStartCountDownLatch;

   private static final String SPARK_APP_ID_UNKNOWN = "UNKNOWN";

   private String sparkAppId;

   /**
    * Starts at the configured default; the constructor may only lower it.
    */
   private long maxJobRunTimeInMs = config.defaultMaxJobRunTimeInMs;

   /**
    * Starts at the configured default; the constructor replaces it only with a value from 0 to 9.
    */
   private int maxRetryAttempts = config.defaultMaxRetryAttempts;

   private final SparkJobSchedulerTaskService sparkJobSchedulerTaskService;

   SparkJobCallableLauncher(SparkJobInfo jobInfo, SparkJobSchedulerTask sparkJobSchedulerTask,
      SparkJobSchedulerTaskService sparkJobSchedulerTaskService) {

      // Runs first so the latches and app id are set before any other step uses them.
      this.resetRunningParameters();
      this.jobInfo = jobInfo;
      this.sparkJobSchedulerTask = sparkJobSchedulerTask;
      this.sparkJobSchedulerTaskService = sparkJobSchedulerTaskService;
      if (jobInfo.getMaxJobRunTimeInMs() != null) {
         // A non-numeric string makes parseLong throw, and the constructor fails.
         long newMaxJobRunTimeInMs = Long.parseLong(jobInfo.getMaxJobRunTimeInMs());
         // The per-job limit can only tighten the default: with a default of 3600000, "60000"
         // gives 60000, while "7200000" keeps 3600000.
         if (newMaxJobRunTimeInMs < this.maxJobRunTimeInMs) {
            this.maxJobRunTimeInMs = newMaxJobRunTimeInMs;
         }
      }
      if (jobInfo.getMaxRetryAttempts() != null) {
         int newMaxRetryAttempts = Integer.parseInt(jobInfo.getMaxRetryAttempts());
         // Accepts 0 to 9 only; "12" or "-1" leave the default in place.
         if ((newMaxRetryAttempts > -1) && (newMaxRetryAttempts < 10)) {
            this.maxRetryAttempts = newMaxRetryAttempts;
         }
      }
   }

   private void resetRunningParameters() {

      this.jobStartCountDownLatch = new CountDownLatch(1);
      this.jobCompletionCountDownLatch = new CountDownLatch(1);
      this.sparkAppId = SPARK_APP_ID_UNKNOWN;
   }

   @Override
   public SparkJobExecutionResult call() {

      // Stays null if every attempt throws before startApplication returns, and the result then
      // carries a null handle.
      SparkAppHandle handle = null;
      // Counts failed attempts, so a budget of 2 allows up to three runs (counts 0, 1 and 2) and
      // ends at 3 if all fail.
      int retryAttempts = 0;
      while (true) {
         try {
            // Each pass rebuilds the latches before launching, because the listener of the new
            // attempt must get fresh ones.
            while (retryAttempts <= this.maxRetryAttempts) {
               this.resetRunningParameters();
               logger.info("Spark job execution retry attempt : " + retryAttempts);
               handle = this.executeSparkJob();
               // Only FINISHED ends the retries; any other state, including one left after a
               // timeout kill, leads to another attempt.
               if (SparkAppHandle.State.FINISHED.equals(handle.getState())) {
                  break;
               }
               retryAttempts++;
               Thread.sleep(config.delayBetweenRetryAttemptsInMs);
            }
         }
         catch (Throwable e) {
            logger.error("Error when executing Spark job.", e);
            retryAttempts++;
            // Interruption ends the retries at once and restores the flag so the caller's thread
            // can see it.
            if (e instanceof InterruptedException) {
               Thread.currentThread().interrupt();
               break;
            }
            if (retryAttempts > this.maxRetryAttempts) {
               break;
            }
            // Re-enters the inner loop with the count already raised, so a thrown attempt uses up
            // budget like a failed one.
            continue;
         }
         // Reached after the inner loop ends normally, either on success or with the budget spent.
         break;
      }

      sparkJobSchedulerTask.setUsedRetryAttempts(retryAttempts);
      sparkJobSchedulerTask.setCompletedTime(System.currentTimeMillis());
      // Records the app id of the last attempt, which is "UNKNOWN" if that attempt never reported
      // one.
      sparkJobSchedulerTask.setSparkAppId(sparkAppId);

      return new SparkJobExecutionResult(jobInfo, handle, sparkJobSchedulerTask);
   }


   private SparkAppHandle executeSparkJob() throws InterruptedException, IOException {

      SparkLauncher launcher = this.createSparkLauncher();

      // The listener is bound to the latches of this attempt, which call() rebuilt just before.
      SparkAppHandle handle = launcher.startApplication(new SparkAppListener(this.jobCompletionCountDownLatch,
         this.jobStartCountDownLatch));

      logger.info("Launched Spark job at: " + System.currentTimeMillis());
      try {
         // The start wait uses the same limit as the run wait, so one attempt can take up to twice
         // maxJobRunTimeInMs plus grace periods.
         if (!this.jobStartCountDownLatch.await(maxJobRunTimeInMs, TimeUnit.MILLISECONDS)) {
            logger.warn("Job starting time exceeded maxJobRunTimeInMs. Killing the job.");
            this.killSparkJob(handle);
         }
         else {
            // The start latch can also be released by a final state with no app id, so the id is
            // kept only when present.
            if (handle.getAppId() != null) {
               this.sparkAppId = handle.getAppId();
            }
            logger.info("Started Spark App with App Id : " + this.sparkAppId
               + ", AppName: " + ((this.jobInfo.getAppName()!=null) ? this.jobInfo.getAppName() : "")
               + ", ReferenceId: " + ((this.jobInfo.getReferenceId()!=null) ? this.jobInfo.getReferenceId() : "")
            );

            this.sparkJobSchedulerTask.setSparkAppId(this.sparkAppId);
            this.sparkJobSchedulerTask.setLastStartedTime(System.currentTimeMillis());
            // Saves the task as soon as the job starts, so its start time and app id are stored
            // before the run ends.
            this.sparkJobSchedulerTaskService.saveSparkJobSchedulerTask(this.sparkJobSchedulerTask);

            if (!this.jobCompletionCountDownLatch.await(maxJobRunTimeInMs, TimeUnit.MILLISECONDS)) {
               logger.warn("Job running time exceeded maxJobRunTimeInMs. Killing the job.");
               this.killSparkJob(handle);
            }
         }
      }
      catch (Throwable e) {
         // Any failure while waiting or saving kills the application before rethrowing, so call()
         // counts the attempt as failed.
         handle.kill();
         throw e;
      }

      // Gives the handle time to report its state after completion or a kill, before that state is
      // read and returned.
      Thread.sleep(config.sparkJobCompletionGracePeriodInMs);

      // Read again because the app id may only become known after the start wait.
      if (handle.getAppId() != null) {
         this.sparkAppId = handle.getAppId();
      }
      logger.info("Final job state for the current execution attempt for Spark App with App Id : " + this.sparkAppId
         + ", AppName: " + ((this.jobInfo.getAppName()!=null) ? this.jobInfo.getAppName() : "")
         + ", ReferenceId: " + ((this.jobInfo.getReferenceId()!=null) ? this.jobInfo.getReferenceId() : "")
         + ", State: " + handle.getState()
      );

      return handle;
   }

   /**
    * Asks the application to stop, waits the grace period, then kills it.
    */
   private void killSparkJob(SparkAppHandle handle) throws InterruptedException {
      handle.stop();
      Thread.sleep(config.sparkJobCompletionGracePeriodInMs);
      handle.kill();
   }

   /**
    * Turns launcher callbacks into latch releases; extra countDown calls on a latch already at
    * zero do nothing, so repeated callbacks are harmless.
    */
   private static class SparkAppListener implements SparkAppHandle.Listener, Runnable {

      private final CountDownLatch jobCompletionCountDownLatch;
      private final CountDownLatch jobStartCountDownLatch;

      private SparkAppListener(CountDownLatch jobCompletionCountDownLatch, CountDownLatch jobStartCountDownLatch) {
         this.jobCompletionCountDownLatch = jobCompletionCountDownLatch;
         this.jobStartCountDownLatch = jobStartCountDownLatch;
      }

      public void stateChanged(SparkAppHandle handle) {
         SparkAppHandle.State appState = handle.getState();
         if(handle.getAppId()!=null){
            jobStartCountDownLatch.countDown();
         }
         // A final state also releases the start latch, so a job that ends before getting an app
         // id does not hold the start wait until the timeout.
         if (appState != null && appState.isFinal()) {
            jobStartCountDownLatch.countDown();
            jobCompletionCountDownLatch.countDown();
         }
      }

      /**
       * An app id can arrive as an info change rather than a state change, so both callbacks check
       * for it.
       */
      public void infoChanged(SparkAppHandle handle) {
         if(handle.getAppId()!=null){
            jobStartCountDownLatch.countDown();
         }
      }

      @Override
      public void run() {

      }
   }

   private SparkLauncher createSparkLauncher() {
      // Cluster-wide settings come from config and the jar and main class from the job; these are
      // set without null checks.
      SparkLauncher launcher = new SparkLauncher()
         .setSparkHome(config.sparkHome)
         .setMaster(config.sparkMaster)
         .setAppResource(jobInfo.getAppJarPath())
         .setMainClass(jobInfo.getAppMainClass())
         .setDeployMode(config.sparkDeployMode)
         .setVerbose(config.verboseLauncher);

      // Every optional job field below is applied only when non-null, leaving Spark's own default
      // otherwise.
      if (jobInfo.getAppName() != null) {
         launcher.setAppName(jobInfo.getAppName());
      }
      if (jobInfo.getPropertiesFile() != null) {
         launcher.setPropertiesFile(jobInfo.getPropertiesFile());
      }
      if (jobInfo.getAppArgs() != null) {
         launcher.addAppArgs(jobInfo.getAppArgs());
      }

      //configure files
      if (jobInfo.getFiles() != null) {
         for (String filePath : jobInfo.getFiles()) {
            launcher.addFile(filePath);
         }
      }

      //configure driver
      if (jobInfo.getDriverMemory() != null) {
         // Driver and executor options are passed as Spark configuration keys rather than launcher
         // methods.
         launcher.setConf("spark.driver.memory", jobInfo.getDriverMemory());
      }
      if (jobInfo.getDriverExtraClasspath() != null) {
         launcher.setConf("spark.driver.extraClassPath", jobInfo.getDriverExtraClasspath());
      }
      if (jobInfo.getDriverExtraJavaOptions() != null) {
         launcher.setConf("spark.driver.extraJavaOptions", jobInfo.getDriverExtraJavaOptions());
      }
      if (jobInfo.getDriverExtraLibraryPath() != null) {
         launcher.setConf("spark.driver.extraLibraryPath", jobInfo.getDriverExtraLibraryPath());
      }

      //configure executor
      if (jobInfo.getExecutorMemory() != null) {
         launcher.setConf("spark.executor.memory", jobInfo.getExecutorMemory());
      }
      if (jobInfo.getExecutorExtraClasspath() != null) {
         launcher.setConf("spark.executor.extraClassPath", jobInfo.getExecutorExtraClasspath());
      }
      if (jobInfo.getExecutorExtraJavaOptions() != null) {
         launcher.setConf("spark.executor.extraJavaOptions", jobInfo.getExecutorExtraJavaOptions());
      }
      if (jobInfo.getExecutorExtraLibraryPath() != null) {
         launcher.setConf("spark.executor.extraLibraryPath", jobInfo.getExecutorExtraLibraryPath());
      }

      if (jobInfo.getExecutorCores() != null) {
         launcher.setConf("spark.executor.cores", jobInfo.getExecutorCores());
      }

      if (jobInfo.getMaxSparkCores() != null) {
         logger.info("Setting spark.cores.max = {}", jobInfo.getMaxSparkCores());
         launcher.setConf("spark.cores.max", jobInfo.getMaxSparkCores());
      }

      return launcher;
   }

}
