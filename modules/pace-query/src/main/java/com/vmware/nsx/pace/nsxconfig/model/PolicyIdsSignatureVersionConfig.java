/*
 * Holds the state of one signature version record as a Jackson-mapped bean extending
 * AbstractNsxConfigResource, with its JSON key names in public constants. As in the signature
 * config, auto-detection is off, so only accessors tagged with @JsonProperty are mapped. Unknown
 * input keys are skipped and null values are left out on write. Here every getter is annotated,
 * the three boolean flags included, and equals and hashCode combine the superclass result with all
 * eight fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE,
      creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
public class PolicyIdsSignatureVersionConfig extends AbstractNsxConfigResource {
   /**
    * The primitive flags default to false when their key is absent from the input, and since they
    * are never null, NON_NULL never omits them on write.
    */
   private boolean isSystemOwned;
   private String versionId;
   private String status;
   private String state;
   private boolean userUploaded;
   private List<String> classType;
   private boolean isOnboarded;
   private boolean locked;

    /**
     * IS_SYSTEM_OWNED maps to system_owned but IS_ONBOARDED maps to is_onboarded, so the constant
     * names do not tell which keys carry an is_ prefix.
     */
    public static final String IS_SYSTEM_OWNED = "system_owned";
    public static final String VERSION_ID = "version_id";
    public static final String STATUS = "status";
    public static final String STATE = "state";
    public static final String USER_UPLOADED = "user_uploaded";
    public static final String CLASS_TYPE = "class_type";
    public static final String IS_ONBOARDED = "is_onboarded";
    public static final String LOCKED = "locked";

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    @JsonProperty(VERSION_ID)
    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @JsonProperty(STATUS)
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty(STATE)
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty(USER_UPLOADED)
    public boolean isUserUploaded() {
        return userUploaded;
    }

    public void setUserUploaded(boolean userUploaded) {
        this.userUploaded = userUploaded;
    }

    /**
     * Unlike in the signature config, classType here is a list, and a single JSON string is
     * wrapped, for example "class_type": "c" gives ["c"].
     */
    @JsonProperty(CLASS_TYPE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getClassType() {
        return classType;
    }

    public void setClassType(List<String> classType) {
        this.classType = classType;
    }

    @JsonProperty(IS_ONBOARDED)
    public boolean isOnboarded() {
        return isOnboarded;
    }

    public void setOnboarded(boolean onboarded) {
        isOnboarded = onboarded;
    }

    @JsonProperty(LOCKED)
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PolicyIdsSignatureVersionConfig that = (PolicyIdsSignatureVersionConfig) o;
        // Objects.equals on the primitive flags autoboxes them, which gives the same result as ==.
        // classType is compared as a list, element by element in order.
        return Objects.equals(isSystemOwned, that.isSystemOwned) &&
                Objects.equals(versionId, that.versionId) &&
                Objects.equals(state, that.state) &&
                Objects.equals(status, that.status) &&
                Objects.equals(userUploaded, that.userUploaded) &&
                Objects.equals(classType, that.classType) &&
                Objects.equals(isOnboarded, that.isOnboarded) &&
                Objects.equals(locked, that.locked);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), isSystemOwned, versionId, state, status, userUploaded, classType, isOnboarded, locked);
    }

    @Override
    public String toString() {
        // userUploaded is printed inside single quotes even though it is a boolean, and no
        // superclass state is printed.
        return "PolicyIdsSignatureVersionConfig{" +
                "isSystemOwned=" + isSystemOwned +
                ", versionId='" + versionId + '\'' +
                ", status='" + status + '\'' +
                ", state='" + state + '\'' +
                ", userUploaded='" + userUploaded + '\'' +
                ", classType=" + classType +
                ", isOnboarded=" + isOnboarded +
                ", locked=" + locked +
                '}';
    }
}
