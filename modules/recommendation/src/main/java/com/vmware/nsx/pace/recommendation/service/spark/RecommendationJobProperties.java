/*
 * Loads the recommendation job's settings from a properties file or a ready Properties object and
 * turns them into typed fields once, during construction. Both constructors store the Properties
 * before calling init, because init and the relational-database fetch methods read the stored
 * object and not only the argument. init throws IllegalArgumentException as soon as a required key
 * is missing, while the SSL keys fall back to defaults. The relational URL, user and password come
 * either straight from the properties or, when k8.setup is true, from environment variables named
 * by those properties. A few settings are not cached in fields and are read from the Properties on
 * each call.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.google.common.annotations.VisibleForTesting;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * Serializable; every field is a String, an int or a Properties object, and Java can serialize
 * each of these.
 */
public class RecommendationJobProperties implements Serializable {

    /**
     * Property key only; init reads no value for it, so it is optional here and its value stays
     * reachable through getProperties or asMap.
     */
    public static final String WRITE_FLOW_SUMMARY_DURING_REC = "spark.writeFlowSummaryDuringRec";

    /**
     * Also a key with no typed field; its value is left in the backing Properties.
     */
    public static final String MANAGER_NSGROUP_CONFIG_DATA_SOURCE =
        "timeseriesdb.managerNsGroupConfigDatasource";

    /**
     * Not required by init; getMaxEffectiveComputesPerRecommendation reads this key on each call
     * and setMaxEffectiveComputesPerRecommendation writes it.
     */
    public static final String MAX_EFFECTIVE_COMPUTES =
        "service.maxEffectiveComputes";
    /**
     * Kept as a String, the form that Properties values and defaults take.
     */
    public static final String MAX_EFFECTIVE_COMPUTES_DEFAULT_VALUE = "250";

    /**
     * Every field below is set once by init. Setters change only the field and never the backing
     * Properties, so getProperties and asMap keep showing the loaded values.
     */
    private int vmsPerDruidRead;
    private String timeSeriesDbUrl;
    private String timeSeriesDbCorrelatedFlowDataSource;
    private String timeSeriesDbActiveFlowDataSource;
    private String timeSeriesDbServiceConfigDataSource;
    private String timeSeriesDbServiceEntryConfigDataSource;
    private String timeSeriesDbVmConfigDataSource;

    /**
     * Filled through the fetch methods, so on a k8s setup these hold environment values and can be
     * null when a named variable is unset.
     */
    private String relationalDbUrl;
    private String relationalDbUsername;
    private String relationalDbPassword;

    /**
     * Required ints; a value that is not a decimal int stops construction with
     * NumberFormatException.
     */
    private int timeSeriesDbConnectionTimeout;
    private int timeSeriesDbReadTimeout;
    private int timeSeriesDbScanExecutorMemMb;
    private int timeSeriesDbScanParallelism;

    private String sparkMaster;
    private String sparkHome;
    private String sparkAppJarPath;
    private String propFilePath;
    private String sparkAppName;
    /**
     * The same object that was passed to or loaded by the constructor; the live getters read it
     * and setMaxEffectiveComputesPerRecommendation writes to it.
     */
    private Properties properties;

    /**
     * Optional SSL settings; init supplies a default for any absent key.
     */
    private String sslProtocol;
    private String sslKeyManagerAlgorithm;
    private String sslTrustManagerAlgorithm;
    private String sslKeyStorePath;
    private String sslTrustStorePath;
    private String sslKeyStorePassword;
    private String sslTrustStorePassword;
    private String sslKeyStoreType;
    private String sslTrustStoreType;
    /**
     * Raw string; only the word true, in any letter case, switches the relational settings to
     * environment-variable lookup.
     */
    private String k8Setup;

    private int timeSeriesQueryTimeout;

    private int maxServiceCountPerRule;
    private int maxGroupCountInRuleSourceOrDestination;

    /**
     * Loads the file first so that the field is set before init runs; a missing or unreadable file
     * surfaces as IOException.
     */
    public RecommendationJobProperties(String filePath)
        throws IOException, IllegalArgumentException {
        properties = getProperties(filePath);
        init(properties);
    }

