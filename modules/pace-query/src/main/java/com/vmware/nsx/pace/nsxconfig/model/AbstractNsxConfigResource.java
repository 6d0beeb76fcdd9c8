/*
 * Models the metadata shared by every NSX configuration record: kind of resource, site,
 * timestamps, epoch, identity, path, name, audit users and times, deletion state and scope. Each
 * field's JSON name comes from a public string constant, and the getter for that field carries it
 * in @JsonProperty, so the constant, the field and the getter have to be changed together. Some
 * constants also carry @FilterableField settings that link a column name to a key name. Subclasses
 * such as BaseComputeResource add their own fields and chain their equals and hashCode to the ones
 * here.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.model.BaseResource;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import java.util.Objects;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public abstract class AbstractNsxConfigResource extends BaseResource {

    /*
     * static-fields
     *  */
    public static final String NSX_AGENT_SEEN_TIME = "nsx_agent_seen_time"; // Dont keep this
    // in schema

    @FilterableField(hideColumn = false)
    public static final String CONFIG_TYPE = "config_type";

    public static final String TIMESTAMP = "timestamp";
    public static final String EPOCH = "epoch";

    /**
     * Column mp_uuid is the JSON name of realizationId, and the annotation gives it the key name
     * "id".
     */
    @FilterableField(keyName = "id", hideColumn = false)
    public static final String REALIZATION_ID = "mp_uuid";

    /**
     * The JSON name of policyIntentPath is policy_path, not a name derived from the field, and its
     * key name is "path".
     */
    @FilterableField(keyName = "path", hideColumn = false)
    public static final String POLICY_PATH = "policy_path";

    @FilterableField(keyName = "name", hideColumn = false)
    public static final String DISPLAY_NAME = "display_name";

    // Just to define it should not be in the schema columns ;avoid using FilterableField
    public static final String REVISION_NUMBER = "revision";

    public static final String CREATE_USER = "create_user";
    public static final String CREATE_TIME = "create_time";
    public static final String LAST_MODIFIED_USER = "last_modified_user";
    public static final String LAST_MODIFIED_TIME = "last_modified_time";

    @FilterableField(hideColumn = false)
    public static final String TAGS = "tags";

    /**
     * The processor is referred to only by this string, so the compiler will not flag a mismatch
     * if that processor is renamed.
     */
    @FilterableField(keyName = "hideDeletedMembers",
                     hideColumn = false,
                     filterProcessor = "DeletedMembersFilterProcessor")
    public static final String IS_DELETED = "deleted";

    public static final String SITE_ID = "site_id";

    public static final String SCOPE = "scope";

    public static final String DELETION_TIME = "deletion_time";
    /*
     * Class-variables
     *  */

    private Long nsxAgentSeenTime;
    /**
     * A builder that never sets siteId yields "default" rather than null.
     */
    @Builder.Default
    private String siteId = "default";
    /**
     * Holds one of the ConfigType constants and is written as JSON under config_type.
     */
    private ConfigType configType; // What type of nsx-resource
    private String timestamp;
    private Long epoch; // Epoch-Count
    private String realizationId;
    private String policyIntentPath;
    private String displayName;
    private String createUser;
    private Long createTime;
    private String lastModifiedUser;
    private Long lastModifiedTime;
    /**
     * This is a primitive, so it is false when never set and is never null.
     */
    private boolean deleted;
    /**
     * A builder that never sets deletionTime yields 0L.
     */
    @Builder.Default
    private Long deletionTime = 0L;
    private String scope;

    /**
     * Each getter maps its field to the JSON name in the matching constant; for example,
     * getRealizationId is read and written as mp_uuid.
     */
    @JsonProperty(CONFIG_TYPE)
    public ConfigType getConfigType() {

        return configType;
    }

    public void setConfigType(ConfigType configType) {

        this.configType = configType;
    }

    @JsonProperty(TIMESTAMP)
    public String getTimestamp() {

        return timestamp;
    }

    public void setTimestamp(String timestamp) {

        this.timestamp = timestamp;
    }

    @JsonProperty(EPOCH)
    public Long getEpoch() {

        return epoch;
    }

    public void setEpoch(Long epoch) {

        this.epoch = epoch;
    }

    @JsonProperty(REALIZATION_ID)
    public String getRealizationId() {

        return realizationId;
    }

    public void setRealizationId(String realizationId) {

        this.realizationId = realizationId;
    }

    @JsonProperty(POLICY_PATH)
    public String getPolicyIntentPath() {

        return policyIntentPath;
    }

    public void setPolicyIntentPath(String policyIntentPath) {

        this.policyIntentPath = policyIntentPath;
    }

    @JsonProperty(DISPLAY_NAME)
    public String getDisplayName() {

        return displayName;
    }

    public void setDisplayName(String displayName) {

        this.displayName = displayName;
    }

    @JsonProperty(CREATE_USER)
    public String getCreateUser() {

        return createUser;
    }

    public void setCreateUser(String createUser) {

        this.createUser = createUser;
    }

    @JsonProperty(CREATE_TIME)
    public Long getCreateTime() {

        return createTime;
    }

    public void setCreateTime(Long createTime) {

        this.createTime = createTime;
    }

    @JsonProperty(LAST_MODIFIED_USER)
    public String getLastModifiedUser() {

        return lastModifiedUser;
    }

    public void setLastModifiedUser(String lastModifiedUser) {

        this.lastModifiedUser = lastModifiedUser;
    }

    @JsonProperty(LAST_MODIFIED_TIME)
    public Long getLastModifiedTime() {

        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {

        this.lastModifiedTime = lastModifiedTime;
    }

    @JsonProperty(SITE_ID)
    public String getSiteId() {

        return siteId;
    }

    public void setSiteId(String siteId) {

        this.siteId = siteId;
    }

    @JsonProperty(IS_DELETED)
    public boolean isDeleted() {

        return deleted;
    }

    public void setDeleted(boolean deleted) {

        this.deleted = deleted;
    }

    @JsonProperty(DELETION_TIME)
    public Long getDeletionTime() {

        return deletionTime;
    }

    public void setDeletionTime(Long deletionTime) {

        this.deletionTime = deletionTime;
    }

    @JsonProperty(NSX_AGENT_SEEN_TIME)
    public Long getNsxAgentSeenTime() {

        return nsxAgentSeenTime;
    }

    @JsonProperty(SCOPE)
    public String getScope() {

        return scope;
    }

    public void setScope(String scope) {

        this.scope = scope;
    }

    public void setNsxAgentSeenTime(Long nsxAgentSeenTime) {

        this.nsxAgentSeenTime = nsxAgentSeenTime;
    }

    /**
     * Checks run in order: identity, null, the superclass fields, the type, and then all 15 fields
     * declared here.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // BaseResource's own fields must match before any field of this class is compared.
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof AbstractNsxConfigResource)) {
            return false;
        }
        AbstractNsxConfigResource that = (AbstractNsxConfigResource) o;
        // Objects.equals counts two nulls as equal, and the primitive deleted is boxed for the
        // comparison.
        return Objects.equals(nsxAgentSeenTime, that.nsxAgentSeenTime) && Objects.equals(configType, that.configType)
                && Objects.equals(timestamp, that.timestamp) && Objects.equals(epoch, that.epoch)
                && Objects.equals(siteId, that.siteId) && Objects.equals(realizationId, that.realizationId)
                && Objects.equals(policyIntentPath, that.policyIntentPath)
                && Objects.equals(displayName, that.displayName) && Objects.equals(createUser, that.createUser)
                && Objects.equals(createTime, that.createTime)
                && Objects.equals(lastModifiedUser, that.lastModifiedUser)
                && Objects.equals(lastModifiedTime, that.lastModifiedTime)
                && Objects.equals(deleted, that.deleted)
                && Objects.equals(deletionTime, that.deletionTime) && Objects.equals(scope, that.scope);
    }

    @Override
    public int hashCode() {

        // Hashes the superclass hash together with the same 15 fields that equals compares, so
        // objects that are equal get the same hash; the order differs from equals, which does not
        // affect correctness.
        return Objects.hash(super.hashCode(), nsxAgentSeenTime, configType, timestamp, epoch, realizationId,
                policyIntentPath, displayName, createUser, createTime, lastModifiedUser, lastModifiedTime, deleted,
                siteId, deletionTime, scope);
    }

    @Override
    public String toString() {

        // Prints the fields of this class except siteId, and nothing from BaseResource; subclasses
        // that do not override this method also print under this class name.
        return "AbstractNsxConfigResource{nsxAgentSeenTime='" + nsxAgentSeenTime + "', configType='" + configType
                + "', timestamp='" + timestamp + "', epoch=" + epoch + ", realizationId='" + realizationId
                + "', policyIntentPath='" + policyIntentPath + "', displayName='" + displayName + "', createUser='"
                + createUser + "', createTime=" + createTime + ", lastModifiedUser='" + lastModifiedUser
                + "', lastModifiedTime=" + lastModifiedTime + ", deleted=" + deleted + ", scope='" + scope
                + "', deletionTime=" + deletionTime + "}";
    }

}
