/*
 * Maps each protocol and port pair, held as strings, to a named application-level gateway type,
 * and resolves such a pair back to its constant by a linear scan. Ports shared by TCP and UDP,
 * such as 111 and 135, give separate constants told apart only by protocol.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;

public enum ALGProtocolType {
    ORACLE_TNS(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value(), "1521"),
    FTP(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value(), "21"),
    SUN_RPC_TCP(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value(), "111"),
    SUN_RPC_UDP(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value(), "111"),
    MS_RPC_TCP(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value(), "135"),
    MS_RPC_UDP(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value(), "135"),
    NBNS_BROADCAST(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value(), "137"),
    NBDG_BROADCAST(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value(), "138"),
    TFTP(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value(), "69");

    private String protocol;
    private String port;

    ALGProtocolType(String protocol, String port) {
        this.protocol = protocol;
        this.port = port;
    }

    /**
     * Both fields compare as text, ignoring case, so "021" does not match "21"; when nothing
     * matches, including a null argument, the result is null.
     */
    public static ALGProtocolType lookup(String protocol, String port) {
        for (ALGProtocolType v : values()) {
            if (v.protocol.equalsIgnoreCase(protocol)
                    && v.port.equalsIgnoreCase(port)) {
                return v;
            }
        }
        return null;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPort() {
        return port;
    }
}
