/*
 * Models the properties of an NSX Intelligence node as a Jackson-mapped, serializable bean: the
 * logged-in user's roles, the realised license and the realised form factor. Each field has a
 * fluent setter that returns this for chaining, a plain setter and a getter. equals, hashCode and
 * toString all read the same three fields, so two instances with equal values compare and hash
 * alike. All fields start null, and nothing is validated.
 */
package com.vmware.nsx.pace.pubsub.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "NSX Intelligence node properties")

public class IntelligenceProperties implements Serializable {
    /**
     * A fixed serial id means Java serialization does not use one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * JSON keys are snake_case and the Java names are camelCase; each annotation maps one to the
     * other.
     */
    @JsonProperty("user_roles")
    private List<String> userRoles = null;

    @JsonProperty("realised_license")
    private IntelligenceNodeLicense realisedLicense = null;

    @JsonProperty("realised_form_factor")
    private IntelligenceClusterNodeVmFormFactor realisedFormFactor = null;

    /**
     * Stores the given list itself, so later changes by the caller show through here, and passing
     * null clears the roles.
     */
    public IntelligenceProperties userRoles(List<String> userRoles) {
        this.userRoles = userRoles;
        return this;
    }

    /**
     * An ArrayList is created only on the first add while the roles are null; if a list set
     * earlier cannot grow, add throws instead.
     */
    public IntelligenceProperties addUserRolesItem(String userRolesItem) {
        if (this.userRoles == null) {
            this.userRoles = new ArrayList<String>();
        }
        this.userRoles.add(userRolesItem);
        return this;
    }

    /**
     * A list of NSX Intelligence node logged-in user&#39;s roles. 
     * @return userRoles
     **/
    @ApiModelProperty("A list of NSX Intelligence node logged-in user's roles. ")
    public List<String> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<String> userRoles) {
        this.userRoles = userRoles;
    }

    public IntelligenceProperties realisedLicense(IntelligenceNodeLicense realisedLicense) {
        this.realisedLicense = realisedLicense;
        return this;
    }

    /**
     * Get realisedLicense
     * @return realisedLicense
     **/
    @ApiModelProperty("")
    public IntelligenceNodeLicense getRealisedLicense() {
        return realisedLicense;
    }

    public void setRealisedLicense(IntelligenceNodeLicense realisedLicense) {
        this.realisedLicense = realisedLicense;
    }

    public IntelligenceProperties realisedFormFactor(IntelligenceClusterNodeVmFormFactor realisedFormFactor) {
        this.realisedFormFactor = realisedFormFactor;
        return this;
    }

    /**
     * Get realisedFormFactor
     * @return realisedFormFactor
     **/
    @ApiModelProperty("")
    public IntelligenceClusterNodeVmFormFactor getRealisedFormFactor() {
        return realisedFormFactor;
    }

    public void setRealisedFormFactor(IntelligenceClusterNodeVmFormFactor realisedFormFactor) {
        this.realisedFormFactor = realisedFormFactor;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals one of
        // this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntelligenceProperties intelligenceProperties = (IntelligenceProperties) o;
        return Objects.equals(this.userRoles, intelligenceProperties.userRoles) &&
            Objects.equals(this.realisedLicense, intelligenceProperties.realisedLicense) &&
            Objects.equals(this.realisedFormFactor, intelligenceProperties.realisedFormFactor);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(userRoles, realisedLicense, realisedFormFactor);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IntelligenceProperties {\n");

        sb.append("    userRoles: ").append(toIndentedString(userRoles)).append("\n");
        sb.append("    realisedLicense: ").append(toIndentedString(realisedLicense)).append("\n");
        sb.append("    realisedFormFactor: ").append(toIndentedString(realisedFormFactor)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first of a nested value by four more spaces. For example, a
        // value printing as lines x and y becomes x, a newline, four spaces, then y, so it nests
        // under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
