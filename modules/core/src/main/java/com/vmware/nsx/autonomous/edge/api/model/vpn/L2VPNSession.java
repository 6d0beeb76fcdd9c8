/*
 * Models one L2 VPN session whose fields are public and final, and Jackson reads and writes it as
 * JSON through the annotated constructor and fields. Each with-method makes a change by calling
 * that same constructor with one argument replaced. As a result, the resource_type default and any
 * other constructor logic apply to every copy. The transport tunnel and tag lists are held by
 * reference as passed in. equals, hashCode and toString all cover the same eight fields, so two
 * sessions parsed from identical JSON compare equal.
 */
package com.vmware.nsx.autonomous.edge.api.model.vpn;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.autonomous.edge.api.model.Tag;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Size;

/**
 * Configuration of a L2 VPN session on a L2 VPN service instance.
 */
public class L2VPNSession {

    /**
     * Left out of the serialized JSON when null rather than written as null; notify_mpa and tags
     * behave the same way.
     */
    @JsonProperty("id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String id;

    /**
     * The size limits here and on display_name are Bean Validation constraints, checked only when
     * a validator is run on the object, not by the constructor or the with-methods.
     */
    @Size(max = 1024)
    @JsonProperty("description")
    public final String description;

    @Size(max = 255)
    @JsonProperty("display_name")
    public final String displayName;

    /**
     * Primitive, so it can never be null, and a missing enabled key deserializes as false under
     * Jackson's default settings.
     */
    @JsonProperty("enabled")
    public final boolean enabled;

    @JsonProperty("transport_tunnels")
    public final List<TransportTunnel> transportTunnels;

    @JsonProperty("resource_type")
    public final String resourceType;

    /**
     * Boxed Boolean with three states: true, false or null, and null drops notify_mpa from the
     * output.
     */
    @JsonProperty("notify_mpa")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final Boolean notifyMpa;

    @JsonProperty("tags")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final List<Tag> tags;

    /**
     * Jackson binds each JSON key to the parameter with the same name here. Every argument is
     * stored as given, without copying or checks, except resourceType.
     */
    @JsonCreator
    public L2VPNSession(@JsonProperty("id") final String id,
            @JsonProperty("description") @Size(max = 1024) final String description,
            @JsonProperty("display_name") @Size(max = 255) final String displayName,
            @JsonProperty("enabled") final boolean enabled,
            @JsonProperty("transport_tunnels") final List<TransportTunnel> transportTunnels,
            @JsonProperty("resource_type") final String resourceType,
            @JsonProperty("notify_mpa") final Boolean notifyMpa, @JsonProperty("tags") final List<Tag> tags) {
        this.id = id;
        this.description = description;
        this.displayName = displayName;
        this.enabled = enabled;
        this.transportTunnels = transportTunnels;
        // Defaults the type tag: JSON without resource_type, or a null argument, yields
        // "L2VPNSession". The with-methods pass the stored value back in, so the default survives
        // every copy.
        this.resourceType = resourceType != null ? resourceType : "L2VPNSession";
        this.notifyMpa = notifyMpa;
        this.tags = tags;
    }

    /**
     * Returns a new session with only the description changed and leaves the receiver untouched;
     * the other with-methods follow the same pattern for their own field.
     */
    public L2VPNSession withDescription(final String description) {
        return new L2VPNSession(this.id, description, this.displayName, this.enabled, this.transportTunnels,
                this.resourceType, this.notifyMpa, this.tags);
    }

    public L2VPNSession withDisplayName(final String displayName) {
        return new L2VPNSession(this.id, this.description, displayName, this.enabled, this.transportTunnels,
                this.resourceType, this.notifyMpa, this.tags);
    }

    public L2VPNSession withEnabled(final boolean enabled) {
        return new L2VPNSession(this.id, this.description, this.displayName, enabled, this.transportTunnels,
                this.resourceType, this.notifyMpa, this.tags);
    }

    /**
     * The new session shares the passed list, so later changes to that list show through in it.
     */
    public L2VPNSession withTransportTunnels(final List<TransportTunnel> transportTunnels) {
        return new L2VPNSession(this.id, this.description, this.displayName, this.enabled, transportTunnels,
                this.resourceType, this.notifyMpa, this.tags);
    }

    public L2VPNSession withTags(final List<Tag> tags) {
        return new L2VPNSession(this.id, this.description, this.displayName, this.enabled, this.transportTunnels,
                this.resourceType, this.notifyMpa, tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.description, this.displayName, this.enabled, this.id, this.notifyMpa, this.resourceType,
                this.tags, this.transportTunnels);
    }

    /**
     * Comparing getClass means a subclass instance never equals an L2VPNSession, even with the
     * same field values. List fields compare element by element in order, so the same tunnels in
     * another order are not equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final L2VPNSession other = (L2VPNSession) obj;
        return Objects.equals(this.description, other.description)
                && Objects.equals(this.displayName, other.displayName) && this.enabled == other.enabled
                && Objects.equals(this.id, other.id) && Objects.equals(this.notifyMpa, other.notifyMpa)
                && Objects.equals(this.resourceType, other.resourceType) && Objects.equals(this.tags, other.tags)
                && Objects.equals(this.transportTunnels, other.transportTunnels);
    }

    @Override
    public String toString() {
        return "L2VPNSession [id=" + this.id + ", description=" + this.description + ", displayName="
                + this.displayName + ", enabled=" + this.enabled + ", transportTunnels=" + this.transportTunnels
                + ", resourceType=" + this.resourceType + ", notifyMpa=" + this.notifyMpa + ", tags=" + this.tags + "]";
    }

}
