/*
 * Holds the settings for launching Spark jobs and for the JMX, security, event-log and image
 * options that go with them. Spring builds it as a bean through the no-argument constructor and
 * fills it through the public setters from "spark."-prefixed keys in two optional override files.
 * The test-only constructor instead reads fixed keys from a plain Properties object. Callers then
 * read each value through its getter. Almost every value is kept as the raw String it was given;
 * only the four JMX switches are Booleans, and nothing here parses, checks or trims any value.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.util.Properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.stereotype.Component;

/**
 * The two source locations come from the placeholders recommendationOverrides and
 * applianceOverrides, resolved against the Spring environment. Because ignoreResourceNotFound is
 * set, a file that does not exist is skipped rather than failing startup. A key that appears in
 * neither file leaves its field at null under Spring binding.
 */
@Component
@PropertySources({@PropertySource(value = "${recommendationOverrides}", ignoreResourceNotFound = true),  @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true)})  // last source wins (applianceOverrides)
@ConfigurationProperties(prefix="spark")
public class SparkConfigurationProperties {

    // These fields set up the main Spark job. Each one stays null until a setter or the Properties
    // constructor assigns it.
    private String home;
    private String master;
    private String appJarPath;
    private String driverExtraClasspath;
    private String propertiesFrameworkFilePath;
    private String propertiesAppFilePath;
    private String executorMemory;
    private String driverMemory;
    // Counts, sizes and time limits are stored as Strings, so a value such as "abc" is accepted
    // here unchanged. Any numeric parsing happens wherever the getter's result is used.
    private String maxJobRunTimeInMs;
    private String maxRetryAttempts;
    private String logPropertiesFilePath;
    private String appName;
    private String executorCores;
    private String maxJobPendingTimeInSec;
    private String maxNumberOfPendingJobs;
    private String maxSparkCores;
    private String image;
    private String imagePullPolicy;
    private String executorInstances;
    private String executorCoreRequests;

    // These fields hold a second, separate set of job limits carrying the monitoringJob prefix.
    // They are never derived from the main-job fields above, so each one must be supplied on its
    // own or it stays null.
    private String monitoringJobExecutorMemory;
    private String monitoringJobDriverMemory;
    private String monitoringJobMaxRetryAttempts;
    private String monitoringJobExecutorCores;
    private String monitoringJobExecutorCoreRequests;
    private String monitoringJobMaxSparkCores;
    private String monitoringJobLogPropertiesFilePath;
    private String monitoringJobMaxJobRunTimeInMs;
    private String monitoringJobExecutorInstances;

    // These are kept as Strings even though they read like flags, so whatever text is configured
    // is passed through as written.
    private String authenticate;
    private String authenticateEncryption;
    private String alwaysEncrypt;

    // These use boxed Boolean, so under Spring binding a missing key leaves them null rather than
    // false. The Properties constructor always turns them into a non-null value.
    private Boolean enableDriverJMX;
    private Boolean enableExecutorJMX ;
    private Boolean enableMonitoringDriverJMX;
    private Boolean enableMonitoringExecutorJMX;

    // These hold image, memory-overhead, Java-option and JMX host and port settings. They are
    // Strings and are returned exactly as they were set.
    private String corecollectorDeploymentImage;
    private String sparkMemoryOverHeadFactor;
    private String driverJavaOptions;
    private String jmxJavaOptions;
    private String jmxExecutorPort;
    private String jmxDriverPort;
    private String jmxMonitoringExecutorPort;
    private String jmxMonitoringDriverPort;
    private String jmxRmiServerHost;
    private String executorJavaOptions;
    private String monitoringDriverJavaOptions;
    private String monitoringExecutorJavaOptions;

    private String recDiffJobLogPropertiesFilePath;

    // The Properties constructor gives eventLogEnabled and eventLogDir defaults, but Spring
    // binding does not, so in the bean they are null when no key supplies them.
    private String hadoopEndPoint;
    private String eventLogEnabled;
    private String eventLogDir;

    // This is the constructor Spring uses. Every field starts as null and is filled only by the
    // setters that the binder calls for the keys it finds.
    public SparkConfigurationProperties() {
    }

