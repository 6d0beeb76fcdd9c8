/*
 * Represents a policy group that carries one JSON flag, system_owned, on top of the inherited
 * resource fields. Lombok supplies a no-argument constructor and a builder that extends the
 * parent's builder. Equality and hashing combine the inherited state with the flag.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import com.vmware.nsx.pace.framework.model.IgnorableCriteria;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import java.util.Objects;

@NoArgsConstructor
@SuperBuilder
@JsonInclude(Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
@IgnoreValues(dimension = "policy_path", values = { "/infra/domains/default/groups/avi-cluster-",
        "/infra/domains/default/groups/VPN_SYSTEM_P_GP",
        "/infra/domains/default/groups/VPN_SYSTEM_L_GP" },
        criteria = IgnorableCriteria.STARTSWITH)
public class PolicyGroupConfig extends AbstractNsxConfigResource {

    private boolean isSystemOwned;
    public static final String IS_SYSTEM_OWNED = "system_owned";

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    // With its set-is- name, this setter would not match the getter's implied name, systemOwned.
    // The shared annotation binds both to system_owned.
    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PolicyGroupConfig that = (PolicyGroupConfig) o;
        return Objects.equals(isSystemOwned, that.isSystemOwned);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), isSystemOwned);
    }

    @Override
    public String toString() {
        return "PolicyGroupConfig{"
                +", isSystemOwned=" + isSystemOwned
                + '}';
    }

}
