/*
 * Starts three services once for the class; each test then runs the whole application in one role,
 * passed as feature.* command-line arguments, and checks what it wrote to the S3 store, read back
 * through a MinioDal built outside Spring. Order in start matters: the keystore exists before
 * s3proxy serves TLS with it, and the Druid and S3 ports are known before any run passes them on.
 * Each test writes to buckets of its own, so objects stay apart in the one in-memory store; run
 * closes nothing, so every test closes the context it gets.
 */
package com.vmware.nsx.pace.featureservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.model.EntityPoint;
import com.vmware.nsx.pace.featureservice.model.FlowFeatures;
import com.vmware.nsx.pace.featureservice.model.NameSimilarityFeatures;
import com.vmware.nsx.pace.featureservice.service.EntityFlowDataService.ComputeFlowDataHeaders;
import com.vmware.nsx.pace.featureservice.service.EntityFlowDataService.GroupFlowDataHeaders;
import com.vmware.nsx.pace.featureservice.service.EntityNameDataService.EntityNameDataHeaders;
import com.vmware.nsx.pace.featureservice.service.FlowFeatureService;
import com.vmware.nsx.pace.featureservice.util.ShutdownManager;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVRecord;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Each job run as the program runs it (FeatureCoordinator at start-up), against an in-process S3
 * store (s3proxy over TLS), the Druid stand-in (stubs/druid) and PostgreSQL on 127.0.0.1:5432
 * (user/password postgres). Sites come from a mocked SiteUtils; the end of the run (System.exit)
 * is mocked.
 */
class FeatureServiceJobsTest {
    /**
     * Server URL without a database; the name is appended per connection.
     */
    private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";
    /**
     * Taken once in UTC when the class loads; object IDs and expected dates are built from it.
     */
    private static final String TODAY = LocalDate.now(ZoneOffset.UTC).toString();
    private static S3Proxy s3;
    private static Process druid;
    private static String druidPort;
    private static Path keystore;

    @BeforeAll
    static void start() throws Exception {
        keystore = Files.createTempDirectory("featureservice").resolve("s3.p12");
        assertEquals(0, new ProcessBuilder("keytool", "-genkeypair", "-alias", "s3", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", "changeit")
                .inheritIO().start().waitFor());
        // jclouds transient provider: blobs live in memory only, so each test run starts with an
        // empty store.
        BlobStoreContext store = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class);
        // Port 0 takes a free port, read back later through getSecurePort; requests need no
        // authentication.
        s3 = S3Proxy.builder().blobStore(store.getBlobStore()).secureEndpoint(URI.create("https://127.0.0.1:0"))
                .keyStore(keystore.toString(), "changeit").awsAuthentication(AuthenticationType.NONE, null, null)
                .build();
        s3.start();
        // Waits until the server reports STARTED, checking every 50 ms.
        while (!"STARTED".equals(s3.getState())) {
            Thread.sleep(50);
        }
        // No rows file is given here; flow rows are posted per test through postFlows.
        druid = new ProcessBuilder("python3", "../../stubs/druid/druid_standin.py", "--port", "0").start();
        String line = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine();
        druidPort = line.substring(line.lastIndexOf(':') + 1).trim();
        try (Connection c = DriverManager.getConnection(DB + "postgres", "postgres", "postgres")) {
            // Creation fails when the database is kept from an earlier run; that error is ignored,
            // so tests needing clean tables delete rows themselves.
            c.createStatement().execute("CREATE DATABASE featureservice_test");
        } catch (SQLException alreadyThere) {
            // kept from an earlier run
        }
    }

    @AfterAll
    static void stop() throws Exception {
        s3.stop();
        druid.destroy();
    }

    /** Runs the program with the given role; the caller closes the context. */
    private static ConfigurableApplicationContext run(String... role) {
        return run(List.of("site-a"), role);
    }

