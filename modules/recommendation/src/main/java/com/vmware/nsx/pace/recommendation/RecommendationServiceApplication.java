/*
 * Starts the recommendation service as one Spring Boot application. Component scanning spans the
 * listed packages of this module and the shared ones. JPA repositories come from three packages
 * through PaceBaseRepositoryFactoryBean, with RecommendationRepository excluded, and entities come
 * from three packages. Scheduling and @Async execution are switched on, and the Jersey
 * ResourceConfig bean below publishes the REST resource with two exception mappers.
 */
package com.vmware.nsx.pace.recommendation;

import com.vmware.nsx.pace.common.errormapper.GenericExceptionMapper;
import com.vmware.nsx.pace.common.errormapper.JsonMappingExceptionMapper;
import com.vmware.nsx.pace.dao.jpa.PaceBaseRepositoryFactoryBean;
import com.vmware.nsx.pace.recommendation.service.RecommendationRepository;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The recommendation service: the recommendations REST API, its schedules and the job requests it
 * queues for the Spark jobs.
 */
@SpringBootApplication(scanBasePackages = {
      "com.vmware.nsx.pace.recommendation",
      "com.vmware.nsx.pace.dao",
      "com.vmware.nsx.pace.query",
      "com.vmware.nsx.pace.nsxconfig.service",
      "com.vmware.nsx.pace.framework",
      "com.vmware.nsx.pace.common.utils",
      "com.vmware.nsx.pace.spark.job.scheduler.service",
      "com.vmware.nsx.pace.sparkjob.client.api",
      "com.vmware.nsx.k8splatform.clusterapi.client.api",
      "com.vmware.nsx.k8splatform.telemetry.client.api" })
@EnableScheduling
@EnableAsync
@EnableJpaRepositories(basePackages = { "com.vmware.nsx.pace.recommendation.service",
      "com.vmware.nsx.pace.spark.job.scheduler.service", "com.vmware.nsx.pace.nsxconfig.service.epoch" },
      repositoryFactoryBeanClass = PaceBaseRepositoryFactoryBean.class,
      // Recommendation is a model, not an entity; nothing uses this repository
      excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = RecommendationRepository.class))
@EntityScan({ "com.vmware.nsx.pace.recommendation.entity", "com.vmware.nsx.pace.spark.job.scheduler.entity",
      "com.vmware.nsx.pace.nsxconfig.model" })
public class RecommendationServiceApplication {

   public static void main(String[] args) {
      // Builds and refreshes the application context from the annotations on this class, and
      // returns once it is running.
      SpringApplication.run(RecommendationServiceApplication.class, args);
   }

   // Jersey creates instances of the registered classes itself, and it uses an exception mapper
   // only when that mapper is registered. A mapper left out here lets its exceptions fall to
   // Jersey's default handling.
   @Bean
   public ResourceConfig jerseyConfig() {
      ResourceConfig config = new ResourceConfig();
      config.register(RecommendationApiImpl.class);
      config.register(JsonMappingExceptionMapper.class);
      config.register(GenericExceptionMapper.class);
      return config;
   }
}
