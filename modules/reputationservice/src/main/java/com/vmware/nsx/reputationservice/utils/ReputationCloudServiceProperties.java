/*
 * Binds the reputation.cloud.service.* properties; api is final and created eagerly, so Lombok
 * generates no setter for it and Spring binds api.endpoint into the existing object.
 */
package com.vmware.nsx.reputationservice.utils;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Where the reputation cloud service is: reputation.cloud.service.api.endpoint (host[:port]).
 */
@Data
@Component
@ConfigurationProperties(prefix = "reputation.cloud.service")
public class ReputationCloudServiceProperties {

    private final Api api = new Api();

    @Data
    public static class Api {
        private String endpoint;
    }
}
