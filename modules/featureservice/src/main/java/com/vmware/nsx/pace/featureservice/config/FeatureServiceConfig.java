/*
 * Holds tuning limits for the feature service, bound by Spring from properties under the feature
 * prefix. Spring calls the setter for each property that is present and keeps the field default
 * for any that is absent. Other components read the values through the getters. No setter checks
 * its input, so zero, negative or inconsistent values pass through unchanged.
 */
package com.vmware.nsx.pace.featureservice.config;

import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "feature")
public class FeatureServiceConfig {

    // Number of days after which flow features expire
    private int flowFeatureExpirationDays = 30;

    // Maximum number of flows to be queried
    private int flowQueryLimit = 1000000;

    // Job timeout (in minutes)
    private int jobTimeoutInMinutes = 60;

    // Supported data services and features
    private String supportedDataServiceString = "";
    /**
     * Defaults to an immutable empty list, so code that adds to it before a value is bound throws
     * UnsupportedOperationException.
     */
    private List<String> supportedFeatureStrings = Collections.emptyList();

    private int nameSimilarityLimit = 3000;

    // Limits for flow feature computation
    private int flowFeatureColdStartFlowLimit = 1000;
    private int flowFeatureUniqueEdgeLimit = 2000000;

    // Maximum number of flows, overall and per site
    private int maximumFlowLimit = 2000000;
    /**
     * Defaults to half the overall default of 2000000, but nothing here keeps the per-site limit
     * at or below the overall limit.
     */
    private int maximumFlowLimitPerSite = 1000000;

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

    public int getMaximumFlowLimitPerSite() {
        return this.maximumFlowLimitPerSite;
    }

    /**
     * Accepts any int; zero or a negative number of days is stored as is.
     */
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
     * Stores the given list reference directly, replacing the immutable default; a null argument
     * makes the getter return null.
     */
    public void setSupportedFeatureStrings(final List<String> supportedFeatureStrings) {
        this.supportedFeatureStrings = supportedFeatureStrings;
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

    public void setMaximumFlowLimitPerSite(final int maximumFlowLimitPerSite) {
        this.maximumFlowLimitPerSite = maximumFlowLimitPerSite;
    }
}
