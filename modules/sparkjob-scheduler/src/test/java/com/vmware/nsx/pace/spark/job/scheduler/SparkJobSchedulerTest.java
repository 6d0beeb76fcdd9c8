package com.vmware.nsx.pace.spark.job.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.service.SparkJobSchedulerTaskService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * The scheduler service from its start (working directory: the repo root, bundled
 * spark_job_scheduler.properties, an in-memory H2 database instead of PostgreSQL) against the Kafka
 * broker of stubs/kafka: jobs posted to the topic are launched through stubs/spark-home and their
 * tasks recorded; a malformed request is dropped.
 */
class SparkJobSchedulerTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the test's own
     * JDBC connections see the tables the service created.
     */
    private static final String DB = "jdbc:h2:mem:scheduler;DB_CLOSE_DELAY=-1";

    @Test
    void launchesPostedJobsAndRecordsTheirTasks() throws Exception {
        // Starts the broker script only when nothing listens on 9092, and stops the broker at the
        // end only in that case, leaving an already running broker alone.
        boolean startedKafka = !listening(9092);
        if (startedKafka) {
            assertEquals(0, new ProcessBuilder("bash", "stubs/kafka/start.sh").inheritIO().start().waitFor());
        }
        try {
            // ddl-auto=create builds the task table in the fresh database; the daemon flag keeps
            // the blocking runner from holding the JVM open after the test.
            Thread service = new Thread(() -> new SpringApplicationBuilder(SparkJobSchedulerApplication.class)
                    .run("--spring.datasource.url=" + DB, "--spring.datasource.username=sa",
                            "--spring.datasource.password=", "--spring.jpa.hibernate.ddl-auto=create"));
            service.setDaemon(true);
            service.start();

            // The run timestamp is appended to reference ids so that tasks from other runs in the
            // same table are ignored.
            String run = String.valueOf(System.currentTimeMillis());
            String appJar = appJar().getAbsolutePath();
            Map<String, String> messages = new HashMap<>();
            // Truncated JSON that must be dropped without creating a task.
            messages.put("malformed", "{\"appName\": ");
            // appArgs of 5 makes CountingSparkApp count five rows, and the driver option turns off
            // the Spark UI.
            messages.put("ok", "{\"referenceId\": \"ok-" + run + "\", \"appName\": \"count\", \"appJarPath\": \"" + appJar
                    + "\", \"appMainClass\": \"" + CountingSparkApp.class.getName() + "\", \"appArgs\": [\"5\"],"
                    + " \"driverExtraJavaOptions\": \"-Dspark.ui.enabled=false\"}");
            // The assertions expect this request's task to end FAILED under the reference id bad-
            // plus the run, because its main class is not in the jar.
            messages.put("bad", "{\"referenceIdNew\": \"bad-" + run + "\", \"appName\": \"missing\", \"appJarPath\": \""
                    + appJar + "\", \"appMainClass\": \"com.vmware.nsx.pace.NoSuchJob\"}");
            Properties producerConfig = new Properties();
            producerConfig.put("bootstrap.servers", "127.0.0.1:9092");
            producerConfig.put("key.serializer", StringSerializer.class.getName());
            producerConfig.put("value.serializer", StringSerializer.class.getName());
            try (KafkaProducer<String, String> producer = new KafkaProducer<>(producerConfig)) {
                for (String key : new String[] {"malformed", "ok", "bad"}) {
                    // get waits for each send to be acknowledged, so all three records are on the
                    // topic before the test starts polling the table.
                    producer.send(new ProducerRecord<>("spark_job_scheduler", key, messages.get(key))).get();
                }
            }

            Map<String, String> tasks = new HashMap<>();
            // Reads the table once a second for up to 240 seconds, until exactly two tasks of this
            // run exist and neither is PENDING; the malformed request never gets a task, so two is
            // the full count.
            for (int i = 0; i < 240 && !(tasks.size() == 2 && !tasks.containsValue("PENDING")); i++) {
                Thread.sleep(1000);
                tasks = tasks(run);
            }
            assertEquals("FINISHED", tasks.get("ok-" + run));
            assertEquals("FAILED", tasks.get("bad-" + run));
            assertEquals(2, tasks.size());
        } finally {
            if (startedKafka) {
                new ProcessBuilder("bash", "stubs/kafka/stop.sh").start().waitFor();
            }
        }
    }

    @Test
    void interruptStopsTheLauncherAndKillsItsRunningJob() throws Exception {
        // The count argument is also the text searched for in descendant command lines to find
        // this job's processes.
        String rows = "10000000000000";
        SparkJobInfo jobInfo = SparkJobInfo.builder().appName("long-count").appJarPath(appJar().getAbsolutePath())
                .appMainClass(CountingSparkApp.class.getName()).appArgs(new String[] {rows}).maxRetryAttempts("1")
                .driverExtraJavaOptions("-Dspark.ui.enabled=false").build();
        SparkJobSchedulerTaskService service = mock(SparkJobSchedulerTaskService.class);
        // Runs call on a plain thread so the test can interrupt that thread directly.
        Thread launcher = new Thread(new SparkJobCallableLauncher(jobInfo, new SparkJobSchedulerTask(), service)::call);
        launcher.start();
        try {
            // Waits up to two minutes for the first task save, which the test takes as the sign
            // that the job has launched.
            verify(service, timeout(120_000)).saveSparkJobSchedulerTask(any());
            launcher.interrupt();
            launcher.join(30_000);
            assertFalse(launcher.isAlive(), "no further attempt after the interrupt");
            // Exactly one save is expected: after the interrupt the launcher makes no further
            // attempt and saves no further status.
            verify(service, times(1)).saveSparkJobSchedulerTask(any());
            // Gives the killed process up to ten seconds to exit before the final check.
            for (int i = 0; i < 100 && sparkJobs(rows).count() > 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(0, sparkJobs(rows).count(), "the running job was killed");
        } finally {
            launcher.interrupt();
            // Cleanup kills any job process still alive, even when an assertion failed.
            sparkJobs(rows).forEach(ProcessHandle::destroyForcibly);
        }
    }

    private static java.util.stream.Stream<ProcessHandle> sparkJobs(String arg) {
        return ProcessHandle.current().descendants().filter(p -> p.isAlive()
                && p.info().commandLine().orElse("").contains(arg));
    }

    private static Map<String, String> tasks(String run) throws Exception {
        Map<String, String> tasks = new HashMap<>();
        try (Connection connection = DriverManager.getConnection(DB, "sa", "")) {
            // Keeps only rows whose reference id ends with this run's timestamp; rows with a null
            // id are skipped.
            ResultSet rows = connection.createStatement().executeQuery("select reference_id, status from spark_job_scheduler_task");
            while (rows.next()) {
                if (rows.getString(1) != null && rows.getString(1).endsWith(run)) {
                    tasks.put(rows.getString(1), rows.getString(2));
                }
            }
        } catch (java.sql.SQLException e) {
            // the table does not exist until the service has started
        }
        return tasks;
    }

    /**
     * Packages the compiled CountingSparkApp class, alone, into a temp jar so the launcher has a
     * jar to run.
     */
    private static File appJar() throws Exception {
        String classFile = CountingSparkApp.class.getName().replace('.', '/') + ".class";
        File jar = File.createTempFile("counting-spark-app", ".jar");
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry(classFile));
            out.write(Files.readAllBytes(new File(CountingSparkApp.class.getResource("/" + classFile).toURI()).toPath()));
            out.closeEntry();
        }
        return jar;
    }

    /**
     * Any failure to connect, not only a refused connection, counts as nothing listening.
     */
    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