    /**
     * Reads the configuration directly from the given properties (keys prefixed with "spark.").
     *
     * This constructor is used for testing only.
     */
    @VisibleForTesting
    public SparkConfigurationProperties(final Properties properties) throws IOException, IllegalArgumentException {
        // Properties.getProperty returns null for an absent key, so any key missing from the given
        // Properties leaves its field null. driverExtraClasspath and propertiesFrameworkFilePath
        // are not read at all here and stay null.
        this.home = properties.getProperty("spark.home");
        this.master = properties.getProperty("spark.master");
        this.appJarPath = properties.getProperty("spark.appJarPath");
        this.propertiesAppFilePath = properties.getProperty("spark.propertiesAppFilePath");
        this.executorMemory = properties.getProperty("spark.executorMemory");
        this.driverMemory = properties.getProperty("spark.driverMemory");
        this.maxJobRunTimeInMs = properties.getProperty("spark.maxJobRunTimeInMs");
        this.maxRetryAttempts = properties.getProperty("spark.maxRetryAttempts");
        this.logPropertiesFilePath = properties.getProperty("spark.logPropertiesFilePath");
        this.appName = properties.getProperty("spark.appName");
        this.executorCores = properties.getProperty("spark.executorCores");
        this.maxJobPendingTimeInSec = properties.getProperty("spark.maxJobPendingTimeInSec");
        this.maxSparkCores = properties.getProperty("spark.maxSparkCores");
        this.maxNumberOfPendingJobs = properties.getProperty("spark.maxNumberOfPendingJobs");
        this.image = properties.getProperty("spark.image");
        this.imagePullPolicy = properties.getProperty("spark.imagePullPolicy");
        this.executorInstances = properties.getProperty("spark.executorInstances");
        this.executorCoreRequests = properties.getProperty("spark.executorCoreRequests");
        // The key is read exactly as spelled here, with a lower-case "d" in "recdiff", so a
        // Properties entry using another spelling is not picked up.
        this.recDiffJobLogPropertiesFilePath = properties.getProperty("spark.recdiffJobLogPropertiesFilePath");

        this.monitoringJobExecutorMemory = properties.getProperty("spark.monitoringJobExecutorMemory");
        this.monitoringJobDriverMemory = properties.getProperty("spark.monitoringJobDriverMemory");
        this.monitoringJobMaxRetryAttempts = properties.getProperty("spark.monitoringJobMaxRetryAttempts");
        this.monitoringJobExecutorCores = properties.getProperty("spark.monitoringJobExecutorCores");
        this.monitoringJobExecutorCoreRequests = properties.getProperty("spark.monitoringJobExecutorCoreRequests");
        this.monitoringJobMaxSparkCores = properties.getProperty("spark.monitoringJobMaxSparkCores");
        this.monitoringJobLogPropertiesFilePath = properties.getProperty("spark.monitoringJobLogPropertiesFilePath");
        this.monitoringJobMaxJobRunTimeInMs = properties.getProperty("spark.monitoringJobMaxJobRunTimeInMs");
        this.monitoringJobExecutorInstances = properties.getProperty("spark.monitoringJobExecutorInstances");

        // The key is read as "spark.hadoopEndpoint", with a lower-case "p", even though the field
        // and its accessors spell it EndPoint.
        this.hadoopEndPoint = properties.getProperty("spark.hadoopEndpoint");
        // These are the only two keys given defaults in this constructor. An absent
        // eventLogEnabled becomes the String "false" and an absent eventLogDir becomes the empty
        // String, while every other absent key yields null.
        this.eventLogEnabled  = properties.getProperty("spark.eventLogEnabled", "false");
        this.eventLogDir = properties.getProperty("spark.eventLogDir", "");

        this.authenticate = properties.getProperty("spark.authenticate");
        this.authenticateEncryption = properties.getProperty("spark.authenticateEncryption");
        this.alwaysEncrypt = properties.getProperty("spark.alwaysEncrypt");

        this.jmxExecutorPort = properties.getProperty("spark.jmxExecutorPort");
        this.jmxDriverPort = properties.getProperty("spark.jmxDriverPort");
        this.jmxMonitoringExecutorPort = properties.getProperty("spark.jmxMonitoringExecutorPort");
        this.jmxMonitoringDriverPort = properties.getProperty("spark.jmxMonitoringDriverPort");
        this.jmxRmiServerHost = properties.getProperty("spark.jmxRmiServerHost");
        // Boolean.valueOf returns true only for the text "true", ignoring case. So "TRUE" gives
        // true, while "yes", "1" or a missing key (null) all give false, and none of these four
        // fields can end up null from this constructor.
        this.enableDriverJMX = Boolean.valueOf(properties.getProperty("spark.enableDriverJMX"));
        this.enableExecutorJMX = Boolean.valueOf(properties.getProperty("spark.enableExecutorJMX"));
        this.enableMonitoringDriverJMX = Boolean.valueOf(properties.getProperty("spark.enableMonitoringDriverJMX"));
        this.enableMonitoringExecutorJMX  = Boolean.valueOf(properties.getProperty("spark.enableMonitoringExecutorJMX"));

        this.corecollectorDeploymentImage = properties.getProperty("spark.corecollectorDeploymentImage");
        this.sparkMemoryOverHeadFactor = properties.getProperty("spark.sparkMemoryOverHeadFactor");
        this.driverJavaOptions = properties.getProperty("spark.driverJavaOptions");
        this.jmxJavaOptions = properties.getProperty("spark.jmxJavaOptions");

        // These Java-option Strings are stored as given, with no merging with jmxJavaOptions or
        // with each other.
        this.executorJavaOptions = properties.getProperty("spark.executorJavaOptions");
        this.monitoringDriverJavaOptions = properties.getProperty("spark.monitoringDriverJavaOptions");
        this.monitoringExecutorJavaOptions = properties.getProperty("spark.monitoringExecutorJavaOptions");
    }

