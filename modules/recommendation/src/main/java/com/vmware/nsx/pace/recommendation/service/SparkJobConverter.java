/*
 * Builds a SparkJob resource for a recommendation Spark application from the settings in a
 * SparkJobInfo. toSparkJob assembles the Spark configuration, a shared label map and a shared
 * secret list, then a driver spec and an executor spec with a core-collector sidecar. It wraps
 * these in one spec with retry, volume and TTL settings, named after the job's reference id.
 * getEnvProperties supplies the environment entries for both specs. The class keeps no mutable
 * state, only static constants.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.spark.job.scheduler.SparkJobInfo;
import com.vmware.nsx.pace.sparkjob.model.Container;
import com.vmware.nsx.pace.sparkjob.model.DriverSpec;
import com.vmware.nsx.pace.sparkjob.model.Env;
import com.vmware.nsx.pace.sparkjob.model.EnvValueFrom;
import com.vmware.nsx.pace.sparkjob.model.EnvValueFromSecretKeyRef;
import com.vmware.nsx.pace.sparkjob.model.ExecutorSpec;
import com.vmware.nsx.pace.sparkjob.model.SecretInfo;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;
import com.vmware.nsx.pace.sparkjob.model.SparkJobSpec;
import com.vmware.nsx.pace.sparkjob.model.Volume;
import com.vmware.nsx.pace.sparkjob.model.VolumeMount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SparkJobConverter {

  public static final String DRIVER_COREDUMP = "driver-coredump";
  public static final String EXECUTOR_COREDUMP = "executor-coredump";
  public static final String CORE_COLLECTOR_MOUNT_PATH = "/mnt/cores";
  public static final String SPARK_LOCAL_DIR_1 = "spark-local-dir-1";
  public static final String RECOMMENDATION_SPARK_PVC = "recommendation-spark-pvc";

  private static final String DEFAULT_COREDUMP_DIR_PATH = "/var/log/cores";
  private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

  public static final String SPARK_AUTHENTICATE = "spark.authenticate";
  public static final String SPARK_AUTHENTICATE_ENCRYPTION =
      "spark.authenticate.enableSaslEncryption";
  public static final String SPARK_ALWAYS_ENCRYPT = "spark.network.sasl.serverAlwaysEncrypt";
  public static final String ENV_AWS_ACCESS_KEY_ID = "AWS_ACCESS_KEY_ID";
  public static final String ENV_AWS_SECRET_ACCESS_KEY = "AWS_SECRET_ACCESS_KEY";
  public static final String SPARK_HADOOP_ENDPOINT = "spark.hadoop.fs.s3a.endpoint";
  public static final String SPARK_HADOOP_STYLE_ACCESS = "spark.hadoop.fs.s3a.path.style.access";
  public static final String SPARK_HADOOP_IMPL = "spark.hadoop.fs.s3a.impl";
  public static final String SPARK_HADOOP_SSL_ENABLED = "spark.hadoop.fs.s3a.connection.ssl.enabled";
  /**
   * 2 * 60 * 60 = 7200, passed to setTimeToLiveSeconds, so a two-hour lifetime in seconds; it is
   * applied only to jobs other than the continuous monitoring job.
   */
  public static final long SPARK_JOB_TTL = 2 * 60 * 60;
  /**
   * Convert a {@link SparkJobInfo} into {@link SparkJob}
   *
   * @throws RuntimeException if the Spark Job cannot be converted into the {@link SparkJob}
   */
  public static SparkJob toSparkJob(final SparkJobInfo info) {

    // Each secret is described only by name, mount path and type. The driver and executor both get
    // these same two entries.
    SecretInfo configSecret = new SecretInfo().name("recommendation-spark-job")
        .path("/opt/vmware/spark/pace/recommendation/").secretType("Generic");

    SecretInfo certSecret = new SecretInfo().name("recommendation-spark-job-tls-cert").path("/cert/")
        .secretType("Generic");

    // Arrays.asList gives a fixed-size list, so add or remove throws
    // UnsupportedOperationException. This one list object is handed to both the driver and the
    // executor spec.
    List<SecretInfo> secrets = Arrays.asList(certSecret, configSecret);

    // These two values come from this process's environment, not from info. An unset variable
    // falls back to the default given here instead of null.
    String awsAcessKeyId = System.getenv().getOrDefault(ENV_AWS_ACCESS_KEY_ID, "");
    String awsSecretAccessKey = System.getenv().getOrDefault(ENV_AWS_SECRET_ACCESS_KEY, "");
    // Double-brace initialization makes an anonymous HashMap subclass whose instance initializer
    // runs these puts once. It captures info and the two key locals, which must stay effectively
    // final. HashMap accepts null values, so a getter that returns null stores null.
    Map<String, String> sparkConf = new HashMap<String, String>() {
      {
        // The endpoint, the event-log settings and the three authentication flags are copied from
        // info as strings; the remaining s3a settings are fixed literals.
        put(SPARK_HADOOP_ENDPOINT, info.getHadoopEndPoint());
        put(SPARK_HADOOP_STYLE_ACCESS, "true");
        put(SPARK_HADOOP_IMPL, "org.apache.hadoop.fs.s3a.S3AFileSystem");
        put(SPARK_HADOOP_SSL_ENABLED, "true");
        put("spark.hadoop.fs.s3a.access.key", awsAcessKeyId);
        put("spark.hadoop.fs.s3a.secret.key", awsSecretAccessKey);
        put("spark.eventLog.enabled", info.getEventLogEnabled());
        put("spark.eventLog.dir", info.getEventLogDir());

        put(SPARK_AUTHENTICATE, info.getAuthenticate());
        put(SPARK_AUTHENTICATE_ENCRYPTION, info.getAuthenticateEncryption());
        put(SPARK_ALWAYS_ENCRYPT, info.getAlwaysEncrypt());

      }
    };

    String driverJavaOptions = info.getDriverExtraJavaOptions();

    String executorJavaOptions = info.getExecutorExtraJavaOptions();
    List<Volume> specVolumes = new ArrayList<>();
    // First define the volumes
    Volume driverVol = new Volume().name(DRIVER_COREDUMP);
    // Volumes are declared once by name at spec level. Each VolumeMount below reuses the
    // DRIVER_COREDUMP or EXECUTOR_COREDUMP constant, so a mount's name always matches its volume.
    Volume executorVol = new Volume().name(EXECUTOR_COREDUMP);

    specVolumes.add(driverVol);
    specVolumes.add(executorVol);

    // A single map instance is given to both the driver and the executor spec, so both carry
    // identical labels.
    Map<String, String> labels = new HashMap<String, String>() {
      {
        put("postgresql-ha-client", "true");
        put("druid-broker-client", "true");
        put("minio-client", "true");
        put("allow-traffic-to-dns", "true");
        put("spark-history-server-client", "true");
        put("allow-traffic-to-all", "true");
        put("spark-app", "recommendation");
      }
    };

    List<VolumeMount> driverCoreCollectorVolMounts = new ArrayList<>();
    VolumeMount driverCoreCollectorVolMount =
        new VolumeMount().name(DRIVER_COREDUMP).mountPath(CORE_COLLECTOR_MOUNT_PATH);
    driverCoreCollectorVolMounts.add(driverCoreCollectorVolMount);

    List<String> driverCollectorCommands = new ArrayList<>();
    driverCollectorCommands.add("/usr/bin/collect_cores.sh");

    List<VolumeMount> driverVolMounts = new ArrayList<>();
    VolumeMount driverCoreDumpVolMount =
        new VolumeMount().name(DRIVER_COREDUMP).mountPath(DEFAULT_COREDUMP_DIR_PATH);
    driverVolMounts.add(driverCoreDumpVolMount);

    // Driver cores are fixed at 1 whatever info holds, while memory comes from info. The driver
    // mounts only its core-dump volume at /var/log/cores and gets no sidecar.
    DriverSpec driverSpec = new DriverSpec();
    driverSpec.setServiceAccount("recommendation-sa");
    driverSpec.setMemory(info.getDriverMemory());
    driverSpec.setCores(1);
    // getEnvProperties is called once for the driver and again for the executor, so each spec gets
    // its own list with the same eight entries.
    driverSpec.setEnv(getEnvProperties());
    driverSpec.setJavaOptions(driverJavaOptions);
    driverSpec.setLabels(labels);
    driverSpec.setSecrets(secrets);
    driverSpec.setVolumeMounts(driverVolMounts);

    // The executor mounts executor-coredump at /var/log/cores, and its sidecar mounts the same
    // named volume at /mnt/cores.
    List<VolumeMount> executorVolMounts = new ArrayList<>();
    VolumeMount executorCoreDumpVolMount =
        new VolumeMount().name(EXECUTOR_COREDUMP).mountPath(DEFAULT_COREDUMP_DIR_PATH);
    executorVolMounts.add(executorCoreDumpVolMount);

    List<VolumeMount> executorCoreCollectorVolMounts = new ArrayList<>();
    VolumeMount executorCoreCollectorVolMount =
        new VolumeMount().name(EXECUTOR_COREDUMP).mountPath(CORE_COLLECTOR_MOUNT_PATH);
    executorCoreCollectorVolMounts.add(executorCoreCollectorVolMount);

    List<String> executorCollectorCommands = new ArrayList<>();
    executorCollectorCommands.add("/usr/bin/collect_cores.sh");

    // The sidecar runs /usr/bin/collect_cores.sh from the core-collector image given in info, with
    // pull policy IfNotPresent.
    Container executorCoreCollectorContainer =
        new Container().name("executor-corecollector").image(info.getCorecollectorDeploymentImage())
            .imagePullPolicy("IfNotPresent").command(executorCollectorCommands)
            .volumeMounts(executorCoreCollectorVolMounts);

    List<Container> executorSideCars = new ArrayList<>();
    executorSideCars.add(executorCoreCollectorContainer);

    ExecutorSpec executorSpec = new ExecutorSpec();
    executorSpec.setServiceAccount("recommendation-sa");
    // Counts stored as strings in info are parsed here, so "3" becomes 3. A null or non-numeric
    // value throws NumberFormatException, one source of the RuntimeException named in the Javadoc.
    executorSpec.setCores(Integer.parseInt(info.getExecutorCores()));
    // Unlike cores, the core request is passed through as given, without parsing.
    executorSpec.setCoreRequest(info.getExecutorCoreRequests());
    executorSpec.setMemory(info.getExecutorMemory());
    executorSpec.setInstances(Integer.parseInt(info.getExecutorInstances()));
    executorSpec.setLabels(labels);
    executorSpec.setEnv(getEnvProperties());
    executorSpec.setJavaOptions(executorJavaOptions);
    executorSpec.setSecrets(secrets);
    executorSpec.setVolumeMounts(executorVolMounts);
    executorSpec.setSidecars(executorSideCars);

    // Arguments, main class, jar path, image and pull policy all come from info. Only the
    // application type is fixed, to Java.
    SparkJobSpec spec = new SparkJobSpec().arguments(Arrays.asList(info.getAppArgs()))
        .mainClass(info.getAppMainClass())
        .mainApplicationFile(info.getAppJarPath()).image(info.getImage())
        .imagePullPolicy(info.getImagePullPolicy()).sparkConf(sparkConf).type("Java")
        .driver(driverSpec).executor(executorSpec);

    // Both values are parsed from strings, so a malformed value throws NumberFormatException
    // before any SparkJob is built.
    spec.setFailureRetries(Integer.parseInt(info.getMaxRetryAttempts()));
    spec.setRetryInterval(Long.parseLong(info.getMaxJobRunTimeInMs()));
    spec.setVolumes(specVolumes);
    spec.setMemoryOverheadFactor(info.getSparkMemoryOverHeadFactor());
    /**
     * Here we are raising ttl to 2 hrs for every job except the continuous monitoring job
     */
    if (!info.getAppMainClass()
        .equals("com.vmware.nsx.pace.recommendation.service.spark.ContinuousMonitoringJob")) {
      // The comparison is exact and case-sensitive on the fully qualified class name. For the
      // matching job setTimeToLiveSeconds is never called. A null main class throws
      // NullPointerException at the equals call.
      spec.setTimeToLiveSeconds(SPARK_JOB_TTL);
    }
    // The job takes its name from info's reference id and is returned without further checks.
    SparkJob job = new SparkJob().name(info.getReferenceId()).spec(spec);
    return job;
  }

  /**
   * Builds eight Env entries. Seven take their value from a key in a named secret through
   * secretKeyRef, and POSTGRES_URL is a literal. The keystore and truststore passwords point to
   * the same secret key.
   */
  private static List<Env> getEnvProperties() {
    List<Env> envProperties = new ArrayList<>();

    Env sslKeystorePassword = new Env().name("SSL_KEYSTORE_PASSWORD")
        .valueFrom(new EnvValueFrom()
            .secretKeyRef(new EnvValueFromSecretKeyRef().name("recommendation-spark-job-cert-password").key("password")));
    Env sslTruststorePassword = new Env().name("SSL_TRUSTSTORE_PASSWORD")
                              .valueFrom(new EnvValueFrom()
                                          .secretKeyRef(new EnvValueFromSecretKeyRef().name("recommendation-spark-job-cert-password").key("password")));
    Env sparkAuthenticateSecret = new Env().name("SPARK_AUTHENTICATE_SECRET")
        .valueFrom(new EnvValueFrom()
            .secretKeyRef(new EnvValueFromSecretKeyRef().name("spark-secret").key("secret")));

    Env awsAcessKeyId = new Env().name(ENV_AWS_ACCESS_KEY_ID).valueFrom(new EnvValueFrom()
        .secretKeyRef(new EnvValueFromSecretKeyRef().name("minio-keys").key("accesskey")));
    Env awsSecretAccessKey = new Env().name(ENV_AWS_SECRET_ACCESS_KEY).valueFrom(new EnvValueFrom()
        .secretKeyRef(new EnvValueFromSecretKeyRef().name("minio-keys").key("secretkey")));

    Env postgresPassword = new Env().name("POSTGRES_PASSWORD").valueFrom(new EnvValueFrom()
        .secretKeyRef(new EnvValueFromSecretKeyRef().name("postgresql-password").key("postgresql-password")));

    Env postgresUserName = new Env().name("POSTGRES_USERNAME").valueFrom(new EnvValueFrom()
        .secretKeyRef(new EnvValueFromSecretKeyRef().name("postgresql-username").key("postgresql-username")));
    // The connection string is a fixed literal, not read from info or a secret. Changing the host,
    // port, database or timeouts means editing this string.
    Env postgresURL = new Env().name("POSTGRES_URL")
        .value("jdbc:postgresql://postgresql-ha-pgpool:5432/pace?ssl=true&usessl=true&sslmode=prefer"
            + "&socketTimeout=6000&connectTimeout=6000");
    // The list order follows these add calls, not the order in which the variables were declared
    // above.
    envProperties.add(awsAcessKeyId);
    envProperties.add(awsSecretAccessKey);
    envProperties.add(sparkAuthenticateSecret);
    envProperties.add(sslKeystorePassword);
    envProperties.add(sslTruststorePassword);
    envProperties.add(postgresPassword);
    envProperties.add(postgresUserName);
    envProperties.add(postgresURL);
    return envProperties;
  }
}
