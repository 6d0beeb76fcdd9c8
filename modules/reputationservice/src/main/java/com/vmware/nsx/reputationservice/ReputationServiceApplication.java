/*
 * Starts the reputation service as a Spring Boot application with scheduled tasks enabled.
 * Component scanning covers the service's own package and six shared library packages. Hibernate
 * JPA auto-configuration is excluded, so Spring Boot sets up no JPA entity manager on its own.
 */
package com.vmware.nsx.reputationservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Start of the reputation service. Beans come only from the listed packages.
 */
@SpringBootApplication(scanBasePackages = {
    "com.vmware.nsx.reputationservice",
    "com.vmware.nsx.reputation.file",
    "com.vmware.nsx.sa.common.core",
    "com.vmware.nsx.sa.common.lib",
    "com.vmware.nsx.sa.common.kafka",
    "com.vmware.nsx.napp.nsxclient",
    "com.vmware.nsx.pace.framework.restutils"
})
@EnableScheduling
@EnableAutoConfiguration(exclude = HibernateJpaAutoConfiguration.class)
public class ReputationServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(ReputationServiceApplication.class, args);
    }
}
