/*
 * Holds one host data-collection profile as a mutable bean that Jackson maps to and from JSON
 * through the snake_case names in its @JsonProperty annotations, with Swagger annotations
 * describing each property. Every property can be set in two ways: a fluent method named after the
 * property that returns this for chaining, or a void bean setter. The four string lists also have
 * an add…Item method that creates the list on first use. Nothing here validates or combines
 * values: flags, counts, intervals and lists are stored exactly as given, and null means the
 * property was not set. equals, hashCode and toString each cover the same fifteen fields, so a new
 * field must be added to all three.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * NSX Intelligence configuration profile for hosts.
 */
@ApiModel(description = "NSX Intelligence data collection profile applied to host nodes. ")

public class DataCollectionHostConfigurationProfile implements Serializable {

    /**
     * Fixed explicitly so Java serialization does not derive the ID from the class shape; changing
     * it makes instances serialized under the old value fail to deserialize.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * The five flags are Boolean wrappers, so an absent JSON key stays null rather than false; a
     * caller that unboxes a getter result into a boolean gets a NullPointerException when it is
     * null.
     */
    @JsonProperty("enable_data_collection")
    private Boolean enableDataCollection;

    @JsonProperty("enable_flow_data_collection")
    private Boolean enableFlowDataCollection;

    @JsonProperty("enable_context_data_collection")
    private Boolean enableContextDataCollection;

    @JsonProperty("enable_deep_packet_inspection")
    private Boolean enableDeepPacketInspection;

    @JsonProperty("enable_external_ip_aggregation")
    private Boolean enableExternalIpAggregation;

    /**
     * The Integer counts and intervals are likewise nullable and accept any value, including zero
     * or negative numbers, since no setter here checks a range.
     */
    @JsonProperty("flow_data_collection_interval")
    private Integer flowDataCollectionInterval;

    @JsonProperty("max_active_flow_count")
    private Integer maxActiveFlowCount;

    @JsonProperty("max_inactive_flow_count")
    private Integer maxInactiveFlowCount;

    @JsonProperty("max_active_flow_count_bm")
    private Integer maxActiveFlowCountBm;

    @JsonProperty("max_inactive_flow_count_bm")
    private Integer maxInactiveFlowCountBm;

    @JsonProperty("context_data_collection_interval")
    private Integer contextDataCollectionInterval;

    /**
     * Lists start as null rather than empty, so a profile whose list was never set or added to is
     * not equal to one holding an empty list: Objects.equals(null, new ArrayList<>()) is false.
     */
    @JsonProperty("context_process_names")
    private List<String> contextProcessNames = null;

    @JsonProperty("context_process_hashes")
    private List<String> contextProcessHashes = null;

    @JsonProperty("context_user_sids")
    private List<String> contextUserSids = null;

    @JsonProperty("context_user_uids")
    private List<String> contextUserUids = null;

    /**
     * Fluent form of setEnableDataCollection; returning this lets a caller build a profile in one
     * expression, for example new
     * DataCollectionHostConfigurationProfile().enableDataCollection(true).enableFlowDataCollection(false).
     */
    public DataCollectionHostConfigurationProfile enableDataCollection(Boolean enableDataCollection) {
        this.enableDataCollection = enableDataCollection;
        return this;
    }

    /**
     * Data collection enable status.
     * 
     * @return Boolean
     **/
    @ApiModelProperty("A global switch to control data collection. When set to false, data collection on all the nodes is disabled. When set to true, data collection is enabled based on granular data collection settings.  To enable flow data collection, use property enable_flow_data_collection instead. To enable context data collection, use property enable_context_data_collection instead.  When this property is set to false, no data collection is performed even if enable_flow_data_collection or enable_context_data_collection is set to true.  When this property is set to true, property enable_flow_data_collection and enable_context_data_collection control whether to collect flow data and context data separately. ")

    public Boolean getEnableDataCollection() {
        // The stored flag is returned as is; the global-versus-granular rule in the annotation is
        // not applied here, so a caller reading getEnableFlowDataCollection alone must also check
        // this flag before treating flow collection as on.
        return enableDataCollection;
    }