    private static ConfigurableApplicationContext run(List<String> activeSites, String... role) {
        SiteUtils sites = mock(SiteUtils.class);
        // The mock answers getActiveSiteIds with the given list, an empty one included.
        when(sites.getActiveSiteIds()).thenReturn(activeSites);
        // server.port=0 takes a free HTTP port; the Druid and S3 ports and keystore paths point
        // the program at the services started above. Role arguments come after these, so a test
        // can also pass other settings, such as a query endpoint.
        List<String> args = new ArrayList<>(List.of("--server.port=0",
                "--spring.datasource.url=" + DB + "featureservice_test",
                "--timeseriesdb.api.port=" + druidPort,
                "--minio.minio-service-port=" + s3.getSecurePort(),
                "--minio.keystore-path=" + keystore, "--minio.truststore-path=" + keystore));
        args.addAll(Arrays.asList(role));
        // Before the context refreshes, a bean factory post-processor removes the scanned
        // siteUtils and shutdownManager definitions and registers mocks under those names; the
        // ShutdownManager mock does nothing when called. Tests read results as soon as run
        // returns, so they rely on the role's work happening during start-up.
        return new SpringApplicationBuilder(FeatureServiceApplication.class)
                .initializers(ctx -> ctx.addBeanFactoryPostProcessor(factory -> {
                    ((BeanDefinitionRegistry) factory).removeBeanDefinition("siteUtils");
                    ((BeanDefinitionRegistry) factory).removeBeanDefinition("shutdownManager");
                    factory.registerSingleton("siteUtils", sites);
                    factory.registerSingleton("shutdownManager", mock(ShutdownManager.class));
                }))
                .run(args.toArray(new String[0]));
    }

    private static MinioDal store() {
        // The same connection settings the program gets; the host name localhost matches the
        // certificate's DNS entry.
        MinioConfig config = new MinioConfig();
        config.setMinioServiceName("localhost");
        config.setMinioServicePort(String.valueOf(s3.getSecurePort()));
        config.setKeystorePath(keystore.toString());
        config.setKeystorePassword("changeit");
        config.setTruststorePath(keystore.toString());
        config.setTruststorePassword("changeit");
        return new MinioDal(config);
    }

    private static void postFlows(String json) throws Exception {
        // Adds rows to the correlated_flow_viz data source of the local Druid process; any status
        // but 200 fails the test.
        HttpURLConnection post = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + druidPort + "/rows/correlated_flow_viz").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    private static List<String> rows(List<CSVRecord> csv) {
        // Joins each record's fields with commas so whole rows compare as strings; quoting is not
        // kept.
        return csv.stream().map(r -> String.join(",", r.toList())).collect(Collectors.toList());
    }

    @Test
    void flowDataServiceCachesTodaysFlowsOfActiveSites() throws Exception {
        String midnight = TODAY + "T00:00:00.000Z";
        // Two flows at UTC midnight today, one for site-a and one for site-b; only site-a is
        // active, so no site-b object may appear.
        String flows = "[{\"__time\":\"" + midnight + "\",\"vizSiteContext\":\"site-a\",\"srcVmId\":\"vm-web\","
                + "\"dstVmId\":\"vm-db\",\"dstPort\":\"5432\",\"protocol\":\"TCP\",\"srcIps\":\"10.0.0.1\","
                + "\"dstIps\":\"10.0.0.2\",\"srcGroupIds\":\"g-web\",\"dstGroupIds\":\"g-db\",\"lastStartTime\":11},"
                + "{\"__time\":\"" + midnight + "\",\"vizSiteContext\":\"site-b\",\"srcVmId\":\"vm-x\","
                + "\"dstVmId\":\"vm-y\",\"dstPort\":\"53\",\"protocol\":\"UDP\",\"srcIps\":\"10.9.0.1\","
                + "\"dstIps\":\"10.9.0.2\",\"srcGroupIds\":\"g-x\",\"dstGroupIds\":\"g-y\",\"lastStartTime\":12}]";
        postFlows(flows);

        // a local zone whose date differs from the UTC date now: objects are dated by the clock (UTC)
        TimeZone local = TimeZone.getDefault();
        // Etc zone names invert the sign: Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12. At 15:00
        // UTC the first gives 05:00 tomorrow, at 03:00 UTC the second gives 15:00 yesterday, so
        // the local date always differs from TODAY.
        TimeZone.setDefault(TimeZone.getTimeZone(LocalTime.now(ZoneOffset.UTC).getHour() >= 12 ? "Etc/GMT-14" : "Etc/GMT+12"));
        try {
            run("--feature.supported-data-service-string=FLOW", "--minio.data-service-bucket-name=f1-data").close();
        } finally {
            // Restored even when the run fails, so later tests see the original zone.
            TimeZone.setDefault(local);
        }

        MinioDal store = store();
        // Both objects carry TODAY in their IDs although the local date differed during the run.
        assertEquals(List.of("vm-web,vm-db,[10.0.0.1],[10.0.0.2],5432,TCP,1,0,0,0,0,0,0,0,0"),
                rows(store.readCsv("f1-data", "FLOW:COMPUTE:site-a:" + TODAY)));
        assertEquals(List.of("[g-web],[g-db],1,0,0,0,0,0,0,0,0"),
                rows(store.readCsv("f1-data", "FLOW:GROUP:site-a:" + TODAY)));
        // cold start: today, yesterday and four earlier weeks, for the active site only
        assertEquals(12, store.getObjectIdsWithPrefix("f1-data", "FLOW:").size());
    }

