/*
 * Holds connection settings bound from properties under the minio prefix: service name and port,
 * an access key pair, two bucket names, and keystore and truststore paths, types, passwords and
 * manager algorithms. Lombok generates the getters, setters and toString that binding and callers
 * use.
 */
package com.vmware.nsx.pace.featureservice.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "minio")
@Getter
@Setter
@ToString
public class MinioConfig {

    private String accessKeyId = "access-key-id";
    private String dataServiceBucketName = "data-service";
    private String featureServiceBucketName = "feature-service";
    private String minioServicePort = "9000";
    private String minioServiceName = "minio";
    private String secretAccessKey = "secret-access-key";
    /**
     * The paths and passwords have no default, so they stay null unless configured.
     */
    private String keystorePath;
    private String truststorePath;
    private String keystoreType = "PKCS12";
    private String truststoreType = "PKCS12";
    private String keystorePassword;
    private String truststorePassword;
    private String kmfAlgorithm = "SunX509";
    private String tmfAlgorithm = "SunX509";

}