    /**
     * Keeps the caller's object rather than a copy, so later changes to it show up in the live
     * getters but not in the fields that init has already filled.
     */
    public RecommendationJobProperties(Properties properties)
        throws IOException, IllegalArgumentException {
        this.properties = properties;
        init(properties);
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Returns the backing Properties itself through a raw cast, so writes through the map change
     * the same table. Non-String keys or values placed there by other code would surface as
     * ClassCastException when read as String.
     */
    public Map<String, String> asMap() {
        return (Map) properties;
    }

    /**
     * Looks up a required key and converts it: a String is returned unchanged, a boolean goes
     * through parseBoolean, and an int or float is parsed. A missing key or an unsupported type
     * throws IllegalArgumentException. A malformed int or float throws NumberFormatException,
     * which is a subclass of it, so both constructors fail the same way. For example, "yes" read
     * as a boolean gives false, not an error.
     */
    private static Object getValue(Properties props, String name, Class<?> type) {
        String value = props.getProperty(name);
        if (null == value) {
            throw new IllegalArgumentException("Missing configuration value: " + name);
        }

        if (type == String.class) {
            return value;
        }

        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }

        if (type == int.class) {
            return Integer.parseInt(value);
        }

        if (type == float.class) {
            return Float.parseFloat(value);
        }

        throw new IllegalArgumentException("Unknown configuration value type: " + type.getName());
    }

    /**
     * Works like getValue, but an absent key takes defaultValue, which is parsed the same way a
     * real value would be. Only absence triggers the default: a key set to an empty string yields
     * "" for a String and NumberFormatException for an int or float.
     */
    private static Object getValueOrDefault(Properties props, String name, Class<?> type,
                                            String defaultValue) {
        String value = props.getProperty(name);

        if (type == String.class) {
            return (value == null) ? defaultValue : value;
        }

        if (type == boolean.class) {
            return (value == null) ? Boolean.parseBoolean(defaultValue) : Boolean.parseBoolean(value);
        }

        if (type == int.class) {
            return (value == null) ? Integer.parseInt(defaultValue) : Integer.parseInt(value);
        }

        if (type == float.class) {
            return (value == null) ? Float.parseFloat(defaultValue) : Float.parseFloat(value);
        }

        throw new IllegalArgumentException("Unknown configuration value type: " + type.getName());
    }