    @Test
    void flowDataServiceFailsAndCachesNoDaysWhenTheFlowQueryFails() {
        // An unknown query path makes the Druid query fail; start-up then fails, run throws, and
        // no FLOW object may exist, not even for earlier days.
        assertThrows(Exception.class, () -> run("--feature.supported-data-service-string=FLOW",
                "--minio.data-service-bucket-name=f6-data", "--timeseriesdb.api.query.endpoint=/no-such-path/"));
        assertTrue(store().getObjectIdsWithPrefix("f6-data", "FLOW:").isEmpty());
    }

    @Test
    void flowDataServiceTrimsTheCountedSitesWhileAnotherSiteColdStarts() throws Exception {
        postFlows("[{\"__time\":\"" + TODAY + "T00:00:00.000Z\",\"vizSiteContext\":\"site-q\",\"srcVmId\":\"vm-q\","
                + "\"dstVmId\":\"vm-r\",\"dstPort\":\"80\",\"protocol\":\"TCP\",\"srcIps\":\"10.1.0.1\","
                + "\"dstIps\":\"10.1.0.2\",\"lastStartTime\":3}]");
        MinioDal store = store();
        // site-p already has two compute and two group rows for today; site-q has none and only
        // one Druid flow.
        store.writeCsv("f7-data", "FLOW:COMPUTE:site-p:" + TODAY, ComputeFlowDataHeaders.class, List.of(
                List.of("vm-1", "vm-2", "[10.0.0.1]", "[10.0.0.2]", "22", "TCP", 1, 0, 0, 0, 0, 0, 0, 0, 0),
                List.of("vm-2", "vm-1", "[10.0.0.2]", "[10.0.0.1]", "22", "TCP", 1, 0, 0, 0, 0, 0, 0, 0, 0)));
        store.writeCsv("f7-data", "FLOW:GROUP:site-p:" + TODAY, GroupFlowDataHeaders.class, List.of(
                List.of("[g-1]", "[g-2]", 1, 0, 0, 0, 0, 0, 0, 0, 0), List.of("[g-2]", "[g-1]", 1, 0, 0, 0, 0, 0, 0, 0, 0)));

        // site-p appends the last hour (4 rows in all, over the limit of 2); site-q cold-starts
        run(List.of("site-p", "site-q"), "--feature.supported-data-service-string=FLOW",
                "--minio.data-service-bucket-name=f7-data", "--feature.maximum-flow-limit=2").close();

        // Each site-p object is expected cut down to one row, under the limit of 2.
        assertEquals(1, store.readCsv("f7-data", "FLOW:COMPUTE:site-p:" + TODAY).size());
        assertEquals(1, store.readCsv("f7-data", "FLOW:GROUP:site-p:" + TODAY).size());
        // site-q's cold start still writes one GROUP object for each of six days.
        assertEquals(6, store.getObjectIdsWithPrefix("f7-data", "FLOW:GROUP:site-q:").size());
    }

