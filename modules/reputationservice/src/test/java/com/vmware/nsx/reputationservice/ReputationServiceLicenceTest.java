/*
 * Starts a Python script from stubs/nsx-manager that serves the policy manager API on a free local
 * port. It then runs ReputationServiceApplication as a separate JVM pointed at that port and
 * checks that the service exits by itself with code 1, after logging the licence request, the
 * returned error code and the shutdown message. Both processes write to temp files, which the
 * assertions read.
 */
package com.vmware.nsx.reputationservice;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * R1: the reputation service started as a program asks the policy manager stand-in (stubs/nsx-manager,
 * which never has a licence) for licences, logs the refusal and ends with exit code 1.
 */
class ReputationServiceLicenceTest {
    /**
     * Two levels above the working directory; the stubs paths and both processes' working
     * directories are resolved from it.
     */
    private static final File ROOT = new File("../..").getAbsoluteFile();

    @Test
    void startStopsWhenThePolicyManagerHasNoLicence() throws Exception {
        // Certificates are generated only when the truststore is absent, and waitFor blocks until
        // the shell script ends, so they exist before either process starts.
        if (!new File(ROOT, "stubs/platform/certs/truststore.p12").exists()) {
            new ProcessBuilder("sh", "stubs/platform/make-certs.sh").directory(ROOT).inheritIO().start().waitFor();
        }
        // Binding port 0 makes the OS pick a free port; the socket is closed again so the script
        // can bind the same port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File standInLog = File.createTempFile("nsx-manager", ".log");
        File appLog = File.createTempFile("reputationservice", ".log");
        Process standIn = new ProcessBuilder("python3", "stubs/nsx-manager/nsx_manager_standin.py", "--port", "" + port)
                .directory(ROOT).redirectErrorStream(true).redirectOutput(standInLog).start();
        try {
            // Polls at most 100 times with 100 ms pauses, about 10 seconds, until the script
            // accepts connections.
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(100);
            }
            // Uses the test's own JVM and class path; server.port=0 keeps the service's web port
            // from clashing with anything else.
            Process app = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                    ReputationServiceApplication.class.getName(), "--server.port=0",
                    "--restclient.nsxmanager.address=127.0.0.1", "--restclient.nsxmanager.port=" + port)
                    .directory(ROOT).redirectErrorStream(true).redirectOutput(appLog).start();
            boolean ended = app.waitFor(180, TimeUnit.SECONDS);
            if (!ended) {
                app.destroyForcibly();
            }
            String log = Files.readString(appLog.toPath());
            // Asserted before exitValue, which throws IllegalThreadStateException for a process
            // that has not ended.
            assertThat(ended).as("the service stopped by itself").isTrue();
            assertThat(app.exitValue()).isEqualTo(1);
            assertThat(log).contains("Calling NSX API to fetch licenses")
                    .contains("errorCode=\"XXX500121\"").contains("No license keys available. Hence, bringing down the app");
            assertThat(Files.readString(standInLog.toPath())).contains("GET /api/v1/licenses");
        } finally {
            // Runs on success and on failure, so the script process never outlives the test.
            standIn.destroy();
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
