/*
 * Spring Boot entry point of the feature service: besides its own package it scans the site
 * service client, REST utilities, Druid DAO and query packages, enables JPA repositories of the
 * normalized config model through PaceBaseRepositoryFactoryBean, and adds a clock and a Jersey
 * configuration.
 */
package com.vmware.nsx.pace.featureservice;

import com.vmware.nsx.pace.common.utils.SiteIdJpaUtil;
import com.vmware.nsx.pace.dao.jpa.PaceBaseRepositoryFactoryBean;
import com.vmware.nsx.pace.featureservice.api.FeatureServiceApiImpl;

import java.time.Clock;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Starts the feature service. Its role comes from the feature.* settings: FeatureCoordinator runs
 * it once at start-up and then ends the program.
 */
@SpringBootApplication(scanBasePackages = {"com.vmware.nsx.pace.featureservice",
        "com.vmware.nsx.pace.siteservice.client.api",
        "com.vmware.nsx.pace.framework.restutils",
        "com.vmware.nsx.pace.dao.druid",
        "com.vmware.nsx.pace.query"})
@EnableJpaRepositories(basePackages = "com.vmware.nsx.pace.nsxconfig.service.normalization.repository",
        repositoryFactoryBeanClass = PaceBaseRepositoryFactoryBean.class)
@EntityScan("com.vmware.nsx.pace.nsxconfig.model.normalization")
@Import(SiteIdJpaUtil.class)
public class FeatureServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(FeatureServiceApplication.class, args);
    }

    @Bean
    public Clock clock() {
        // A UTC clock, so dates taken from it do not follow the JVM default time zone; the flow
        // test relies on this.
        return Clock.systemUTC();
    }

    @Bean
    public ResourceConfig jerseyConfig() {
        // Registers only FeatureServiceApiImpl as a Jersey resource.
        return new ResourceConfig(FeatureServiceApiImpl.class);
    }
}