    @Override
    public String toString() {
        // The output covers most fields, but driverExtraClasspath and sparkMemoryOverHeadFactor
        // are not printed. Null fields show as the text null inside the quotes, for example
        // home='null'.
        return "SparkConfigurationProperties{" +
                "home='" + home + '\'' +
                ", master='" + master + '\'' +
                ", appJarPath='" + appJarPath + '\'' +
                ", propertiesFrameworkFilePath='" + propertiesFrameworkFilePath + '\'' +
                ", propertiesAppFilePath='" + propertiesAppFilePath + '\'' +
                ", executorMemory='" + executorMemory + '\'' +
                ", driverMemory='" + driverMemory + '\'' +
                ", maxJobRunTimeInMs='" + maxJobRunTimeInMs + '\'' +
                ", maxRetryAttempts='" + maxRetryAttempts + '\'' +
                ", logPropertiesFilePath='" + logPropertiesFilePath + '\'' +
                ", appName='" + appName + '\'' +
                ", executorCores='" + executorCores + '\'' +
                ", maxJobPendingTimeInSec='" + maxJobPendingTimeInSec + '\'' +
                ", maxNumberOfPendingJobs='" + maxNumberOfPendingJobs + '\'' +
                ", maxSparkCores='" + maxSparkCores + '\'' +
                ", image='" + image + '\'' +
                ", imagePullPolicy='" + imagePullPolicy + '\'' +
                ", executorInstances='" + executorInstances + '\'' +
                ", executorCoreRequests='" + executorCoreRequests + '\'' +
                ", monitoringJobExecutorMemory='" + monitoringJobExecutorMemory + '\'' +
                ", monitoringJobDriverMemory='" + monitoringJobDriverMemory + '\'' +
                ", monitoringJobMaxRetryAttempts='" + monitoringJobMaxRetryAttempts + '\'' +
                ", monitoringJobExecutorCores='" + monitoringJobExecutorCores + '\'' +
                ", monitoringJobExecutorCoreRequests='" + monitoringJobExecutorCoreRequests + '\'' +
                ", monitoringJobMaxSparkCores='" + monitoringJobMaxSparkCores + '\'' +
                ", monitoringJobLogPropertiesFilePath='" + monitoringJobLogPropertiesFilePath + '\'' +
                ", monitoringJobMaxJobRunTimeInMs='" + monitoringJobMaxJobRunTimeInMs + '\'' +
                ", monitoringJobExecutorInstances='" + monitoringJobExecutorInstances + '\'' +
                ", enableDriverJMX=" + enableDriverJMX +
                ", enableExecutorJMX=" + enableExecutorJMX +
                ", enableMonitoringDriverJMX=" + enableMonitoringDriverJMX +
                ", enableMonitoringExecutorJMX=" + enableMonitoringExecutorJMX +
                ", recDiffJobLogPropertiesFilePath='" + recDiffJobLogPropertiesFilePath + '\'' +
                ", hadoopEndPoint='" + hadoopEndPoint + '\'' +
                ", eventLogEnabled='" + eventLogEnabled + '\'' +
                ", eventLogDir='" + eventLogDir + '\'' +
                ", authenticate='" + authenticate + '\'' +
                ", authenticateEncryption='" + authenticateEncryption + '\'' +
                ", alwaysEncrypt='" + alwaysEncrypt + '\'' +
                ", driverJavaOptions='" + driverJavaOptions + '\'' +
                ", jmxJavaOptions='" + jmxJavaOptions + '\'' +
                ", executorJavaOptions='" + executorJavaOptions + '\'' +
                ", monitoringDriverJavaOptions='" + monitoringDriverJavaOptions + '\'' +
                ", monitoringExecutorJavaOptions='" + monitoringExecutorJavaOptions + '\'' +
                ", jmxExecutorPort='" + jmxExecutorPort + '\'' +
                ", jmxDriverPort='" + jmxDriverPort + '\'' +
                ", jmxMonitoringExecutorPort='" + jmxMonitoringExecutorPort + '\'' +
                ", jmxMonitoringDriverPort='" + jmxMonitoringDriverPort + '\'' +
                ", jmxRmiServerHost='" + jmxRmiServerHost + '\'' +
                ", corecollectorDeploymentImage='" + corecollectorDeploymentImage + '}' ;
    }

