/*
 * Starts the events processor as a Spring Boot application, either on its own through main or
 * inside a servlet container through SpringBootServletInitializer. It turns on scheduled tasks and
 * retry support and leaves Hibernate JPA auto-configuration out. JPA repositories under two
 * package roots are built by PaceBaseRepositoryFactoryBean, and components come only from the
 * listed packages.
 */
package com.vmware.nsx.sa.eventsprocessor;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepositoryFactoryBean;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Spring splits each basePackages string on commas and whitespace, so the one concatenated string
 * below names several packages.
 */
@SpringBootApplication
@EnableScheduling
@EnableRetry
@EnableAutoConfiguration(exclude = HibernateJpaAutoConfiguration.class)
@EnableJpaRepositories(basePackages = {"com.vmware.nsx.pace", "com.vmware.nsx.sa"},
                       repositoryFactoryBeanClass = PaceBaseRepositoryFactoryBean.class)
@ComponentScan(basePackages = "com.vmware.nsx.sa.eventsprocessor, "
                              + "com.vmware.nsx.sa.common, "
                              + "com.vmware.nsx.sa.asds, "
                              + "com.vmware.nsx.reputation.file, "
                              + "com.vmware.nsx.pace.common.commonServiceDiscovery, "
                              + "com.vmware.nsx.pace.nsxconfig.service.query, "
                              + "com.vmware.nsx.pace.nsxconfig.model, "
                              + "com.vmware.nsx.pace.dao, "
                              + "com.vmware.nsx.pace.query, "
                              + "com.vmware.nsx.pace.common")
public class EventsProcessorApp  extends SpringBootServletInitializer {
   // Used when the application is deployed into an external servlet container, where main is not
   // called.
   @Override
   protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
      return builder.sources(EventsProcessorApp.class);
   }

   // Entry point for standalone runs.
   public static void main(String[] args) {
      SpringApplication.run(EventsProcessorApp.class, args);
   }
}
