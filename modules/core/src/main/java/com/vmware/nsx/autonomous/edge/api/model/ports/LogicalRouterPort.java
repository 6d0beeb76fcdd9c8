/*
 * Models a logical router port as a Jackson-mapped value object. Jackson reads it through the
 * annotated constructor and writes it from the public fields, leaving out optional fields that are
 * null. The id, description and display name are passed to the LogicalPort parent, and the
 * router-specific settings are held here. Each with method copies every current field into a new
 * instance and swaps in one value, so the original is left unchanged. equals and hashCode first
 * defer to the parent and then cover the same seven local fields.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

public class LogicalRouterPort extends LogicalPort {

	/**
	 * Jackson maps these constants by name by default, so the JSON value must match a constant
	 * exactly, for example "eth3".
	 */
	public enum ExitEdgeInterface {
        eth1, eth2, eth3, eth4, eth5, eth6, eth7, eth8
    }

    /**
     * Serialized by constant name, so the wire values are the uppercase strings "NONE" and
     * "STRICT".
     */
    public enum UrpfMode {
        NONE, STRICT;
    }


    @JsonProperty("exit_interface")
    public final ExitEdgeInterface exitInterface;

    @JsonProperty("subnets")
    @JsonInclude(Include.NON_NULL)
    public List<IPSubnet> subnets;

    /**
     * The bounds take effect only when a Bean Validation validator is run; the constructor stores
     * any int. Because the field is primitive, it is always written, and a missing vlan_id reaches
     * the constructor as 0.
     */
    @JsonProperty("vlan_id")
    @Min(value = 0)
    @Max(value = 4091)
    public final int vlanId;

    @JsonProperty("l2_extensions")
    @JsonInclude(Include.NON_NULL)
    public final List<L2Extension> l2Extensions;

    /**
     * Boxed so that an unset MTU can be null and left out of the output, unlike vlanId, which
     * always carries a number.
     */
    @JsonProperty("mtu")
    @JsonInclude(Include.NON_NULL)
    public final Integer mtu;

    @JsonProperty("urpf_mode")
    @JsonInclude(Include.NON_NULL)
    public final UrpfMode urpfMode;

    @JsonProperty("mac_address")
    @JsonInclude(Include.NON_NULL)
    public final String macAddress;

    /**
     * Every reference is null and vlanId is 0. On serialization the NON_NULL fields drop out, but
     * exit_interface (null) and vlan_id (0) are still written because they carry no such rule.
     */
    public LogicalRouterPort() {
        this(null, null, null, null, null, 0, null, null, null, null);
    }

    public @JsonCreator LogicalRouterPort(
        @JsonProperty("id") String id,
        @JsonProperty("description") @Size(max = 1024) String description,
        @JsonProperty("display_name") @Size(max = 255) String displayName,
        @JsonProperty("exit_interface") ExitEdgeInterface exitInterface,
        @JsonProperty("subnets") List<IPSubnet> subnets,
        @JsonProperty("vlan_id") @Min(value = 0) @Max(value = 4091) int vlanId,
        @JsonProperty("l2_extensions") List<L2Extension> l2Extensions,
        @JsonProperty("mtu") Integer mtu,
        @JsonProperty("urpf_mode") UrpfMode urpfMode,
        @JsonProperty("mac_address") String macAddress) {
        // The parent must be initialized first, because it holds id, description and displayName,
        // which every with method reads back.
        super(id, description, displayName);
        this.exitInterface = exitInterface;
        this.subnets = subnets;
        this.vlanId = vlanId;
        this.l2Extensions = l2Extensions;
        this.mtu = mtu;
        this.urpfMode = urpfMode;
        this.macAddress = macAddress;
    }

    /**
     * The new port receives the same list references as this one, so the subnets and l2Extensions
     * lists are shared between the original and the copy.
     */
    public LogicalRouterPort withId(String id) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withDescription(String description) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withDisplayName(String displayName) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withExitInterface(ExitEdgeInterface exitInterface) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withSubnets(List<IPSubnet> subnets) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withVlanId(int vlanId) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    public LogicalRouterPort withL2Extensions(List<L2Extension> l2Extensions) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    /**
     * Passing null clears the MTU, so the copy omits "mtu" when serialized.
     */
    public LogicalRouterPort withMtu(Integer mtu) {
        return new LogicalRouterPort(id, description, displayName, exitInterface, subnets, vlanId, l2Extensions, mtu, urpfMode, macAddress);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeds the result with the parent's hash. For example, a parent hash of 7 and a local
        // Objects.hash of 100 give 31 * 7 + 100 = 317.
        int result = super.hashCode();
        result = prime * result + Objects.hash(exitInterface, l2Extensions, macAddress, mtu, subnets, urpfMode, vlanId);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent comparison runs before the class check, so the inherited fields must match
        // before any local field is looked at.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogicalRouterPort other = (LogicalRouterPort) obj;
        // Enum constants are singletons, so == compares them directly and also handles null on
        // either side. The lists are compared with List.equals, element by element and in order.
        return exitInterface == other.exitInterface && Objects.equals(l2Extensions, other.l2Extensions)
                && Objects.equals(macAddress, other.macAddress) && Objects.equals(mtu, other.mtu)
                && Objects.equals(subnets, other.subnets) && urpfMode == other.urpfMode && vlanId == other.vlanId;
    }


    @Override
    public String toString() {
        return "LogicalRouterPort [id=" + id + ", description=" + description + ", displayName=" + displayName
                + ", exitInterface=" + exitInterface + ", subnets=" + subnets + ", vlanId=" + vlanId
                + ", l2Extensions=" + l2Extensions + ", mtu=" + mtu + ", urpfMode=" + urpfMode + ", macAddress="
                + macAddress + "]";
    }
}
