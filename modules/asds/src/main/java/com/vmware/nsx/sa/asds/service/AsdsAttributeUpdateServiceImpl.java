/*
 * Publishes file attribute records as cache add, update or remove messages. Each public method
 * tags the list with its AsdsOperation and delegates to one private routine. That routine cuts the
 * list into consecutive chunks of at most DEFAULT_KAFKA_MSG_CHUNK_SIZE, converts each chunk into
 * one AsdsAttributeUpdateMsg and sends it to the topic, in list order.
 */
package com.vmware.nsx.sa.asds.service;

import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_MSG_CHUNK_SIZE;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.converter.AsdsAttributeConverter;
import com.vmware.nsx.sa.asds.model.AsdsAttributes;
import com.vmware.nsx.sa.asds.model.AsdsOperation;
import com.vmware.nsx.sa.asds.utils.AsdsKafkaUpdateHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.FileDetails;

@Service
public class AsdsAttributeUpdateServiceImpl implements AsdsAttributeUpdateService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private AsdsAttributeConverter asdsAttributeConverter;
    private AsdsKafkaUpdateHelper asdsKafkaUpdateHelper;

    @Autowired
    public AsdsAttributeUpdateServiceImpl(AsdsKafkaUpdateHelper asdsKafkaUpdateHelper){
        logger.info("Initializing ASDS AttributeUpdate Service");
        this.asdsKafkaUpdateHelper = asdsKafkaUpdateHelper;
        // The converter is built here rather than injected, and one instance is reused for every
        // publish.
        this.asdsAttributeConverter = new AsdsAttributeConverter();
    }

    @Override
    public void addRecordsInAsdsCache(String topic, List<AsdsAttributes> asdsAttributesList){
        publishOnMessageBus(topic, AsdsOperation.OPERATION_ADD, asdsAttributesList);
    }

    @Override
    public void updateRecordsInAsdsCache(String topic, List<AsdsAttributes> asdsAttributesList) {
        publishOnMessageBus(topic, AsdsOperation.OPERATION_UPDATE, asdsAttributesList);
    }

    @Override
    public void removeRecordsFromAsdsCache(String topic, List<AsdsAttributes> asdsAttributesList){
        publishOnMessageBus(topic, AsdsOperation.OPERATION_REMOVE, asdsAttributesList);
    }

    private void publishOnMessageBus(String topic, AsdsOperation anOperation, List<AsdsAttributes> asdsAttributesList){

        // publish in batches of 100
        int remaining = asdsAttributesList.size();
        int chunkSize = DEFAULT_KAFKA_MSG_CHUNK_SIZE < remaining ? DEFAULT_KAFKA_MSG_CHUNK_SIZE : remaining;

        // Example with chunk size 100 and 250 records: sends [0,100), [100,200) and then
        // [200,250), after which chunkSize becomes 0 and head equals tail. An empty list gives
        // chunkSize 0 at the start, so nothing is sent.
        for (int head = 0, tail = chunkSize; head < tail;
             head = tail, tail += chunkSize) {
            // subList returns a view backed by the caller's list, so that list must not be
            // structurally changed while publishing runs.
            List<AsdsAttributes> aSubList = asdsAttributesList.subList(head, tail);
            FileDetails.AsdsAttributeUpdateMsg asdsAttributeUpdateMsg = asdsAttributeConverter.toAsdsAttributeUpdateMsg(anOperation, aSubList);
            asdsKafkaUpdateHelper.sendAsdsAttributeUpdateEvent(topic, asdsAttributeUpdateMsg);
            remaining = remaining < chunkSize ? 0 : remaining - chunkSize;
            // Shrinking chunkSize to what remains makes the last tail land exactly on the list
            // size, and a zero chunk ends the loop.
            chunkSize = chunkSize < remaining ? chunkSize : remaining;
        }
    }

}
