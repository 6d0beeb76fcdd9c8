/*
 * Holds one IDS signature setting that is read from and written as JSON: an enabled flag, a
 * signature id, an action, and system-owned, onboarded and locked flags. Auto-detection is
 * switched off, so only accessors marked with @JsonProperty define JSON names. Unknown input
 * fields are skipped when reading. equals and hashCode combine the inherited resource state with
 * the fields declared here, while toString prints only the fields declared here.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.Objects;

/**
 * NON_NULL leaves out a null signatureId or action when writing, but the primitive flags are
 * always written, including when they are false.
 */
@JsonInclude(Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
public class PolicyGlobalIdsSignatureConfig extends AbstractNsxConfigResource {

    private boolean isSystemOwned;
    private boolean enable;
    private String signatureId;
    private String action;
    private boolean isOnboarded;
    private boolean locked;

    public static final String IS_SYSTEM_OWNED = "system_owned";
    public static final String ENABLE = "enable";
    public static final String SIGNATURE_ID = "signature_id";
    public static final String ACTION = "action";
    public static final String IS_ONBOARDED = "is_onboarded";
    public static final String LOCKED = "locked";

    /**
     * The getter's implied property name is systemOwned and the setter's is isSystemOwned, so
     * annotating both with system_owned is what joins them into one JSON field.
     */
    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    @JsonProperty(ENABLE)
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @JsonProperty(SIGNATURE_ID)
    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    @JsonProperty(ACTION)
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means an instance is never equal to a subclass
        // instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited fields are compared first, so two signatures with identical local fields but
        // different inherited state are unequal.
        if (!super.equals(o)) {
            return false;
        }
        PolicyGlobalIdsSignatureConfig that = (PolicyGlobalIdsSignatureConfig) o;
        // The primitive booleans are boxed for Objects.equals, and a null signatureId or action
        // matches only another null.
        return Objects.equals(isSystemOwned, that.isSystemOwned)
                && Objects.equals(enable, that.enable) && Objects.equals(signatureId, that.signatureId)
                && Objects.equals(action, that.action) && Objects.equals(isOnboarded, that.isOnboarded)
                && Objects.equals(locked, that.locked);
    }

    @Override
    public int hashCode() {
        // Includes the parent's hash so that objects which pass the super.equals check above also
        // hash alike.
        return Objects.hash(super.hashCode(), isSystemOwned, enable, signatureId, action, isOnboarded, locked);
    }

    @Override
    public String toString() {
        return "PolicyGlobalIdsSignatureConfig{"
                + "isSystemOwned=" + isSystemOwned
                + ", enable=" + enable
                + ", signatureId='" + signatureId + '\''
                + ", action='" + action + '\''
                + ", isOnboarded=" + isOnboarded
                + ", locked=" + locked
                + '}';
    }

}
