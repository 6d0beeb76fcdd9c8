/*
 * Starts the service as a Spring Boot application, either directly through main or as a deployable
 * web archive through the servlet initializer hook. It turns on Feign clients, scheduled tasks and
 * transaction management. Hibernate JPA auto-configuration is excluded, so persistence goes
 * through plain JDBC templates such as the one the DAO uses. The component scan spans several
 * shared library packages, so their beans are registered alongside this module's own.
 */
package com.vmware.nsx.sa.asds;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableFeignClients
@EnableScheduling
@EnableTransactionManagement
@EnableAutoConfiguration(exclude = { HibernateJpaAutoConfiguration.class })
@ComponentScan(basePackages = { "com.vmware.nsx.sa.asds", "com.vmware.nsx.reputation", "com.vmware.nsx.sa.common.core",
        "com.vmware.nsx.sa.common.lib", "com.vmware.nsx.sa.common.kafka", "com.vmware.nsx.k8splatform.trustmanager",
        "com.vmware.nsx.pace.framework.restutils" })
public class AsdsApplication extends SpringBootServletInitializer {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // Registers this class as the configuration source when an external servlet container
        // deploys the application instead of main starting it.
        return builder.sources(AsdsApplication.class);
    }

    public static void main(String[] args) {
        logger.info("Starting ASDS Application");
        SpringApplication.run(AsdsApplication.class, args);
    }
}
