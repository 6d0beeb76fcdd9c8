package com.vmware.nsx.reputationservice.kafka.common;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * TLS settings of the file hash consumer, e.g. kafka.file-hash-consumer.ssl-keystore-location;
 * REST calls made with the platform certificates use them too.
 */
@Component
@ConfigurationProperties(prefix = "kafka")
@Getter
public class ReputationServiceKafkaConfigurationProperties {

    private final FileHashConsumer fileHashConsumer = new FileHashConsumer();

    @Getter
    @Setter
    public static class FileHashConsumer {
        private String sslKeystoreLocation;
        private String sslKeystoreType;
        private String sslKeystorePassword;
        private String sslTruststoreLocation;
        private String sslTruststorePassword;
        private String sslKeyPassword;
    }
}
