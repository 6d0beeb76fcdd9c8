/*
 * Holds five lists of path strings for a policy rule on top of the fields of
 * NsxPolicyConfigResource: services, source groups, destination groups, scope and profiles. Each
 * list has a fluent setter that returns this, a plain setter, and a getter whose JsonProperty
 * gives the snake_case JSON key. equals and hashCode first consult the parent and then all five
 * lists, and toString prints the lists.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * Fields shared by policy rules: the service paths.
 */
@ApiModel(description = "Fields shared by policy rules: the service paths.")
public class NsxBaseRule extends NsxPolicyConfigResource {
    /**
     * All five lists start null and are stored as given; nothing here copies, sorts or
     * deduplicates them.
     */
    protected List<String> services;
    protected List<String> sourceGroups;
    protected List<String> destinationGroups;
    protected List<String> scope;
    protected List<String> profiles;

    /**
     * The declared return type is NsxBaseRule, so a chain started on a subclass continues with the
     * NsxBaseRule type after this call.
     */
    public NsxBaseRule services(List<String> services) {
        this.services = services;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("services")
    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public NsxBaseRule sourceGroups(List<String> sourceGroups) {
        this.sourceGroups = sourceGroups;
        return this;
    }

    /**
     * Exposed under the JSON key source_groups, and destination groups under destination_groups
     * below.
     */
    @ApiModelProperty("")
    @JsonProperty("source_groups")
    public List<String> getSourceGroups() {
        return sourceGroups;
    }

    public void setSourceGroups(List<String> sourceGroups) {
        this.sourceGroups = sourceGroups;
    }

    public NsxBaseRule destinationGroups(List<String> destinationGroups) {
        this.destinationGroups = destinationGroups;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("destination_groups")
    public List<String> getDestinationGroups() {
        return destinationGroups;
    }

    public void setDestinationGroups(List<String> destinationGroups) {
        this.destinationGroups = destinationGroups;
    }

    /**
     * Replaces the whole scope list, and a null argument clears it, since the value is assigned
     * without a check.
     */
    public NsxBaseRule scope(List<String> scope) {
        this.scope = scope;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("scope")
    public List<String> getScope() {
        return scope;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }

    public NsxBaseRule profiles(List<String> profiles) {
        this.profiles = profiles;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("profiles")
    public List<String> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<String> profiles) {
        this.profiles = profiles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxBaseRule that = (NsxBaseRule) o;
        // List equality depends on order, so the same groups listed in a different order make two
        // rules unequal.
        return Objects.equals(services, that.services) && Objects.equals(sourceGroups, that.sourceGroups) && Objects.equals(destinationGroups, that.destinationGroups) && Objects.equals(scope, that.scope) && Objects.equals(profiles, that.profiles);
    }

    @Override
    public int hashCode() {
        // Hashes the parent's hash together with the same five lists that equals compares.
        return Objects.hash(super.hashCode(), services, sourceGroups, destinationGroups, scope, profiles);
    }

    @Override
    public String toString() {
        // Prints only the five lists declared here, each on its own indented line, using each
        // list's own toString.
        return "class NsxBaseRule {" + "\n    services: " + services + "\n    sourceGroups: " + sourceGroups + "\n    destinationGroups: " + destinationGroups + "\n    scope: " + scope + "\n    profiles: " + profiles + "}";
    }
}
