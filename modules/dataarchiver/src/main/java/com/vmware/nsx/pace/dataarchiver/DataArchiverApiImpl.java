/*
 * Builds a Spark cron job definition that runs a Druid data archiving main class, and submits it,
 * deletes it or reads its last run through a client obtained from the injected factory.
 * createDataArchiverSparkJob fills in a default retention period, then assembles the cron spec.
 * The template for that spec comes from getsparkJobSpec, which nests a driver spec and an executor
 * spec. Those two share the one labels map, and each gets fresh environment and secret lists.
 * Almost every setting comes from the injected configuration properties, whose strings are parsed
 * here; the job is always addressed by the fixed referenceId, so create, delete and status all act
 * on the same cron job.
 */
package com.vmware.nsx.pace.dataarchiver;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dataarchiver.api.DataArchiverApi;
import com.vmware.nsx.pace.dataarchiver.model.DataArchivingRequest;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.DriverSpec;
import com.vmware.nsx.pace.sparkjob.model.Env;
import com.vmware.nsx.pace.sparkjob.model.EnvValueFrom;
import com.vmware.nsx.pace.sparkjob.model.EnvValueFromSecretKeyRef;
import com.vmware.nsx.pace.sparkjob.model.ExecutorSpec;
import com.vmware.nsx.pace.sparkjob.model.SecretInfo;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJobSpec;
import com.vmware.nsx.pace.sparkjob.model.SparkJobSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Registered as a JAX-RS provider; its two injected fields are filled by Spring, so constructing
 * it directly with new leaves them null.
 */
@Provider
public class DataArchiverApiImpl implements DataArchiverApi{

	private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
	
	@Autowired
	SparkJobManagerClientFactory clientFactory;
	
	@Autowired
	SparkCronConfigurationProperties sparkCronConfigurationProperties;

    /**
     * Spark configuration keys, each filled in getsparkJobSpec from the configuration property of
     * matching meaning; the values are passed as strings unchanged.
     */
    public static final String SPARK_EXECUTOR_CLASSPATH = "spark.executor.userClassPathFirst";
    public static final String SPARK_DRIVER_CLASSPATH = "spark.driver.userClassPathFirst";
    public static final String SPARK_HADOOP_ENDPOINT = "spark.hadoop.fs.s3a.endpoint";
    public static final String SPARK_HADOOP_STYLE_ACCESS = "spark.hadoop.fs.s3a.path.style.access";
    public static final String SPARK_HADOOP_IMPL = "spark.hadoop.fs.s3a.impl";
    public static final String SPARK_HADOOP_SSL_ENABLED = "spark.hadoop.fs.s3a.connection.ssl.enabled";
    public static final String SPARK_AUTHENTICATE =  "spark.authenticate";
    public static final String SPARK_AUTHENTICATE_ENCRYPTION = "spark.authenticate.enableSaslEncryption";
    public static final String SPARK_ALWAYS_ENCRYPT = "spark.network.sasl.serverAlwaysEncrypt";
	
	/**
	 * Fully qualified class the Spark application starts from; it is also the source of
	 * referenceId.
	 */
	public static final String mainClass = "com.vmware.nsx.pace.archiving.spark.druid.DruidDataArchiver";
	/**
	 * Last segment of mainClass, lowercased: "DruidDataArchiver" gives "druiddataarchiver". It is
	 * used as the cron job name on create and as the lookup key on delete and status.
	 */
	public static final String referenceId = mainClass.substring(mainClass.lastIndexOf('.') + 1,
			mainClass.length()).toLowerCase();
	public static final String type = "Scala";
	public final static String version = "3.0.1";
	public final static String archiverSparkApp = "dataArchiverSparkApp";
	/**
	 * Pod labels applied to both driver and executor; the same map instance is handed to both
	 * specs, so a change to it shows in each. The version label follows the version constant.
	 */
	Map<String, String> labels = new HashMap<String, String>() {{
	    put("version", version);
	    put("minio-client", "true");
	    put("druid-broker-client", "true");
	    put("druid-router-client", "true");
	    put("allow-traffic-to-kubeapi", "true");
	    put("spark-job-manager-client", "true");
	    put("allow-traffic-to-dns", "true");
	    put("allow-traffic-from-contour", "true");
	    put("allow-traffic-to-all", "true");
	    put("spark-app", archiverSparkApp);
	  }};
	
