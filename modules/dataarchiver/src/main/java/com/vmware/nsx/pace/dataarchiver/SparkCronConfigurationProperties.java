/*
 * Holds the Spark job settings that Spring Boot binds from properties under the spark prefix, each
 * kept as a string. DataArchiverApiImpl reads most of them when it builds the cron job. It parses
 * numbers with Integer.parseInt or Integer.valueOf and flags with Boolean.parseBoolean, and passes
 * the rest through unchanged as Spark configuration values or spec fields. Because nothing here
 * validates or parses, a bad or missing value only shows up when a job is created.
 */
package com.vmware.nsx.pace.dataarchiver;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * As a component it is one shared bean; binding goes through the setters, so a relaxed name such
 * as spark.image-pull-policy fills imagePullPolicy.
 */
@Component
@ConfigurationProperties(prefix = "spark")
public class SparkCronConfigurationProperties {
	
  /**
   * Container image and its pull policy, copied into the Spark job spec as given.
   */
  private String image;
  private String imagePullPolicy;
  private String home;
  private String master;
  /**
   * Cron schedule string passed unchanged to the cron spec; its format is not checked here.
   */
  private String schedule;
  /**
   * Read with Boolean.parseBoolean, so "TRUE" suspends the job while "yes", "1" or an unset value
   * do not.
   */
  private String suspend;
  /**
   * Concurrency policy passed to the cron spec unchanged.
   */
  private String concurrencyPolicy;
  /**
   * Both history limits must be decimal integer strings such as "3"; Integer.parseInt rejects
   * "3.0" or an unset value with NumberFormatException when the job is built.
   */
  private String successfulRunHistoryLimit;
  private String failedRunHistoryLimit;
  /**
   * Location of the application jar, used as the main application file of the Spark job.
   */
  private String appJarPath;
  /**
   * Memory sizes are passed as strings, so any units in the value reach the driver and executor
   * specs as written.
   */
  private String executorMemory;
  private String driverMemory;
  private String maxJobRunTimeInMs;
  private String maxRetryAttempts;
  private String logPropertiesFilePath;
  private String appName;
  /**
   * Default retention, used only when a request has none; "30" becomes the job argument "30" after
   * a round trip through Integer.valueOf, and "030" also becomes "30" because the leading zero is
   * dropped.
   */
  private String archiverDataRetentionPeriodInDays;
  /**
   * Executor and driver core counts are parsed as integers; driverCoreLimit below is not parsed
   * and goes to the driver spec as a string.
   */
  private String executorCores;
  private String driverCores;
  private String driverCoreLimit;
  private String maxJobPendingTimeInSec;
  /**
   * These three become the spark.authenticate, spark.authenticate.enableSaslEncryption and
   * spark.network.sasl.serverAlwaysEncrypt entries of the job's Spark configuration.
   */
  private String authenticate;
  private String authenticateEncryption;
  private String alwaysEncrypt;
  private String maxSparkCores;
  private String monitoringMaxJobRunTimeInMs;
  private String monitoringMaxRetryAttempts;
  /**
   * Class-path-first flags for driver and executor, stored under spark.driver.userClassPathFirst
   * and spark.executor.userClassPathFirst.
   */
  private String driverUserClassPathFirst;
  private String executorUserClassPathFirst;
  /**
   * S3A endpoint, path-style flag, SSL flag and implementation class; each goes into the matching
   * spark.hadoop.fs.s3a key, and an unset one leaves a null value under its key.
   */
  private String hadoopEndpoint;
  private String hadoopStyleAccess;
  private String hadoopSslEnabled;
  private String hadoopImpl;

  public String getImage() {
    return image;
  }

  /**
   * Setters are the binding entry points; the archiver reads these values on every create, so a
   * value changed at run time is seen only by jobs built after the change.
   */
  public void setImage(String image) {
    this.image = image;
  }

  public String getImagePullPolicy() {
    return imagePullPolicy;
  }

  public void setImagePullPolicy(String imagePullPolicy) {
    this.imagePullPolicy = imagePullPolicy;
  }

  public String getHome() {
    return home;
  }

  public void setHome(String home) {
    this.home = home;
  }

  public String getMaster() {
    return master;
  }

  public void setMaster(String master) {
    this.master = master;
  }

  public String getSchedule() {
    return schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }

  public String getSuspend() {
    return suspend;
  }

  public void setSuspend(String suspend) {
    this.suspend = suspend;
  }

  public String getConcurrencyPolicy() {
    return concurrencyPolicy;
  }

