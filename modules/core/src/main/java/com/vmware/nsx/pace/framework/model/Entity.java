/*
 * Forms the common base of topology entities and lets Jackson choose the concrete subclass from
 * the entity_type value. COMMUNITY, DOMAIN, OTHERS and COMPUTE each map to a class of their own,
 * while GROUP, UNCATEGORIZED, INTERNAL, EXTERNAL, UNKNOWN and VDS_GROUP all map to GroupEntity.
 * Besides the type, an entity carries incoming and outgoing connection totals, configuration
 * events, firewall and layout properties, a lifecycle state and a UI highlight flag. Two nested
 * enums list the allowed type and state strings; each is written as its string and read back only
 * on an exact, case-sensitive match. Fluent setters return this for chaining.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Topology Entity
 */
@ApiModel(description = "Topology Entity")

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, visible = true, property = "entity_type")
@JsonSubTypes(
        value = {
                @JsonSubTypes.Type(value = CommunityEntity.class, name = "COMMUNITY"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "GROUP"),
                @JsonSubTypes.Type(value = DomainEntity.class, name = "DOMAIN"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "UNCATEGORIZED"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "INTERNAL"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "EXTERNAL"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "UNKNOWN"),
                @JsonSubTypes.Type(value = GroupEntity.class, name = "VDS_GROUP"),
                @JsonSubTypes.Type(value = OthersEntity.class , name = "OTHERS"),
                @JsonSubTypes.Type(value = ComputeEntity.class , name = "COMPUTE")
        }
)
public class Entity  extends BaseEntity implements Serializable {
    // The type info is an existing property marked visible, so Jackson uses entity_type to pick
    // the subclass and also passes it on to this field; without visible the type id would be
    // consumed and this field left null.
    @Valid
    private EntityTypeEnum entityType;
    @Valid
    private Integer totalIncomingConnections;
    @Valid
    private Integer totalOutgoingConnections;

    // Each constant's value equals its own name, so value(), toString() and the JSON output all
    // give that name; for example VDS_GROUP is written as "VDS_GROUP".
    public enum EntityTypeEnum {
        COMMUNITY(String.valueOf("COMMUNITY")),
        GROUP(String.valueOf("GROUP")),
        DOMAIN(String.valueOf("DOMAIN")),
        COMPUTE(String.valueOf("COMPUTE")),
        UNCATEGORIZED(String.valueOf("UNCATEGORIZED")),
        OTHERS(String.valueOf("OTHERS")),
        UNKNOWN(String.valueOf("UNKNOWN")),
        IP_SET_MEMBER(String.valueOf("IP_SET_MEMBER")),
        INTERNAL(String.valueOf("INTERNAL")),
        EXTERNAL(String.valueOf("EXTERNAL")),
        VDS_GROUP("VDS_GROUP");
        private String value;

        EntityTypeEnum(String v) {
            value = v;
        }

        /**
         * Gives the same string as toString().
         */
        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            // @JsonValue makes Jackson write the constant as this plain string rather than as an
            // object.
            return String.valueOf(value);
        }

