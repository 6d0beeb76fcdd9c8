/*
 * Spring Boot entry point for the data archiver REST service. It scans the archiver package
 * together with the spark job client, REST utility and security packages, and serves the archiver
 * API through Jersey.
 */
package com.vmware.nsx.pace.dataarchiver;

import com.vmware.nsx.k8s.common.security.JerseyAuthFilter;
import com.vmware.nsx.pace.common.errormapper.GenericExceptionMapper;
import com.vmware.nsx.pace.common.errormapper.JsonMappingExceptionMapper;
import com.vmware.nsx.pace.framework.objectmapper.ObjectMapperProvider;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the data archiver REST service.
 */
@SpringBootApplication(scanBasePackages = {"com.vmware.nsx.pace.dataarchiver",
        "com.vmware.nsx.pace.sparkjob.client.api",
        "com.vmware.nsx.pace.framework.restutils",
        "com.vmware.nsx.k8s.common.security"})
public class DataArchiverApplication {

    public static void main(String[] args) {
        SpringApplication.run(DataArchiverApplication.class, args);
    }

    // Registers the archiver API resource together with the auth filter, the JSON object mapper
    // provider and two exception mappers, so requests pass the filter and exceptions are turned
    // into mapped responses.
    @Bean
    public ResourceConfig jerseyConfig() {
        return new ResourceConfig(DataArchiverApiImpl.class, JerseyAuthFilter.class, ObjectMapperProvider.class,
                GenericExceptionMapper.class, JsonMappingExceptionMapper.class);
    }
}
