/*
 * Contract for reading and updating scheduler tasks: callers query them by status, reference ids
 * or prefix, change statuses in bulk, save single tasks, and fetch the most recently received task
 * for a prefix or app name.
 */
package com.vmware.nsx.pace.spark.job.scheduler.service;

import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;

import java.util.List;

public interface SparkJobSchedulerTaskService {
	List<SparkJobSchedulerTask> getTasksByStatus(TaskStatus taskStatus);
	
	List<SparkJobSchedulerTask> getTasksByStatusAndReferenceIdPrefix(TaskStatus taskStatus, String referenceIdPrefix);
	
	void deleteSparkJobSchedulerTaskList(List<SparkJobSchedulerTask> sparkJobSchedulerTaskList);
	
	void setStatusAndSave(List<SparkJobSchedulerTask> sparkJobSchedulerTaskList, TaskStatus status);
	
	void saveSparkJobSchedulerTask(SparkJobSchedulerTask sparkJobSchedulerTask);
	
	/**
	 * Returns how many pending tasks were marked failed.
	 */
	Integer failAllPendingTasks();
	
	List<SparkJobSchedulerTask> findByReferenceIdList(List<String> referenceIdList);

	SparkJobSchedulerTask getLastTaskByReferenceIdPrefix(String referenceIdPrefix);

	SparkJobSchedulerTask getLastTaskByAppName(String appName);

}