    @Test
    void flowDataServiceKeepsTheDefaultSitesDataWhenNoSiteIsActive() throws Exception {
        postFlows("[]");
        MinioDal store = store();
        store.writeCsv("f8-data", "FLOW:COMPUTE:default:" + TODAY, ComputeFlowDataHeaders.class, List.of(
                List.of("vm-1", "vm-2", "[10.0.0.1]", "[10.0.0.2]", "22", "TCP", 1, 0, 0, 0, 0, 0, 0, 0, 0)));
        store.writeCsv("f8-data", "FLOW:GROUP:default:" + TODAY, GroupFlowDataHeaders.class, List.of(
                List.of("[g-1]", "[g-2]", 1, 0, 0, 0, 0, 0, 0, 0, 0)));

        // No active site at all; the default site's compute object must come back unchanged.
        run(List.of(), "--feature.supported-data-service-string=FLOW", "--minio.data-service-bucket-name=f8-data").close();

        assertEquals(List.of("vm-1,vm-2,[10.0.0.1],[10.0.0.2],22,TCP,1,0,0,0,0,0,0,0,0"),
                rows(store.readCsv("f8-data", "FLOW:COMPUTE:default:" + TODAY)));
    }

    @Test
    void flowDataServiceCachesTheOriginalIdOfAnExternalEntity() throws Exception {
        // The source VM is External with originalSrcVmId vm-ext; the cached row must name vm-ext
        // as source.
        postFlows("[{\"__time\":\"" + TODAY + "T00:00:00.000Z\",\"vizSiteContext\":\"site-e\",\"srcVmId\":\"External\","
                + "\"originalSrcVmId\":\"vm-ext\",\"dstVmId\":\"vm-db\",\"dstPort\":\"443\",\"protocol\":\"TCP\","
                + "\"srcIps\":\"10.2.0.1\",\"dstIps\":\"10.2.0.2\",\"lastStartTime\":5}]");

        run(List.of("site-e"), "--feature.supported-data-service-string=FLOW",
                "--minio.data-service-bucket-name=f9-data").close();

        assertEquals(List.of("vm-ext,vm-db,[10.2.0.1],[10.2.0.2],443,TCP,1,0,0,0,0,0,0,0,0"),
                rows(store().readCsv("f9-data", "FLOW:COMPUTE:site-e:" + TODAY)));
    }

    @Test
    void nameDataServiceCachesActiveComputesAndGroups() throws Exception {
        try (Connection c = DriverManager.getConnection(DB + "featureservice_test", "postgres", "postgres")) {
            // The schema script runs before each fill, and the deletes clear rows left by earlier
            // runs in the kept database; the PostgreSQL driver runs the several statements of one
            // execute.
            ScriptUtils.executeSqlScript(c, new ClassPathResource("featureservice-schema.sql"));
            // vm-1 is active on site-a, vm-2 has a nonzero deletionTime and vm-3 belongs to
            // site-b, so only vm-1 and group g-1 are expected in the object.
            c.createStatement().execute("DELETE FROM NormalizedComputeConfig; DELETE FROM NormalizedGroupConfig;"
                    + "INSERT INTO NormalizedComputeConfig (siteId, id, version, deletionTime, metaInfo) VALUES"
                    + " ('site-a', '/vm-1', 1, 0, '{\"computeId\": \"vm-1\", \"displayName\": \"web-01\"}'),"
                    + " ('site-a', '/vm-2', 1, 99, '{\"computeId\": \"vm-2\", \"displayName\": \"deleted\"}'),"
                    + " ('site-b', '/vm-3', 1, 0, '{\"computeId\": \"vm-3\", \"displayName\": \"other site\"}');"
                    + "INSERT INTO NormalizedGroupConfig (siteId, id, version, deletionTime, managerId, metaInfo)"
                    + " VALUES ('site-a', '/g-1', 1, 0, 'g-1', '{\"groupId\": \"g-1\", \"groupDisplayName\": \"Web\"}')");
        }

        run("--feature.supported-data-service-string=NAME", "--minio.data-service-bucket-name=f2-data").close();

        // The first column is false for a compute and true for a group; computes come before
        // groups.
        assertEquals(List.of("false,vm-1,web-01", "true,g-1,Web"),
                rows(store().readCsv("f2-data", "NAME:site-a:EntityNameData")));
    }

