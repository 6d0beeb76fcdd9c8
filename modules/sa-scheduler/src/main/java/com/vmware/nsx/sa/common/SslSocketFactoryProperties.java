/*
 * Holds the SSL protocol, truststore and keystore settings that Spring binds from restclient.ssl.*
 * keys in ssl-socket-factory.properties on the classpath. Lombok @Data generates the setters the
 * binder uses and the getters callers read.
 */
package com.vmware.nsx.sa.common;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
@PropertySource("classpath:ssl-socket-factory.properties")
@ConfigurationProperties(prefix = "restclient.ssl")
@Data
public class SslSocketFactoryProperties {

   String securityProtocol;
   String sslTruststoreType;
   String sslTruststoreLocation;
   String sslTruststorePassword;
   String sslKeystoreType;
   String sslKeystoreLocation;
   String sslKeystorePassword;
   String sslKeyPassword;
}