  public void setConcurrencyPolicy(String concurrencyPolicy) {
    this.concurrencyPolicy = concurrencyPolicy;
  }

  /**
   * Returned raw; parsing happens at job creation outside the caller's try block, so a bad value
   * surfaces as NumberFormatException rather than BaseException.
   */
  public String getSuccessfulRunHistoryLimit() {
    return successfulRunHistoryLimit;
  }

  public void setSuccessfulRunHistoryLimit(String successfulRunHistoryLimit) {
    this.successfulRunHistoryLimit = successfulRunHistoryLimit;
  }

  public String getFailedRunHistoryLimit() {
    return failedRunHistoryLimit;
  }

  public void setFailedRunHistoryLimit(String failedRunHistoryLimit) {
    this.failedRunHistoryLimit = failedRunHistoryLimit;
  }

  public String getAppJarPath() {
    return appJarPath;
  }

  public void setAppJarPath(String appJarPath) {
    this.appJarPath = appJarPath;
  }

  public String getExecutorMemory() {
    return executorMemory;
  }

  public void setExecutorMemory(String executorMemory) {
    this.executorMemory = executorMemory;
  }

  public String getDriverMemory() {
    return driverMemory;
  }

  public void setDriverMemory(String driverMemory) {
    this.driverMemory = driverMemory;
  }

  public String getDriverCoreLimit() {
    return driverCoreLimit;
  }

  public void setDriverCoreLimit(String driverCoreLimit) {
    this.driverCoreLimit = driverCoreLimit;
  }

  public String getMaxJobRunTimeInMs() {
    return maxJobRunTimeInMs;
  }

  public void setMaxJobRunTimeInMs(String maxJobRunTimeInMs) {
    this.maxJobRunTimeInMs = maxJobRunTimeInMs;
  }

  public String getMaxRetryAttempts() {
    return maxRetryAttempts;
  }

  public void setMaxRetryAttempts(String maxRetryAttempts) {
    this.maxRetryAttempts = maxRetryAttempts;
  }

  public String getLogPropertiesFilePath() {
    return logPropertiesFilePath;
  }

