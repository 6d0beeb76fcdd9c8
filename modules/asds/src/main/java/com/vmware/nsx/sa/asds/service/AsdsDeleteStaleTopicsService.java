/*
 * Deletes per-node sync update Kafka topics whose node id no longer appears in any trust manager
 * certificate alias. On each scheduled run, cleanup fetches TN and SVM certificates (retrying
 * while the list is empty), lists the broker topics, and for each topic carrying the sync-update
 * prefix takes the text after the prefix as the node id. Topics whose id is found in no alias are
 * deleted through the Kafka helper, and failed deletes are logged and skipped. An empty
 * certificate list ends the run before any topic is touched. The bean is only created when
 * spring.vdp.enabled is false.
 */
package com.vmware.nsx.sa.asds.service;

import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_API_RETRIES;

import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerApi;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerClientFactory;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateData;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateListResult;
import com.vmware.nsx.k8splatform.trustmanager.model.EntityType;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.utils.AsdsKafkaUpdateHelper;

import feign.FeignException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Periodic cleanup of stale topics from Kafka broker via cron scheduler
 */
@Service
@ConditionalOnProperty(name = "spring.vdp.enabled", havingValue = "false")
@ComponentScan({"com.vmware.nsx.k8splatform.trustmanager", "com.vmware.nsx.pace.framework.restutils"})
public class AsdsDeleteStaleTopicsService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    // Only used to presize the alias string builder: capacity is certificate count times this
    // value, so 10 certificates give 650 characters, and longer aliases simply grow the builder.
    private static final int DEFAULT_ALIAS_LENGTH = 65;

    private String asdsSyncUpdatesTopicName;

    private AsdsKafkaUpdateHelper asdsKafkaUpdateHelper;
    private TrustManagerClientFactory trustManagerClientFactory;
    // Built once in the constructor as the base name plus a hyphen, e.g. "ams-asds-sync-updates-",
    // the same form the cache miss handler uses when it names a node's topic.
    private String asdsSyncUpdatesTopicPrefix;
    //for logging initial run at INFO level and the rest at DEBUG level
    private int runCount = 1;

    @Autowired
    public AsdsDeleteStaleTopicsService(AsdsKafkaUpdateHelper asdsKafkaUpdateHelper,
                                        TrustManagerClientFactory trustManagerClientFactory,
                                        @Value("${kafka.adminProducerConsumer.asdsSyncUpdatesTopicName:ams-asds-sync-updates}")
                                        String asdsSyncUpdatesTopicName) {
        logger.info("Initializing ASDS DeleteStaleTopics Service");
        this.asdsKafkaUpdateHelper = asdsKafkaUpdateHelper;
        this.trustManagerClientFactory = trustManagerClientFactory;
        this.asdsSyncUpdatesTopicName = asdsSyncUpdatesTopicName;
        //prefix of the per-TN sync update topics
        asdsSyncUpdatesTopicPrefix = asdsSyncUpdatesTopicName + "-";
    }

    /**
     * Periodic cleanup of stale topics from Kafka broker.
     * The cron job time duration is configurable through below property:
     * e.g 'asds.topics.cleanup.cron.pattern=0 0 0/12 * * *' (to run every 12 hours)
     */
    @Scheduled(cron ="${asds.topics.cleanup.cron.pattern:0 0 0 * * *}")
    public void cleanup() {
        // The post-increment inside the log call advances the counter, so only the very first run
        // logs at INFO and every later run logs at DEBUG.
        if(runCount == 1) {
            logger.info("Cleaning up ASDS stale topic entries from Kafka broker periodically. {} run.",
                    runCount++);
        }
        else {
            logger.debug("Cleaning up ASDS stale topic entries from Kafka broker periodically. {} run.",
                    runCount++);
        }
        List<CertificateData> allCertificates = new ArrayList<>();
        // Retry up to 5 times while no certificates are returned
        for(int i=0; i<DEFAULT_API_RETRIES; i++) {
            // An empty list means either a failed Feign call or no TN/SVM certificates, and both
            // cases trigger another attempt.
            allCertificates = getAllCertificates();
            if (!allCertificates.isEmpty())
                break;
        }

        // Returning here matters: with no certificates no tnId could match, so every dynamic topic
        // would otherwise be deleted.
        if (allCertificates.isEmpty()) {
            logger.warn("ASDS DeleteStaleTopics unable to retrieve certificate from Trust Manager. Ignoring.");
            return;
        }
        StringBuilder aliases = new StringBuilder(allCertificates.size() * DEFAULT_ALIAS_LENGTH);
        for (CertificateData certificateData: allCertificates) {
            aliases.append(" ").append(certificateData.getAlias());
        }
        logger.debug("ASDS DeleteStaleTopics. retrieved aliases - {}.", aliases.toString());
        logger.info("ASDS Stale topic cleanup - Retrieved {} certificates from TrustManager.", allCertificates.size());
        List<String> deletedTopics = new ArrayList<>();
        // The returned set also holds static topics, which the prefix check below skips.
        Set<String> topics = asdsKafkaUpdateHelper.listAllTopics(false);
        for (String topic : topics) {
            int index = topic.indexOf(asdsSyncUpdatesTopicPrefix);
            // Only dynamic topics contain the sync update prefix; static topics
            // match the condition "index == -1" and are ignored
            if (!(index == -1 || index >= topic.length())) {
                logger.debug("ASDS DeleteStaleTopics found a dynamic topic {}", topic);
                // stripping prefix[ams-asds-sync-updates-] from topic name. e.g., [ams-asds-sync-updates-TN1-tnId],
                // substring will be [TN1-tnId]
                String tnId = StringUtils.substringAfter(topic, asdsSyncUpdatesTopicPrefix);
                // Example: topic ams-asds-sync-updates-TN1-abc yields tnId TN1-abc; the topic is
                // kept if any certificate alias contains TN1-abc as a substring, otherwise it is
                // deleted.
                if (!findTnIdInCertificateData(allCertificates, tnId)) {
                    // TnID not found in Certificates. The topic is stale, mark for deletion
                    logger.info("ASDS DeleteStaleTopics deleting stale Kafka topic: {}", topic);
                    // A false return leaves the topic in place, so the next scheduled run finds it
                    // stale again and retries the delete.
                    if (asdsKafkaUpdateHelper.deleteStaleSyncUpdateTopic(topic)) {
                        deletedTopics.add(topic);
                    }
                    else {
                        logger.warn("ASDS DeleteStaleTopics unable to delete stale topic {}. Ignoring.", topic);
                    }
                }
            }
        }
        if (deletedTopics.size() > 0) {
            logger.info("ASDS DeleteStaleTopics - Deleted {} stale topics from Kafka broker. topic details {}",
                    deletedTopics.size(), deletedTopics.toString());
        }
    }

    /**
     * return the list of TN and SVM certificates from trust manager.
     */
    public List<CertificateData> getAllCertificates() {
        TrustManagerApi client = trustManagerClientFactory.getClient();
        CertificateListResult listResult;
        // A Feign failure becomes an empty list, so the caller's retry loop treats it the same as
        // having no certificates.
        try {
             listResult = client.getCertificates();
        } catch (FeignException e) {
            logger.warn("ASDS DeleteStaleTopics. Error retrieving certificate information, exception: {}", e);
            return new ArrayList<>();
        }
        // Only certificates used by NSX_UA_TN or NSX_UA_SVM entities are kept; aliases of other
        // entity types never protect a topic.
        return listResult.getResults()
                .stream()
                .filter(certificateData -> certificateData.getUsedBy() == EntityType.NSX_UA_TN ||
                        certificateData.getUsedBy() == EntityType.NSX_UA_SVM)
                .collect(Collectors.toList());
    }

    // Linear scan that skips null aliases and returns true on the first alias containing tnId, so
    // each topic check costs at most one pass over the list.
    private boolean findTnIdInCertificateData(List<CertificateData> allCertificates, final String tnId) {
        boolean found = false;
        for(CertificateData certificateData : allCertificates) {
            String alias = certificateData.getAlias();
            if (alias == null) {
                logger.warn("ASDS DeleteStaleTopics. Certificate is registered with no Alias. Ignoring.");
                continue;
            }
            if (alias.indexOf(tnId) != -1) {
                found = true;
                break;
            }
        }
        return found;
    }
}
