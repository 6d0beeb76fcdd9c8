/*
 * Read-only view of the TLS settings SslStoreUtils needs, so either factory method accepts any
 * implementation, such as the egress properties.
 */
package com.vmware.nsx.napp.nsxclient.feign.properties;

public interface NsxSslSocketFactoryProperties {
    public String getProtocol();
    public String getKmfAlgorithm();
    public String getTmfAlgorithm();
    public String getKeystorePath();
    public String getTruststorePath();
    public String getKeystorePassword();
    public String getTruststorePassword();
    public String getKeystoreType();
    public String getTruststoreType();
}
