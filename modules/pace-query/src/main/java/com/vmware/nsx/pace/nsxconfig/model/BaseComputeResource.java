/*
 * Holds compute-node details on top of the shared NSX config metadata: OS info, distribution,
 * computer name, IP lists and the ids and names of transport nodes. As in its parent, each field's
 * JSON name is a public constant that its getter uses in @JsonProperty. The class-level Jackson
 * settings decide which members are mapped, leave out nulls and accept unknown keys, and the list
 * getters accept a lone value in place of an array. The equals and hashCode methods extend the
 * parent's versions with the seven fields declared here.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.util.List;
import java.util.Objects;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@PrimaryKey(dimension = "mp_uuid")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                creatorVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseComputeResource extends AbstractNsxConfigResource {

    /**
     * Each of these constants is both the JSON name of the matching getter and a column with
     * hideColumn set to false.
     */
    @FilterableField(hideColumn = false)
    public static final String OS_INFO = "os_info";

    @FilterableField(hideColumn = false)
    public static final String IP_ADDRESSES = "ip_addresses";

    @FilterableField(hideColumn = false)
    public static final String IP_DISCOVERY_IPS = "ip_discovery_ips";

    @FilterableField(hideColumn = false)
    public static final String DISTRIBUTION = "distribution";

    @FilterableField(hideColumn = false)
    public static final String COMPUTER_NAME = "computer_name";

    @FilterableField(hideColumn = false)
    public static final String TRANSPORT_NODE_IDS = "transport_node_ids";

    @FilterableField(hideColumn = false)
    public static final String TRANSPORT_NODE_NAMES = "transport_node_names";

    /**
     * Nothing here gives these fields a default, so any of them can be null and is then left out
     * of the JSON.
     */
    private String osInfo;
    private List<String> ipAddresses;
    private List<String> ipDiscoveryIps;
    private String distribution;
    private String computerName;
    private List<String> transportNodeIds;
    private List<String> transportNodeNames;

    @JsonProperty(OS_INFO)
    public String getOsInfo() {

        return osInfo;
    }

    /**
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY, a JSON value of "a" in place of ["a"] is read as a
     * one-element list; the same applies to the other three list getters.
     */
    @JsonProperty(IP_ADDRESSES)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getIpAddresses() {

        return ipAddresses;
    }

    @JsonProperty(IP_DISCOVERY_IPS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getIpDiscoveryIps() {

        return ipDiscoveryIps;
    }

    @JsonProperty(DISTRIBUTION)
    public String getDistribution() {

        return distribution;
    }

    @JsonProperty(COMPUTER_NAME)
    public String getComputerName() {

        return computerName;
    }

    @JsonProperty(TRANSPORT_NODE_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getTransportNodeIds() {

        return transportNodeIds;
    }

    @JsonProperty(TRANSPORT_NODE_NAMES)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getTransportNodeNames() {

        return transportNodeNames;
    }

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

    public void setIpDiscoveryIps(List<String> ipDiscoveryIps) {

        this.ipDiscoveryIps = ipDiscoveryIps;
    }

    public void setDistribution(String distribution) {

        this.distribution = distribution;
    }

    public void setComputerName(String computerName) {

        this.computerName = computerName;
    }

    /**
     * The parent equals returns false for null and for objects that are not
     * AbstractNsxConfigResource, so the check below only rejects parent-type objects that are not
     * compute resources.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof BaseComputeResource)) {
            return false;
        }
        BaseComputeResource that = (BaseComputeResource) o;
        // List fields compare element by element in order, so the same IPs in a different order
        // are not equal.
        return Objects.equals(osInfo, that.osInfo) && Objects.equals(ipAddresses, that.ipAddresses)
                && Objects.equals(ipDiscoveryIps, that.ipDiscoveryIps)
                && Objects.equals(distribution, that.distribution) && Objects.equals(computerName, that.computerName)
                && Objects.equals(transportNodeIds, that.transportNodeIds)
                && Objects.equals(transportNodeNames, that.transportNodeNames);
    }

    /**
     * Uses the same seven fields as equals on top of the parent hash, which keeps equal objects at
     * equal hashes.
     */
    @Override
    public int hashCode() {

        return Objects.hash(super.hashCode(), osInfo, ipAddresses, ipDiscoveryIps, distribution, computerName,
                transportNodeIds, transportNodeNames);
    }

}