    // Each getter returns the stored field as-is, with no default, so callers see null whenever
    // neither binding nor the Properties constructor supplied the value.
    public String getHome() {
        return home;
    }

    public String getMaster() {
        return master;
    }

    public String getAppJarPath() {
        return appJarPath;
    }

    // Only setDriverExtraClasspath assigns this value, through Spring binding or a direct call. An
    // instance built from Properties returns null here.
    public String getDriverExtraClasspath() {
        return driverExtraClasspath;
    }

    // Like driverExtraClasspath, this is not read by the Properties constructor and is assigned
    // only through its setter.
    public String getPropertiesFrameworkFilePath() {
        return propertiesFrameworkFilePath;
    }

    public String getPropertiesAppFilePath() {
        return propertiesAppFilePath;
    }

    public String getExecutorMemory() {
        return executorMemory;
    }

    public String getDriverMemory() {
        return driverMemory;
    }

    // The value is in milliseconds and comes back unparsed. The monitoring-job counterpart is a
    // separate field and does not fall back to this one.
    public String getMaxJobRunTimeInMs() {
        return maxJobRunTimeInMs;
    }

    public String getMaxRetryAttempts() {
        return maxRetryAttempts;
    }

    public String getLogPropertiesFilePath() {
        return logPropertiesFilePath;
    }

    public String getAppName() {
        return appName;
    }

    public String getExecutorCores() {
        return executorCores;
    }

    // This limit is expressed in seconds, unlike the millisecond run-time limits, so a caller
    // comparing the two must convert units.
    public String getMaxJobPendingTimeInSec() {
        return maxJobPendingTimeInSec;
    }

    public String getMaxNumberOfPendingJobs() {
        return maxNumberOfPendingJobs;
    }

    // The value is returned as the configured String. Any numeric use of it relies on whoever
    // reads it parsing the value.
    public String getMaxSparkCores() {
        return maxSparkCores;
    }

    public String getImage() {
        return image;
    }

    public String getImagePullPolicy() {
        return imagePullPolicy;
    }

    public String getExecutorInstances() {
        return executorInstances;
    }

    public String getExecutorCoreRequests() {
        return executorCoreRequests;
    }

    // The monitoring-job getters return only their own fields. When a monitoring value is unset
    // the result is null, not the matching main-job value.
    public String getMonitoringJobExecutorMemory() {
        return monitoringJobExecutorMemory;
    }

    public String getMonitoringJobDriverMemory() {
        return monitoringJobDriverMemory;
    }

