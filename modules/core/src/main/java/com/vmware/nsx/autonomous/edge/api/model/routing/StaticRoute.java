/*
 * Represents a static route resource: identity and labels, a destination network, a list of
 * StaticRouteNextHop entries, a resource type, an optional notify flag and tags. Jackson builds it
 * through the creator constructor and writes the public fields, dropping the optional ones when
 * they are null. Every with method goes through that same constructor, so the resource-type
 * default applied there holds for every instance, however it is made. Each copy shares its list
 * references with the instance it came from.
 */
package com.vmware.nsx.autonomous.edge.api.model.routing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.autonomous.edge.api.model.Tag;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Size;

public class StaticRoute {

    @JsonProperty("id")
    @JsonInclude(Include.NON_NULL)
    public final String id;

    @JsonProperty("description")
    @JsonInclude(Include.NON_NULL)
    @Size(max = 1024)
    public final String description;

    @JsonProperty("display_name")
    @JsonInclude(Include.NON_NULL)
    @Size(max = 255)
    public final String displayName;

    @JsonProperty("network")
    public final String network;

    @JsonProperty("next_hops")
    public final List<StaticRouteNextHop> nextHops;

    /**
     * Has no NON_NULL rule because the constructor never leaves it null, so "resource_type" is
     * always written.
     */
    @JsonProperty("resource_type")    
    public final String resourceType;

    /**
     * Boxed, so it has three states: null, which is omitted from the output, true and false.
     */
    @JsonProperty("notify_mpa")
    @JsonInclude(Include.NON_NULL)
    public final Boolean notifyMpa;

    @JsonProperty("tags")
    @JsonInclude(Include.NON_NULL)
    public final List<Tag> tags;

    /**
     * Every field is null except resourceType, which the delegated constructor fills in as
     * "StaticRoute".
     */
    public StaticRoute() {
        this(null, null, null, null, null, null, null, null);
    }

    public @JsonCreator StaticRoute(
            @JsonProperty("id") String id,
            @JsonProperty("description") @Size(max = 1024) String description,
            @JsonProperty("display_name") @Size(max = 255) String displayName,
            @JsonProperty("network") String network,
            @JsonProperty("next_hops") List<StaticRouteNextHop> nextHops,
            @JsonProperty("resource_type") String resourceType,
            @JsonProperty("notify_mpa") Boolean notifyMpa,
            @JsonProperty("tags") List<Tag> tags) {
        this.id = id;
        this.description = description;
        this.displayName = displayName;
        this.network = network;
        this.nextHops = nextHops;
        // A null resource type becomes "StaticRoute", while any non-null value, for example
        // "Custom", is kept as is.
        this.resourceType = resourceType != null ? resourceType : "StaticRoute";
        this.notifyMpa = notifyMpa;
        this.tags = tags;

    }

    public StaticRoute withId(String id) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    public StaticRoute withDescription(String description) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    public StaticRoute withDisplayName(String displayName) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    public StaticRoute withNetwork(String network) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    /**
     * The copy holds the given list itself, and the tags list is shared with this instance.
     */
    public StaticRoute withNextHops(List<StaticRouteNextHop> nextHops) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    /**
     * Passing null does not clear the type; the constructor turns it back into "StaticRoute".
     */
    public StaticRoute withResourceType(String resourceType) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }
 
    public StaticRoute withNotifyMpa(Boolean notifyMpa) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    public StaticRoute withTags(List<Tag> tags) {
        return new StaticRoute(id, description, displayName, network, nextHops, resourceType, notifyMpa, tags);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eight fields that equals compares, keeping the two methods
        // consistent.
        return Objects.hash(description, displayName, id, network, nextHops, notifyMpa, resourceType, tags);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StaticRoute other = (StaticRoute) obj;
        return Objects.equals(description, other.description)
                && Objects.equals(displayName, other.displayName)
                && Objects.equals(id, other.id) && Objects.equals(network, other.network)
                && Objects.equals(nextHops, other.nextHops) && Objects.equals(notifyMpa, other.notifyMpa)
                && Objects.equals(resourceType, other.resourceType) && Objects.equals(tags, other.tags);
    }

    @Override
    public String toString() {
       return "StaticRoute [id=" + id + ", description=" + description + ", displayName=" + displayName
                + ", network=" + network + ", nextHops=" + nextHops + ", resourceType=" + resourceType
                + ", notifyMpa=" + notifyMpa + ", tags=" + tags + "]";
    }
}
