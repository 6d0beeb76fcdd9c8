/*
 * Holds the feature service's tunable limits and settings, which Spring Boot binds from properties
 * under the "feature" prefix and exposes as a bean through @Component. Each field starts with a
 * default that stays in force until a matching property, found by relaxed binding, calls its
 * setter. For example, feature.flow-query-limit=500000 replaces 1,000,000. Getters return whatever
 * was last set, and no setter checks ranges, so zero or negative numbers are kept as given.
 */
package com.vmware.nsx.pace.featureservice.config;

import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "feature")
public class FeatureServiceConfig {
	/**
	 * The unit is days and is carried only by the name, so a bound value of 7 means one week.
	 */
	private int flowFeatureExpirationDays = 30;
	private int flowQueryLimit = 1_000_000;
	private int jobTimeoutInMinutes = 60;
	private String supportedDataServiceString = "";
	/**
	 * The default is an immutable empty list, so any code that tries to add to it before binding
	 * gets an UnsupportedOperationException.
	 */
	private List<String> supportedFeatureStrings = Collections.emptyList();
	/**
	 * The default is a key name rather than a password, and a bound property replaces it as plain
	 * text.
	 */
	private String sslKeystorePasswordKey = "SSL_KEYSTORE_PASSWORD";
	private String sslTruststorePasswordKey = "SSL_TRUSTSTORE_PASSWORD";
	private int nameSimilarityLimit = 5000;
	private int flowFeatureColdStartFlowLimit = 1000;
	private int flowFeatureUniqueEdgeLimit = 2000000;
	private int maximumFlowLimit = 1_000_000;

	public int getFlowFeatureExpirationDays() {
		return this.flowFeatureExpirationDays;
	}

	public int getFlowQueryLimit() {
		return this.flowQueryLimit;
	}

	public int getJobTimeoutInMinutes() {
		return this.jobTimeoutInMinutes;
	}

	public String getSupportedDataServiceString() {
		return this.supportedDataServiceString;
	}

	public List<String> getSupportedFeatureStrings() {
		return this.supportedFeatureStrings;
	}

	public String getSslKeystorePasswordKey() {
		return this.sslKeystorePasswordKey;
	}

	public String getSslTruststorePasswordKey() {
		return this.sslTruststorePasswordKey;
	}

	public int getNameSimilarityLimit() {
		return this.nameSimilarityLimit;
	}

	public int getFlowFeatureColdStartFlowLimit() {
		return this.flowFeatureColdStartFlowLimit;
	}

	public int getFlowFeatureUniqueEdgeLimit() {
		return this.flowFeatureUniqueEdgeLimit;
	}

	public int getMaximumFlowLimit() {
		return this.maximumFlowLimit;
	}

	public void setFlowFeatureExpirationDays(final int flowFeatureExpirationDays) {
		this.flowFeatureExpirationDays = flowFeatureExpirationDays;
	}

	public void setFlowQueryLimit(final int flowQueryLimit) {
		this.flowQueryLimit = flowQueryLimit;
	}

	public void setJobTimeoutInMinutes(final int jobTimeoutInMinutes) {
		this.jobTimeoutInMinutes = jobTimeoutInMinutes;
	}

	public void setSupportedDataServiceString(final String supportedDataServiceString) {
		this.supportedDataServiceString = supportedDataServiceString;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show
	 * through the getter; null is also kept.
	 */
	public void setSupportedFeatureStrings(final List<String> supportedFeatureStrings) {
		this.supportedFeatureStrings = supportedFeatureStrings;
	}

	public void setSslKeystorePasswordKey(final String sslKeystorePasswordKey) {
		this.sslKeystorePasswordKey = sslKeystorePasswordKey;
	}

	public void setSslTruststorePasswordKey(final String sslTruststorePasswordKey) {
		this.sslTruststorePasswordKey = sslTruststorePasswordKey;
	}

	public void setNameSimilarityLimit(final int nameSimilarityLimit) {
		this.nameSimilarityLimit = nameSimilarityLimit;
	}

	public void setFlowFeatureColdStartFlowLimit(final int flowFeatureColdStartFlowLimit) {
		this.flowFeatureColdStartFlowLimit = flowFeatureColdStartFlowLimit;
	}

	public void setFlowFeatureUniqueEdgeLimit(final int flowFeatureUniqueEdgeLimit) {
		this.flowFeatureUniqueEdgeLimit = flowFeatureUniqueEdgeLimit;
	}

	public void setMaximumFlowLimit(final int maximumFlowLimit) {
		this.maximumFlowLimit = maximumFlowLimit;
	}
}
