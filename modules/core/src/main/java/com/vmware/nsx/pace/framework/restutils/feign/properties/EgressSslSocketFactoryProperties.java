/*
 * Supplies nine SSL socket factory settings through the NsxSslSocketFactoryProperties getters:
 * protocol, key and trust manager algorithms, keystore and truststore paths, their passwords and
 * their types. Spring loads incluster-ssl-socket-factory.properties from the classpath and binds
 * each key under restclient.ssl.incluster through the matching setter, so any key the file omits
 * leaves its getter returning null. equals, hashCode and toString all work over the same nine
 * fields, and toString masks both passwords.
 */
package com.vmware.nsx.pace.framework.restutils.feign.properties;

import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;

import java.util.Objects;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Only the property file name and the binding prefix set this class apart from
 * InClusterSslSocketFactoryProperties; changing either one points this bean at a different set of
 * keys.
 */
@Configuration
@PropertySource("classpath:egress-ssl-socket-factory.properties")
@ConfigurationProperties("restclient.ssl.egress")
public class EgressSslSocketFactoryProperties implements NsxSslSocketFactoryProperties {
    /**
     * The getters return the bound field unchanged and apply no default, so callers must handle a
     * null value for a key that was never set.
     */
    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public String getKmfAlgorithm() {
        return kmfAlgorithm;
    }

    @Override
    public String getTmfAlgorithm() {
        return tmfAlgorithm;
    }

    @Override
    public String getKeystorePath() {
        return keystorePath;
    }

    @Override
    public String getTruststorePath() {
        return truststorePath;
    }

    @Override
    public String getKeystorePassword() {
        return keystorePassword;
    }

    @Override
    public String getTruststorePassword() {
        return truststorePassword;
    }

    @Override
    public String getKeystoreType() {
        return keystoreType;
    }

    @Override
    public String getTruststoreType() {
        return truststoreType;
    }

    /**
     * Spring Boot binding calls these setters, so a key such as restclient.ssl.egress.protocol
     * reaches this method; renaming a setter stops its key from binding.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setKmfAlgorithm(String kmfAlgorithm) {
        this.kmfAlgorithm = kmfAlgorithm;
    }

    public void setTmfAlgorithm(String tmfAlgorithm) {
        this.tmfAlgorithm = tmfAlgorithm;
    }

    public void setKeystorePath(String keystorePath) {
        this.keystorePath = keystorePath;
    }

    public void setTruststorePath(String truststorePath) {
        this.truststorePath = truststorePath;
    }

    /**
     * The password is stored exactly as given, and only toString hides it.
     */
    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public void setTruststoreType(String truststoreType) {
        this.truststoreType = truststoreType;
    }

    /**
     * Compares if the current object is equal to the object which is passed.
     *
     * @param o The object to be compared with the current object
     * @return true if both the objects are same, then return true, else return false
     */
    @Override
    public boolean equals(Object o) {
        // Returning on the same reference skips the nine field comparisons.
        if (this == o) {
            return true;
        }
        // The runtime classes must match exactly, so an InClusterSslSocketFactoryProperties
        // holding identical values is still not equal, and neither is a subclass instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EgressSslSocketFactoryProperties that = (EgressSslSocketFactoryProperties) o;
        // Every field goes through Objects.equals, so two instances whose fields are both null
        // compare equal.
        return Objects.equals(this.protocol, that.protocol)
                && Objects.equals(this.kmfAlgorithm, that.kmfAlgorithm)
                && Objects.equals(this.tmfAlgorithm, that.tmfAlgorithm)
                && Objects.equals(this.keystorePath, that.keystorePath)
                && Objects.equals(this.truststorePath, that.truststorePath)
                && Objects.equals(this.keystorePassword, that.keystorePassword)
                && Objects.equals(this.truststorePassword, that.truststorePassword)
                && Objects.equals(this.keystoreType, that.keystoreType)
                && Objects.equals(this.truststoreType, that.truststoreType);
    }

    /**
     * The method returns the hashCode value corresponding to the elements of this class
     *
     * @return The hashCode value of the elements with this class
     */
    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hash codes;
        // a field added to one method must also be added to the other.
        return Objects.hash(this.protocol, this.kmfAlgorithm, this.tmfAlgorithm, this.keystorePath,
                this.truststorePath, this.keystorePassword, this.truststorePassword,
                this.keystoreType, this.truststoreType);
    }

    /**
     * Returns the string representation of these properties.
     *
     * @return EgressSslSocketFactoryProperties: The object of SslSocketFactoryProperties in String
     *         format
     */
    @Override
    public String toString() {
        // Both passwords print as **** whatever their value, even null, so logging this object
        // does not show them; every other field prints as is, with null shown as the text null.
        return "EgressSslSocketFactoryProperties{" + "protocol='" + this.protocol + '\''
                + ", kmfAlgorithm='" + this.kmfAlgorithm + '\'' + ", tmfAlgorithm='"
                + this.tmfAlgorithm + '\'' + ", keystorePath='" + this.keystorePath + '\''
                + ", truststorePath='" + this.truststorePath + '\'' + ", keystorePassword='"
                + "****" + '\'' + ", truststorePassword='" + "****"
                + '\'' + ", keystoreType='" + this.keystoreType + '\'' + ", truststoreType='"
                + this.truststoreType + '\'' + '}';
    }


    /**
     * The fields are package-private, so besides the setters only code in this package can assign
     * them.
     */
    String protocol;
    String kmfAlgorithm;
    String tmfAlgorithm;
    String keystorePath;
    String truststorePath;
    String keystorePassword;
    String truststorePassword;
    String keystoreType;
    String truststoreType;
}
