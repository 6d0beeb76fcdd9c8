/*
 * Starts a Spring Boot application whose component scan covers this package and the three other
 * packages named in the annotation, and serves the data collection REST API through Jersey. The
 * jerseyConfig bean decides which resource and providers Jersey applies: the API implementation,
 * an authentication filter, an object mapper provider and two exception mappers.
 */
package com.vmware.nsx.pace.datacollection;

import com.vmware.nsx.k8s.common.security.JerseyAuthFilter;
import com.vmware.nsx.pace.common.errormapper.GenericExceptionMapper;
import com.vmware.nsx.pace.common.errormapper.JsonMappingExceptionMapper;
import com.vmware.nsx.pace.datacollection.facade.DataCollectionApiImpl;
import com.vmware.nsx.pace.framework.objectmapper.ObjectMapperProvider;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the data collection REST service.
 */
@SpringBootApplication(scanBasePackages = {"com.vmware.nsx.pace.datacollection",
        "com.vmware.nsx.napp.nsxclient",
        "com.vmware.nsx.pace.framework.rbac",
        "com.vmware.nsx.k8s.common.security"})
public class DataCollectionApplication {

    public static void main(String[] args) {
        SpringApplication.run(DataCollectionApplication.class, args);
    }

    @Bean
    public ResourceConfig jerseyConfig() {
        // Classes are registered rather than instances, so Jersey creates each one itself; a
        // filter or mapper missing from this list is not applied to any request.
        return new ResourceConfig(DataCollectionApiImpl.class, JerseyAuthFilter.class, ObjectMapperProvider.class,
                GenericExceptionMapper.class, JsonMappingExceptionMapper.class);
    }
}
