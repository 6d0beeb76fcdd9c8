/*
 * Models a community node in a topology. It holds a name, a cluster type, a list of member ids and
 * five nullable Integer counts of entities grouped by how they connect. Jackson builds this class
 * when an Entity's entity_type is COMMUNITY, as the mapping on Entity declares, and writes each
 * field under a snake_case name. Fluent setters return this same object for chaining, and the
 * plain getters and setters serve Jackson. None of the counts has a default, so a count that is
 * never supplied stays null rather than becoming zero.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Description TBD
 */
@ApiModel(description = "Description TBD")
public class CommunityEntity   extends Entity implements Serializable {
    /**
     * The name accessors are inherited, and the overrides of name, getName and setName below point
     * them at this field.
     */
    @Valid
    private String name;
    @Valid
    private ClusterType clusterType = null;
    /**
     * Starts empty rather than null; members and setMembers keep the caller's own list object, so
     * later changes to that list show up here.
     */
    @Valid
    private List<String> members = new ArrayList<>();
    /**
     * Null means the count was not supplied. The other four counts work the same way, so code that
     * adds or compares them must check for null before unboxing, or a NullPointerException is
     * thrown.
     */
    @Valid
    private Integer noFlowsEntities;
    @Valid
    private Integer allowedEntities;
    @Valid
    private Integer blockedEntities;
    @Valid
    private Integer unmicrosegmentedEntities;
    @Valid
    private Integer vdsEntities;

    /**
     * Returns CommunityEntity rather than the inherited type, so a chain like new
     * CommunityEntity().name(n).members(m) compiles without a cast.
     */
    @Override
    public CommunityEntity name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name to represent the community
     * @return name
     **/
    @Override
    @ApiModelProperty(value = "Name to represent the community")
    @JsonProperty("name")

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This and every other fluent setter below assigns its field and returns this same object, not
     * a copy.
     */
    public CommunityEntity clusterType(ClusterType clusterType) {
        this.clusterType = clusterType;
        return this;
    }

    /**
     * Get clusterType
     * @return clusterType
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("cluster_type")

    public ClusterType getClusterType() {
        return clusterType;
    }

    public void setClusterType(ClusterType clusterType) {
        this.clusterType = clusterType;
    }

    public CommunityEntity members(List<String> members) {
        this.members = members;
        return this;
    }

    /**
     * Entity to represent communities.
     * @return members
     **/
    @ApiModelProperty(value = "Entity to represent communities.")
    @JsonProperty("members")

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public CommunityEntity noFlowsEntities(Integer noFlowsEntities) {
        this.noFlowsEntities = noFlowsEntities;
        return this;
    }

    /**
     * Number of Entities without connections.
     * @return noFlowsEntities
     **/
    @ApiModelProperty(value = "Number of Entities without connections.")
    @JsonProperty("no_flows_entities")

    public Integer getNoFlowsEntities() {
        return noFlowsEntities;
    }

    public void setNoFlowsEntities(Integer noFlowsEntities) {
        this.noFlowsEntities = noFlowsEntities;
    }

    public CommunityEntity allowedEntities(Integer allowedEntities) {
        this.allowedEntities = allowedEntities;
        return this;
    }

    /**
     * Number of Entities with only allowed connections.
     * @return allowedEntities
     **/
    @ApiModelProperty(value = "Number of Entities with only allowed connections.")
    @JsonProperty("allowed_entities")

    public Integer getAllowedEntities() {
        return allowedEntities;
    }

    public void setAllowedEntities(Integer allowedEntities) {
        this.allowedEntities = allowedEntities;
    }

    public CommunityEntity blockedEntities(Integer blockedEntities) {
        this.blockedEntities = blockedEntities;
        return this;
    }

    /**
     * Number of Entities without unmicrosegmented connections and has blocked connections.
     * @return blockedEntities
     **/
    @ApiModelProperty(value = "Number of Entities without unmicrosegmented connections and has blocked connections.")
    @JsonProperty("blocked_entities")

    public Integer getBlockedEntities() {
        return blockedEntities;
    }

    public void setBlockedEntities(Integer blockedEntities) {
        this.blockedEntities = blockedEntities;
    }

    public CommunityEntity unmicrosegmentedEntities(Integer unmicrosegmentedEntities) {
        this.unmicrosegmentedEntities = unmicrosegmentedEntities;
        return this;
    }

    /**
     * Number of Entities with unmicrosegmented connections.
     * @return unmicrosegmentedEntities
     **/
    @ApiModelProperty(value = "Number of Entities with unmicrosegmented connections.")
    @JsonProperty("unmicrosegmented_entities")

    public Integer getUnmicrosegmentedEntities() {
        return unmicrosegmentedEntities;
    }

    public void setUnmicrosegmentedEntities(Integer unmicrosegmentedEntities) {
        this.unmicrosegmentedEntities = unmicrosegmentedEntities;
    }

    public CommunityEntity vdsEntities(Integer vdsEntities) {
        this.vdsEntities = vdsEntities;
        return this;
    }

    /**
     * Number of Entities with vds connections.
     * @return vdsEntities
     **/
    @ApiModelProperty(value = "Number of Entities with vds connections.")
    @JsonProperty("vds_entities")

    public Integer getVdsEntities() {
        return vdsEntities;
    }

    public void setVdsEntities(Integer vdsEntities) {
        this.vdsEntities = vdsEntities;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so a plain Entity or another subtype never equals a
        // CommunityEntity, even when the values match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommunityEntity communityEntity = (CommunityEntity) o;
        // Compares only the eight fields declared in this class, using the null-safe
        // Objects.equals; fields inherited from Entity, such as the entity type and connection
        // totals, do not affect the result.
        return Objects.equals(this.name, communityEntity.name) &&
                Objects.equals(this.clusterType, communityEntity.clusterType) &&
                Objects.equals(this.members, communityEntity.members) &&
                Objects.equals(this.noFlowsEntities, communityEntity.noFlowsEntities) &&
                Objects.equals(this.allowedEntities, communityEntity.allowedEntities) &&
                Objects.equals(this.blockedEntities, communityEntity.blockedEntities) &&
                Objects.equals(this.unmicrosegmentedEntities, communityEntity.unmicrosegmentedEntities) &&
                Objects.equals(this.vdsEntities, communityEntity.vdsEntities);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares; members contributes through
        // List.hashCode, which depends on element order, just as List.equals does.
        return Objects.hash(name, clusterType, members, noFlowsEntities, allowedEntities, blockedEntities, unmicrosegmentedEntities, vdsEntities);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class CommunityEntity {\n");
        // super.toString() here is Entity's multi-line block, and toIndentedString shifts its
        // inner lines right by four spaces so it nests inside this one.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    clusterType: ").append(toIndentedString(clusterType)).append("\n");
        sb.append("    members: ").append(toIndentedString(members)).append("\n");
        sb.append("    noFlowsEntities: ").append(toIndentedString(noFlowsEntities)).append("\n");
        sb.append("    allowedEntities: ").append(toIndentedString(allowedEntities)).append("\n");
        sb.append("    blockedEntities: ").append(toIndentedString(blockedEntities)).append("\n");
        sb.append("    unmicrosegmentedEntities: ").append(toIndentedString(unmicrosegmentedEntities)).append("\n");
        sb.append("    vdsEntities: ").append(toIndentedString(vdsEntities)).append("\n");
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
        // Null becomes the literal text null; otherwise each newline gains four spaces, so "x\ny"
        // turns into "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
