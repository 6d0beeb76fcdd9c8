/*
 * Holds the SSL settings for outbound connections. Spring reads them from
 * nsx-ssl-socket-factory.properties on the classpath and binds them through the setters under the
 * restclient.ssl.egress prefix. The getters fulfil NsxSslSocketFactoryProperties, so callers can
 * read the values through that interface. equals, hashCode and toString cover all nine fields, and
 * toString alone hides the two passwords.
 */
package com.vmware.nsx.napp.nsxclient.feign.properties;

import java.util.Objects;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource("classpath:nsx-ssl-socket-factory.properties")
@ConfigurationProperties("restclient.ssl.egress")
public class NsxEgressSslSocketFactoryProperties implements NsxSslSocketFactoryProperties {

    /**
     * Each field stays null when its key is absent from every property source. Spring's relaxed
     * binding maps a key such as restclient.ssl.egress.kmf-algorithm to kmfAlgorithm.
     */
    String protocol;
    String kmfAlgorithm;
    String tmfAlgorithm;
    String keystorePath;
    String truststorePath;
    /**
     * Both passwords are kept exactly as bound, and their getters return them unchanged.
     */
    String keystorePassword;
    String truststorePassword;
    String keystoreType;
    String truststoreType;

    /**
     * Each getter returns the bound value directly, or null if binding never set it.
     */
    @Override
    public String getProtocol() {
        return protocol;
    }

    /**
     * Binding fills a field only through its public setter, so a property with no setter would not
     * be read from the file.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getKmfAlgorithm() {
        return kmfAlgorithm;
    }

    public void setKmfAlgorithm(String kmfAlgorithm) {
        this.kmfAlgorithm = kmfAlgorithm;
    }

    @Override
    public String getTmfAlgorithm() {
        return tmfAlgorithm;
    }

    public void setTmfAlgorithm(String tmfAlgorithm) {
        this.tmfAlgorithm = tmfAlgorithm;
    }

    @Override
    public String getKeystorePath() {
        return keystorePath;
    }

    public void setKeystorePath(String keystorePath) {
        this.keystorePath = keystorePath;
    }

    @Override
    public String getTruststorePath() {
        return truststorePath;
    }

    public void setTruststorePath(String truststorePath) {
        this.truststorePath = truststorePath;
    }

    @Override
    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    @Override
    public String getTruststorePassword() {
        return truststorePassword;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    @Override
    public String getKeystoreType() {
        return keystoreType;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    @Override
    public String getTruststoreType() {
        return truststoreType;
    }

    public void setTruststoreType(String truststoreType) {
        this.truststoreType = truststoreType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // instance of this class, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;
        NsxEgressSslSocketFactoryProperties that = (NsxEgressSslSocketFactoryProperties) o;
        // Every field is compared with Objects.equals, so null values on both sides match.
        return Objects.equals(protocol, that.protocol) &&
                Objects.equals(kmfAlgorithm, that.kmfAlgorithm) &&
                Objects.equals(tmfAlgorithm, that.tmfAlgorithm) &&
                Objects.equals(keystorePath, that.keystorePath) &&
                Objects.equals(truststorePath, that.truststorePath) &&
                Objects.equals(keystorePassword, that.keystorePassword) &&
                Objects.equals(truststorePassword, that.truststorePassword) &&
                Objects.equals(keystoreType, that.keystoreType) &&
                Objects.equals(truststoreType, that.truststoreType);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances get equal hash
        // codes. Objects.hash accepts nulls.
        return Objects.hash(protocol, kmfAlgorithm, tmfAlgorithm, keystorePath, truststorePath, keystorePassword, truststorePassword, keystoreType, truststoreType);
    }

    /**
     * The label reads EgressSslSocketFactoryProperties rather than the class name, and a null
     * field prints as the text null.
     */
    @Override
    public String toString() {
        // passwords are masked so they do not leak into logs
        return "EgressSslSocketFactoryProperties{" +
                "protocol='" + protocol + '\'' +
                ", kmfAlgorithm='" + kmfAlgorithm + '\'' +
                ", tmfAlgorithm='" + tmfAlgorithm + '\'' +
                ", keystorePath='" + keystorePath + '\'' +
                ", truststorePath='" + truststorePath + '\'' +
                ", keystorePassword='" + "****" + '\'' +
                ", truststorePassword='" + "****" + '\'' +
                ", keystoreType='" + keystoreType + '\'' +
                ", truststoreType='" + truststoreType + '\'' +
                '}';
    }
}
