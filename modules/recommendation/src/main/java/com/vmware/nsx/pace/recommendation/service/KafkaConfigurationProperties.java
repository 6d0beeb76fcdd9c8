/*
 * Holds the producer settings as plain strings, with a getter and a setter for each field. The
 * binder writes through the setters, so a field without one stays unset. A property missing from
 * the environment leaves its field null, and nothing here supplies defaults, parses numbers or
 * checks values.
 */
package com.vmware.nsx.pace.recommendation.service;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Spring binds every "kafka.producer.*" property onto this bean: the settings of the producer
 * that queues Spark jobs for the spark job scheduler. Values are kept as the raw strings.
 */
@Component
@ConfigurationProperties(prefix = "kafka.producer")
public class KafkaConfigurationProperties {

    /**
     * Bound by relaxed names, so kafka.producer.boot-strap-servers fills this field.
     */
    private String bootStrapServers;
    /**
     * A string, so a word such as all binds as readily as 0 or 1.
     */
    private String acks;
    /**
     * Held as text, so binding never fails on a non-numeric value, and no number is parsed here.
     */
    private String retries;
    /**
     * A class name as text; nothing here loads it or checks that it exists, and the key serializer
     * field works the same way.
     */
    private String valueSerializerClass;
    private String keySerializerClass;
    private String securityProtocol;
    private String sslTruststoreType;
    private String sslTruststoreLocation;
    /**
     * Secrets such as this are held and returned as plain strings, like every other field.
     */
    private String sslTruststorePassword;
    private String sslKeystoreType;
    private String sslKeystoreLocation;
    private String sslKeystorePassword;
    private String sslKeyPassword;
    private String sslEndpointIdentificationAlgorithm;
    /**
     * One string; a comma-separated list of protocols is not split here.
     */
    private String sslEnabledProtocols;
    /**
     * The integration test sets kafka.producer.topic to a topic named per run, and that value
     * lands in this field.
     */
    private String topic;

    public String getBootStrapServers() {
        return bootStrapServers;
    }

    /**
     * Binding needs this setter, because with only the getter the property would not be written.
     */
    public void setBootStrapServers(String bootStrapServers) {
        this.bootStrapServers = bootStrapServers;
    }

    public String getAcks() {
        return acks;
    }

    public void setAcks(String acks) {
        this.acks = acks;
    }

    public String getRetries() {
        return retries;
    }

    public void setRetries(String retries) {
        this.retries = retries;
    }

    public String getValueSerializerClass() {
        return valueSerializerClass;
    }

    public void setValueSerializerClass(String valueSerializerClass) {
        this.valueSerializerClass = valueSerializerClass;
    }

    public String getKeySerializerClass() {
        return keySerializerClass;
    }

    public void setKeySerializerClass(String keySerializerClass) {
        this.keySerializerClass = keySerializerClass;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public void setSecurityProtocol(String securityProtocol) {
        this.securityProtocol = securityProtocol;
    }

    public String getSslTruststoreType() {
        return sslTruststoreType;
    }

    public void setSslTruststoreType(String sslTruststoreType) {
        this.sslTruststoreType = sslTruststoreType;
    }

    public String getSslTruststoreLocation() {
        return sslTruststoreLocation;
    }

    public void setSslTruststoreLocation(String sslTruststoreLocation) {
        this.sslTruststoreLocation = sslTruststoreLocation;
    }

    public String getSslTruststorePassword() {
        return sslTruststorePassword;
    }

    public void setSslTruststorePassword(String sslTruststorePassword) {
        this.sslTruststorePassword = sslTruststorePassword;
    }

    public String getSslKeystoreType() {
        return sslKeystoreType;
    }

    public void setSslKeystoreType(String sslKeystoreType) {
        this.sslKeystoreType = sslKeystoreType;
    }

    public String getSslKeystoreLocation() {
        return sslKeystoreLocation;
    }

    public void setSslKeystoreLocation(String sslKeystoreLocation) {
        this.sslKeystoreLocation = sslKeystoreLocation;
    }

    public String getSslKeystorePassword() {
        return sslKeystorePassword;
    }

    public void setSslKeystorePassword(String sslKeystorePassword) {
        this.sslKeystorePassword = sslKeystorePassword;
    }

    public String getSslKeyPassword() {
        return sslKeyPassword;
    }

    public void setSslKeyPassword(String sslKeyPassword) {
        this.sslKeyPassword = sslKeyPassword;
    }

    public String getSslEndpointIdentificationAlgorithm() {
        return sslEndpointIdentificationAlgorithm;
    }

    public void setSslEndpointIdentificationAlgorithm(String sslEndpointIdentificationAlgorithm) {
        this.sslEndpointIdentificationAlgorithm = sslEndpointIdentificationAlgorithm;
    }

    public String getSslEnabledProtocols() {
        return sslEnabledProtocols;
    }

    public void setSslEnabledProtocols(String sslEnabledProtocols) {
        this.sslEnabledProtocols = sslEnabledProtocols;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
