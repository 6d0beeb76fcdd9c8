/*
 * Persists one Spark job scheduling request as a row in spark_job_scheduler_task, with its status,
 * reference and app, received, last started and completed times, Spark application id and retries
 * used. Lombok generates accessors, equality and the no-argument constructor that JPA needs, and
 * new tasks are built through the builder.
 */
package com.vmware.nsx.pace.spark.job.scheduler.entity;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@Entity
@Table(name = "spark_job_scheduler_task")
public class SparkJobSchedulerTask {
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private UUID id;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "status")
	private TaskStatus status;
	
	@Column(name = "reference_id")
	private String referenceId;

	@Column(name = "app_name")
	private String appName;
	
	@Column(name = "received_time")
	private Long receivedTime;

	@Column(name = "last_started_time")
	private Long lastStartedTime;

	@Column(name = "spark_app_id")
	private String sparkAppId;

	@Column(name = "completed_time")
	private Long completedTime;

    @Column(name = "used_retry_attempts")
	private Integer usedRetryAttempts;

	@Builder
	private SparkJobSchedulerTask(@NonNull TaskStatus status, String referenceId, String appName,
			@NonNull Long receivedTime, Long lastStartedTime, Long completedTime, String sparkAppId,
			Integer usedRetryAttempts) {
		this.status = status;
		this.referenceId = referenceId;
		this.appName = appName;
		this.receivedTime = receivedTime;
		this.lastStartedTime = lastStartedTime;
		this.completedTime = completedTime;
		this.sparkAppId = sparkAppId;
		this.usedRetryAttempts = usedRetryAttempts;
	}
}
