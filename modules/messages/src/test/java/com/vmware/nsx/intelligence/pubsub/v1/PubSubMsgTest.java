/*
 * Round-trips a PubSubMsg through its protobuf byte form and checks that scalar, repeated, boolean
 * and Any fields come back equal, and that a never-set enum field reads as its default.
 */
package com.vmware.nsx.intelligence.pubsub.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.protobuf.Any;

class PubSubMsgTest {

    @Test
    void pubSubMsgWithFlowRecordParsesBack() throws Exception {
        L7AttributeMsg l7 = L7AttributeMsg.newBuilder().addAppId(7).addFqdn("example.org").build();
        PubSubMsg sent = PubSubMsg.newBuilder()
                .addFlowRecord(FlowRecordMsg.newBuilder()
                        .setStartTime(100L).setEndTime(200L)
                        .addSrcIpAddresses("10.0.0.1")
                        .setDstPort(443)
                        .setDstL7RuleHit(true)
                        .addAttributes(Any.pack(l7)))
                .addProcessHashMsg(ProcessHashMsg.newBuilder().setProcessHash("cafe"))
                .build();

        // Serialising and parsing again checks the wire form, not just the builder's copy.
        PubSubMsg got = PubSubMsg.parseFrom(sent.toByteArray());

        FlowRecordMsg flow = got.getFlowRecord(0);
        assertEquals(100L, flow.getStartTime());
        assertEquals("10.0.0.1", flow.getSrcIpAddresses(0));
        assertEquals(443, flow.getDstPort());
        assertTrue(flow.getDstL7RuleHit());
        // The source compute type was never set, so the getter is expected to return this default
        // enum value.
        assertEquals(vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.COMPUTE_TYPE_INVALID, flow.getSrcComputeType());
        // Any.unpack reads the packed L7AttributeMsg back, and protobuf messages compare by value,
        // so it must equal the original.
        assertEquals(l7, flow.getAttributes(0).unpack(L7AttributeMsg.class));
        assertEquals("cafe", got.getProcessHashMsg(0).getProcessHash());
    }
}
