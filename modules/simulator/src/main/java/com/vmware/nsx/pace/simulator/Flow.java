/*
 * Mutable flow record that SimulatorData maps field by field into a FlowRecordPaceMsg. Boxed
 * fields (rule ids, times, drop and allow counts, enums and masks) are copied only when non-null.
 * Primitive ports and counters are always set, so when they are unset they go out as zero. Each
 * nested enum is matched to the protobuf enum by constant name, so a constant added here needs a
 * same-named constant there.
 */
package com.vmware.nsx.pace.simulator;

import com.vmware.nsx.pace.framework.model.IpMask;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

/**
 * One flow record as the simulator posts it to the raw flow topic. Times are epoch seconds.
 */
@Getter
@Setter
@NoArgsConstructor
public class Flow {
    private String srcVifId;
    private String dstVifId;
    private String srcIp;
    private String originalSrcIp;
    private String srcComputeUUID;
    private String dstIp;
    private String dstComputeUUID;
    private Long srcRuleId;
    private Long dstRuleId;
    private int srcPort;
    private int dstPort;
    private int srcVnicIndex;
    private int dstVnicIndex;
    private Long startTime;
    private Long endTime;
    private long srcRxPackets;
    private long srcTxPackets;
    private long srcRxBytes;
    private long srcTxBytes;
    private long dstRxPackets;
    private long dstTxPackets;
    private long dstRxBytes;
    private long dstTxBytes;
    private int srcIncomplete3WHandshake;
    private int dstIncomplete3WHandshake;
    private Long srcDropCount;
    private Long dstDropCount;
    private Long srcAllowCount;
    private Long dstAllowCount;
    private RecordType srcRecType;
    private RecordType dstRecType;
    private ProtocolType protocol;
    private DefaultRuleType srcRuleType;
    private DefaultRuleType dstRuleType;
    private IpType destIpType;
    private boolean srcL7RuleHit;
    private boolean dstL7RuleHit;
    private long srcAppPortMismatched;
    private long dstAppPortMismatched;
    private List<Integer> appId;
    private List<DNSRecord> dnsRecords;
    private IpMask srcIpMask;
    private IpMask dstIpMask;

    /**
     * Translated with valueOf on the constant name; a name that the protobuf enum lacks makes
     * valueOf throw.
     */
    public enum RecordType {
        RECORD_TYPE_INACTIVE,
        RECORD_TYPE_DROP
    }

    public enum ProtocolType {
        PROTOCOL_TCP
    }

    public enum DefaultRuleType {
        DEFAULT_RULE_INVALID,
        DEFAULT_RULE_L4
    }

    public enum IpType {
        IP_UCAST
    }
}