        @JsonCreator
        public static EntityTypeEnum fromValue(String v) {
            // Scans every constant in turn with an exact, case-sensitive comparison: "GROUP"
            // yields GROUP, while "group" or a null argument matches nothing and falls through to
            // the exception.
            for (EntityTypeEnum b : EntityTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            // An unknown string fails here rather than mapping to a fallback constant, and the
            // message quotes the input that was rejected.
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    // Starts as an empty list; configEvents and setConfigEvents keep the caller's list object, and
    // null is accepted.
    @Valid
    private List<EntityConfigEvent> configEvents = new ArrayList<>();
    @Valid
    private FirewallProperties fwProperties = null;
    // Defaults to false and has no fluent setter; only getHighlight and setHighlight reach it.
    @Valid
    private Boolean highlight = false;
    // Has no default, so an entity built in code without state() or setState() reports null here.
    @Valid
    private StateEnum state;

    // Follows the same string-backed pattern as EntityTypeEnum: ACTIVE and DELETED are written as
    // their names and read back only on an exact match.
    public enum StateEnum {
        ACTIVE(String.valueOf("ACTIVE")),
        DELETED(String.valueOf("DELETED"));

        private String value;

        StateEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static StateEnum fromValue(String v) {
            // Any other text, such as "active" in lower case, finds no match and leads to the
            // IllegalArgumentException below.
            for (StateEnum b : StateEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    // Starts null, as fwProperties does; both are written under snake_case names, and @Valid
    // validates their contents recursively.
    @Valid
    private LayoutProperties layoutProperties = null;

    // Sets only the type field and does not change the Java class, so setting COMMUNITY on a plain
    // Entity does not turn it into a CommunityEntity. It returns Entity, so later calls in a chain
    // see only Entity's methods unless a cast is used.
    public Entity entityType(EntityTypeEnum entityType) {
        this.entityType = entityType;
        return this;
    }

    /**
     * Entity type could be Domain, Group, Compute(VirtualMachine) primarily.
     * We have special static types for representing different scenarios.
     * COMMUNITY - Entity to represent a COMMUNITY/Cluster of (Groups or Computes).
     * This is returned when we want to return data at scale.
     * Internet - Any traffic going to or coming from non-intranet IPs
     *           see https://tools.ietf.org/html/rfc1918 for various IP addresses
     *           that constitute as intranet IPs
     * UnCategorized - Used primarily to represent a group of VMs that are not part of any Groups
     * UnKnown - Misc. set of communication nodes that we couldnt find in our datacenter.
     * Others - Abstract grouping of similar entity types. Represents a group of NsGroups/VM for example.
     * @return entityType
     **/
    @ApiModelProperty(required = true, value = "Entity type could be Domain, Group, Compute(VirtualMachine) primarily. " +
            "We have special static types for representing different scenarios. " +
            "COMMUNITY - Entity to represent a COMMUNITY/Cluster of (Groups or Computes). " +
            "This is returned when we want to return data at scale. " +
            "Internet - Any traffic going to or coming from non-intranet IPs " +
            "see https://tools.ietf.org/html/rfc1918 for various IP addresses " +
            "that constitute as intranet IPs " +
            "UnCategorized - Used primarily to represent a group of VMs that are not part of any Groups " +
            "UnKnown - Misc. set of communication nodes that we couldnt find in our datacenter. " +
            "Others - Abstract grouping of similar entity types. Represents a group of NsGroups/VM for example. ")
    @JsonProperty("entity_type")
    @NotNull
    public EntityTypeEnum getEntityType() {
        // Marked @NotNull, so bean validation rejects an entity with no type even though Java
        // allows a null here.
        return entityType;
    }

    public void setEntityType(EntityTypeEnum entityType) {
        this.entityType = entityType;
    }

    public Entity totalIncomingConnections(Integer totalIncomingConnections) {
        this.totalIncomingConnections = totalIncomingConnections;
        return this;
    }

    /**
     * Total number of incoming connections
     * @return totalIncomingConnections
     **/
    @ApiModelProperty(value = "Total number of incoming connections")
    @JsonProperty("total_incoming_connections")

    public Integer getTotalIncomingConnections() {
        // Null means no total was supplied; nothing in this class treats it as zero.
        return totalIncomingConnections;
    }

    public void setTotalIncomingConnections(Integer totalIncomingConnections) {
        this.totalIncomingConnections = totalIncomingConnections;
    }

    public Entity totalOutgoingConnections(Integer totalOutgoingConnections) {
        this.totalOutgoingConnections = totalOutgoingConnections;
        return this;
    }

    /**
     * Total number of outgoing connections
     * @return totalOutgoingConnections
     **/
    @ApiModelProperty(value = "Total number of outgoing connections")
    @JsonProperty("total_outgoing_connections")

    public Integer getTotalOutgoingConnections() {
        return totalOutgoingConnections;
    }

    public void setTotalOutgoingConnections(Integer totalOutgoingConnections) {
        this.totalOutgoingConnections = totalOutgoingConnections;
    }

    public Entity configEvents(List<EntityConfigEvent> configEvents) {
        this.configEvents = configEvents;
        return this;
    }

    /**
     * Configuration related events, such as added/deleted/moved for an entity
     * @return configEvents
     **/
    @ApiModelProperty(value = "Configuration related events, such as added/deleted/moved for an entity")
    @JsonProperty("config_events")

    public List<EntityConfigEvent> getConfigEvents() {
        return configEvents;
    }

    public void setConfigEvents(List<EntityConfigEvent> configEvents) {
        this.configEvents = configEvents;
    }

    public Entity fwProperties(FirewallProperties fwProperties) {
        this.fwProperties = fwProperties;
        return this;
    }

    /**
     * Get fwProperties
     * @return fwProperties
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("fw_properties")

    public FirewallProperties getFwProperties() {
        return fwProperties;
    }

    public void setFwProperties(FirewallProperties fwProperties) {
        this.fwProperties = fwProperties;
    }

    public Entity state(StateEnum state) {
        this.state = state;
        return this;
    }

    /**
     * state for the entity
     * @return state
     **/
    @ApiModelProperty(value = "state for the entity")
    @JsonProperty("state")

    public StateEnum getState() {
        return state;
    }

    public void setState(StateEnum state) {
        this.state = state;
    }

    public Entity layoutProperties(LayoutProperties layoutProperties) {
        this.layoutProperties = layoutProperties;
        return this;
    }

    /**
     * Get layoutProperties
     * @return layoutProperties
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("layout_properties")

    public LayoutProperties getLayoutProperties() {
        return layoutProperties;
    }

    public void setLayoutProperties(LayoutProperties layoutProperties) {
        this.layoutProperties = layoutProperties;
    }

    /**
     * Boolean to determine whether to show entity as highlighted in the UI
     * @return highlight
     **/
    @ApiModelProperty(value = "Boolean to determine whether to show entity as highlighted in the UI")
    @JsonProperty("highlight")
    public Boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(Boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than an exact class check, so instances of subclasses also pass
        // this step.
        if (!(o instanceof Entity)) {
            return false;
        }
        // Calls the inherited equals first, so whatever the parent class compares must match as
        // well before the fields here are checked.
        if (!super.equals(o)) {
            return false;
        }
        Entity entity = (Entity) o;
        // The two enum fields are compared with == because each constant exists as a single
        // instance, and the rest use the null-safe Objects.equals. Values are read through
        // getters, so a subclass that overrides a getter changes what is compared here.
        return getEntityType() == entity.getEntityType() &&
                Objects.equals(getTotalIncomingConnections(), entity.getTotalIncomingConnections()) &&
                Objects.equals(getTotalOutgoingConnections(), entity.getTotalOutgoingConnections()) &&
                Objects.equals(getConfigEvents(), entity.getConfigEvents()) &&
                Objects.equals(getFwProperties(), entity.getFwProperties()) &&
                getState() == entity.getState() &&
                Objects.equals(getLayoutProperties(), entity.getLayoutProperties());
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash with the seven fields that equals compares, in the same order
        // as the getters above.
        return Objects.hash(super.hashCode(), getEntityType(), getTotalIncomingConnections(), getTotalOutgoingConnections(), getConfigEvents(), getFwProperties(), getState(), getLayoutProperties());
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class Entity {\n");
        // The parent's text is indented four spaces so it nests in this block; the fields below
        // are read directly rather than through getters.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
        sb.append("    totalIncomingConnections: ").append(toIndentedString(totalIncomingConnections)).append("\n");
        sb.append("    totalOutgoingConnections: ").append(toIndentedString(totalOutgoingConnections)).append("\n");
        sb.append("    configEvents: ").append(toIndentedString(configEvents)).append("\n");
        sb.append("    fwProperties: ").append(toIndentedString(fwProperties)).append("\n");
        sb.append("    state: ").append(toIndentedString(state)).append("\n");
        sb.append("    layoutProperties: ").append(toIndentedString(layoutProperties)).append("\n");
        sb.append("    highlight: ").append(toIndentedString(highlight)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Example: a nested value that prints as "{\n  a\n}" comes out as "{\n      a\n    }", one
        // level deeper under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