  public void setLogPropertiesFilePath(String logPropertiesFilePath) {
    this.logPropertiesFilePath = logPropertiesFilePath;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  /**
   * Returns the raw string; the archiver wraps it in Integer.valueOf, so an unset value fails only
   * when a request omits its own retention period.
   */
  public String getArchiverDataRetentionPeriodInDays() {
    return archiverDataRetentionPeriodInDays;
  }

  public void setArchiverDataRetentionPeriodInDays(String archiverDataRetentionPeriodInDays) {
    this.archiverDataRetentionPeriodInDays = archiverDataRetentionPeriodInDays;
  }

  public String getExecutorCores() {
    return executorCores;
  }

  public void setExecutorCores(String executorCores) {
    this.executorCores = executorCores;
  }

  /**
   * Parsed with Integer.parseInt for the driver spec's core count; "1" gives 1, while "0.5" fails.
   */
  public String getDriverCores() {
    return driverCores;
  }

  public void setDriverCores(String driverCores) {
    this.driverCores = driverCores;
  }

  public String getMaxJobPendingTimeInSec() {
    return maxJobPendingTimeInSec;
  }

  public void setMaxJobPendingTimeInSec(String maxJobPendingTimeInSec) {
    this.maxJobPendingTimeInSec = maxJobPendingTimeInSec;
  }

  public String getAuthenticate() {
    return authenticate;
  }

  public void setAuthenticate(String authenticate) {
    this.authenticate = authenticate;
  }

  public String getAuthenticateEncryption() {
    return authenticateEncryption;
  }

  public void setAuthenticateEncryption(String authenticateEncryption) {
    this.authenticateEncryption = authenticateEncryption;
  }

  public String getAlwaysEncrypt() {
    return alwaysEncrypt;
  }

  public void setAlwaysEncrypt(String alwaysEncrypt) {
    this.alwaysEncrypt = alwaysEncrypt;
  }

  public String getMaxSparkCores() {
    return maxSparkCores;
  }

  public void setMaxSparkCores(String maxSparkCores) {
    this.maxSparkCores = maxSparkCores;
  }

  public String getMonitoringMaxJobRunTimeInMs() {
    return monitoringMaxJobRunTimeInMs;
  }

  public void setMonitoringMaxJobRunTimeInMs(String monitoringMaxJobRunTimeInMs) {
    this.monitoringMaxJobRunTimeInMs = monitoringMaxJobRunTimeInMs;
  }

  public String getMonitoringMaxRetryAttempts() {
    return monitoringMaxRetryAttempts;
  }

  public void setMonitoringMaxRetryAttempts(String monitoringMaxRetryAttempts) {
    this.monitoringMaxRetryAttempts = monitoringMaxRetryAttempts;
  }

  public String getDriverUserClassPathFirst() {
    return driverUserClassPathFirst;
  }

  public void setDriverUserClassPathFirst(String driverUserClassPathFirst) {
    this.driverUserClassPathFirst = driverUserClassPathFirst;
  }

  public String getExecutorUserClassPathFirst() {
    return executorUserClassPathFirst;
  }
  
  public void setExecutorUserClassPathFirst(String executorUserClassPathFirst) {
    this.executorUserClassPathFirst = executorUserClassPathFirst;
  }

  public String getHadoopEndpoint() {
    return hadoopEndpoint;
  }

  public void setHadoopEndpoint(String hadoopEndpoint) {
    this.hadoopEndpoint = hadoopEndpoint;
  }

  public String getHadoopStyleAccess() {
    return hadoopStyleAccess;
  }

  public void setHadoopStyleAccess(String hadoopStyleAccess) {
    this.hadoopStyleAccess = hadoopStyleAccess;
  }

  public String getHadoopSslEnabled() {
    return hadoopSslEnabled;
  }

  public void setHadoopSslEnabled(String hadoopSslEnabled) {
    this.hadoopSslEnabled = hadoopSslEnabled;
  }

  public String getHadoopImpl() {
    return hadoopImpl;
  }

  public void setHadoopImpl(String hadoopImpl) {
    this.hadoopImpl = hadoopImpl;
  }

  /**
   * Fields appear in a different order from their declarations and each value is quoted, so an
   * unset field shows as, for example, image='null'.
   */
  @Override
  public String toString() {
    return "SparkCronConfigurationProperties{"
        + "image='"
        + image
        + '\''
        + ", imagePullPolicy='"
        + imagePullPolicy
        + '\''
        + ", home='"
        + home
        + '\''
        + ", master='"
        + master
        + '\''
        + ", appJarPath='"
        + appJarPath
        + '\''
        + ", schedule='"
        + schedule
        + '\''
        + ", suspend='"
        + suspend
        + '\''
        + ", concurrencyPolicy='"
        + concurrencyPolicy
        + '\''
        + ", successfulRunHistoryLimit='"
        + successfulRunHistoryLimit
        + '\''
        + ", failedRunHistoryLimit='"
        + failedRunHistoryLimit
        + '\''
        + ", executorMemory='"
        + executorMemory
        + '\''
        + ", driverMemory='"
        + driverMemory
        + '\''
        + ", maxRetryAttempts='"
        + maxRetryAttempts
        + '\''
        + ", logPropertiesFilePath='"
        + logPropertiesFilePath
        + '\''
        + ", appName='"
        + appName
        + '\''
        + ", archiverDataRetentionPeriodInDays='"
        + archiverDataRetentionPeriodInDays
        + '\''
        + ", executorCores='"
        + executorCores
        + '\''
        + ", maxJobPendingTimeInSec='"
        + maxJobPendingTimeInSec
        + '\''
        + ", driverCores='"
        + driverCores
        + '\''
        + ", driverCoreLimit='"
        + driverCoreLimit
        + '\''
        + ", maxJobRunTimeInMs='"
        + maxJobRunTimeInMs
        + '\''
        + ", maxSparkCores='"
        + maxSparkCores
        + '\''
        + ", monitoringMaxJobRunTimeInMs='"
        + monitoringMaxJobRunTimeInMs
        + '\''
        + ", monitoringMaxRetryAttempts='"
        + monitoringMaxRetryAttempts
        + '\''
        + ", driverUserClassPathFirst='"
        + driverUserClassPathFirst
        + '\''
        + ", executorUserClassPathFirst='"
        + executorUserClassPathFirst
        + '\''
        + ", hadoopEndpoint='"
        + hadoopEndpoint
        + '\''
        + ", hadoopStyleAccess='"
        + hadoopStyleAccess
        + '\''
        + ", hadoopSslEnabled='"
        + hadoopSslEnabled
        + '\''
        + ", authenticate='"
        + authenticate
        + '\''
        + ", authenticateEncryption='"
        + authenticateEncryption
        + '\''
        + ", alwaysEncrypt='"
        + alwaysEncrypt
        + '\''
        + '}';
  }
}