    @Test
    void flowFeatureCreatorWritesEdgesPerDate() {
        MinioDal store = store();
        // Both directions of the vm-web and vm-db flow; the features fold them into one unordered
        // pair.
        store.writeCsv("f3-data", "FLOW:COMPUTE:site-a:" + TODAY, ComputeFlowDataHeaders.class, List.of(
                List.of("vm-web", "vm-db", "[10.0.0.1]", "[10.0.0.2]", "5432", "TCP", 1, 0, 2, 0, 0, 0, 0, 0, 0),
                List.of("vm-db", "vm-web", "[10.0.0.2]", "[10.0.0.1]", "5432", "TCP", 1, 3, 0, 0, 0, 0, 0, 0, 0)));
        store.writeCsv("f3-data", "FLOW:GROUP:site-a:" + TODAY, GroupFlowDataHeaders.class, List.of(
                List.of("[g-web]", "[g-db, g-app]", 1, 0, 0, 0, 0, 0, 0, 0, 0)));

        // The context stays open until the result has been read from its FlowFeatureService bean.
        ConfigurableApplicationContext ctx = run("--feature.supported-feature-strings=FLOW",
                "--minio.data-service-bucket-name=f3-data", "--minio.feature-service-bucket-name=f3-features");
        // all stored days are combined under today's date
        FlowFeatures features = ctx.getBean(FlowFeatureService.class).readFeatureResultForSite("site-a");
        ctx.close();

        LocalDate today = LocalDate.parse(TODAY);
        assertEquals(Map.of(new HashSet<>(List.of("vm-web", "vm-db")), 6L), features.getComputeEdges().get(today));
        // A group row whose destination lists g-db and g-app yields one edge per member, each with
        // weight 1.
        assertEquals(Map.of(new HashSet<>(List.of("g-web", "g-db")), 1L, new HashSet<>(List.of("g-web", "g-app")), 1L),
                features.getGroupEdges().get(today));
    }

    @Test
    void nameSimilarityFeatureCreatorWritesJaroSimilarities() {
        // Two computes and one group; the boolean column decides which list each entity joins.
        store().writeCsv("f4-data", "NAME:site-a:EntityNameData", EntityNameDataHeaders.class, List.of(
                List.of(false, "vm-1", "MARTHA"), List.of(false, "vm-2", "MARHTA"), List.of(true, "g-1", "Web")));

        run("--feature.supported-feature-strings=NAME_SIMILARITY", "--minio.data-service-bucket-name=f4-data",
                "--minio.feature-service-bucket-name=f4-features").close();

        NameSimilarityFeatures features = (NameSimilarityFeatures) store().readObject("f4-features",
                "NAME_SIMILARITY:site-a:NameSimilarityFeature");
        List<EntityPoint> computes = features.getComputeSimilarities();
        assertEquals(List.of("vm-1", "vm-2"), computes.stream().map(EntityPoint::getId).collect(Collectors.toList()));
        // Jaro of MARTHA and MARHTA: all 6 letters match and the swapped T and H count as one
        // transposition, so (6/6 + 6/6 + 5/6) / 3 = 17/18; vm-1's row is 1 for itself, then 17/18
        // for vm-2.
        assertArrayEquals(new double[] {1.0, 17.0 / 18}, computes.get(0).getVector(), 1e-9);
        // The lone group's row holds only its similarity to itself.
        assertArrayEquals(new double[] {1.0}, features.getGroupSimilarities().get(0).getVector());
    }

    @Test
    void featureCreatorFailsWhenTheDataBucketIsMissing() {
        // A data bucket that was never created; start-up must fail.
        Exception e = assertThrows(Exception.class, () -> run("--feature.supported-feature-strings=NAME_SIMILARITY",
                "--minio.data-service-bucket-name=no-such-bucket", "--minio.feature-service-bucket-name=f5-features"));
        Throwable cause = e;
        // Walks to the innermost cause, which carries the store's message.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertTrue(cause.getMessage().contains("bucket does not exist"), cause.getMessage());
        // The failure must come before anything reaches the feature bucket.
        assertTrue(store().getObjectIdsWithPrefix("f5-features", "").isEmpty());
    }
}
