/*
 * Kafka value serializers for the two message types, each writing the message's own byte form
 * through toByteArray. Their configure and close methods do nothing, so the serializers keep no
 * state. Kafka creates them from the class names set in the producer settings.
 */
package com.vmware.nsx.pace.simulator;

import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;

import vmware.nsx.napp.intelligence.IntelligenceData;
import vmware.nsx.pace.PaceFlows;

public class KafkaSerializers {

    public static class PolicyConfigMsgSerializer implements Serializer<IntelligenceData.DataMsg> {
        @Override public void configure(Map<String, ?> configs, boolean isKey) {

        }

        @Override public byte[] serialize(String topic, IntelligenceData.DataMsg data) {
            // The topic is ignored; a null message makes this call throw NullPointerException
            // instead of returning null.
            return data.toByteArray();
        }

        @Override public void close() {

        }
    }

    public static class FlowRecordPaceMsgSerializer implements Serializer<PaceFlows.FlowRecordPaceMsg> {

        @Override
        public void configure(Map map, boolean b) {}

        @Override
        public void close() {}

        @Override
        public byte[] serialize(String topic, PaceFlows.FlowRecordPaceMsg flowRecord) {
            return flowRecord.toByteArray();
        }
    }
}
