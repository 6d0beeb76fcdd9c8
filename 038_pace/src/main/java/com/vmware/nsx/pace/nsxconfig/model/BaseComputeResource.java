/*
 * JSON model of a compute resource that adds OS, address, name and transport-node fields to those
 * inherited from AbstractNsxConfigResource. With every auto-detect visibility set to NONE, only
 * the getters marked @JsonProperty are picked up as properties. Null fields are left out of the
 * output, and unknown input properties are ignored. The setters store whatever reference they are
 * given, and equals and hashCode combine these six fields with the superclass result.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "mp_uuid")
public class BaseComputeResource extends AbstractNsxConfigResource {
    /**
     * Any of these fields may be null; NON_NULL then drops it from serialized output, and
     * Objects.equals/hash treat two nulls as equal.
     */
    private String osInfo;
    private List<String> ipAddresses;
    private String distribution;
    private String computerName;
    private List<String> transportNodeIds;
    private List<String> transportNodeNames;

    @FilterableField(hideColumn = false)
    public static final String OS_INFO = "os_info";

    @FilterableField(hideColumn = false)
    public static final String IP_ADDRESSES = "ip_addresses";

    @FilterableField(hideColumn = false)
    public static final String DISTRIBUTION = "distribution";

    @FilterableField(hideColumn = false)
    public static final String COMPUTER_NAME = "computer_name";

    @FilterableField(hideColumn = false)
    public static final String TRANSPORT_NODE_IDS = "transport_node_ids";

    @FilterableField(hideColumn = false)
    public static final String TRANSPORT_NODE_NAMES = "transport_node_names";

    @JsonProperty("os_info")
    public String getOsInfo() {
        return osInfo;
    }

    /**
     * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a bare scalar in the input, such as "ip_addresses": "x",
     * be read as the one-element list ["x"]; the same applies to both transport-node lists.
     */
    @JsonProperty("ip_addresses")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    @JsonProperty("distribution")
    public String getDistribution() {
        return distribution;
    }

    @JsonProperty("computer_name")
    public String getComputerName() {
        return computerName;
    }

    @JsonProperty("transport_node_ids")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getTransportNodeIds() {
        return transportNodeIds;
    }


    @JsonProperty("transport_node_names")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getTransportNodeNames() {
        return transportNodeNames;
    }

    /**
     * The caller's list is kept as is, so later changes to that list show through this object and
     * its hashCode.
     */
    public void setTransportNodeIds(List<String> transportNodeIds) {
        this.transportNodeIds = transportNodeIds;
    }

    public void setTransportNodeNames(List<String> transportNodeNames) {
        this.transportNodeNames = transportNodeNames;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The inherited fields are compared first, so two objects that differ only in superclass
        // state are unequal. List fields compare element by element in order, so ["a","b"] does
        // not equal ["b","a"].
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof BaseComputeResource)) {
            return false;
        }
        BaseComputeResource that = (BaseComputeResource) o;
        return Objects.equals(osInfo, that.osInfo) &&
                Objects.equals(ipAddresses, that.ipAddresses) &&
                Objects.equals(distribution, that.distribution) &&
                Objects.equals(computerName, that.computerName) &&
                Objects.equals(transportNodeIds, that.transportNodeIds) &&
                Objects.equals(transportNodeNames, that.transportNodeNames);
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode() together with the same six fields equals compares, so equal
        // objects give equal hashes.
        return Objects
                .hash(super.hashCode(), osInfo, ipAddresses, distribution, computerName, transportNodeIds, transportNodeNames);
    }
}
