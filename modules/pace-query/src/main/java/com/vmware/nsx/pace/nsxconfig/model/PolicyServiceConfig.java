/*
 * Models a service as a single system-owned flag on top of the inherited resource fields, keyed
 * for the framework by the policy_path dimension. Auto-detection is off, so system_owned is the
 * only property this class binds. The hand-written equals, hashCode and toString stand in place of
 * the ones Lombok would generate.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import java.util.Objects;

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
public class PolicyServiceConfig extends AbstractNsxConfigResource {
    /**
     * Defaults to false when the JSON lacks system_owned.
     */
    private boolean isSystemOwned;

    public static final String IS_SYSTEM_OWNED = "system_owned";

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    /**
     * Named explicitly because the setter name alone would not match the is-prefixed getter.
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
        // An exact class match means a subclass instance is never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PolicyServiceConfig that = (PolicyServiceConfig) o;

        return Objects.equals(isSystemOwned,that.isSystemOwned);
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with the flag, matching the fields compared in equals.
        return Objects.hash(super.hashCode(), isSystemOwned);
    }

    /**
     * Omits inherited fields, so two services that differ only in inherited state print alike.
     */
    @Override
    public String toString() {
        return "PolicyServiceConfig{" +
                ", isSystemOwned=" + isSystemOwned +
                '}';
    }
}
