/*
 * Models the private IP ranges resource as a list of strings under the JSON key private_ips, keyed
 * for the framework by the site_id dimension. All auto-detect visibilities are NONE, so Jackson
 * binds only the explicitly annotated getter, and null values are left out on output. Equality and
 * hashing combine the inherited state with the list, while the string form shows only the list.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.List;
import java.util.Objects;

import static com.fasterxml.jackson.annotation.JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "site_id")
public class PolicyPrivateIpRanges extends AbstractNsxConfigResource {

    private List<String> privateIpList;
    public static final String PRIVATE_IP_LIST = "private_ips";

    @JsonProperty(PRIVATE_IP_LIST)
    @JsonFormat(with = ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getPrivateIpList() {
        return privateIpList;
    }

    public void setPrivateIpList(List<String> privateIpList) {
        this.privateIpList = privateIpList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PolicyPrivateIpRanges that = (PolicyPrivateIpRanges) o;

        // List equality is order-sensitive: the same ranges in a different order make the two
        // objects unequal.
        return Objects.equals(privateIpList, that.privateIpList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), privateIpList);
    }

    @Override
    public String toString() {
        return "PolicyPrivateIpRanges{" +
                "privateIpList=" + privateIpList +
                '}';
    }
}
