/*
 * Reads Spark job requests as JSON from a Kafka topic, saves each as a PENDING task, and runs up
 * to a configured number of launchers at once through a completion service. A single thread both
 * polls Kafka and collects finished launches: after each Kafka poll it waits a bounded time for
 * one result, then drains any others already done, and marks each task FINISHED or FAILED from the
 * Spark handle's final state. Before consuming starts, tasks left PENDING by an earlier run are
 * marked failed. stop clears a volatile flag that ends the loop after the current pass, and the
 * pool is then shut down with interrupts.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;
import com.vmware.nsx.pace.spark.job.scheduler.service.SparkJobSchedulerTaskService;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.spark.launcher.SparkAppHandle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * Consumes SparkJobInfo JSON from the configured Kafka topic, records each job as a PENDING
 * SparkJobSchedulerTask, launches it with SparkJobCallableLauncher on a pool of
 * maxNumberOfParallelJobs, and records the task as FINISHED or FAILED when the launch ends.
 */
@Component
public class SparkJobScheduler implements CommandLineRunner {

   private static final Logger logger = LoggerFactory.getLogger(SparkJobScheduler.class);

   private final SparkJobSchedulerProperties config = SparkJobSchedulerProperties.getInstance();

   private final ObjectMapper objectMapper = new ObjectMapper();

   @Autowired
   private SparkJobSchedulerTaskService sparkJobSchedulerTaskService;

   /**
    * Volatile because stop is called from a thread other than the one looping in run.
    */
   private volatile boolean running = true;

   @Override
   public void run(String... args) throws InterruptedException {
      // Tasks left PENDING by an earlier run are not running any more.
      logger.info("Failed {} pending tasks of an earlier run", sparkJobSchedulerTaskService.failAllPendingTasks());

      // The pool size caps how many launches run at once; further submissions wait in the
      // executor's queue.
      ExecutorService pool = Executors.newFixedThreadPool(config.maxNumberOfParallelJobs);
      CompletionService<SparkJobExecutionResult> completionService = new ExecutorCompletionService<>(pool);
      // Try-with-resources closes the consumer on every exit, including an InterruptedException
      // thrown by the completion poll.
      try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(config.getKafkaConsumerProperties())) {
         consumer.subscribe(Collections.singletonList(config.kafkaTopic));
         logger.info("Consuming Spark jobs from topic {}", config.kafkaTopic);
         while (running) {
            ConsumerRecords<String, String> records = consumer.poll(Duration.ofMillis(config.kafkaPollTimeout));
            for (ConsumerRecord<String, String> record : records) {
               submit(record.value(), completionService);
            }
            // A timed poll rather than a blocking take keeps Kafka polled while launches run; the
            // timeout sets how long an idle pass lasts.
            Future<SparkJobExecutionResult> done = completionService.poll(config.jobCompletionPollTimeoutInMs, TimeUnit.MILLISECONDS);
            while (done != null) {
               complete(done);
               // The non-blocking poll drains other results that are already done before the loop
               // returns to Kafka.
               done = completionService.poll();
            }
         }
      } finally {
         // shutdownNow interrupts launchers still running, whether the loop ended through stop or
         // through an exception.
         pool.shutdownNow();
      }
   }

   public void stop() {
      running = false;
   }

   private void submit(String jobJson, CompletionService<SparkJobExecutionResult> completionService) {
      SparkJobInfo jobInfo;
      try {
         // A request that fails to parse is logged and skipped, no task is saved for it, and
         // consuming continues.
         jobInfo = objectMapper.readValue(jobJson, SparkJobInfo.class);
      } catch (Exception e) {
         logger.error("Dropping malformed Spark job request: {}", jobJson, e);
         return;
      }
      SparkJobSchedulerTask task = SparkJobSchedulerTask.builder()
            .status(TaskStatus.PENDING)
            .referenceId(jobInfo.getReferenceId())
            .appName(jobInfo.getAppName())
            .receivedTime(System.currentTimeMillis())
            .build();
      // The task is saved as PENDING before submission, so it is on record even if the launch
      // never starts; the launcher gets this same task object.
      sparkJobSchedulerTaskService.saveSparkJobSchedulerTask(task);
      logger.info("Received Spark job {}", jobInfo);
      try {
         completionService.submit(new SparkJobCallableLauncher(jobInfo, task, sparkJobSchedulerTaskService));
      } catch (RuntimeException e) {
         logger.error("Cannot launch Spark job {}", jobInfo, e);
         task.setStatus(TaskStatus.FAILED);
         task.setCompletedTime(System.currentTimeMillis());
         sparkJobSchedulerTaskService.saveSparkJobSchedulerTask(task);
      }
   }

   private void complete(Future<SparkJobExecutionResult> done) throws InterruptedException {
      SparkJobExecutionResult result;
      try {
         // A launcher that threw yields no result, so only the error is logged and no task is
         // updated here.
         result = done.get();
      } catch (Exception e) {
         logger.error("Spark job launcher failed", e);
         return;
      }
      SparkJobSchedulerTask task = result.sparkJobSchedulerTask;
      // A missing handle counts as failure, and only a handle in state FINISHED gives FINISHED;
      // any other final state, for example FAILED or KILLED, is saved as FAILED.
      boolean finished = (result.sparkAppHandle != null)
            && SparkAppHandle.State.FINISHED.equals(result.sparkAppHandle.getState());
      task.setStatus(finished ? TaskStatus.FINISHED : TaskStatus.FAILED);
      sparkJobSchedulerTaskService.saveSparkJobSchedulerTask(task);
      logger.info("Spark job {} ended: {}", task.getReferenceId(), task.getStatus());
   }
}