    public void setEnableDataCollection(Boolean enableDataCollection) {
        this.enableDataCollection = enableDataCollection;
    }

    public DataCollectionHostConfigurationProfile enableFlowDataCollection(Boolean enableFlowDataCollection) {
        this.enableFlowDataCollection = enableFlowDataCollection;
        return this;
    }

    /**
     * Get enableFlowDataCollection.
     * 
     * @return enableFlowDataCollection
     **/
    @ApiModelProperty("Enable data collection of network flows. ")

    public Boolean getEnableFlowDataCollection() {
        return enableFlowDataCollection;
    }

    public void setEnableFlowDataCollection(Boolean enableFlowDataCollection) {
        this.enableFlowDataCollection = enableFlowDataCollection;
    }

    public DataCollectionHostConfigurationProfile enableContextDataCollection(Boolean enableContextDataCollection) {
        this.enableContextDataCollection = enableContextDataCollection;
        return this;
    }

    /**
     * Get enableContextDataCollection.
     * 
     * @return enableContextDataCollection
     **/
    @ApiModelProperty("Enable data collection of context. ")

    public Boolean getEnableContextDataCollection() {
        return enableContextDataCollection;
    }

    public void setEnableContextDataCollection(Boolean enableContextDataCollection) {
        this.enableContextDataCollection = enableContextDataCollection;
    }

    public DataCollectionHostConfigurationProfile enableDeepPacketInspection(Boolean enableDeepPacketInspection) {
        this.enableDeepPacketInspection = enableDeepPacketInspection;
        return this;
    }

    /**
     * Get enableDeepPacketInspection.
     * 
     * @return enableDeepPacketInspection
     **/
    @ApiModelProperty("Enable deep packet inspection. ")

    public Boolean getEnableDeepPacketInspection() {
        return enableDeepPacketInspection;
    }

    public void setEnableDeepPacketInspection(Boolean enableDeepPacketInspection) {
        this.enableDeepPacketInspection = enableDeepPacketInspection;
    }

    public DataCollectionHostConfigurationProfile enableExternalIpAggregation(Boolean enableExternalIpAggregation) {
        this.enableExternalIpAggregation = enableExternalIpAggregation;
        return this;
    }

    /**
     * Get enableExternalIpAggregation.
     * 
     * @return enableExternalIpAggregation
     **/
    @ApiModelProperty("When this property is set to true, if the source or destination of network traffic uses an IP address that is not included in property private_ip_prefix, it is reported as ANY (255.255.255.255) to Intelligence.  When this property is set to false, the original IP addresses of network traffic are reported to Intelligence, regardless whether they are included in property private_ip_prefix. ")

    public Boolean getEnableExternalIpAggregation() {
        return enableExternalIpAggregation;
    }

    public void setEnableExternalIpAggregation(Boolean enableExternalIpAggregation) {
        this.enableExternalIpAggregation = enableExternalIpAggregation;
    }

    public DataCollectionHostConfigurationProfile flowDataCollectionInterval(Integer flowDataCollectionInterval) {
        this.flowDataCollectionInterval = flowDataCollectionInterval;
        return this;
    }

    /**
     * Get flowDataCollectionInterval.
     * 
     * @return flowDataCollectionInterval
     **/
    @ApiModelProperty("Interval in minute of reporting network flow data to Intelligence. Recommend to keep this value the same as context_data_collection_interval. ")

    public Integer getFlowDataCollectionInterval() {
        return flowDataCollectionInterval;
    }

    /**
     * Accepts any value, including null; nothing keeps this interval equal to
     * contextDataCollectionInterval, so matching the two is left to the caller.
     */
    public void setFlowDataCollectionInterval(Integer flowDataCollectionInterval) {
        this.flowDataCollectionInterval = flowDataCollectionInterval;
    }

    /**
     * The Bm variants are separate fields with their own setters; setting maxActiveFlowCount
     * leaves maxActiveFlowCountBm unchanged, and the reverse holds too.
     */
    public DataCollectionHostConfigurationProfile maxActiveFlowCount(Integer maxActiveFlowCount) {
        this.maxActiveFlowCount = maxActiveFlowCount;
        return this;
    }

