/*
 * Models an IDS profile: a description, system-owned, onboarded and locked flags, and five string
 * lists holding severities, attack types, attack targets, CVSS values and affected products. Only
 * members with @JsonProperty set JSON names, null values are omitted when writing, and unknown
 * fields are skipped when reading. Each list getter accepts a lone JSON value as a one-element
 * list, so input may carry either form. equals and hashCode combine the inherited state with every
 * field declared here.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Feature;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.List;
import java.util.Objects;

@JsonInclude(Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
public class PolicyIdsProfileConfig extends AbstractNsxConfigResource {

    private boolean isSystemOwned;
    /**
     * Severities use the JSON name ids_profile_severity instead of a name derived from the field.
     */
    public static final String PROFILE_SEVERITIES = "ids_profile_severity";
    public static final String PROFILE_CRITERIA = "ids_profile_criteria";
    private String description;
    private boolean isOnboarded;
    private boolean locked;
    /**
     * Under NON_NULL a null list is left out of JSON output, but an empty list is still written as
     * an empty array.
     */
    private List<String> severities;
    private List<String> attackType;
    private List<String> attackTarget;
    private List<String> fieldCVSS;
    private List<String> productAffected;
    public static final String IS_SYSTEM_OWNED = "system_owned";
    public static final String IS_ONBOARDED = "is_onboarded";
    public static final String LOCKED = "locked";
    public static final String DESCRIPTION = "description";
    public static final String ATTACK_TYPE = "attack_type";
    public static final String ATTACK_TARGET = "attack_target";
    public static final String FIELD_CVSS = "field_cvss";
    public static final String PRODUCT_AFFECTED = "product_affected";


    /**
     * Stores the caller's list as given, so later changes the caller makes to that list show up
     * here and change the results of equals and hashCode.
     */
    public void setSeverities(List<String> severities) {
        this.severities = severities;
    }

    /**
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY, an input of "ids_profile_severity": "HIGH" reads as the
     * list [HIGH], the same as the array form ["HIGH"].
     */
    @JsonProperty(PROFILE_SEVERITIES)
    @JsonFormat(with = Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getSeverities() {
        return severities;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    /**
     * The getter implies the property name systemOwned and this setter implies isSystemOwned, so
     * the matching annotation is what binds both to system_owned.
     */
    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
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

    @JsonProperty(DESCRIPTION)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty(ATTACK_TYPE)
    @JsonFormat(with = Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getAttackType() {
        return attackType;
    }

    public void setAttackType(List<String> attackType) {
        this.attackType = attackType;
    }


    @JsonProperty(ATTACK_TARGET)
    @JsonFormat(with = Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getAttackTarget() {
        return attackTarget;
    }

    public void setAttackTarget(List<String> attackTarget) {
        this.attackTarget = attackTarget;
    }

    @JsonProperty(FIELD_CVSS)
    @JsonFormat(with = Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getFieldCVSS() {
        return fieldCVSS;
    }

    public void setFieldCVSS(List<String> fieldCVSS) {
        this.fieldCVSS = fieldCVSS;
    }

    @JsonProperty(PRODUCT_AFFECTED)
    @JsonFormat(with = Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getProductAffected() {
        return productAffected;
    }

    public void setProductAffected(List<String> productAffected) {
        this.productAffected = productAffected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass means a subclass instance never counts as equal, which keeps the
        // comparison symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited state must match before any of the profile's own fields are checked.
        if (!super.equals(o)) {
            return false;
        }
        PolicyIdsProfileConfig that = (PolicyIdsProfileConfig) o;
        // Lists are compared element by element in order, so [HIGH, LOW] and [LOW, HIGH] are
        // unequal, while two null lists are equal.
        return Objects.equals(isSystemOwned, that.isSystemOwned) && Objects.equals(severities, that.severities)
                && Objects.equals(isOnboarded, that.isOnboarded) && Objects.equals(locked, that.locked)
                && Objects.equals(description, that.description)
                && Objects.equals(attackTarget, that.attackTarget)
                && Objects.equals(attackType, that.attackType)
                && Objects.equals(fieldCVSS, that.fieldCVSS)
                && Objects.equals(productAffected, that.productAffected);
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields that equals compares, together with the parent's hash. The
        // different order changes only the hash value, not its consistency with equals.
        return Objects.hash(super.hashCode(), isSystemOwned, severities, description, isOnboarded, locked,
                attackTarget, attackType, fieldCVSS, productAffected);
    }

    @Override
    public String toString() {
        // Inherited fields are not printed, so two profiles that differ only in parent state
        // produce the same text.
        return "PolicyIdsProfileConfig{"
                + "isSystemOwned=" + isSystemOwned
                + ", description='" + description + '\''
                + ", isOnboarded=" + isOnboarded
                + ", locked=" + locked
                + ", severities=" + severities
                + ", attackType=" + attackType
                + ", attackTarget=" + attackTarget
                + ", fieldCVSS=" + fieldCVSS
                + ", productAffected=" + productAffected
                + '}';
    }
}
