package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.apache.kafka.clients.consumer.Consumer;
import org.springframework.stereotype.Service;

@Service
public class SaCommonCoreUtils {
    private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Brings down the application by exiting the process
     */
    @edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value = "DM_EXIT",
            justification = "System.exit(1) is intentionally called here to stop the ephemeral container")
    public int bringDownApp() {
        logger.warn("Bringing down app state");
        // Exiting runs the registered shutdown hooks, including the consumer-closing one from
        // addShutdownHook. System.exit does not return normally, so the return below only
        // satisfies the int signature.
        System.exit(1);
        return 1;
    }

    /*
     * Adds a shutdown hook to Runtime so the container shutdown is handled gracefully. Consumer in
     * Kafka can stop faster if wakeup() is fired
     */
    public void addShutdownHook(final Consumer consumer) {
        logger.info("Registering a shutdown hook");

        // Each call registers another hook. The hook runs on its own thread during JVM shutdown,
        // not on the thread that polls the consumer.
        Runtime.getRuntime().addShutdownHook(new Thread("ShutdownHookThread") {
            @Override
            public void run() {
                logger.info("Shutdown hook starting");

                // wakeup method is supported by Kafka client consumer API
                consumer.wakeup();

                synchronizedClose(consumer);

                logger.info("Exiting shutdown hook");
            }
        });
    }

    /**
     * Synchronize the close method so that we can be sure not to close the
     * consumer twice during the forced execution mode
     */
    private void synchronizedClose(Consumer consumer) {
        logger.info("Closing connection to Kafka broker");
        // The lock is the consumer instance itself. It serializes this close only with other code
        // that synchronizes on the same object.
        synchronized (consumer) {
            consumer.close();
            logger.info("Consumer connection to Kafka broker closed successfully");
        }
    }
}
