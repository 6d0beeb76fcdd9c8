/*
 * Models a service entry by its type, protocol, source and destination port lists and a
 * system-owned flag, each bound to the snake_case JSON key named by the constants below and keyed
 * for the framework by policy_path. The type key constant is also marked filterable under the name
 * type. Port lists accept either a JSON array or a single value. Equality and hashing fold the
 * inherited resource state together with all five fields, while toString shows the inherited
 * display name plus these fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import java.util.List;
import java.util.Objects;

import static com.fasterxml.jackson.annotation.JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
@Data
@SuperBuilder
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class PolicyServiceEntryConfig extends AbstractNsxConfigResource {
    private String serviceEntryType;
    private String serviceProtocol;
    /**
     * Ports are kept as strings, exactly as read from JSON.
     */
    private List<String> sourcePortsArray;
    private List<String> destinationPortsArray;
    private boolean isSystemOwned;

    /**
     * The framework annotation sits on the JSON key constant, giving it the filter key type and
     * keeping its column shown.
     */
    @FilterableField(keyName = "type", hideColumn = false)
    public static final String  SERVICE_ENTRY_TYPE = "service_entry_type";
    public static final String SERVICE_PROTOCOL = "service_protocol";
    public static final String SOURCE_PORTS_ARRAY = "source_ports_array";
    public static final String DESTINATION_PORTS_ARRAY = "destination_ports_array";
    public static final String IS_SYSTEM_OWNED = "system_owned";

    @JsonProperty(SERVICE_ENTRY_TYPE)
    public String getServiceEntryType() {
        return serviceEntryType;
    }

    public void setServiceEntryType(String serviceEntryType) {
        this.serviceEntryType = serviceEntryType;
    }

    @JsonProperty(SERVICE_PROTOCOL)
    public String getServiceProtocol() {
        return serviceProtocol;
    }

    public void setServiceProtocol(String serviceProtocol) {
        this.serviceProtocol = serviceProtocol;
    }

    /**
     * A lone value such as "443" is read as ["443"], so callers get a list either way.
     */
    @JsonProperty(SOURCE_PORTS_ARRAY)
    @JsonFormat(with = ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getSourcePortsArray() {
        return sourcePortsArray;
    }

    public void setSourcePortsArray(List<String> sourcePortsArray) {
        this.sourcePortsArray = sourcePortsArray;
    }

    @JsonProperty(DESTINATION_PORTS_ARRAY)
    @JsonFormat(with = ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getDestinationPortsArray() {
        return destinationPortsArray;
    }

    public void setDestinationPortsArray(List<String> destinationPortsArray) {
        this.destinationPortsArray = destinationPortsArray;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    /**
     * The explicit name joins this setter to the isSystemOwned getter; their method names alone
     * would yield two differently named properties.
     */
    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The superclass comparison receives the raw argument before any type check, so it may see
        // null or an object of another class.
        if (!super.equals(o)) {
            return false;
        }
        // Guards the cast. Unlike the sibling classes, this test also accepts subclass instances
        // once the superclass check has passed.
        if (!(o instanceof PolicyServiceEntryConfig)) {
            return false;
        }
        PolicyServiceEntryConfig that = (PolicyServiceEntryConfig) o;

        // Port lists compare element by element in order, so ["80","443"] and ["443","80"] differ.
        return Objects.equals(serviceEntryType, that.serviceEntryType) &&
                Objects.equals(serviceProtocol, that.serviceProtocol) &&
                Objects .equals(sourcePortsArray, that.sourcePortsArray) &&
                Objects.equals(destinationPortsArray, that.destinationPortsArray) &&
                Objects.equals(isSystemOwned, that.isSystemOwned);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, plus the inherited hash, so equal
        // entries hash alike.
        return Objects.hash(super.hashCode(), serviceEntryType, serviceProtocol, sourcePortsArray, destinationPortsArray, isSystemOwned);
    }

    @Override
    public String toString() {
        // Takes the display name from the inherited getter; the other inherited fields are left
        // out.
        return "PolicyServiceEntryConfig{" +
                "displayName=" + getDisplayName() +
                ", serviceEntryType='" + serviceEntryType + '\'' +
                ", ServiceProtocol='" + serviceProtocol + '\'' +
                ", sourcePortsArray=" + sourcePortsArray +
                ", destinationPortsArray=" + destinationPortsArray +
                ", isSystemOwned=" + isSystemOwned +
                '}';
    }
}
