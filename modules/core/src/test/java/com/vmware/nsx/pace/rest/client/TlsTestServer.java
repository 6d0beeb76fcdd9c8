/*
 * Serves scripted HTTPS answers for the client tests. The constructor uses the JDK's keytool to
 * make a key pair and a trust store in a temp directory. It loads the key into a TLS context and
 * starts listening on a free port. One handler records each request line and body, looks up the
 * answer registered for the method and path, and falls back to a 404 body. Tests register answers
 * with answer, clear state with reset between tests and call stop at the end.
 */
package com.vmware.nsx.pace.rest.client;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on 127.0.0.1 for the client tests: answers each "METHOD path" with the status and
 * JSON body set for it and records the requests it got. Its certificate (made with keytool, SAN
 * localhost only, so the address 127.0.0.1 is not on it) is also the client's key store; the trust
 * store holds the certificate.
 */
public class TlsTestServer {

  /**
   * Used for both stores and the private key, and read by tests to configure clients.
   */
  public static final String PASSWORD = "changeit";

  /**
   * The status and body sent back for one method and path.
   */
  public static final class Answer {
    final int status;
    final String body;

    Answer(int status, String body) {
      this.status = status;
      this.body = body;
    }
  }

  public final Path keystore;
  public final Path truststore;
  /**
   * Index i of requests and of bodies belongs to the same request. Both lists are written under
   * the lock on requests from the server's handling thread, and tests read them directly.
   */
  public final List<String> requests = new ArrayList<>();
  public final List<String> bodies = new ArrayList<>();
  /**
   * Concurrent map because tests write answers while the handler reads them on another thread.
   */
  private final Map<String, Answer> answers = new ConcurrentHashMap<>();
  private final HttpsServer server;

  public TlsTestServer() throws Exception {
    Path dir = Files.createTempDirectory("tls-test");
    keystore = dir.resolve("keystore.p12");
    truststore = dir.resolve("truststore.p12");
    Path cert = dir.resolve("server.crt");
    // The key is valid for two days and its only SAN is dns:localhost, so a client that connects
    // by IP address will not find its host on the certificate.
    keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
        "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
    keytool("-exportcert", "-alias", "server", "-keystore", keystore.toString(), "-storepass", PASSWORD,
        "-file", cert.toString());
    // The trust store is created here and holds just the exported certificate.
    keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(), "-storetype", "PKCS12",
        "-keystore", truststore.toString(), "-storepass", PASSWORD);

    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore.toFile())) {
      ks.load(in, PASSWORD.toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, PASSWORD.toCharArray());
    // Server-side context with key managers only; the null trust managers and random source take
    // the JDK defaults.
    SSLContext ssl = SSLContext.getInstance("TLSv1.2");
    ssl.init(kmf.getKeyManagers(), null, null);

    // Port 0 binds a free ephemeral port, and backlog 0 uses the system default. port() reads the
    // actual port back.
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", exchange -> {
      // The recorded line includes any query string, while the answer lookup below uses the path
      // alone.
      String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
      byte[] in = exchange.getRequestBody().readAllBytes();
      synchronized (requests) {
        requests.add(request);
        bodies.add(new String(in, StandardCharsets.UTF_8));
      }
      Answer answer = answers.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
      if (answer == null) {
        // Unregistered routes get a 404 whose message names the request, so a missing answer shows
        // up in the client's error.
        answer = new Answer(404, "{\"error_code\": 404, \"error_message\": \"no answer for " + request + "\"}");
      }
      byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // -1 tells the server there is no body; otherwise the exact length is sent as a fixed
      // Content-Length.
      exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
      exchange.getResponseBody().write(out);
      exchange.close();
    });
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void answer(String methodAndPath, int status, String body) {
    answers.put(methodAndPath, new Answer(status, body));
  }

  /**
   * Answers are cleared outside the lock and the records inside it, matching how the handler
   * writes them.
   */
  public void reset() {
    answers.clear();
    synchronized (requests) {
      requests.clear();
      bodies.clear();
    }
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * Runs keytool from the JDK that runs the tests. stderr is merged into stdout and read fully
   * before waitFor, so a full pipe cannot stall the process. A nonzero exit throws with keytool's
   * output.
   */
  private static void keytool(String... args) throws Exception {
    List<String> command = new ArrayList<>();
    command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
    command.addAll(List.of(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (process.waitFor() != 0) {
      throw new IllegalStateException("keytool failed: " + output);
    }
  }
}
