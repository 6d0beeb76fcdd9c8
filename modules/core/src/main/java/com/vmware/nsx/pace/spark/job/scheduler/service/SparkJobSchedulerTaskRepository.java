/*
 * Query methods for scheduler tasks whose names define their filters, so renaming a method or an
 * entity field it names changes or breaks the query.
 */
package com.vmware.nsx.pace.spark.job.scheduler.service;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;

import java.util.List;
import java.util.UUID;

public interface SparkJobSchedulerTaskRepository extends PaceBaseRepository<SparkJobSchedulerTask, UUID> {
	List<SparkJobSchedulerTask> findByStatus(TaskStatus status);
	
	List<SparkJobSchedulerTask> findByReferenceIdIn(List<String> referenceIdList);
	
	List<SparkJobSchedulerTask> findByStatusAndReferenceIdStartsWith(TaskStatus status, String rerenceIdPrefix);

	/**
	 * Newest task whose reference id starts with the prefix, by receivedTime; null when nothing
	 * matches.
	 */
	SparkJobSchedulerTask findTopByReferenceIdStartsWithOrderByReceivedTimeDesc(String referenceIdPrefix);

	SparkJobSchedulerTask findTopByAppNameOrderByReceivedTimeDesc(String appName);

}
