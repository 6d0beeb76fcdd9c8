/*
 * Holds what call() returns: the job description, the handle of the last attempt, which is null if
 * no attempt got one, and the updated task record.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;

import org.apache.spark.launcher.SparkAppHandle;

public class SparkJobExecutionResult {

   final SparkJobInfo jobInfo;

   final SparkAppHandle sparkAppHandle;

   final SparkJobSchedulerTask sparkJobSchedulerTask;

   SparkJobExecutionResult(SparkJobInfo jobInfo, SparkAppHandle sparkAppHandle,
      SparkJobSchedulerTask sparkJobSchedulerTask) {

      this.jobInfo = jobInfo;
      this.sparkAppHandle = sparkAppHandle;
      this.sparkJobSchedulerTask = sparkJobSchedulerTask;
   }

}
