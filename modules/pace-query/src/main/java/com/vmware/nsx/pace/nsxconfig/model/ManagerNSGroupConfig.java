/*
 * Binds one JSON record about a group onto a bean: the policy path, the effective compute members,
 * scope, membership types, IP set ids and contents, modification time and a system-owned flag.
 * Only accessors marked @JsonProperty take part in reading and writing. The class annotations name
 * the key and join dimensions and list the policy path prefixes to skip. Equality and hashing add
 * these fields to the state of AbstractNsxConfigResource, and toString also reports several
 * inherited values.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import com.vmware.nsx.pace.framework.model.IgnorableCriteria;

import java.util.List;
import java.util.Objects;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                creatorVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                fieldVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "mp_uuid",
            joinKey = ManagerNSGroupConfig.POLICY_PATH)
@SuperBuilder
@NoArgsConstructor
@IgnoreValues(dimension = ManagerNSGroupConfig.POLICY_PATH,
              criteria = IgnorableCriteria.STARTSWITH,
              values = {"/infra/domains/default/groups/avi-cluster-",
                        "/infra/domains/default/groups/VPN_SYSTEM_P_GP",
                        "/infra/domains/default/groups/VPN_SYSTEM_L_GP"})
public class ManagerNSGroupConfig
    extends AbstractNsxConfigResource
{
    // The join key and the ignore dimension; unlike the next two constants, it is not marked
    // filterable.
    public static final String POLICY_PATH = "policy_path_from_tag";

    // Exposed as a visible filter column under the name "vms", not under its own key.
    @FilterableField(keyName = "vms", hideColumn = false)
    public static final String EFFECTIVE_AND_RELATED_COMPUTE_MEMBERS =
                                                                     "effective_and_related_compute_members";

    @FilterableField(hideColumn = false)
    public static final String SCOPE = "scope";

    // This constant and the ones after it carry no @FilterableField.
    public static final String MEMBERSHIP_TYPES = "membership_types";

    public static final String IP_SET_IDS = "ip_set_ids";

    public static final String IP_SET_CONTENTS = "ip_set_contents";

    public static final String LATEST_LAST_MODIFIED_TIME = "latest_last_modified_time";

    public static final String IS_SYSTEM_OWNED = "system_owned";

    private String policyIntentPath;

    // The four lists stay null when their key is absent and are then left out on write.
    private List<String> effectiveAndRelatedComputeMembers;

    private String scope;

    private List<String> membershipTypes;

    private List<String> ipSetIds;

    private List<String> ipSetContents;

    // Boxed so that an absent key stays null, not 0.
    private Long latestLastModifiedTime;

    // Primitive, so it defaults to false and is always written.
    private boolean isSystemOwned;

    @JsonProperty(POLICY_PATH)
    @Override
    public String getPolicyIntentPath()
    {
        return policyIntentPath;
    }

    @Override
    public void setPolicyIntentPath(String policyIntentPath)
    {
        this.policyIntentPath = policyIntentPath;
    }

    // A lone string such as "vm-1" is read as the one-element list ["vm-1"].
    @JsonProperty(EFFECTIVE_AND_RELATED_COMPUTE_MEMBERS)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getEffectiveAndRelatedComputeMembers()
    {
        return effectiveAndRelatedComputeMembers;
    }

    public void setEffectiveAndRelatedComputeMembers(List<String> effectiveAndRelatedComputeMembers)
    {
        this.effectiveAndRelatedComputeMembers = effectiveAndRelatedComputeMembers;
    }

    // Overrides the base class accessor, so the base sees the value read from the scope key.
    @JsonProperty(SCOPE)
    @Override
    public String getScope()
    {
        return scope;
    }

    @Override
    public void setScope(String scope)
    {
        this.scope = scope;
    }

    @JsonProperty(MEMBERSHIP_TYPES)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getMembershipTypes()
    {
        return membershipTypes;
    }

    public void setMembershipTypes(List<String> membershipTypes)
    {
        this.membershipTypes = membershipTypes;
    }

    @JsonProperty(IP_SET_IDS)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getIpSetIds()
    {
        return ipSetIds;
    }

    public void setIpSetIds(List<String> ipSetIds)
    {
        this.ipSetIds = ipSetIds;
    }

    @JsonProperty(IP_SET_CONTENTS)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getIpSetContents()
    {
        return ipSetContents;
    }

    public void setIpSetContents(List<String> ipSetContents)
    {
        this.ipSetContents = ipSetContents;
    }

    @JsonProperty(LATEST_LAST_MODIFIED_TIME)
    public Long getLatestLastModifiedTime()
    {
        return latestLastModifiedTime;
    }

    public void setLatestLastModifiedTime(Long latestLastModifiedTime)
    {
        this.latestLastModifiedTime = latestLastModifiedTime;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned()
    {
        return isSystemOwned;
    }

    // The setter name implies "isSystemOwned" while the getter implies "systemOwned"; annotating
    // both ties them to one key.
    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned)
    {
        this.isSystemOwned = isSystemOwned;
    }

    @Override
    public String toString()
    {
        // Besides this class's fields, includes the realization id, the last modified time and the
        // deleted flag read through inherited getters.
        return "ManagerNSGroupConfig{realizationId='" + getRealizationId() + "', policyIntentPath='" + policyIntentPath
               + "', effectiveAndRelatedComputeMembers=" + effectiveAndRelatedComputeMembers + ", scope='" + scope
               + "', membershipTypes=" + membershipTypes + ", ipSetIds=" + ipSetIds + ", ipSetContents="
               + ipSetContents + ", latestLastModifiedTime=" + latestLastModifiedTime + ", lastModifiedTime="
               + getLastModifiedTime() + ", deleted=" + isDeleted() + ", isSystemOwned=" + isSystemOwned + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        // Here the type check runs before the base class comparison, so super.equals only sees
        // instances of this class.
        if (!(o instanceof ManagerNSGroupConfig)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ManagerNSGroupConfig that = (ManagerNSGroupConfig) o;
        // The lists are compared element by element in order, so ipSetIds ["s1","s2"] and
        // ["s2","s1"] differ.
        return Objects.equals(policyIntentPath, that.policyIntentPath)
               && Objects.equals(effectiveAndRelatedComputeMembers, that.effectiveAndRelatedComputeMembers)
               && Objects.equals(scope, that.scope) && Objects.equals(membershipTypes, that.membershipTypes)
               && Objects.equals(ipSetIds, that.ipSetIds) && Objects.equals(ipSetContents, that.ipSetContents)
               && Objects.equals(latestLastModifiedTime, that.latestLastModifiedTime)
               && isSystemOwned == that.isSystemOwned;
    }

    @Override
    public int hashCode()
    {
        // Mixes super.hashCode() with every field that equals checks, which keeps the two methods
        // consistent.
        return Objects.hash(super.hashCode(), policyIntentPath, effectiveAndRelatedComputeMembers, scope,
                            membershipTypes, ipSetIds, ipSetContents, latestLastModifiedTime, isSystemOwned);
    }
}