    /**
     * Get maxActiveFlowCount.
     * 
     * @return maxActiveFlowCount
     **/
    @ApiModelProperty("Maximum active network flow to collect in collection interval. ")

    public Integer getMaxActiveFlowCount() {
        return maxActiveFlowCount;
    }

    public void setMaxActiveFlowCount(Integer maxActiveFlowCount) {
        this.maxActiveFlowCount = maxActiveFlowCount;
    }

    public DataCollectionHostConfigurationProfile maxInactiveFlowCount(Integer maxInactiveFlowCount) {
        this.maxInactiveFlowCount = maxInactiveFlowCount;
        return this;
    }

    /**
     * Get maxInactiveFlowCount.
     * 
     * @return maxInactiveFlowCount
     **/
    @ApiModelProperty("Maximum inactive network flow to collect in collection interval. ")

    public Integer getMaxInactiveFlowCount() {
        return maxInactiveFlowCount;
    }

    public void setMaxInactiveFlowCount(Integer maxInactiveFlowCount) {
        this.maxInactiveFlowCount = maxInactiveFlowCount;
    }

    public DataCollectionHostConfigurationProfile maxActiveFlowCountBm(Integer maxActiveFlowCountBm) {
        this.maxActiveFlowCountBm = maxActiveFlowCountBm;
        return this;
    }

    /**
     * Get maxActiveFlowCountBm.
     * 
     * @return maxActiveFlowCountBm
     **/
    @ApiModelProperty("Maximum active network flow to collect in collection interval for Bare Metal server. ")

    public Integer getMaxActiveFlowCountBm() {
        return maxActiveFlowCountBm;
    }

    public void setMaxActiveFlowCountBm(Integer maxActiveFlowCountBm) {
        this.maxActiveFlowCountBm = maxActiveFlowCountBm;
    }

    public DataCollectionHostConfigurationProfile maxInactiveFlowCountBm(Integer maxInactiveFlowCountBm) {
        this.maxInactiveFlowCountBm = maxInactiveFlowCountBm;
        return this;
    }

    /**
     * Get maxInactiveFlowCountBm.
     * 
     * @return maxInactiveFlowCountBm
     **/
    @ApiModelProperty("Maximum inactive network flow to collect in collection interval for Bare Metal server. ")

    public Integer getMaxInactiveFlowCountBm() {
        return maxInactiveFlowCountBm;
    }

    public void setMaxInactiveFlowCountBm(Integer maxInactiveFlowCountBm) {
        this.maxInactiveFlowCountBm = maxInactiveFlowCountBm;
    }

    public DataCollectionHostConfigurationProfile contextDataCollectionInterval(Integer contextDataCollectionInterval) {
        this.contextDataCollectionInterval = contextDataCollectionInterval;
        return this;
    }

    /**
     * Get contextDataCollectionInterval.
     * 
     * @return contextDataCollectionInterval
     **/
    @ApiModelProperty("Interval in minute of reporting VM guest context data to Intelligence. Recommend to keep this value the same as flow_data_collection_interval. ")

    public Integer getContextDataCollectionInterval() {
        return contextDataCollectionInterval;
    }

