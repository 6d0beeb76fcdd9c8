/*
 * Holds one topology result as a serializable data object: a list of entities with their
 * connections, an optional community-level view (communities and community connections), and flags
 * and extras that describe the payload. Jackson maps each getter to the snake_case JSON name in
 * its @JsonProperty, and the Swagger annotations document each field for the API model. Each field
 * has a fluent method that returns this for chaining, plus a plain getter and setter; none of them
 * copies or checks its argument, so the object shares whatever lists, maps and nested objects
 * callers pass in. equals, hashCode and toString all cover the same ten fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Model for the topology object.
 *
 */
@ApiModel(description = "Description TBD")
public class Topology implements Serializable {

    /**
     * Starts as null and stays null until set through id or setId.
     */
    @Valid
    private String id = null;

    /**
     * Starts as an empty mutable list, so a fresh object returns an empty list rather than null
     * unless a caller explicitly stores null.
     */
    @Valid
    private List<Entity> entities = new ArrayList<Entity>();

    @Valid
    private ConnectionList connections = null;

    /**
     * Defaults to false rather than null, so a result that never touches this flag serializes as a
     * complete one.
     */
    @Valid
    private Boolean partialResult = false;

    /**
     * Starts empty; the separate hasUuidMapping flag is not derived from this map, so callers must
     * keep the two consistent themselves.
     */
    @Valid
    private Map<String, String> uuidMapping = new HashMap<String, String>();


    /**
     * Has no initializer, unlike hasCommunities, so getHasUuidMapping returns null rather than
     * false until a value is set.
     */
    @Valid
    private Boolean hasUuidMapping;

    @Valid
    private Boolean hasCommunities = false;

    /**
     * Like entities, defaults to an empty list so callers can append communities without first
     * creating the list.
     */
    @Valid
    private List<CommunityEntity> communities = new ArrayList<CommunityEntity>();

    @Valid
    private CommunityConnectionList communityConnections = null;

    /**
     * Exposed in JSON under the leading-underscore name "_stream_token", not "stream_token".
     */
    @Valid
    private String streamToken;

    public Topology id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     *
     * @return id
     **/
    @ApiModelProperty("ID of topology")
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getEntities and
     * change the results of equals and hashCode.
     */
    public Topology entities(List<Entity> entities) {
        this.entities = entities;
        return this;
    }

    /**
     * Get entities
     *
     * @return entities
     **/
    @ApiModelProperty("Description TBD")
    @JsonProperty("entities")
    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public Topology connections(ConnectionList connections) {
        this.connections = connections;
        return this;
    }

    /**
     * Get connections
     *
     * @return connections
     **/
    @ApiModelProperty("")
    @JsonProperty("connections")
    public ConnectionList getConnections() {
        return connections;
    }

    public void setConnections(ConnectionList connections) {
        this.connections = connections;
    }

    public Topology partialResult(Boolean partialResult) {
        this.partialResult = partialResult;
        return this;
    }

    /**
     * Whether this is a partial result
     *
     * @return partialResult
     **/
    @ApiModelProperty("Set true if returning partial result.")
    @JsonProperty("partial_result")
    public Boolean getPartialResult() {
        return partialResult;
    }

    public void setPartialResult(Boolean partialResult) {
        this.partialResult = partialResult;
    }

    /**
     * Stores the map by reference; passing null replaces the empty default, after which
     * getUuidMapping returns null.
     */
    public Topology uuidMapping(Map<String, String> uuidMapping) {
        this.uuidMapping = uuidMapping;
        return this;
    }

    /**
     *  Get uuidMapping
     * @return uuidMapping
     */
    @ApiModelProperty("Maps each uuid in entities and connections to a number in string uniquely. Used to reduce payload by deduplication.")
    @JsonProperty("uuid_mapping")
    public Map<String, String> getUuidMapping() {
        return uuidMapping;
    }

    public void setUuidMapping(Map<String, String> uuidMapping) {
        this.uuidMapping = uuidMapping;
    }

    public Topology hasUuidMapping(Boolean hasUuidMapping) {
        this.hasUuidMapping = hasUuidMapping;
        return this;
    }

