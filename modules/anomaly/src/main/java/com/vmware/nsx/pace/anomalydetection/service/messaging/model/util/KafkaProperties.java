/*
 * Holds the Kafka connection, TLS and topic settings that Spring injects from property files. When
 * no source defines a key, its field falls back to the default written after the first colon in
 * the placeholder.
 */
package com.vmware.nsx.pace.anomalydetection.service.messaging.model.util;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;

/**
 * The classpath kafka.properties is read first and the file named by applianceOverrides second.
 * For a key present in both, the later source wins, and a missing override file is skipped instead
 * of failing startup.
 */
@PropertySources({ @PropertySource("classpath:kafka.properties"), @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true) })
public class KafkaProperties implements Serializable {

    // Only the text after the first colon is the default, so a default that itself contains a
    // colon stays whole as host and port.
    @Value("${kafka.bootStrapServers:localhost:9092}")
    private String bootstrapServer;

    @Value("${kafka.correlatedFlowTopic:correlated_flow}")
    private String correlatedFlowTopic;

    @Value("${kafka.securityProtocol:PLAINTEXT}")
    private String securityProtocol;

    @Value("${kafka.sslTruststoreType:JKS}")
    private String sslTruststoreType;

    @Value("${kafka.sslTruststoreLocation:/home/secureall/secureall/.store/.kafka_broker_keystore}")
    private String sslTruststoreLocation;

    // The store and key passwords are injected like any other property, so the same keys in the
    // override file replace them.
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

    @Value("${kafka.sslEndpointIdentificationAlgorithm:''}")
    private String sslEndpointIdentificationAlgorithm;

    @Value("${kafka.sslEnabledProtocols:TLSv1.2}")
    private String sslEnabledProtocols;

    // By default the two consumer groups differ, so the correlated-flow consumer and the
    // anomaly-info consumer track their offsets separately.
    @Value("${kafka.correlatedFlow.group:anomaly_correlated_flow_group}")
    private String correlatedFlowGroup;

    @Value("${kafka.anomalyinfo.group:anomaly_group}")
    private String anomalyInfoGroup;

    @Value("${kafka.anomalyinfo.topic:anomaly_info}")
    private String anomalyInfoTopic;

    // Each getter returns its field as injected. On an instance made with new rather than by
    // Spring, the @Value fields are never set and every getter returns null.
    public String getBootstrapServer() {
        return bootstrapServer;
    }

    public String getCorrelatedFlowTopic() {
        return correlatedFlowTopic;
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

    public String getCorrelatedFlowGroup() {
        return correlatedFlowGroup;
    }

    public String getAnomalyInfoGroup() {
        return anomalyInfoGroup;
    }

    public String getAnomalyInfoTopic() {
        return anomalyInfoTopic;
    }

    // Builds the text through the getters in field declaration order, so it shows whatever values
    // were injected.
    @Override
    public String toString() {
        return "KafkaProperties(bootstrapServer=" + this.getBootstrapServer() + ", correlatedFlowTopic=" + this.getCorrelatedFlowTopic() +
                ", securityProtocol=" + this.getSecurityProtocol() + ", sslTruststoreType=" + this.getSslTruststoreType() +
                ", sslTruststoreLocation=" + this.getSslTruststoreLocation() + ", sslTruststorePassword=" + this.getSslTruststorePassword() +
                ", sslKeystoreType=" + this.getSslKeystoreType() + ", sslKeystoreLocation=" + this.getSslKeystoreLocation() +
                ", sslKeystorePassword=" + this.getSslKeystorePassword() + ", sslKeyPassword=" + this.getSslKeyPassword() +
                ", sslEndpointIdentificationAlgorithm=" + this.getSslEndpointIdentificationAlgorithm() + ", sslEnabledProtocols=" +
                this.getSslEnabledProtocols() + ", correlatedFlowGroup=" + this.getCorrelatedFlowGroup() + ", anomalyInfoGroup=" +
                this.getAnomalyInfoGroup() + ", anomalyInfoTopic=" + this.getAnomalyInfoTopic() + ")";
    }

}
