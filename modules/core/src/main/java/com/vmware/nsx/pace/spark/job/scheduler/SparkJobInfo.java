/*
 * Holds the settings for one Spark job submission as a serializable value object: application
 * name, jar, main class and arguments, driver and executor resources, container image, event log
 * and authentication options. Instances are made either through the Lombok builder or by Jackson
 * from JSON, and both go through the same private constructor, which requires appName, appJarPath
 * and appMainClass. After that, any field can be changed through the generated setters. Every
 * setting except the two arrays is kept as a String exactly as supplied, with no parsing or
 * validation in this class.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;
import lombok.Setter;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SparkJobInfo implements Serializable {
    /**
     * Fixed serial version so that Java-serialized instances stay readable across builds; changing
     * it makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -7382550018228644914L;
    /**
     * Filled from the JSON key "referenceIdNew", not "referenceId". The constructor does not check
     * it, so it may be null.
     */
    @Setter
    private String referenceId;
    @Setter
    private String appName;
    /**
     * Stored and returned as the same array reference, so a caller that mutates the array changes
     * this object too.
     */
    @Setter
    private String[] appArgs;
    @Setter
    private String appJarPath;
    @Setter
    private String appMainClass;
    @Setter
    private String propertiesFile;
    @Setter
    private String[] files;
    @Setter
    private String driverMemory;
    @Setter
    private String driverExtraClasspath;
    @Setter
    private String driverExtraJavaOptions;
    @Setter
    private String driverExtraLibraryPath;
    @Setter
    private String executorMemory;
    @Setter
    private String executorExtraClasspath;
    @Setter
    private String executorExtraJavaOptions;
    @Setter
    private String executorExtraLibraryPath;
    @Setter
    private String executorCores;
    /**
     * Kept as text like the other sizes and limits here; a malformed value only surfaces in
     * whatever code parses it.
     */
    @Setter
    private String maxJobRunTimeInMs;
    @Setter
    private String maxRetryAttempts;
    @Setter
    private String maxSparkCores;
    @Setter
    private String image;
    @Setter
    private String imagePullPolicy;
    @Setter
    private String executorInstances;
    @Setter
    private String executorCoreRequests;
    @Setter
    private String hadoopEndPoint;
    @Setter
    private String eventLogEnabled;
    @Setter
    private String eventLogDir;
    @Setter
    private String authenticate;
    @Setter
    private String authenticateEncryption;
    @Setter
    private String alwaysEncrypt;
    /**
     * Read from the JSON key "corecollectorDeploymentVersion" and printed under that label by
     * toString, while the field, getter and builder method use the Image name.
     */
    @Setter
    private String corecollectorDeploymentImage;
    @Setter
    private String sparkMemoryOverHeadFactor;

    /**
     * Renders every field, using Arrays.toString for appArgs and files so their elements show
     * instead of an identity hash. A null string field prints as 'null' inside quotes, for example
     * eventLogDir='null'.
     */
    @Override
    public String toString() {
        return "SparkJobInfo{" + "referenceId='" + referenceId + '\'' + ", appName='" + appName + '\'' + ", appArgs="
                + Arrays.toString(appArgs) + ", appJarPath='" + appJarPath + '\'' + ", appMainClass='" + appMainClass
                + '\'' + ", propertiesFile='" + propertiesFile + '\'' + ", files=" + Arrays.toString(files)
                + ", driverMemory='" + driverMemory + '\'' + ", driverExtraClasspath='" + driverExtraClasspath + '\''
                + ", driverExtraJavaOptions='" + driverExtraJavaOptions + '\'' + ", driverExtraLibraryPath='"
                + driverExtraLibraryPath + '\'' + ", executorMemory='" + executorMemory + '\''
                + ", executorExtraClasspath='" + executorExtraClasspath + '\'' + ", executorExtraJavaOptions='"
                + executorExtraJavaOptions + '\'' + ", executorExtraLibraryPath='" + executorExtraLibraryPath + '\''
                + ", executorCores='" + executorCores + '\'' + ", maxJobRunTimeInMs='" + maxJobRunTimeInMs + '\''
                + ", maxRetryAttempts='" + maxRetryAttempts + '\'' + ", maxSparkCores='" + maxSparkCores + '\''
                + ", image='" + image + '\'' + ", imagePullPolicy='" + imagePullPolicy + '\''
                + ", executorInstances='" + executorInstances + '\'' + ", executorCoreRequests='" + executorCoreRequests
                + '\'' + ", hadoopEndPoint='" + hadoopEndPoint + '\'' + ", eventLogEnabled='" + eventLogEnabled + '\''
                + ", eventLogDir='" + eventLogDir + '\'' + ", authenticate='" + authenticate + '\''
                + ", authenticateEncryption='" + authenticateEncryption + '\'' + ", alwaysEncrypt='" + alwaysEncrypt
                + '\'' + ", sparkMemoryOverHeadFactor='" + sparkMemoryOverHeadFactor + '\''
                + ", corecollectorDeploymentVersion='" + corecollectorDeploymentImage + '\'' + '}';
    }

    @Builder
    @JsonCreator
    private SparkJobInfo(@JsonProperty("referenceIdNew") String referenceId,
            @JsonProperty("appName") @NonNull String appName, @JsonProperty("appArgs") String[] appArgs,
            @JsonProperty("appJarPath") @NonNull String appJarPath,
            @JsonProperty("appMainClass") @NonNull String appMainClass,
            @JsonProperty("propertiesFile") String propertiesFile, @JsonProperty("files") String[] files,
            @JsonProperty("driverMemory") String driverMemory,
            @JsonProperty("driverExtraClasspath") String driverExtraClasspath,
            @JsonProperty("driverExtraJavaOptions") String driverExtraJavaOptions,
            @JsonProperty("driverExtraLibraryPath") String driverExtraLibraryPath,
            @JsonProperty("executorMemory") String executorMemory,
            @JsonProperty("executorExtraClasspath") String executorExtraClasspath,
            @JsonProperty("executorExtraJavaOptions") String executorExtraJavaOptions,
            @JsonProperty("executorExtraLibraryPath") String executorExtraLibraryPath,
            @JsonProperty("executorCores") String executorCores,
            @JsonProperty("maxJobRunTimeInMs") String maxJobRunTimeInMs,
            @JsonProperty("maxRetryAttempts") String maxRetryAttempts,
            @JsonProperty("maxSparkCores") String maxSparkCores, @JsonProperty("image") String image,
            @JsonProperty("imagePullPolicy") String imagePullPolicy,
            @JsonProperty("executorInstances") String executorInstances,
            @JsonProperty("executorCoreRequests") String executorCoreRequests,
            @JsonProperty("hadoopEndPoint") String hadoopEndPoint,
            @JsonProperty("eventLogEnabled") String eventLogEnabled, @JsonProperty("eventLogDir") String eventLogDir,
            @JsonProperty("authenticate") String authenticate,
            @JsonProperty("authenticateEncryption") String authenticateEncryption,
            @JsonProperty("alwaysEncrypt") String alwaysEncrypt,
            @JsonProperty("sparkMemoryOverHeadFactor") String sparkMemoryOverHeadFactor,
            @JsonProperty("corecollectorDeploymentVersion") String corecollectorDeploymentImage) {
        // Plain field copies with no defaults. An absent JSON key or unset builder property leaves
        // its field null, and NON_NULL then omits it when the object is written back to JSON.
        this.referenceId = referenceId;
        this.appName = appName;
        // Assigned without copying, so the caller's array and this object share elements; the same
        // holds for files below.
        this.appArgs = appArgs;
        this.appJarPath = appJarPath;
        this.appMainClass = appMainClass;
        this.propertiesFile = propertiesFile;
        this.files = files;
        this.driverMemory = driverMemory;
        this.driverExtraClasspath = driverExtraClasspath;
        this.driverExtraJavaOptions = driverExtraJavaOptions;
        this.driverExtraLibraryPath = driverExtraLibraryPath;
        this.executorMemory = executorMemory;
        this.executorExtraClasspath = executorExtraClasspath;
        this.executorExtraJavaOptions = executorExtraJavaOptions;
        this.executorExtraLibraryPath = executorExtraLibraryPath;
        this.executorCores = executorCores;
        this.maxJobRunTimeInMs = maxJobRunTimeInMs;
        this.maxRetryAttempts = maxRetryAttempts;
        this.maxSparkCores = maxSparkCores;
        this.image = image;
        this.imagePullPolicy = imagePullPolicy;
        this.executorInstances = executorInstances;
        this.executorCoreRequests = executorCoreRequests;
        this.hadoopEndPoint = hadoopEndPoint;
        this.eventLogEnabled = eventLogEnabled;
        this.eventLogDir = eventLogDir;
        this.authenticate = authenticate;
        this.authenticateEncryption = authenticateEncryption;
        this.alwaysEncrypt = alwaysEncrypt;
        // Takes the value that arrived under the JSON key "corecollectorDeploymentVersion".
        // Assignment order does not matter here because each field is set independently.
        this.corecollectorDeploymentImage = corecollectorDeploymentImage;
        this.sparkMemoryOverHeadFactor = sparkMemoryOverHeadFactor;
    }

}
