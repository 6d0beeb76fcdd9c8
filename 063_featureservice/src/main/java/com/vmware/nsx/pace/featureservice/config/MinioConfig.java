/*
 * Gathers MinIO connection and bucket settings that Spring Boot binds from properties under the
 * "minio" prefix. Each field keeps its default until a matching property, such as
 * minio.minio-service-port, calls its setter.
 */
package com.vmware.nsx.pace.featureservice.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "minio")
public class MinioConfig {
	private String accessKeyId = "access-key-id";
	/**
	 * The two bucket names are separate settings, and nothing here stops both from being bound to
	 * the same value.
	 */
	private String dataServiceBucketName = "data-service";
	private String featureServiceBucketName = "feature-service";
	/**
	 * Held as a String, so binding accepts any text here and nothing checks that it is a number.
	 */
	private String minioServicePort = "9000";
	private String minioServiceName = "minio";
	private String secretAccessKey = "secret-access-key";

	public String getAccessKeyId() {
		return this.accessKeyId;
	}

	public String getDataServiceBucketName() {
		return this.dataServiceBucketName;
	}

	public String getFeatureServiceBucketName() {
		return this.featureServiceBucketName;
	}

	public String getMinioServicePort() {
		return this.minioServicePort;
	}

	public String getMinioServiceName() {
		return this.minioServiceName;
	}

	public String getSecretAccessKey() {
		return this.secretAccessKey;
	}

	/**
	 * The setters assign without trimming or null checks, so a blank or null credential is stored
	 * as given.
	 */
	public void setAccessKeyId(final String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public void setDataServiceBucketName(final String dataServiceBucketName) {
		this.dataServiceBucketName = dataServiceBucketName;
	}

	public void setFeatureServiceBucketName(final String featureServiceBucketName) {
		this.featureServiceBucketName = featureServiceBucketName;
	}

	public void setMinioServicePort(final String minioServicePort) {
		this.minioServicePort = minioServicePort;
	}

	public void setMinioServiceName(final String minioServiceName) {
		this.minioServiceName = minioServiceName;
	}

	public void setSecretAccessKey(final String secretAccessKey) {
		this.secretAccessKey = secretAccessKey;
	}

}
