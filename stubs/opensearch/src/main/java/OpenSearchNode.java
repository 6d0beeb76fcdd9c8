// Stands in for the OpenSearch server of the search library (021_common, 022_query): starts one
// real OpenSearch 2.8.0 node (HTTP on 127.0.0.1) in this JVM from the Maven Central jars.
// Usage: OpenSearchNode <home dir> <http port>
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.opensearch.common.settings.Settings;
import org.opensearch.env.Environment;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.painless.PainlessPlugin;
import org.opensearch.transport.Netty4Plugin;

public class OpenSearchNode extends Node {

   OpenSearchNode(Environment environment) {
      super(environment, Arrays.asList(Netty4Plugin.class, PainlessPlugin.class), true);
   }

   public static void main(String[] args) throws Exception {
      Path home = Paths.get(args[0]).toAbsolutePath();
      Files.createDirectories(home.resolve("config"));
      Settings settings = Settings.builder()
            .put("path.home", home.toString())
            .put("path.data", home.resolve("data").toString())
            .put("path.logs", home.resolve("logs").toString())
            .put("cluster.name", "search-stub")
            .put("node.name", "search-stub-node")
            .put("discovery.type", "single-node")
            .put("network.host", "127.0.0.1")
            .put("http.port", args[1])
            .put("transport.port", "0")
            .put("http.type", "netty4")
            .put("transport.type", "netty4")
            .put("cluster.routing.allocation.disk.threshold_enabled", false)
            .build();
      Environment environment = InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(),
            home.resolve("config"), () -> "search-stub-node");
      Node node = new OpenSearchNode(environment).start();
      Runtime.getRuntime().addShutdownHook(new Thread(() -> {
         try {
            node.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }));
      System.out.println("OpenSearch node up on 127.0.0.1:" + args[1]);
      // The node's own threads are daemons: keep the JVM up until it is stopped.
      Thread.currentThread().join();
   }
}
