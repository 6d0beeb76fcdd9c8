/*
 * Mutable Jackson/Swagger bean carrying two counts, enabled hosts and enabled clusters, with
 * fluent and bean setters, value-based equals and hashCode over both fields, and a block-style
 * toString.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * This object defines DataCollectionStatus model.
 */
@ApiModel(description = "Data collection status definition. This includes total number of enabled hosts and enabled clusters present. ")

public class DataCollectionStatus implements Serializable {

    /**
     * Set explicitly so Java serialization does not compute one from the class; changing it stops
     * older serialized instances from loading.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * The Long wrappers stay null when the JSON lacks the key, and null is not equal to zero in
     * equals; nothing here checks that the counts are non-negative.
     */
    @JsonProperty("num_enabled_hosts")
    private Long             numEnabledHosts;

    @JsonProperty("num_enabled_clusters")
    private Long             numEnabledClusters;

    public DataCollectionStatus numEnabledHosts(Long numEnabledHosts) {
        this.numEnabledHosts = numEnabledHosts;
        return this;
    }

    /**
     * Get numEnabledHosts.
     * 
     * @return numEnabledHosts
     **/
    @ApiModelProperty("Number of hosts have data collection enabled.")

    public Long getNumEnabledHosts() {
        return numEnabledHosts;
    }

    public void setNumEnabledHosts(Long numEnabledHosts) {
        this.numEnabledHosts = numEnabledHosts;
    }

    public DataCollectionStatus numEnabledClusters(Long numEnabledClusters) {
        this.numEnabledClusters = numEnabledClusters;
        return this;
    }

    /**
     * Get numEnabledClusters.
     * 
     * @return numEnabledClusters
     **/
    @ApiModelProperty("Number of clusters have data collection enabled.")

    public Long getNumEnabledClusters() {
        return numEnabledClusters;
    }

    public void setNumEnabledClusters(Long numEnabledClusters) {
        this.numEnabledClusters = numEnabledClusters;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals this class, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DataCollectionStatus dataCollectionStatus = (DataCollectionStatus) o;
        return Objects.equals(this.numEnabledHosts, dataCollectionStatus.numEnabledHosts)
                && Objects.equals(this.numEnabledClusters, dataCollectionStatus.numEnabledClusters);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal statuses hash alike; a status with both
        // counts null still hashes without error.
        return Objects.hash(numEnabledHosts, numEnabledClusters);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DataCollectionStatus {\n");

        sb.append("    numEnabledHosts: ").append(toIndentedString(numEnabledHosts)).append("\n");
        sb.append("    numEnabledClusters: ").append(toIndentedString(numEnabledClusters)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * A null value prints as "null", and newlines inside a value gain four spaces of indent so it
     * nests inside the block.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