    @ApiModelProperty("Indicate if the result has uuid mappings.")
    @JsonProperty("has_uuid_mapping")
    public Boolean getHasUuidMapping() {
        return hasUuidMapping;
    }

    public void setHasUuidMapping(Boolean hasUuidMapping) {
        this.hasUuidMapping = hasUuidMapping;
    }

    /**
     * Only records the flag; it neither checks nor fills the communities list.
     */
    public Topology hasCommunities(Boolean hasCommunities) {
        this.hasCommunities = hasCommunities;
        return this;
    }

    @ApiModelProperty("Boolean to indicate if the result contains communities. This is set when the Graph topology has more nodes. For handling scale we will first return communities.")
    @JsonProperty("has_communities")
    public Boolean getHasCommunities() {
        return hasCommunities;
    }

    public void setHasCommunities(Boolean hasCommunities) {
        this.hasCommunities = hasCommunities;
    }

    public Topology communities(List<CommunityEntity> communities) {
        this.communities = communities;
        return this;
    }

    /**
     * Get communities
     *
     * @return communities
     **/
    @ApiModelProperty("Description TBD")
    @JsonProperty("communities")
    public List<CommunityEntity> getCommunities() {
        return communities;
    }

    public void setCommunities(List<CommunityEntity> communities) {
        this.communities = communities;
    }


    public Topology communityConnections(CommunityConnectionList communityConnections) {
        this.communityConnections = communityConnections;
        return this;
    }

    /**
     * Get communityConnections
     *
     * @return communityConnections
     **/
    @ApiModelProperty("")
    @JsonProperty("community_connections")
    public CommunityConnectionList getCommunityConnections() {
        return communityConnections;
    }

    public void setCommunityConnections(CommunityConnectionList communityConnections) {
        this.communityConnections = communityConnections;
    }

    public Topology streamToken(String streamToken) {
        this.streamToken = streamToken;
        return this;
    }

    /**
     * Get streamToken
     *
     * @return streamToken
     **/
    @ApiModelProperty("Token for associate the stream request. Internal use only.")
    @JsonProperty("_stream_token")
    public String getStreamToken() {
        return streamToken;
    }

    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Topology, even when all ten fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Topology topology = (Topology) o;
        // Objects.equals treats two nulls as equal, and list equality is element by element in
        // order, so the same entities in a different order make two topologies unequal.
        return Objects.equals(id, topology.id) &&
                Objects.equals(entities, topology.entities) &&
                Objects.equals(connections, topology.connections) &&
                Objects.equals(partialResult, topology.partialResult) &&
                Objects.equals(uuidMapping, topology.uuidMapping) &&
                Objects.equals(hasUuidMapping, topology.hasUuidMapping) &&
                Objects.equals(hasCommunities, topology.hasCommunities) &&
                Objects.equals(communities, topology.communities) &&
                Objects.equals(communityConnections, topology.communityConnections) &&
                Objects.equals(streamToken, topology.streamToken);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal topologies always produce
        // equal hash codes; mutating a shared list after insertion into a hash set changes the
        // hash.
        return Objects
                .hash(id, entities, connections, partialResult, uuidMapping, hasUuidMapping, hasCommunities, communities, communityConnections,
                        streamToken);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces one labelled line per field between "class Topology {" and "}", with nested
        // values indented by toIndentedString.
        sb.append("class Topology {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    entities: ").append(toIndentedString(entities)).append("\n");
        sb.append("    connections: ").append(toIndentedString(connections)).append("\n");
        sb.append("    partialResult: ").append(toIndentedString(partialResult)).append("\n");
        sb.append("    uuidMapping: ").append(toIndentedString(uuidMapping)).append("\n");
        sb.append("    hasUuidMapping: ").append(toIndentedString(hasUuidMapping)).append("\n");
        sb.append("    hasCommunities: ").append(toIndentedString(hasCommunities)).append("\n");
        sb.append("    communities: ").append(toIndentedString(communities)).append("\n");
        sb.append("    communityConnections: ").append(toIndentedString(communityConnections)).append("\n");
        sb.append("    streamToken: ").append(toIndentedString(streamToken)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Returns the text "null" so a missing field prints as "null" instead of throwing on
        // toString.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces: a nested value printing "a\nb"
        // becomes "a\n    b", so its later lines sit under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
