/*
 * A serializable data model that reports two counts, the host nodes and the clusters that have
 * data collection enabled, with a fluent method, a getter and a setter for each. It has no
 * superclass of its own, so equals, hashCode and toString cover only these two fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description = "Number of nodes and clusters that have data collection enabled.")
public class NsxIntelligenceDataCollectionStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The required flag in the annotation only documents the property; nothing in this class
     * rejects a null, and the field stays null until set.
     */
    @JsonProperty("num_enabled_hosts")
    private Integer numEnabledHosts;

    @JsonProperty("num_enabled_clusters")
    private Integer numEnabledClusters;

    /**
     * Number of host nodes that have data collection enabled. *
     * @param numEnabledHosts
     * @return instance of NsxIntelligenceDataCollectionStatus
     **/
    public NsxIntelligenceDataCollectionStatus numEnabledHosts(Integer numEnabledHosts) {
        this.numEnabledHosts = numEnabledHosts;
        return this;
    }

    @ApiModelProperty(required = true, value = "Number of host nodes that have data collection enabled.")
    public Integer getNumEnabledHosts() {
        return numEnabledHosts;
    }

    public void setNumEnabledHosts(Integer numEnabledHosts) {
        this.numEnabledHosts = numEnabledHosts;
    }

    /**
     * Number of clusters that have data collection enabled. *
     * @param numEnabledClusters
     * @return instance of NsxIntelligenceDataCollectionStatus
     **/
    public NsxIntelligenceDataCollectionStatus numEnabledClusters(Integer numEnabledClusters) {
        this.numEnabledClusters = numEnabledClusters;
        return this;
    }

    @ApiModelProperty(required = true, value = "Number of clusters that have data collection enabled.")
    public Integer getNumEnabledClusters() {
        return numEnabledClusters;
    }

    public void setNumEnabledClusters(Integer numEnabledClusters) {
        this.numEnabledClusters = numEnabledClusters;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxIntelligenceDataCollectionStatus nsxIntelligenceDataCollectionStatus = (NsxIntelligenceDataCollectionStatus) o;
        // Integer values are compared by value through Objects.equals, and two nulls count as
        // equal, so an instance with neither count set equals another one like it.
        return Objects.equals(this.numEnabledHosts, nsxIntelligenceDataCollectionStatus.numEnabledHosts) &&
            Objects.equals(this.numEnabledClusters, nsxIntelligenceDataCollectionStatus.numEnabledClusters);
    }

    @Override
    public int hashCode() {
        // The hash uses exactly the two fields that equals compares, which keeps equal objects
        // hashing alike.
        return Objects.hash(numEnabledHosts, numEnabledClusters);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxIntelligenceDataCollectionStatus {\n");
        sb.append("    numEnabledHosts: ").append(toIndentedString(numEnabledHosts)).append("\n");
        sb.append("    numEnabledClusters: ").append(toIndentedString(numEnabledClusters)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     * @param o
     * @return String
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Nested line breaks get four spaces after them, so a multi-line value stays aligned under
        // its label; a null value prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }
}