	/**
	   * Creates a new spark cron job that runs the data archiver spark job on the configured schedule.
	   * The configured retention period is used when the request does not provide one.
	   */
	@Override
	public void createDataArchiverSparkJob(@Valid DataArchivingRequest dataArchivingRequest) {
	    // A missing retention period is replaced in the request itself before the spec is built,
	    // because getsparkJobSpec reads it back from the request as the first job argument; the
	    // configured string must parse as an integer or Integer.valueOf throws
	    // NumberFormatException.
	    Integer archiverDataRetentionPeriodInDays = dataArchivingRequest.getDataRetentionPeriod();
	    if (archiverDataRetentionPeriodInDays == null){
	    	dataArchivingRequest.setDataRetentionPeriod(Integer.valueOf(sparkCronConfigurationProperties.getArchiverDataRetentionPeriodInDays()));
	    }
		// Suspend uses Boolean.parseBoolean, so any value other than a case-insensitive "true",
		// including an unset one, leaves the job active; the two history limits use
		// Integer.parseInt and throw NumberFormatException on an unset or non-numeric value. These
		// exceptions arise outside the try block below and reach the caller unwrapped.
		SparkCronJobSpec spec = new SparkCronJobSpec()
		    .schedule(sparkCronConfigurationProperties.getSchedule())
		    .suspend(Boolean.parseBoolean(sparkCronConfigurationProperties.getSuspend()))
		    .concurrencyPolicy(sparkCronConfigurationProperties.getConcurrencyPolicy())
		    .successfulRunHistoryLimit(Integer.parseInt(sparkCronConfigurationProperties.getSuccessfulRunHistoryLimit()))
		    .failedRunHistoryLimit(Integer.parseInt(sparkCronConfigurationProperties.getFailedRunHistoryLimit()))
		    .template(getsparkJobSpec(dataArchivingRequest));

		SparkCronJob job = new SparkCronJob()
		    .name(referenceId)
		    .spec(spec);
		
		// The client lookup also sits outside the try, so its failures are not converted to
		// BaseException.
		SparkjobApi client = clientFactory.getClient();
		try {
			client.createCronJob(job);
		}
		catch(Exception e) {
			// Any failure of the create call, whatever its type, is logged with its cause and
			// replaced by a BaseException carrying the creation-failed code.
			logger.error(PaceErrorCode.DATA_ARCHIVER_CRON_JOB_CREATION_FAILED.getId(),
					"Creation of spark cron job with the reference id {} failed due to {}.", referenceId, e);
			throw new BaseException(PaceErrorCode.DATA_ARCHIVER_CRON_JOB_CREATION_FAILED);
		}
	}

	private SparkJobSpec getsparkJobSpec(DataArchivingRequest dataArchivingRequest) {
		// Argument order is fixed: retention days first, then the archiver base path; for
		// retention 30 and base path p the list is ["30", p].
		List<String> jobArgsList = new ArrayList<>();
		jobArgsList.add(String.valueOf(dataArchivingRequest.getDataRetentionPeriod()));
		jobArgsList.add(dataArchivingRequest.getArchiverBasePath());
	    @SuppressWarnings("serial")
		Map<String, String> sparkConf = new HashMap<String, String>(){{
	    	put(SPARK_DRIVER_CLASSPATH, sparkCronConfigurationProperties.getDriverUserClassPathFirst());
	    	put(SPARK_EXECUTOR_CLASSPATH, sparkCronConfigurationProperties.getExecutorUserClassPathFirst());
	    	put(SPARK_HADOOP_ENDPOINT, sparkCronConfigurationProperties.getHadoopEndpoint());
	    	put(SPARK_HADOOP_STYLE_ACCESS, sparkCronConfigurationProperties.getHadoopStyleAccess());
	    	put(SPARK_HADOOP_IMPL, sparkCronConfigurationProperties.getHadoopImpl());
            put(SPARK_HADOOP_SSL_ENABLED, sparkCronConfigurationProperties.getHadoopSslEnabled());
            put(SPARK_AUTHENTICATE, sparkCronConfigurationProperties.getAuthenticate());
            put(SPARK_AUTHENTICATE_ENCRYPTION, sparkCronConfigurationProperties.getAuthenticateEncryption());
            put(SPARK_ALWAYS_ENCRYPT, sparkCronConfigurationProperties.getAlwaysEncrypt());
        }};
	    SparkJobSpec sparkJobSpec = new SparkJobSpec()
	        .arguments(jobArgsList).mainClass(mainClass)
	        .mainApplicationFile(sparkCronConfigurationProperties.getAppJarPath())
	        .sparkConf(sparkConf);
	    sparkJobSpec.image(sparkCronConfigurationProperties.getImage())
	        .imagePullPolicy(sparkCronConfigurationProperties.getImagePullPolicy())
	        .type(type);
	    
	    // Driver and executor specs are built fresh for each job spec, though they share the
	    // labels map.
	    sparkJobSpec.driver(getDriverSpec());
		sparkJobSpec.executor(getExecutorSpec());
		return sparkJobSpec;
	}

