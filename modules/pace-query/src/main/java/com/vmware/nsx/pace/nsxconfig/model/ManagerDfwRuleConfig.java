/*
 * Maps one JSON record about a firewall rule onto a bean, using the keys declared as constants
 * here: rule id, section, action, source and destination groups, services, revision, modification
 * time, a policy path and a system-owned flag. Jackson reads and writes the record only through
 * the accessors that carry @JsonProperty. The framework annotations on the class and on the
 * constants mark the key, the join key, the filterable columns and the policy paths to skip.
 * Equality and hashing combine these fields with the state of AbstractNsxConfigResource, so the
 * two methods must change together.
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
@PrimaryKey(dimension = ManagerDfwRuleConfig.FIREWALL_RULE_ID,
            joinKey = ManagerDfwRuleConfig.POLICY_PATH)
@SuperBuilder
@NoArgsConstructor
@IgnoreValues(dimension = ManagerDfwRuleConfig.POLICY_PATH,
              criteria = IgnorableCriteria.STARTSWITH,
              values = "/global-infra/domains/default/gateway-policies/")
public class ManagerDfwRuleConfig
    extends AbstractNsxConfigResource
{
    /**
     * This one key serves as the join key, the ignore dimension and a visible filter column
     * exposed under the name "path".
     */
    @FilterableField(keyName = "path", hideColumn = false)
    public static final String POLICY_PATH = "policy_path_from_tag";

    @FilterableField(hideColumn = false)
    public static final String FIREWALL_RULE_ID = "rule_id";

    public static final String FIREWALL_RULE_SECTION = "rule_section";

    @FilterableField(hideColumn = false)
    public static final String FIREWALL_RULE_ACTION = "action";

    public static final String FIREWALL_SOURCE_GROUPS = "source_groups";
    public static final String FIREWALL_DESTINATION_GROUPS = "destination_groups";

    public static final String FIREWALL_SERVICES = "services_array";

    public static final String LATEST_REVISION_NUMBER = "latest_revision";

    public static final String LATEST_LAST_MODIFIED_TIME = "latest_last_modified_time";

    public static final String IS_SYSTEM_OWNED = "system_owned";

    /**
     * Read and written under policy_path_from_tag through the overriding accessors below.
     */
    private String policyIntentPath;

    private String ruleId;

    private String ruleSection;

    private String action;

    /**
     * These three lists stay null when their key is absent, so they are then left out on write.
     */
    private List<String> sourceGroups;

    private List<String> destinationGroups;

    private List<String> services;

    /**
     * Boxed so that a missing key stays null and is omitted on write, not written as 0.
     */
    private Long latestRevision;

    private Long latestLastModifiedTime;

    /**
     * Primitive, so it is false when the key is absent and is always written, even under NON_NULL.
     */
    private boolean isSystemOwned;

    @Override
    @JsonProperty(POLICY_PATH)
    public String getPolicyIntentPath()
    {
        return policyIntentPath;
    }

    @Override
    public void setPolicyIntentPath(String policyIntentPath)
    {
        this.policyIntentPath = policyIntentPath;
    }

    @JsonProperty(FIREWALL_RULE_ID)
    public String getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(String ruleId)
    {
        this.ruleId = ruleId;
    }

    @JsonProperty(FIREWALL_RULE_SECTION)
    public String getRuleSection()
    {
        return ruleSection;
    }

    public void setRuleSection(String ruleSection)
    {
        this.ruleSection = ruleSection;
    }

    @JsonProperty(FIREWALL_RULE_ACTION)
    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY, an input of "g1" is read as ["g1"], and an input of
     * ["g1","g2"] is read as is.
     */
    @JsonProperty(FIREWALL_SOURCE_GROUPS)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getSourceGroups()
    {
        return sourceGroups;
    }

    public void setSourceGroups(List<String> sourceGroups)
    {
        this.sourceGroups = sourceGroups;
    }

    @JsonProperty(FIREWALL_DESTINATION_GROUPS)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getDestinationGroups()
    {
        return destinationGroups;
    }

    public void setDestinationGroups(List<String> destinationGroups)
    {
        this.destinationGroups = destinationGroups;
    }

    @JsonProperty(FIREWALL_SERVICES)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY})
    public List<String> getServices()
    {
        return services;
    }

    public void setServices(List<String> services)
    {
        this.services = services;
    }

    @JsonProperty(LATEST_REVISION_NUMBER)
    public Long getLatestRevision()
    {
        return latestRevision;
    }

    public void setLatestRevision(Long latestRevision)
    {
        this.latestRevision = latestRevision;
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

    /**
     * By bean naming the getter implies the property "systemOwned" and the setter implies
     * "isSystemOwned", so both are annotated to bind one key.
     */
    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned()
    {
        return isSystemOwned;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned)
    {
        this.isSystemOwned = isSystemOwned;
    }

    @Override
    public String toString()
    {
        // Prints only the fields declared in this class; the lists appear in List.toString form.
        return "ManagerDfwRuleConfig{policyIntentPath='" + policyIntentPath + "', ruleId='" + ruleId
               + "', ruleSection='" + ruleSection + "', action='" + action + "', sourceGroups=" + sourceGroups
               + ", destinationGroups=" + destinationGroups + ", services=" + services + ", latestRevision="
               + latestRevision + ", latestLastModifiedTime=" + latestLastModifiedTime + ", isSystemOwned="
               + isSystemOwned + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        // The base class comparison runs before the type check, so the base equals decides first
        // what o may be.
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof ManagerDfwRuleConfig)) {
            return false;
        }
        ManagerDfwRuleConfig that = (ManagerDfwRuleConfig) o;
        // List comparison depends on order: sourceGroups ["a","b"] and ["b","a"] make the objects
        // unequal.
        return Objects.equals(policyIntentPath, that.policyIntentPath) && Objects.equals(ruleId, that.ruleId)
               && Objects.equals(ruleSection, that.ruleSection) && Objects.equals(action, that.action)
               && Objects.equals(sourceGroups, that.sourceGroups)
               && Objects.equals(destinationGroups, that.destinationGroups) && Objects.equals(services, that.services)
               && Objects.equals(latestRevision, that.latestRevision)
               && Objects.equals(latestLastModifiedTime, that.latestLastModifiedTime)
               && isSystemOwned == that.isSystemOwned;
    }

    @Override
    public int hashCode()
    {
        // Includes super.hashCode() and the same fields that equals compares, so equal objects get
        // equal hashes.
        return Objects.hash(super.hashCode(), policyIntentPath, ruleId, ruleSection, action, sourceGroups,
                            destinationGroups, services, latestRevision, latestLastModifiedTime, isSystemOwned);
    }
}
