/*
 * Implements the task service by delegating to the repository, with guards so null or empty input
 * lists return early without touching the database. Bulk status changes mutate the given entities
 * and save them together, and failing all pending tasks feeds the pending-status query into that
 * bulk update.
 */
package com.vmware.nsx.pace.spark.job.scheduler.service;

import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The all-arguments constructor lets the repository be passed in directly; the no-argument one
 * relies on field injection.
 */
@Service
@AllArgsConstructor
@NoArgsConstructor
public class SparkJobSchedulerTaskServiceImpl implements SparkJobSchedulerTaskService {
	private static Logger logger = LoggerFactory.getLogger(SparkJobSchedulerTaskServiceImpl.class);
	@Autowired
	SparkJobSchedulerTaskRepository sparkJobSchedulerTaskRepository;
	
	@Override
	public List<SparkJobSchedulerTask> getTasksByStatus(TaskStatus taskStatus) {
		return sparkJobSchedulerTaskRepository.findByStatus(taskStatus);
	}
	
	@Override
	public List<SparkJobSchedulerTask> getTasksByStatusAndReferenceIdPrefix(TaskStatus taskStatus, 
			String referenceIdPrefix) {
		return sparkJobSchedulerTaskRepository.findByStatusAndReferenceIdStartsWith(taskStatus, referenceIdPrefix);
	}
	
	@Override
	public void deleteSparkJobSchedulerTaskList(List<SparkJobSchedulerTask> sparkJobSchedulerTaskList) {
		if ((sparkJobSchedulerTaskList == null) || sparkJobSchedulerTaskList.isEmpty()) {
			return;
		}
		sparkJobSchedulerTaskRepository.deleteAll(sparkJobSchedulerTaskList);				
	}
	
	@Override
	public void setStatusAndSave(List<SparkJobSchedulerTask> sparkJobSchedulerTaskList, TaskStatus status) {
		if ((sparkJobSchedulerTaskList == null) || sparkJobSchedulerTaskList.isEmpty()) {
			return;
		}
		// Entities are changed in place, so the caller's list shows the new status even if the
		// save afterwards fails.
		sparkJobSchedulerTaskList.stream()
			.forEach(s -> s.setStatus(status));
		
		sparkJobSchedulerTaskRepository.saveAll(sparkJobSchedulerTaskList);
	}
	
	@Override
	public void saveSparkJobSchedulerTask(SparkJobSchedulerTask sparkJobSchedulerTask) {
		// Flushes at once, unlike the batch saveAll above, so pending changes reach the database
		// before this returns.
		sparkJobSchedulerTaskRepository.saveAndFlush(sparkJobSchedulerTask);
	}
	
	@Override
	public Integer failAllPendingTasks() {
		List<SparkJobSchedulerTask> sparkJobSchedulerTaskList = 
				getTasksByStatus(TaskStatus.PENDING);
	
		if ((sparkJobSchedulerTaskList == null) || (sparkJobSchedulerTaskList.size() == 0)) {
			return 0;
		}
		
		// Example: three pending tasks become FAILED and the method returns 3.
		setStatusAndSave(sparkJobSchedulerTaskList, TaskStatus.FAILED);
		return sparkJobSchedulerTaskList.size();
	}
	
	@Override
	public List<SparkJobSchedulerTask> findByReferenceIdList(List<String> referenceIdList) {
		if ((referenceIdList == null) || referenceIdList.isEmpty()) {
			// Avoids running an IN query with an empty list; the returned list is immutable, so
			// callers must copy it before adding.
			return Collections.EMPTY_LIST;
		}
		return sparkJobSchedulerTaskRepository.findByReferenceIdIn(referenceIdList);
	}

	@Override
	public SparkJobSchedulerTask getLastTaskByReferenceIdPrefix(String referenceIdPrefix) {
		return sparkJobSchedulerTaskRepository.findTopByReferenceIdStartsWithOrderByReceivedTimeDesc(referenceIdPrefix);
	}

	@Override
	public SparkJobSchedulerTask getLastTaskByAppName(String appName) {
		return sparkJobSchedulerTaskRepository.findTopByAppNameOrderByReceivedTimeDesc(appName);
	}
}
