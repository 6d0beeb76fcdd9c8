package com.vmware.nsx.pace.recommendation.service.spark.model;

/**
 * IP protocols other than TCP and UDP that flows carry, by name, with their IANA protocol numbers.
 */
public enum IPProtocol {
    ICMP(1),
    IGMP(2),
    GRE(47),
    ESP(50),
    AH(51),
    ICMPv6(58),
    EIGRP(88),
    OSPF(89),
    PIM(103),
    VRRP(112),
    L2TP(115),
    SCTP(132);

    private final int code;

    IPProtocol(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
