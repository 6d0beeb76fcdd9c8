/*
 * Starts the Spark job scheduler as a Spring application without a web server. Bean, JPA
 * repository and entity scanning are each limited to the scheduler's own packages, and
 * repositories are built by PaceBaseRepositoryFactoryBean. The SparkJobScheduler runner then keeps
 * the calling thread in its consume loop.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepositoryFactoryBean;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Starts the Spark job scheduler service: no web server, the SparkJobScheduler consumes the job
 * queue until the program ends.
 */
@SpringBootApplication(scanBasePackages = "com.vmware.nsx.pace.spark.job.scheduler")
@EnableJpaRepositories(basePackages = "com.vmware.nsx.pace.spark.job.scheduler.service",
        repositoryFactoryBeanClass = PaceBaseRepositoryFactoryBean.class)
@EntityScan("com.vmware.nsx.pace.spark.job.scheduler.entity")
public class SparkJobSchedulerApplication {

    public static void main(String[] args) {
        new SpringApplicationBuilder(SparkJobSchedulerApplication.class)
                .web(WebApplicationType.NONE)
                .run(args);
    }
}
