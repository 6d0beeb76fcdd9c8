package com.vmware.nsx.pace.anomaly.spark.baseline;

import com.vmware.nsx.pace.framework.model.FlowProtocol;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import lombok.Builder;
import lombok.Getter;

import org.apache.spark.util.sketch.BloomFilter;

/**
 * Open-port baseline held in one bloom filter of "vmId/protocol/port" keys, small enough to be
 * broadcast to the executors. A port may be reported open by mistake (false positive), never
 * closed by mistake.
 */
public class BloomFilterBasedOpenPortBaseline implements OpenPortsBaseline {

    private static final long serialVersionUID = 1L;

    private static final double FALSE_POSITIVE_PROBABILITY = 0.001;

    private final BloomFilter openPorts;

    public BloomFilterBasedOpenPortBaseline(Collection<OpenPortInfo> openPortInfos) {
        long expectedItems = Math.max(1, openPortInfos.stream()
                .mapToLong(i -> i.getTcpPorts().size() + i.getUdpPorts().size()).sum());
        openPorts = BloomFilter.create(expectedItems, FALSE_POSITIVE_PROBABILITY);
        for (OpenPortInfo info : openPortInfos) {
            info.getTcpPorts().forEach(p -> openPorts.putString(key(info.getVmId(), FlowProtocol.TCP, p)));
            info.getUdpPorts().forEach(p -> openPorts.putString(key(info.getVmId(), FlowProtocol.UDP, p)));
        }
    }

    @Override
    public boolean isOpenPort(String vmId, int port, FlowProtocol protocol) {
        return openPorts.mightContainString(key(vmId, protocol, port));
    }

    private static String key(String vmId, FlowProtocol protocol, int port) {
        return vmId + "/" + protocol + "/" + port;
    }

    /**
     * The TCP and UDP ports seen open on one VM.
     */
    @Getter
    @Builder
    public static class OpenPortInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String vmId;
        @Builder.Default
        private final Set<Integer> tcpPorts = new HashSet<>();
        @Builder.Default
        private final Set<Integer> udpPorts = new HashSet<>();

        public void addTcpPort(int port) {
            tcpPorts.add(port);
        }

        public void addUdpPort(int port) {
            udpPorts.add(port);
        }
    }
}
