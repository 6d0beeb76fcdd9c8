/*
 * Holds the Kafka topic names, broker address and TLS settings that Spring injects into a
 * singleton component from the layered property files named on the class. Each field takes the
 * value of its key from the highest-precedence file that defines it, or the default after the
 * first colon in its placeholder when none does. The getters return these strings unchanged, and
 * toString renders every field in declaration order.
 */
package com.vmware.nsx.pace.simulator;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.stereotype.Component;

/**
 * Property sources are listed in rising precedence, so a key in the file under /opt overrides the
 * same key in the appliance overrides, which in turn override the classpath file. The override
 * location comes from the applianceOverrides property and may be absent. The last file is
 * /opt/vmware/simulator/application.properties unless the simulatorProperties property names
 * another; it is not marked optional, so the context fails to start without it.
 */
@Component
@PropertySources(value = {
@PropertySource("classpath:application.properties"),
@PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true),
@PropertySource("${simulatorProperties:file:/opt/vmware/simulator/application.properties}")
})
public class KafkaConfig implements Serializable {

    //Kafka locations
    @Value("${kafka.topic.nsxConfig:nsx2pace-config}")
    private String kafkaNsxConfigTopicName;

    // Like the config topic above, this falls back to raw_flow only when no loaded property file
    // defines kafka.topic.rawFlow.
    @Value("${kafka.topic.rawFlow:raw_flow}")
    private String rawFlowTopicName;

    // Spring splits the placeholder at its first colon, so the whole default is "localhost:9092",
    // host and port together. A configured value may list several brokers, and it passes through
    // as one string.
    @Value("${kafka.bootStrapServers:localhost:9092}")
    private String bootstrapServer;

    // The SSL fields below are injected whatever this value is. Whether they are used is left to
    // the code that reads this config.
    @Value("${kafka.securityProtocol:PLAINTEXT}")
    private String securityProtocol;

    @Value("${kafka.sslTruststoreType:JKS}")
    private String sslTruststoreType;

    // The truststore and keystore have separate location, type and password keys, so each can be
    // overridden on its own.
    @Value("${kafka.sslTruststoreLocation:/home/secureall/secureall/.store/.kafka_broker_keystore}")
    private String sslTruststoreLocation;

    // A deployment overrides this literal default by defining the key in one of the property
    // files.
    @Value("${kafka.sslTruststorePassword:replaceme_after_generation}")
    private String sslTruststorePassword;

    @Value("${kafka.sslKeystoreType:JKS}")
    private String sslKeystoreType;

    @Value("${kafka.sslKeystoreLocation:/home/secureall/secureall/.store/.kafka_internal_keystore}")
    private String sslKeystoreLocation;

    @Value("${kafka.sslKeystorePassword:replaceme_after_generation}")
    private String sslKeystorePassword;

    @Value("${kafka.sslKeyPassword:replaceme_after_generation}")
    private String sslKeyPassword;

    // With nothing after the colon, a missing key yields an empty string here, not null.
    @Value("${kafka.sslEndpointIdentificationAlgorithm:}")
    private String sslEndpointIdentificationAlgorithm;

    // Only one protocol is the default. A comma-separated list in the property arrives as a single
    // unsplit string.
    @Value("${kafka.sslEnabledProtocols:TLSv1.2}")
    private String sslEnabledProtocols;

    public String getKafkaNsxConfigTopicName() {
        return kafkaNsxConfigTopicName;
    }

    public String getRawFlowTopicName() {
        return rawFlowTopicName;
    }

    public String getBootstrapServer() {
        return bootstrapServer;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public String getSslTruststoreType() {
        return sslTruststoreType;
    }

    public String getSslTruststoreLocation() {
        return sslTruststoreLocation;
    }

    public String getSslTruststorePassword() {
        return sslTruststorePassword;
    }

    public String getSslKeystoreType() {
        return sslKeystoreType;
    }

    public String getSslKeystoreLocation() {
        return sslKeystoreLocation;
    }

    public String getSslKeystorePassword() {
        return sslKeystorePassword;
    }

    public String getSslKeyPassword() {
        return sslKeyPassword;
    }

    public String getSslEndpointIdentificationAlgorithm() {
        return sslEndpointIdentificationAlgorithm;
    }

    public String getSslEnabledProtocols() {
        return sslEnabledProtocols;
    }

    @Override
    public String toString() {
        // Builds the text through the getters rather than the fields, so a getter override would
        // change this output.
        return "KafkaConfig(kafkaNsxConfigTopicName=" + this.getKafkaNsxConfigTopicName() + ", rawFlowTopicName=" + this.getRawFlowTopicName() + ", bootstrapServer=" + this.getBootstrapServer() + ", securityProtocol=" + this.getSecurityProtocol() + ", sslTruststoreType=" + this.getSslTruststoreType() + ", sslTruststoreLocation=" + this.getSslTruststoreLocation() + ", sslTruststorePassword=" + this.getSslTruststorePassword() + ", sslKeystoreType=" + this.getSslKeystoreType() + ", sslKeystoreLocation=" + this.getSslKeystoreLocation() + ", sslKeystorePassword=" + this.getSslKeystorePassword() + ", sslKeyPassword=" + this.getSslKeyPassword() + ", sslEndpointIdentificationAlgorithm=" + this.getSslEndpointIdentificationAlgorithm() + ", sslEnabledProtocols=" + this.getSslEnabledProtocols() + ")";
    }
}