    /**
     * k8Setup is read first because the three fetch calls check it through getK8Setup. Those calls
     * read this.properties, which the constructors set before calling init. Any exception here
     * leaves the object unconstructed.
     */
    private void init(final Properties properties) {
        k8Setup = (String) getValue(properties, "k8.setup", String.class);

        timeSeriesDbUrl = (String) getValue(properties,
            "timeseriesdb.url", String.class);
        timeSeriesDbCorrelatedFlowDataSource = (String) getValue(properties,
            "timeseriesdb.correlatedflowDataSource", String.class);
        timeSeriesDbActiveFlowDataSource = (String) getValue(properties,
            "timeseriesdb.activeflowDataSource", String.class);
        timeSeriesDbServiceEntryConfigDataSource = (String) getValue(properties,
            "timeseriesdb.serviceEntryConfigDataSource", String.class);
        timeSeriesDbServiceConfigDataSource = (String) getValue(properties,
            "timeseriesdb.serviceConfigDataSource", String.class);
        timeSeriesDbVmConfigDataSource = (String) getValue(properties,
            "timeseriesdb.vmConfigDataSource", String.class);
        timeSeriesDbConnectionTimeout = (int) getValue(properties,
            "timeseriesdb.connectionTimeout", int.class);
        timeSeriesDbReadTimeout = (int) getValue(properties,
            "timeseriesdb.readTimeout", int.class);
        timeSeriesDbScanExecutorMemMb = (int) getValue(properties,
            "timeseriesdb.scanExecutorMemMb", int.class);
        timeSeriesDbScanParallelism = (int) getValue(properties,
            "timeseriesdb.scanParallelism", int.class);
        timeSeriesQueryTimeout = (int) getValue(properties,
            "timeseriesdb.datasource.query.timeout", int.class);
        sparkMaster = (String) getValue(properties, "spark.master", String.class);
        sparkHome = (String) getValue(properties, "spark.home", String.class);
        sparkAppJarPath = (String) getValue(properties, "spark.appJarPath", String.class);
        propFilePath = (String) getValue(properties, "spark.propertiesAppFilePath", String.class);
        sparkAppName = (String) getValue(properties, "spark.appName", String.class);
        // A missing key gets the default given here. For example, a missing ssl.protocol gives
        // TLS, and a missing keystore password gives an empty string.
        sslProtocol = (String) getValueOrDefault(properties, "ssl.protocol", String.class, "TLS");
        sslKeyManagerAlgorithm =
            (String) getValueOrDefault(properties, "ssl.keymanagerfactory.algorithm",
                String.class, "SunX509");
        sslTrustManagerAlgorithm =
            (String) getValueOrDefault(properties, "ssl.trustmanagerfactory.algorithm",
                String.class, "SunX509");
        sslKeyStorePath =
            (String) getValueOrDefault(properties, "ssl.keystore.path", String.class,
                "/opt/vmware/nsx-intelligence/cert/.keystore");
        sslTrustStorePath =
            (String) getValueOrDefault(properties, "ssl.truststore.path", String.class,
                "/opt/vmware/nsx-intelligence/cert/.truststore");
        sslKeyStorePassword =
            (String) getValueOrDefault(properties, "ssl.keystore.password", String.class, "");
        sslTrustStorePassword =
            (String) getValueOrDefault(properties, "ssl.truststore.password", String.class, "");
        sslKeyStoreType =
            (String) getValueOrDefault(properties, "ssl.keystore.type", String.class, "JKS");
        sslTrustStoreType =
            (String) getValueOrDefault(properties, "ssl.truststore.type", String.class, "JKS");
        // Must stay after the k8Setup assignment. If it ran earlier, getK8Setup would return null,
        // and parseBoolean(null) is false. A k8s setup would then take the raw variable names as
        // the URL, user and password.
        relationalDbUrl = fetchRelationalDbURLValue();
        relationalDbUsername = fetchRelationalDbUsernameValue();
        relationalDbPassword = fetchRelationalDbPasswordValue();
        // Limits are read as required ints; zero or negative values are not checked here.
        vmsPerDruidRead = (int) getValue(properties,
            "service.vmsPerDruidRead", int.class);
        maxServiceCountPerRule =
            (int) getValue(properties, "policy.maxServiceCountPerRule", int.class);

        maxGroupCountInRuleSourceOrDestination =
                (int) getValue(properties, "policy.maxGroupCountInRuleSourceOrDestination", int.class);
    }

