/*
 * Checks that FlowGenerationUtils.getFlow derives each byte counter from its own packet counter,
 * and that the destination side mirrors the source's sent and received traffic.
 */
package com.vmware.nsx.pace.simulator.flow;

import static org.assertj.core.api.Assertions.assertThat;

import com.vmware.nsx.pace.simulator.Flow;
import com.vmware.nsx.pace.simulator.VirtualMachine;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FlowGenerationUtilsTest {

    @Test
    void byteCountersFollowTheirOwnPacketCounters() {
        VirtualMachine src = VirtualMachine.builder().mpUUID(UUID.randomUUID()).ipAddress("10.0.0.1").build();
        VirtualMachine dst = VirtualMachine.builder().mpUUID(UUID.randomUUID()).ipAddress("10.0.0.2").build();

        // With three packets one way and five the other, a factor of ten gives source tx bytes of
        // 30 and rx bytes of 50; the destination receives the 3 packets and 30 bytes the source
        // sent, and sends the 5 packets and 50 bytes it received.
        Flow flow = FlowGenerationUtils.getFlow(src, dst, 443, 100L, 110L, 1L, 1L, 0L, 10L, false, false, false, false,
                false, false, 3L, 5L, 0, 0, 0L, 0L, Collections.singletonList(45));

        assertThat(flow.getSrcTxBytes()).isEqualTo(30L);
        assertThat(flow.getSrcRxBytes()).isEqualTo(50L);
        assertThat(flow.getDstRxPackets()).isEqualTo(3L);
        assertThat(flow.getDstRxBytes()).isEqualTo(30L);
        assertThat(flow.getDstTxPackets()).isEqualTo(5L);
        assertThat(flow.getDstTxBytes()).isEqualTo(50L);
    }
}
