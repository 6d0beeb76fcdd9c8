/*
 * Lifecycle states of a scheduler task, stored by constant name.
 */
package com.vmware.nsx.pace.spark.job.scheduler.entity;

public enum TaskStatus {
	PENDING,
	FAILED,
	FINISHED
}