    public String getMonitoringJobMaxRetryAttempts() {
        return monitoringJobMaxRetryAttempts;
    }

    public String getMonitoringJobExecutorCores() {
        return monitoringJobExecutorCores;
    }

    public String getMonitoringJobExecutorCoreRequests() {
        return monitoringJobExecutorCoreRequests;
    }

    public String getMonitoringJobMaxSparkCores() {
        return monitoringJobMaxSparkCores;
    }

    public String getMonitoringJobLogPropertiesFilePath() {
        return monitoringJobLogPropertiesFilePath;
    }

    public String getMonitoringJobMaxJobRunTimeInMs() {
        return monitoringJobMaxJobRunTimeInMs;
    }

    public String getMonitoringJobExecutorInstances() {
        return monitoringJobExecutorInstances;
    }

    // The value is returned as the raw configured text, so a caller cannot assume it is exactly
    // "true" or "false".
    public String getAuthenticate() {
        return authenticate;
    }

    public String getAuthenticateEncryption() {
        return authenticateEncryption;
    }

    public String getAlwaysEncrypt() {
        return alwaysEncrypt;
    }

    // Under Spring binding this can be null when the key is absent, and unboxing that null into a
    // primitive boolean throws NullPointerException. Instances built from Properties return false
    // instead.
    public Boolean getEnableDriverJMX() {
        return enableDriverJMX;
    }

    public Boolean getEnableExecutorJMX() {
        return enableExecutorJMX;
    }

    public Boolean getEnableMonitoringDriverJMX() {
        return enableMonitoringDriverJMX;
    }

    // The same rule applies as for the other JMX switches: it can be null when bound by Spring,
    // and it is never null when built from Properties.
    public Boolean getEnableMonitoringExecutorJMX() {
        return enableMonitoringExecutorJMX;
    }

    public String getCorecollectorDeploymentImage() {
        return corecollectorDeploymentImage;
    }

    // The factor is kept as text, so a value such as "0.1" is returned unchanged and is not
    // validated as a number here.
    public String getSparkMemoryOverHeadFactor() {
        return sparkMemoryOverHeadFactor;
    }

    public String getDriverJavaOptions() {
        return driverJavaOptions;
    }

    public String getJmxJavaOptions() {
        return jmxJavaOptions;
    }

    // The JMX ports are Strings. There is no check that a value is numeric or that the four ports
    // differ from one another.
    public String getJmxExecutorPort() {
        return jmxExecutorPort;
    }

    public String getJmxDriverPort() {
        return jmxDriverPort;
    }

    public String getJmxMonitoringExecutorPort() {
        return jmxMonitoringExecutorPort;
    }

    public String getJmxMonitoringDriverPort() {
        return jmxMonitoringDriverPort;
    }

    // The value is returned exactly as configured, and no host is looked up or resolved here.
    public String getJmxRmiServerHost() {
        return jmxRmiServerHost;
    }

    public String getExecutorJavaOptions() {
        return executorJavaOptions;
    }

    public String getMonitoringDriverJavaOptions() {
        return monitoringDriverJavaOptions;
    }

    public String getMonitoringExecutorJavaOptions() {
        return monitoringExecutorJavaOptions;
    }

    // The Properties constructor fills this from the key spelled
    // "spark.recdiffJobLogPropertiesFilePath", while Spring binding goes through
    // setRecDiffJobLogPropertiesFilePath.
    public String getRecDiffJobLogPropertiesFilePath() {
        return recDiffJobLogPropertiesFilePath;
    }

    public String getHadoopEndPoint() {
        return hadoopEndPoint;
    }

    // This is a String, not a Boolean. From the Properties constructor it defaults to "false", but
    // from Spring binding it is null when unset.
    public String getEventLogEnabled() {
        return eventLogEnabled;
    }

    // An empty String here means no directory was given through the Properties constructor, while
    // null means the Spring-bound bean had no key for it.
    public String getEventLogDir() {
        return eventLogDir;
    }

    // Setters are the path by which Spring binding assigns values. Each one simply replaces the
    // field, including with null, and nothing is validated.
    public void setHome(final String home) {
        this.home = home;
    }

    public void setMaster(final String master) {
        this.master = master;
    }