	private DriverSpec getDriverSpec() {
	    DriverSpec driverSpec = new DriverSpec();
		// Driver and executor run under the same service account name.
		driverSpec.setServiceAccount("spark-sa");
		driverSpec.setMemory(sparkCronConfigurationProperties.getDriverMemory());
		// Driver cores are parsed as an integer, while the core limit is passed through as the raw
		// configured string.
		driverSpec.setCores(Integer.parseInt(sparkCronConfigurationProperties.getDriverCores()));
		driverSpec.javaOptions("");
		driverSpec.labels(labels);
		driverSpec.setCoreLimit(sparkCronConfigurationProperties.getDriverCoreLimit());
		driverSpec.setEnv(getEnvProperties());
		driverSpec.secrets(getSecrets());
		return driverSpec;
	}
	
	private ExecutorSpec getExecutorSpec() {
	    ExecutorSpec executorSpec = new ExecutorSpec();
	    executorSpec.setServiceAccount("spark-sa");
	    executorSpec.setCores(Integer.parseInt(sparkCronConfigurationProperties.getExecutorCores()));
	    executorSpec.setMemory(sparkCronConfigurationProperties.getExecutorMemory());
	    // The executor count is fixed at two and is not taken from configuration.
	    executorSpec.setInstances(2);
	    executorSpec.setLabels(labels);
	    executorSpec.setEnv(getEnvProperties());
	    executorSpec.setSecrets(getSecrets());
	    return executorSpec;
	}
	
	/**
	 * Each entry points at a key in a named Kubernetes secret instead of carrying a value, so the
	 * secret values do not appear in the job spec; the three SSL variables all read the same
	 * secret key.
	 */
	private List<Env> getEnvProperties() {
        List<Env> envProperties = new ArrayList<Env>();
        Env sparkAuthenticateSecret = new Env()
                .name("SPARK_AUTHENTICATE_SECRET")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("spark-secret").key("password")));
        Env awsAcessKeyId = new Env()
                .name("AWS_ACCESS_KEY_ID")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("minio-keys").key("accesskey")));
        Env awsSecretAccessKey = new Env()
                .name("AWS_SECRET_ACCESS_KEY")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("minio-keys").key("secretkey")));
        Env sslKeyPassword = new Env()
                .name("SSL_KEY_PASSWORD")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("data-archiver-spark-job-cert-password").key("password")));
        Env sslKeystorePassword = new Env()
                .name("SSL_KEYSTORE_PASSWORD")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("data-archiver-spark-job-cert-password").key("password")));
        Env sslTruststorePassword = new Env()
                .name("SSL_TRUSTSTORE_PASSWORD")
                .valueFrom(new EnvValueFrom()
                        .secretKeyRef(new EnvValueFromSecretKeyRef().name("data-archiver-spark-job-cert-password").key("password")));
        // List order differs from construction order; the Spark authenticate secret comes third.
        envProperties.add(awsAcessKeyId);
        envProperties.add(awsSecretAccessKey);
        envProperties.add(sparkAuthenticateSecret);
        envProperties.add(sslKeyPassword);
        envProperties.add(sslKeystorePassword);
        envProperties.add(sslTruststorePassword);
        return envProperties;
	}
	
    /**
     * A single generic secret is mounted at /cert in both the driver and executor pods.
     */
    List<SecretInfo> getSecrets() {
        SecretInfo tlsCert = new SecretInfo()
            .name("data-archiver-spark-job-tls-cert")
            .path("/cert")
            .secretType("Generic");
        List<SecretInfo> secrets = new ArrayList<>();
        secrets.add(tlsCert);
        return secrets;
    }

	/**
	 * Deletes the data archiver spark cron job, if one exists.
	 */
	@Override
	public void deleteDataArchiverSparkJob() {
		// Both the lookup and the delete sit inside the try, so any failure there, not only a
		// missing job, is logged at info level and swallowed; the method returns normally either
		// way.
		SparkjobApi client = clientFactory.getClient();
		try {
			SparkCronJob job = client.getCronJob(referenceId);
			// Deletes by the name the client returned for the job rather than by referenceId.
			client.deleteCronJob(job.getName());
		}
		catch(Exception e) {
			logger.info("No spark job found with referenceId: {}", referenceId);
		}
	}

	/**
	 * Gets the status of the data archiver job 
	 * @return the name of the last run of the spark cron job
	 */
	@Override
	public String getDataArchiverStatus() {
		SparkjobApi client = clientFactory.getClient();
		try{
			// If the job or its status comes back null, the resulting exception is caught below
			// and turned into the status-null BaseException, as is any client failure.
			SparkCronJob job = client.getCronJob(referenceId);
			return job.getStatus().getLastRunName();
		}
		catch(Exception e) {
			logger.error(PaceErrorCode.DATA_ARCHIVER_CRON_JOB_STATUS_NULL.getId(),
					"Unable to fetch status of the cron job due to {}", e);
			throw new BaseException(PaceErrorCode.DATA_ARCHIVER_CRON_JOB_STATUS_NULL);
		}
	}

}
