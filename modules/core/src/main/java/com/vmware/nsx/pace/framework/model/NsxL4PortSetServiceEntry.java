/*
 * Port-set service entry: a list of destination port strings plus a protocol that must be TCP or
 * UDP. Jackson maps the protocol through the nested enum's value and fromValue, so a protocol
 * string outside the two constants makes the read fail. equals and hashCode cover both fields on
 * top of the inherited NsxServiceEntry state.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxL4PortSetServiceEntry
 */
@ApiModel(description = "NsxL4PortSetServiceEntry")
public class NsxL4PortSetServiceEntry extends NsxServiceEntry {
    public enum L4ProtocolEnum {
        TCP("TCP"),
        UDP("UDP");

        private final String value;

        L4ProtocolEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static L4ProtocolEnum fromValue(String value) {
            for (L4ProtocolEnum b : L4ProtocolEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    /**
     * Ports are kept as strings, so nothing here checks that they are numeric or in range. The
     * list is stored as passed, not copied.
     */
    protected List<String> destinationPorts;

    public NsxL4PortSetServiceEntry destinationPorts(List<String> destinationPorts) {
        this.destinationPorts = destinationPorts;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("destination_ports")
    public List<String> getDestinationPorts() {
        return destinationPorts;
    }

    public void setDestinationPorts(List<String> destinationPorts) {
        this.destinationPorts = destinationPorts;
    }

    /**
     * Nullable: an entry with no protocol set serializes with a null "l4_protocol".
     */
    protected L4ProtocolEnum l4Protocol;

    public NsxL4PortSetServiceEntry l4Protocol(L4ProtocolEnum l4Protocol) {
        this.l4Protocol = l4Protocol;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("l4_protocol")
    public L4ProtocolEnum getL4Protocol() {
        return l4Protocol;
    }

    public void setL4Protocol(L4ProtocolEnum l4Protocol) {
        this.l4Protocol = l4Protocol;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxL4PortSetServiceEntry that = (NsxL4PortSetServiceEntry) o;
        // Port lists compare in order; protocols compare by enum identity through Objects.equals.
        // ["80","443"] with TCP differs from ["443","80"] with TCP.
        return Objects.equals(destinationPorts, that.destinationPorts)
                && Objects.equals(l4Protocol, that.l4Protocol);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), destinationPorts, l4Protocol);
    }

    @Override
    public String toString() {
        return "class NsxL4PortSetServiceEntry {" + "}";
    }
}
