/*
 * Binds the SSL settings under restclient.ssl.egress in the classpath file
 * eventsprocessor.properties into one mutable bean, so
 * restclient.ssl.egress.ssl-truststore-location, for example, fills sslTruststoreLocation.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.common;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
@PropertySource(value = {"classpath:eventsprocessor.properties"})
@ConfigurationProperties(prefix = "restclient.ssl.egress")
@ConfigurationPropertiesScan
@ToString
@Getter
@Setter
public class EgressConfigurationProperties {

    // No defaults are supplied, so any key missing from the file leaves its field null.
    private String securityProtocol;
    private String sslTruststoreType;
    private String sslTruststoreLocation;
    private String sslTruststorePassword;

    private String sslKeystoreType;
    private String sslKeystoreLocation;
    private String sslKeystorePassword;
    private String sslKeyPassword;
}