    /**
     * try-with-resources closes the stream even when load throws; Properties.load(InputStream)
     * reads the file as ISO 8859-1.
     */
    private Properties getProperties(String fileName) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(fileName)) {
            properties.load(inputStream);
        }
        return properties;
    }

    public String getTimeSeriesDbUrl() {
        return timeSeriesDbUrl;
    }

    public void setTimeSeriesDbUrl(String timeSeriesDbUrl) {
        this.timeSeriesDbUrl = timeSeriesDbUrl;
    }

    public String getTimeSeriesDbCorrelatedFlowDataSource() {
        return timeSeriesDbCorrelatedFlowDataSource;
    }

    public String getTimeSeriesDbServiceEntryConfigDataSource() {
        return timeSeriesDbServiceEntryConfigDataSource;
    }

    public void setTimeSeriesDbServiceEntryConfigDataSource(String timeSeriesDbServiceEntryConfigDataSource) {
        this.timeSeriesDbServiceEntryConfigDataSource = timeSeriesDbServiceEntryConfigDataSource;
    }

    public void setTimeSeriesDbCorrelatedFlowDataSource(String timeSeriesDbCorrelatedFlowDataSource) {
        this.timeSeriesDbCorrelatedFlowDataSource = timeSeriesDbCorrelatedFlowDataSource;
    }

    public String getTimeSeriesDbActiveFlowDataSource() {
        return timeSeriesDbActiveFlowDataSource;
    }

    public void setTimeSeriesDbActiveFlowDataSource(String timeSeriesDbActiveFlowDataSource) {
        this.timeSeriesDbActiveFlowDataSource = timeSeriesDbActiveFlowDataSource;
    }

    public String getTimeSeriesDbServiceConfigDataSource() {
        return timeSeriesDbServiceConfigDataSource;
    }

    public void setTimeSeriesDbServiceConfigDataSource(String timeSeriesDbServiceConfigDataSource) {
        this.timeSeriesDbServiceConfigDataSource = timeSeriesDbServiceConfigDataSource;

    }

    public String getTimeSeriesDbVmConfigDataSource() {
        return timeSeriesDbVmConfigDataSource;
    }

    public void setTimeSeriesDbVmConfigDataSource(String timeSeriesDbVmConfigDataSource) {
        this.timeSeriesDbVmConfigDataSource = timeSeriesDbVmConfigDataSource;
    }

    public String getRelationalDbUrl() {
        return relationalDbUrl;
    }

    public void setRelationalDbUrl(String relationalDbUrl) {
        this.relationalDbUrl = relationalDbUrl;
    }

    public String getRelationalDbUsername() {
        return relationalDbUsername;
    }

    public void setRelationalDbUsername(String relationalDbUsername) {
        this.relationalDbUsername = relationalDbUsername;
    }

    public String getRelationalDbPassword() {
        return relationalDbPassword;
    }

    public void setRelationalDbPassword(String relationalDbPassword) {
        this.relationalDbPassword = relationalDbPassword;
    }

    public int getTimeSeriesDbConnectionTimeout() {
        return timeSeriesDbConnectionTimeout;
    }

    public void setTimeSeriesDbConnectionTimeout(int timeSeriesDbConnectionTimeout) {
        this.timeSeriesDbConnectionTimeout = timeSeriesDbConnectionTimeout;
    }

    public int getTimeSeriesDbReadTimeout() {
        return timeSeriesDbReadTimeout;
    }

    public void setTimeSeriesDbReadTimeout(int timeSeriesDbReadTimeout) {
        this.timeSeriesDbReadTimeout = timeSeriesDbReadTimeout;
    }

    public int getTimeSeriesDbScanExecutorMemMb() {
        return timeSeriesDbScanExecutorMemMb;
    }

    public void setTimeSeriesDbScanExecutorMemMb(int timeSeriesDbExecutorMemMb) {
        this.timeSeriesDbScanExecutorMemMb = timeSeriesDbExecutorMemMb;
    }

    public int getTimeSeriesDbScanParallelism() {
        return timeSeriesDbScanParallelism;
    }

    public void setTimeSeriesDbScanParallelism(int timeSeriesDbScanParallelism) {
        this.timeSeriesDbScanParallelism = timeSeriesDbScanParallelism;
    }

    public String getSparkMaster() {
        return sparkMaster;
    }

    public void setSparkMaster(String sparkMaster) {
        this.sparkMaster = sparkMaster;
    }

    public String getSparkHome() {
        return sparkHome;
    }

    public void setSparkHome(String sparkHome) {
        this.sparkHome = sparkHome;
    }

    public String getSparkAppJarPath() {
        return sparkAppJarPath;
    }

    public void setSparkAppJarPath(String sparkAppJarPath) {
        this.sparkAppJarPath = sparkAppJarPath;
    }

    public String getPropFilePath() {
        return propFilePath;
    }

    public void setPropFilePath(String propFilePath) {
        this.propFilePath = propFilePath;
    }

    public String getSparkAppName() {
        return sparkAppName;
    }

    public void setSparkAppName(String sparkAppName) {
        this.sparkAppName = sparkAppName;
    }

    /**
     * Parses on every call instead of caching, so a later setMaxEffectiveComputesPerRecommendation
     * takes effect. An absent key gives 250, and a non-numeric value throws NumberFormatException
     * here rather than during construction.
     */
    public int getMaxEffectiveComputesPerRecommendation() {
        return Integer.parseInt(properties.getProperty(MAX_EFFECTIVE_COMPUTES, "250"));
    }

    /**
     * Read on every call like getMaxEffectiveComputesPerRecommendation. An absent key gives false.
     */
    public boolean getRecJobCheckpointEnabled() {
        return Boolean.parseBoolean(properties.getProperty("spark.recJobCheckpointEnabled", "false"));
    }

    public String getSslProtocol() {
        return sslProtocol;
    }

    public void setSslProtocol(String sslProtocol) {
        this.sslProtocol = sslProtocol;
    }

    public int getVmsPerDruidRead() {
        return vmsPerDruidRead;
    }

    public void setVmsPerDruidRead(int vmsPerDruidRead) {
        this.vmsPerDruidRead = vmsPerDruidRead;
    }

    public String getSslKeyManagerAlgorithm() {
        return sslKeyManagerAlgorithm;
    }

    public void setSslKeyManagerAlgorithm(String sslKeyManagerAlgorithm) {
        this.sslKeyManagerAlgorithm = sslKeyManagerAlgorithm;
    }

    public String getSslTrustManagerAlgorithm() {
        return sslTrustManagerAlgorithm;
    }

    public void setSslTrustManagerAlgorithm(String sslTrustManagerAlgorithm) {
        this.sslTrustManagerAlgorithm = sslTrustManagerAlgorithm;
    }

    public String getSslKeyStorePath() {
        return sslKeyStorePath;
    }

    public void setSslKeyStorePath(String sslKeyStorePath) {
        this.sslKeyStorePath = sslKeyStorePath;
    }

    public String getSslTrustStorePath() {
        return sslTrustStorePath;
    }

    public void setSslTrustStorePath(String sslTrustStorePath) {
        this.sslTrustStorePath = sslTrustStorePath;
    }

    public String getSslKeyStorePassword() {
        return sslKeyStorePassword;
    }

    public void setSslKeyStorePassword(String sslKeyStorePassword) {
        this.sslKeyStorePassword = sslKeyStorePassword;
    }

    public String getSslTrustStorePassword() {
        return sslTrustStorePassword;
    }

    public void setSslTrustStorePassword(String sslTrustStorePassword) {
        this.sslTrustStorePassword = sslTrustStorePassword;
    }

    public String getSslKeyStoreType() {
        return sslKeyStoreType;
    }

    public void setSslKeyStoreType(String sslKeyStoreType) {
        this.sslKeyStoreType = sslKeyStoreType;
    }

    public String getSslTrustStoreType() {
        return sslTrustStoreType;
    }

    public void setSslTrustStoreType(String sslTrustStoreType) {
        this.sslTrustStoreType = sslTrustStoreType;
    }

    public String getK8Setup() {
        return k8Setup;
    }

    public void setK8Setup(String k8Setup) {
        this.k8Setup = k8Setup;
    }

    public int getTimeSeriesQueryTimeout() {
        return this.timeSeriesQueryTimeout;
    }

    public int getMaxServiceCountPerRule() {
        return this.maxServiceCountPerRule;
    }

    public int getMaxGroupCountInRuleSourceOrDestination() {
        return this.maxGroupCountInRuleSourceOrDestination;
    }

    // On a k8s setup the property holds the name of an environment variable
    public String fetchRelationalDbURLValue() {
        // Example: with k8.setup=true and relationaldb.url=DB_URL, this returns the DB_URL
        // environment variable, or null if that variable is unset. If relationaldb.url itself is
        // absent, System.getenv(null) throws NullPointerException.
        if (Boolean.parseBoolean(this.getK8Setup())) {
            return System.getenv(properties.getProperty("relationaldb.url"));
        }
        // Outside k8s the key is required, and its text is the URL itself.
        return (String) getValue(properties,
            "relationaldb.url", String.class);
    }

    /**
     * Follows the same two paths as fetchRelationalDbURLValue, for the username key; a later call
     * re-reads the current k8Setup but does not update the stored field.
     */
    public String fetchRelationalDbUsernameValue() {
        if (Boolean.parseBoolean(this.getK8Setup())) {
            return System.getenv(properties.getProperty("relationaldb.username"));
        }
        return (String) getValue(properties,
            "relationaldb.username", String.class);
    }

    /**
     * Follows the same two paths again, for the password key.
     */
    public String fetchRelationalDbPasswordValue() {
        if (Boolean.parseBoolean(this.getK8Setup())) {
            return System.getenv(properties.getProperty("relationaldb.password"));
        }
        return (String) getValue(properties,
            "relationaldb.password", String.class);
    }

    /**
     * Writes into the backing Properties rather than a field, because
     * getMaxEffectiveComputesPerRecommendation reads from there.
     */
    @VisibleForTesting
    public void setMaxEffectiveComputesPerRecommendation(int maxEffectiveComputesPerRecommendation) {
        properties.setProperty(MAX_EFFECTIVE_COMPUTES, String.valueOf(maxEffectiveComputesPerRecommendation));
    }

    @Override
    public String toString() {
        // Both passwords are masked, and properties is printed only as key names through
        // stringPropertyNames, so no stored property value appears. The relational URL and
        // username are printed as they are.
        return "RecommendationJobProperties{"
            + "vmsPerDruidRead=" + vmsPerDruidRead
            + ", timeSeriesDbUrl='" + timeSeriesDbUrl + '\''
            + ", timeSeriesDbCorrelatedFlowDataSource='" + timeSeriesDbCorrelatedFlowDataSource + '\''
            + ", timeSeriesDbActiveFlowDataSource='" + timeSeriesDbActiveFlowDataSource + '\''
            + ", timeSeriesDbServiceConfigDataSource='" + timeSeriesDbServiceConfigDataSource + '\''
            + ", timeSeriesDbServiceEntryConfigDataSource='" + timeSeriesDbServiceEntryConfigDataSource
            + '\'' + ", timeSeriesDbVmConfigDataSource='" + timeSeriesDbVmConfigDataSource + '\''
            + ", relationalDbUrl='" + relationalDbUrl + '\'' + ", relationalDbUsername='"
            + relationalDbUsername + '\'' + ", relationalDbPassword='****"
            + '\'' + ", timeSeriesDbConnectionTimeout=" + timeSeriesDbConnectionTimeout
            + ", timeSeriesDbReadTimeout=" + timeSeriesDbReadTimeout
            + ", timeSeriesDbScanExecutorMemMb=" + timeSeriesDbScanExecutorMemMb
            + ", timeSeriesDbScanParallelism=" + timeSeriesDbScanParallelism
            + ", sparkMaster='" + sparkMaster + '\'' + ", sparkHome='" + sparkHome + '\''
            + ", sparkAppJarPath='" + sparkAppJarPath + '\'' + ", propFilePath='" + propFilePath
            + '\'' + ", sparkAppName='" + sparkAppName + '\'' + ", properties="
            + properties.stringPropertyNames()
            + ", sslProtocol='" + sslProtocol + '\'' + ", sslKeyManagerAlgorithm='"
            + sslKeyManagerAlgorithm + '\'' + ", sslTrustManagerAlgorithm='" + sslTrustManagerAlgorithm
            + '\'' + ", sslKeyStorePath='" + sslKeyStorePath + '\'' + ", sslTrustStorePath='"
            + sslTrustStorePath + '\'' + ", sslKeyStorePassword='****'"
            + ", sslTrustStorePassword='****'" + ", sslKeyStoreType='"
            + sslKeyStoreType + '\'' + ", sslTrustStoreType='" + sslTrustStoreType + '\''
            + ", k8Setup='" + k8Setup + '\'' + ", timeSeriesQueryTimeout=" + timeSeriesQueryTimeout
            + ", maxServiceCountPerRule=" + maxServiceCountPerRule
            + ", maxGroupCountInRuleSourceOrDestination=" + maxGroupCountInRuleSourceOrDestination + '}';
    }
}