    public void setContextDataCollectionInterval(Integer contextDataCollectionInterval) {
        this.contextDataCollectionInterval = contextDataCollectionInterval;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through this profile; passing null returns the property to the unset state.
     */
    public DataCollectionHostConfigurationProfile contextProcessNames(List<String> contextProcessNames) {
        this.contextProcessNames = contextProcessNames;
        return this;
    }

    /**
     * Creates an ArrayList only while the field is null, so the first call after construction or
     * after a null set gives a one-element list and later calls append, keeping duplicates. If a
     * list was supplied earlier, the item goes into that list, which must then support add.
     */
    public DataCollectionHostConfigurationProfile addContextProcessNamesItem(String contextProcessNamesItem) {
        if (this.contextProcessNames == null) {
            this.contextProcessNames = new ArrayList<>();
        }
        this.contextProcessNames.add(contextProcessNamesItem);
        return this;
    }

    /**
     * Get contextProcessNames.
     * 
     * @return contextProcessNames
     **/
    @ApiModelProperty("List of processes to collect context data. Empty implies all processes. ")

    public List<String> getContextProcessNames() {
        // Returns the live list, not a copy, so adding to the result changes this profile and its
        // hashCode; null comes back while the list is unset.
        return contextProcessNames;
    }

    public void setContextProcessNames(List<String> contextProcessNames) {
        this.contextProcessNames = contextProcessNames;
    }

    public DataCollectionHostConfigurationProfile contextProcessHashes(List<String> contextProcessHashes) {
        this.contextProcessHashes = contextProcessHashes;
        return this;
    }

    /**
     * Same lazy creation as addContextProcessNamesItem: calling it with "h1" twice on a fresh
     * profile leaves contextProcessHashes as [h1, h1].
     */
    public DataCollectionHostConfigurationProfile addContextProcessHashesItem(String contextProcessHashesItem) {
        if (this.contextProcessHashes == null) {
            this.contextProcessHashes = new ArrayList<>();
        }
        this.contextProcessHashes.add(contextProcessHashesItem);
        return this;
    }

    /**
     * Get contextProcessHashes.
     * 
     * @return contextProcessHashes
     **/
    @ApiModelProperty("List of hashes of processes to collect context data. Empty implies all processes. ")

    public List<String> getContextProcessHashes() {
        return contextProcessHashes;
    }

    public void setContextProcessHashes(List<String> contextProcessHashes) {
        this.contextProcessHashes = contextProcessHashes;
    }

    public DataCollectionHostConfigurationProfile contextUserSids(List<String> contextUserSids) {
        this.contextUserSids = contextUserSids;
        return this;
    }

    /**
     * Same lazy creation and append as the other add…Item methods; the item is stored without any
     * check or trimming, and null is accepted as an element.
     */
    public DataCollectionHostConfigurationProfile addContextUserSidsItem(String contextUserSidsItem) {
        if (this.contextUserSids == null) {
            this.contextUserSids = new ArrayList<>();
        }
        this.contextUserSids.add(contextUserSidsItem);
        return this;
    }

    /**
     * Get contextUserSids.
     * 
     * @return contextUserSids
     **/
    @ApiModelProperty("List of windows user sid to collect context data. Empty implies all users. ")

    public List<String> getContextUserSids() {
        return contextUserSids;
    }

    public void setContextUserSids(List<String> contextUserSids) {
        this.contextUserSids = contextUserSids;
    }

    public DataCollectionHostConfigurationProfile contextUserUids(List<String> contextUserUids) {
        this.contextUserUids = contextUserUids;
        return this;
    }

    /**
     * Same pattern again, applied to contextUserUids.
     */
    public DataCollectionHostConfigurationProfile addContextUserUidsItem(String contextUserUidsItem) {
        if (this.contextUserUids == null) {
            this.contextUserUids = new ArrayList<>();
        }
        this.contextUserUids.add(contextUserUidsItem);
        return this;
    }

    /**
     * Get contextUserUids.
     * 
     * @return contextUserUids
     **/
    @ApiModelProperty("List of linux user uid to collect context data. Empty implies all users. ")

    public List<String> getContextUserUids() {
        return contextUserUids;
    }

    public void setContextUserUids(List<String> contextUserUids) {
        this.contextUserUids = contextUserUids;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // The identity check returns true at once, without comparing any field.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // profile even with identical fields, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DataCollectionHostConfigurationProfile dataCollectionHostConfigurationProfile = (DataCollectionHostConfigurationProfile) o;
        // Each field goes through Objects.equals, which treats two nulls as equal; the lists
        // compare element by element in order, so [a, b] and [b, a] are different.
        return Objects.equals(this.enableDataCollection, dataCollectionHostConfigurationProfile.enableDataCollection)
                && Objects.equals(this.enableFlowDataCollection,
                        dataCollectionHostConfigurationProfile.enableFlowDataCollection)
                && Objects.equals(this.enableContextDataCollection,
                        dataCollectionHostConfigurationProfile.enableContextDataCollection)
                && Objects.equals(this.enableDeepPacketInspection,
                        dataCollectionHostConfigurationProfile.enableDeepPacketInspection)
                && Objects.equals(this.enableExternalIpAggregation,
                        dataCollectionHostConfigurationProfile.enableExternalIpAggregation)
                && Objects.equals(this.flowDataCollectionInterval,
                        dataCollectionHostConfigurationProfile.flowDataCollectionInterval)
                && Objects.equals(this.maxActiveFlowCount, dataCollectionHostConfigurationProfile.maxActiveFlowCount)
                && Objects.equals(this.maxInactiveFlowCount, dataCollectionHostConfigurationProfile.maxInactiveFlowCount)
                && Objects.equals(this.maxActiveFlowCountBm, dataCollectionHostConfigurationProfile.maxActiveFlowCountBm)
                && Objects.equals(this.maxInactiveFlowCountBm,
                        dataCollectionHostConfigurationProfile.maxInactiveFlowCountBm)
                && Objects.equals(this.contextDataCollectionInterval,
                        dataCollectionHostConfigurationProfile.contextDataCollectionInterval)
                && Objects.equals(this.contextProcessNames, dataCollectionHostConfigurationProfile.contextProcessNames)
                && Objects.equals(this.contextProcessHashes, dataCollectionHostConfigurationProfile.contextProcessHashes)
                && Objects.equals(this.contextUserSids, dataCollectionHostConfigurationProfile.contextUserSids)
                && Objects.equals(this.contextUserUids, dataCollectionHostConfigurationProfile.contextUserUids);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, so equal profiles get equal hashes;
        // because the lists are mutable and returned live, changing one after the profile is
        // stored in a HashSet or used as a HashMap key changes its hash.
        return Objects.hash(enableDataCollection, enableFlowDataCollection, enableContextDataCollection,
                enableDeepPacketInspection, enableExternalIpAggregation, flowDataCollectionInterval,
                maxActiveFlowCount, maxInactiveFlowCount, maxActiveFlowCountBm, maxInactiveFlowCountBm,
                contextDataCollectionInterval, contextProcessNames, contextProcessHashes, contextUserSids,
                contextUserUids);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one field per line, each indented four spaces inside a
        // "class DataCollectionHostConfigurationProfile { … }" block.
        StringBuilder sb = new StringBuilder();
        sb.append("class DataCollectionHostConfigurationProfile {\n");

        sb.append("    enableDataCollection: ").append(toIndentedString(enableDataCollection)).append("\n");
        sb.append("    enableFlowDataCollection: ").append(toIndentedString(enableFlowDataCollection)).append("\n");
        sb.append("    enableContextDataCollection: ").append(toIndentedString(enableContextDataCollection))
                .append("\n");
        sb.append("    enableDeepPacketInspection: ").append(toIndentedString(enableDeepPacketInspection)).append("\n");
        sb.append("    enableExternalIpAggregation: ").append(toIndentedString(enableExternalIpAggregation))
                .append("\n");
        sb.append("    flowDataCollectionInterval: ").append(toIndentedString(flowDataCollectionInterval)).append("\n");
        sb.append("    maxActiveFlowCount: ").append(toIndentedString(maxActiveFlowCount)).append("\n");
        sb.append("    maxInactiveFlowCount: ").append(toIndentedString(maxInactiveFlowCount)).append("\n");
        sb.append("    maxActiveFlowCountBm: ").append(toIndentedString(maxActiveFlowCountBm)).append("\n");
        sb.append("    maxInactiveFlowCountBm: ").append(toIndentedString(maxInactiveFlowCountBm)).append("\n");
        sb.append("    contextDataCollectionInterval: ").append(toIndentedString(contextDataCollectionInterval))
                .append("\n");
        // Lists print through their own toString, for example [a, b], and a null list prints as
        // null.
        sb.append("    contextProcessNames: ").append(toIndentedString(contextProcessNames)).append("\n");
        sb.append("    contextProcessHashes: ").append(toIndentedString(contextProcessHashes)).append("\n");
        sb.append("    contextUserSids: ").append(toIndentedString(contextUserSids)).append("\n");
        sb.append("    contextUserUids: ").append(toIndentedString(contextUserUids)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns "null" for a null value instead of throwing; otherwise it inserts four spaces after
     * every newline so a multi-line value stays inside the enclosing block, for example "x\ny"
     * becomes "x\n    y".
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
