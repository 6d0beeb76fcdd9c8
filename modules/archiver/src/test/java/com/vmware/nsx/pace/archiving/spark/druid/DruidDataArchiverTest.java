/*
 * Runs the Druid data archiver end to end against a local object store and a Python Druid server,
 * both started once for the whole class. The tests run in a fixed order and share state: the first
 * expects a failure while Druid has no datasources, the second loads flows and archives the most
 * recent finished hour, the third runs the scan executor directly across chunk boundaries, and the
 * fourth has four threads race for the archive lock. Static fields carry the Druid process, its
 * port and the archive window from one test to the next.
 */
package com.vmware.nsx.pace.archiving.spark.druid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.nsx.pace.archiving.util.DataArchiverLock;
import com.vmware.nsx.pace.archiving.util.DataArchiverStatus;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.query.scan.DruidScanQuery;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.spark.sql.SparkSession;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * DruidDataArchiver.main against the Druid stand-in (stubs/druid, on a free port) and the object store
 * stand-in (stubs/s3, https://minio:19000), both started here.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DruidDataArchiverTest {

    private static final long HOUR = 3600000L;
    private static final File REPO = new File(System.getProperty("user.dir"), "../..");
    /**
     * The object store keeps its data under this directory, so archiveDir can read the written ORC
     * files straight from disk.
     */
    private static final File S3_DIR = new File(System.getProperty("buildDirectory"), "s3");
    private static final String CONFIG = "druid_data_archiver/druid_data_archiver_config.json";
    private static Process druid;
    private static int druidPort;
    private static long windowStart;

    @BeforeAll
    static void startStandIns() throws Exception {
        ProcessBuilder s3 = new ProcessBuilder("bash", new File(REPO, "stubs/s3/start.sh").getPath()).inheritIO();
        // The object store is set to port 19000 and to a run directory inside the build output.
        s3.environment().put("MINIO_SERVICE_PORT", "19000");
        s3.environment().put("S3_RUN_DIR", S3_DIR.getPath());
        assertEquals(0, s3.start().waitFor());

        try (ServerSocket socket = new ServerSocket(0)) {
            druidPort = socket.getLocalPort();
        }
        File rows = new File(System.getProperty("buildDirectory"), "druid-rows.json");
        // Druid starts with no datasources, so the first test's query finds nothing; later tests
        // add rows over HTTP through post.
        Files.write(rows.toPath(), "{\"dataSources\": {}}".getBytes(StandardCharsets.UTF_8));
        druid = new ProcessBuilder("python3", new File(REPO, "stubs/druid/druid_standin.py").getPath(),
                "--port", String.valueOf(druidPort), rows.getPath()).inheritIO().start();
        // Waits up to 50 × 200 ms, or 10 s, for Druid to accept connections.
        for (int i = 0; i < 50 && !listening(druidPort); i++) {
            Thread.sleep(200);
        }
        // the job's configuration, pointed at this Druid stand-in, ahead of the bundled one on the class path
        File config = new File(System.getProperty("buildDirectory"), "test-classes/" + CONFIG);
        config.getParentFile().mkdirs();
        // Copies the bundled configuration with its Druid host and port replaced by the chosen
        // port, and writes it into test-classes.
        Files.write(config.toPath(), new String(Files.readAllBytes(new File(REPO, "modules/archiver/src/main/resources/" + CONFIG).toPath()),
                StandardCharsets.UTF_8).replace("localhost:8082", "localhost:" + druidPort).getBytes(StandardCharsets.UTF_8));
        // Now minus 70 minutes, floored to the hour. At 12:05 this gives 10:55, floored to 10:00;
        // at 12:15 it gives 11:05, floored to 11:00. Either way the one-hour window ended at least
        // 10 minutes before now.
        windowStart = ((System.currentTimeMillis() - (HOUR + 600000)) / HOUR) * HOUR;
    }

    @AfterAll
    static void stopStandIns() throws Exception {
        druid.destroy();
        // The same start script is called with "stop", using the same run directory.
        ProcessBuilder s3 = new ProcessBuilder("bash", new File(REPO, "stubs/s3/start.sh").getPath(), "stop");
        s3.environment().put("S3_RUN_DIR", S3_DIR.getPath());
        s3.start().waitFor();
    }

    @Test
    @Order(1)
    void unknownDatasourceFailsTheJobLeavesStatusAndReleasesLock() {
        // With no datasource in Druid the run must throw, write no status object and create no
        // archive directory.
        assertThrows(RuntimeException.class, () -> DruidDataArchiver.main(new String[] {"7"}));

        assertNull(DataArchiverStatus.getInstance().getStatus("data-archiving", ".status"));
        assertFalse(archiveDir().exists());
        // The acquire succeeds only if the failed run released the lock; it is released again
        // right away so the later tests can take it.
        assertTrue(DataArchiverLock.getInstance().acquireObjectLock("data-archiving", ".lock"));
        DataArchiverLock.getInstance().releaseObjectLock("data-archiving", ".lock");
    }

    @Test
    @Order(2)
    void archivesTheWindowAsOrcAndAdvancesStatus() throws Exception {
        StringBuilder flows = new StringBuilder("[");
        // three flows in the window to archive, one in the hour before it
        long[] times = {windowStart + 60000, windowStart + 1800000, windowStart + HOUR - 1, windowStart - 1};
        for (int i = 0; i < times.length; i++) {
            // Each flow gets its own srcVmId (vm-0 to vm-3), and lastEndTime is stored in seconds.
            flows.append(i == 0 ? "" : ",").append(String.format("{\"__time\": %d, \"srcVmId\": \"vm-%d\", "
                    + "\"dstVmId\": \"vm-db\", \"srcIps\": [\"10.0.0.%d\"], \"dstIps\": [\"10.0.1.1\"], "
                    + "\"dstPort\": 443, \"protocol\": \"TCP\", \"lastEndTime\": %d}", times[i], i, i, times[i] / 1000));
        }
        post("http://localhost:" + druidPort + "/rows/correlated_flow", flows.append("]").toString());

        DruidDataArchiver.main(new String[] {"7"});

        // The status holds the end of the archived window, in epoch milliseconds, as a string.
        assertEquals(String.valueOf(windowStart + HOUR), DataArchiverStatus.getInstance().getStatus("data-archiving", ".status"));
        SparkSession spark = SparkSession.builder().master("local[1]").config("spark.ui.enabled", "false").getOrCreate();
        // Three rows means the flow one millisecond before the window was left out; three distinct
        // srcVmId values means no flow was written twice.
        assertEquals(3, spark.read().orc(archiveDir().getPath()).count());
        assertEquals(3, spark.read().orc(archiveDir().getPath()).select("srcVmId").distinct().count());
        spark.stop();
    }

    @Test
    @Order(3)
    void flowEndingOnAChunkBoundaryIsReadOnce() throws Exception {
        // Three flows start at the same hour and end 10, 60 and 90 minutes later, inside a
        // two-hour query interval.
        DateTime start = new DateTime(2024, 1, 1, 10, 0, DateTimeZone.UTC);
        StringBuilder flows = new StringBuilder("[");
        int[] endMinutes = {10, 60, 90};
        for (int i = 0; i < endMinutes.length; i++) {
            flows.append(i == 0 ? "" : ",").append(String.format("{\"__time\": %d, \"srcVmId\": \"vm-%d\", \"lastEndTime\": %d}",
                    start.getMillis(), i, start.plusMinutes(endMinutes[i]).getMillis() / 1000));
        }
        post("http://localhost:" + druidPort + "/rows/boundary_flow", flows.append("]").toString());
        Map<String, String> properties = new HashMap<>();
        // Makes the executor split the interval into 60-minute lastEndTime chunks.
        properties.put(DruidScanQueryExecutor.PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES, "60");
        properties.put("largeDruidQueryTime", "60000");
        SparkSession spark = SparkSession.builder().master("local[1]").config("spark.ui.enabled", "false").getOrCreate();
        DruidScanQueryExecutor executor = DruidScanQueryExecutor.builder().spark(spark)
                .druidURL("http://localhost:" + druidPort + "/druid/v2/").additionalProperties(properties).build();
        DruidScanQuery scanQuery = DruidScanQuery.builder().dataSource("boundary_flow")
                .columns(Arrays.asList("srcVmId", "lastEndTime"))
                .intervals(Arrays.asList(new Interval(start, start.plusHours(2)))).build();

        // 60-minute lastEndTime chunks: the flow ending at 11:00 belongs to the second one only
        assertTrue(executor.executeFlows(scanQuery, 1, "boundary_flows"));
        // A count of 3 means each flow was read once: a flow read in both chunks would give 4, and
        // one missed would give 2.
        assertEquals(3, spark.sql("select * from boundary_flows").count());
        spark.stop();
    }

    @Test
    @Order(4)
    void onlyOneOfTheArchiversStartingTogetherGetsTheLock() throws Exception {
        DataArchiverLock lock = DataArchiverLock.getInstance();
        lock.createLockObjectIfMissing("data-archiving", ".lock");
        ExecutorService archivers = Executors.newFixedThreadPool(4);
        // The barrier releases all four threads together, so their acquire calls race.
        CyclicBarrier together = new CyclicBarrier(4);
        // invokeAll returns only after all four tasks have finished.
        List<Future<Boolean>> acquired = archivers.invokeAll(Collections.nCopies(4, () -> {
            together.await();
            return lock.acquireObjectLock("data-archiving", ".lock");
        }));
        archivers.shutdown();

        int holders = 0;
        for (Future<Boolean> each : acquired) {
            holders += each.get() ? 1 : 0;
        }
        // Released before the assertion so a failed check does not leave the lock held for later
        // runs.
        lock.releaseObjectLock("data-archiving", ".lock");
        assertEquals(1, holders);
    }

    private static File archiveDir() {
        ZonedDateTime start = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(windowStart), ZoneOffset.UTC);
        // The partition path uses the window's UTC start with unpadded numbers (%d), for example
        // month=1 rather than month=01.
        return new File(S3_DIR, String.format("data/data-archiving/correlated_flow/year=%d/month=%d/day=%d/hour=%d",
                start.getYear(), start.getMonthValue(), start.getDayOfMonth(), start.getHour()));
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Each post must return HTTP 200, or the test fails before the job runs.
        assertEquals(200, connection.getResponseCode());
    }
}