    public void setAppJarPath(final String appJarPath) {
        this.appJarPath = appJarPath;
    }

    // This is the only way driverExtraClasspath is ever assigned, since the Properties constructor
    // does not read it.
    public void setDriverExtraClasspath(final String driverExtraClasspath) {
        this.driverExtraClasspath = driverExtraClasspath;
    }

    // Like setDriverExtraClasspath, this is the only writer of its field.
    public void setPropertiesFrameworkFilePath(final String propertiesFrameworkFilePath) {
        this.propertiesFrameworkFilePath = propertiesFrameworkFilePath;
    }

    public void setPropertiesAppFilePath(final String propertiesAppFilePath) {
        this.propertiesAppFilePath = propertiesAppFilePath;
    }

    public void setExecutorMemory(final String executorMemory) {
        this.executorMemory = executorMemory;
    }

    public void setDriverMemory(final String driverMemory) {
        this.driverMemory = driverMemory;
    }

    public void setMaxJobRunTimeInMs(final String maxJobRunTimeInMs) {
        this.maxJobRunTimeInMs = maxJobRunTimeInMs;
    }

    public void setMaxRetryAttempts(final String maxRetryAttempts) {
        this.maxRetryAttempts = maxRetryAttempts;
    }

    public void setLogPropertiesFilePath(final String logPropertiesFilePath) {
        this.logPropertiesFilePath = logPropertiesFilePath;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setExecutorCores(final String executorCores) {
        this.executorCores = executorCores;
    }

    public void setMaxJobPendingTimeInSec(final String maxJobPendingTimeInSec) {
        this.maxJobPendingTimeInSec = maxJobPendingTimeInSec;
    }

    public void setMaxNumberOfPendingJobs(final String maxNumberOfPendingJobs) {
        this.maxNumberOfPendingJobs = maxNumberOfPendingJobs;
    }

    // The String is stored unparsed, so a bad value is only noticed by whatever code later reads
    // it through getMaxSparkCores.
    public void setMaxSparkCores(final String maxSparkCores) {
        this.maxSparkCores = maxSparkCores;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setImagePullPolicy(final String imagePullPolicy) {
        this.imagePullPolicy = imagePullPolicy;
    }

    public void setExecutorInstances(final String executorInstances) {
        this.executorInstances = executorInstances;
    }

    public void setExecutorCoreRequests(final String executorCoreRequests) {
        this.executorCoreRequests = executorCoreRequests;
    }

    // Setting a monitoring-job value has no effect on the matching main-job field, and the reverse
    // is also true.
    public void setMonitoringJobExecutorMemory(final String monitoringJobExecutorMemory) {
        this.monitoringJobExecutorMemory = monitoringJobExecutorMemory;
    }

    public void setMonitoringJobDriverMemory(final String monitoringJobDriverMemory) {
        this.monitoringJobDriverMemory = monitoringJobDriverMemory;
    }

    public void setMonitoringJobMaxRetryAttempts(final String monitoringJobMaxRetryAttempts) {
        this.monitoringJobMaxRetryAttempts = monitoringJobMaxRetryAttempts;
    }

    public void setMonitoringJobExecutorCores(final String monitoringJobExecutorCores) {
        this.monitoringJobExecutorCores = monitoringJobExecutorCores;
    }

    public void setMonitoringJobExecutorCoreRequests(final String monitoringJobExecutorCoreRequests) {
        this.monitoringJobExecutorCoreRequests = monitoringJobExecutorCoreRequests;
    }

    public void setMonitoringJobMaxSparkCores(final String monitoringJobMaxSparkCores) {
        this.monitoringJobMaxSparkCores = monitoringJobMaxSparkCores;
    }

    public void setMonitoringJobLogPropertiesFilePath(final String monitoringJobLogPropertiesFilePath) {
        this.monitoringJobLogPropertiesFilePath = monitoringJobLogPropertiesFilePath;
    }

    public void setMonitoringJobMaxJobRunTimeInMs(final String monitoringJobMaxJobRunTimeInMs) {
        this.monitoringJobMaxJobRunTimeInMs = monitoringJobMaxJobRunTimeInMs;
    }

    public void setMonitoringJobExecutorInstances(final String monitoringJobExecutorInstances) {
        this.monitoringJobExecutorInstances = monitoringJobExecutorInstances;
    }

    public void setAuthenticate(final String authenticate) {
        this.authenticate = authenticate;
    }

    public void setAuthenticateEncryption(final String authenticateEncryption) {
        this.authenticateEncryption = authenticateEncryption;
    }

    public void setAlwaysEncrypt(final String alwaysEncrypt) {
        this.alwaysEncrypt = alwaysEncrypt;
    }

    // Passing null is allowed and makes the getter return null, which differs from the non-null
    // value the Properties constructor produces.
    public void setEnableDriverJMX(final Boolean enableDriverJMX) {
        this.enableDriverJMX = enableDriverJMX;
    }

    public void setEnableExecutorJMX(final Boolean enableExecutorJMX) {
        this.enableExecutorJMX = enableExecutorJMX;
    }

    public void setEnableMonitoringDriverJMX(final Boolean enableMonitoringDriverJMX) {
        this.enableMonitoringDriverJMX = enableMonitoringDriverJMX;
    }

    public void setEnableMonitoringExecutorJMX(final Boolean enableMonitoringExecutorJMX) {
        this.enableMonitoringExecutorJMX = enableMonitoringExecutorJMX;
    }

    public void setCorecollectorDeploymentImage(final String corecollectorDeploymentImage) {
        this.corecollectorDeploymentImage = corecollectorDeploymentImage;
    }

    // The text is stored as given, so any trailing spaces or a non-numeric factor are kept.
    public void setSparkMemoryOverHeadFactor(final String sparkMemoryOverHeadFactor) {
        this.sparkMemoryOverHeadFactor = sparkMemoryOverHeadFactor;
    }

    public void setDriverJavaOptions(final String driverJavaOptions) {
        this.driverJavaOptions = driverJavaOptions;
    }

    public void setJmxJavaOptions(final String jmxJavaOptions) {
        this.jmxJavaOptions = jmxJavaOptions;
    }

    public void setJmxExecutorPort(final String jmxExecutorPort) {
        this.jmxExecutorPort = jmxExecutorPort;
    }

    public void setJmxDriverPort(final String jmxDriverPort) {
        this.jmxDriverPort = jmxDriverPort;
    }

    public void setJmxMonitoringExecutorPort(final String jmxMonitoringExecutorPort) {
        this.jmxMonitoringExecutorPort = jmxMonitoringExecutorPort;
    }

    public void setJmxMonitoringDriverPort(final String jmxMonitoringDriverPort) {
        this.jmxMonitoringDriverPort = jmxMonitoringDriverPort;
    }

    // Only the host String is stored, and it is not combined with any of the JMX port fields here.
    public void setJmxRmiServerHost(final String jmxRmiServerHost) {
        this.jmxRmiServerHost = jmxRmiServerHost;
    }

    public void setExecutorJavaOptions(final String executorJavaOptions) {
        this.executorJavaOptions = executorJavaOptions;
    }

    public void setMonitoringDriverJavaOptions(final String monitoringDriverJavaOptions) {
        this.monitoringDriverJavaOptions = monitoringDriverJavaOptions;
    }

    public void setMonitoringExecutorJavaOptions(final String monitoringExecutorJavaOptions) {
        this.monitoringExecutorJavaOptions = monitoringExecutorJavaOptions;
    }

    public void setRecDiffJobLogPropertiesFilePath(final String recDiffJobLogPropertiesFilePath) {
        this.recDiffJobLogPropertiesFilePath = recDiffJobLogPropertiesFilePath;
    }

    // This is the only writer that uses the EndPoint spelling. The Properties constructor reads
    // the key spelled hadoopEndpoint instead.
    public void setHadoopEndPoint(final String hadoopEndPoint) {
        this.hadoopEndPoint = hadoopEndPoint;
    }

    // The String is stored as given, so "FALSE", "false" or an empty value stay distinct here.
    public void setEventLogEnabled(final String eventLogEnabled) {
        this.eventLogEnabled = eventLogEnabled;
    }

    // Setting an empty String keeps the same meaning as the Properties constructor default,
    // whereas null matches an unbound Spring value.
    public void setEventLogDir(final String eventLogDir) {
        this.eventLogDir = eventLogDir;
    }
}
