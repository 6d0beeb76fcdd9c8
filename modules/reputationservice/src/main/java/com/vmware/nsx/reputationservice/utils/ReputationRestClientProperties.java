/*
 * Holds SSL settings that Spring Boot binds from configuration keys under the
 * restclient.ssl.egress prefix through the setters, so other beans can read them from this
 * registered component.
 */
package com.vmware.nsx.reputationservice.utils;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "restclient.ssl.egress")
public class ReputationRestClientProperties {

    /**
     * A key absent from configuration leaves its field null, because nothing here supplies
     * defaults or validates values.
     */
    private String securityProtocol;
    private String keystorePath;
    private String truststorePath;
    private String keystorePassword;
    private String truststorePassword;
    private String keystoreType;
    private String keyPassword;

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public String getKeystorePath() {
        return keystorePath;
    }

    public String getTruststorePath() {
        return truststorePath;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public String getTruststorePassword() {
        return truststorePassword;
    }

    public String getKeystoreType() {
        return keystoreType;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    /**
     * Spring binds each key through its setter, so restclient.ssl.egress.keystore-path reaches
     * setKeystorePath by relaxed name matching.
     */
    public void setSecurityProtocol(final String securityProtocol) {
        this.securityProtocol = securityProtocol;
    }

    public void setKeystorePath(final String keystorePath) {
        this.keystorePath = keystorePath;
    }

    public void setTruststorePath(final String truststorePath) {
        this.truststorePath = truststorePath;
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setTruststorePassword(final String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    public void setKeystoreType(final String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public void setKeyPassword(final String keyPassword) {
        this.keyPassword = keyPassword;
    }
}
