package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.apache.kafka.clients.consumer.Consumer;
import org.springframework.stereotype.Service;

/**
 * This class provides a general utils used by core modules.
 *
 */
@Service
public class SaCommonCoreUtils {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @SuppressFBWarnings(value="DM_EXIT", justification="System.exit(1) is intentionally called here to kill the ephemeral container")
    public int bringDownApp() {
        logger.warn("Bringing down app state");
        // exit does not return normally, so this return is never reached. Shutdown hooks, such as
        // the one registered below, still run during exit.
        System.exit(1);
        return 1;
    }

    /**
     * Registering a hook to trigger when the JVM shuts down, wakeup
     * the consumer and close it to gracefully exit the application.
     * @param consumer
     */
    public void addShutdownHook(Consumer consumer) {
        logger.info("Registering a shutdown hook");
        Runtime.getRuntime().addShutdownHook(new Thread("ShutdownHookThread") {
            @Override
            public void run() {
                logger.info("Shutdown hook starting");
                // wakeup makes a poll blocked on another thread throw WakeupException. That lets
                // the poll loop stop before the consumer is closed.
                consumer.wakeup();
                synchronizedClose(consumer);
                logger.info("Exiting shutdown hook");
            }
        });
    }

    private void synchronizedClose(Consumer consumer) {
        logger.info("Closing connection to Kafka broker");
        // Holding the consumer's monitor excludes only code that also synchronizes on this same
        // consumer instance.
        synchronized (consumer)
        {
            consumer.close();
            logger.info("Consumer connection to Kafka broker closed successfully");
        }
    }

}
