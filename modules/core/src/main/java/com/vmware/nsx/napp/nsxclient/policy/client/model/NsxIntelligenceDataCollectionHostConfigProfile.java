/*
 * A mutable data model for a profile of host data-collection settings, which Jackson maps to and
 * from JSON through the snake_case names in its @JsonProperty annotations. Each property has three
 * ways to set it: a fluent method that returns this so calls can chain, a getter, and a plain
 * setter. The four list properties also have an add method that creates the list on first use.
 * Every field is a boxed type and starts as null, so an unset property stays apart from false,
 * zero or an empty list. equals, hashCode and toString each take in the state of the
 * NsxManagedResource superclass as well as the fields declared here.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "NSX intelligence profile that can be applied to transport nodes. ")
public class NsxIntelligenceDataCollectionHostConfigProfile extends NsxManagedResource implements Serializable {
    /**
     * Fixing the serial version at 1 keeps the stream identifier the same across edits to this
     * class, so Java serialization does not reject older streams only because of a mismatched
     * identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Jackson uses the annotation string, not the Java field name, as the JSON key, so renaming
     * the field leaves the wire format alone, while editing the string changes it.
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
     * Nothing in the fluent method or the setter checks the range, so zero, negative or very large
     * values are stored exactly as given.
     */
    @JsonProperty("flow_data_collection_interval")
    private Integer flowDataCollectionInterval;

    @JsonProperty("max_active_flow_count")
    private Integer maxActiveFlowCount;

    @JsonProperty("max_inactive_flow_count")
    private Integer maxInactiveFlowCount;

    /**
     * The bare-metal limits are kept in their own fields, so setting maxActiveFlowCount leaves
     * this value unchanged and equals compares the two separately.
     */
    @JsonProperty("max_active_flow_count_bm")
    private Integer maxActiveFlowCountBm;

    @JsonProperty("max_inactive_flow_count_bm")
    private Integer maxInactiveFlowCountBm;

    @JsonProperty("context_data_collection_interval")
    private Integer contextDataCollectionInterval;

    /**
     * The list starts as null, not empty, so getContextProcessNames returns null until a list is
     * set or the first item is added.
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
     * Enable Intelligence data collection in host nodes.  To enable flow data
     * collection, use property enable_flow_data_collection instead.  To enable
     * context data collection, use property enable_context_data_collection instead.
     * When this property is set to true, property enable_flow_data_collection and
     * enable_context_data_collection control whether to collect flow data and context
     * data seperately.
     * @param enableDataCollection
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile enableDataCollection(Boolean enableDataCollection) {
        // Storing the value and returning the same instance lets calls chain, for example new
        // NsxIntelligenceDataCollectionHostConfigProfile().enableDataCollection(true).enableFlowDataCollection(false)
        // leaves both fields set on one object.
        this.enableDataCollection = enableDataCollection;
        return this;
    }

    @ApiModelProperty(value = "Enable Intelligence data collection in host nodes.  To enable flow data collection, use property enable_flow_data_collection instead. To enable context data collection, use property enable_context_data_collection instead.  When this property is set to true, property enable_flow_data_collection and enable_context_data_collection control whether to collect flow data and context data seperately. ")
    public Boolean getEnableDataCollection() {
        return enableDataCollection;
    }

    /**
     * This has the same effect as the fluent method but follows bean style and returns nothing, so
     * it cannot be chained.
     */
    public void setEnableDataCollection(Boolean enableDataCollection) {
        this.enableDataCollection = enableDataCollection;
    }

    /**
     * Enable Intelligence flow data collection in host nodes. *
     * @param enableFlowDataCollection
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile enableFlowDataCollection(Boolean enableFlowDataCollection) {
        this.enableFlowDataCollection = enableFlowDataCollection;
        return this;
    }

    @ApiModelProperty(value = "Enable Intelligence flow data collection in host nodes. ")
    public Boolean getEnableFlowDataCollection() {
        return enableFlowDataCollection;
    }

    public void setEnableFlowDataCollection(Boolean enableFlowDataCollection) {
        this.enableFlowDataCollection = enableFlowDataCollection;
    }

    /**
     * Enable intelligence context data collection in host nodes. *
     * @param enableContextDataCollection
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile enableContextDataCollection(Boolean enableContextDataCollection) {
        // Setting this flag does not touch enableDataCollection or any other field; each flag is
        // stored on its own.
        this.enableContextDataCollection = enableContextDataCollection;
        return this;
    }

    @ApiModelProperty(value = "Enable intelligence context data collection in host nodes. ")
    public Boolean getEnableContextDataCollection() {
        return enableContextDataCollection;
    }

    public void setEnableContextDataCollection(Boolean enableContextDataCollection) {
        this.enableContextDataCollection = enableContextDataCollection;
    }

    /**
     * Enable intelligence deep packet inspection in host nodes. *
     * @param enableDeepPacketInspection
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile enableDeepPacketInspection(Boolean enableDeepPacketInspection) {
        this.enableDeepPacketInspection = enableDeepPacketInspection;
        return this;
    }

    @ApiModelProperty(value = "Enable intelligence deep packet inspection in host nodes. ")
    public Boolean getEnableDeepPacketInspection() {
        return enableDeepPacketInspection;
    }

    public void setEnableDeepPacketInspection(Boolean enableDeepPacketInspection) {
        this.enableDeepPacketInspection = enableDeepPacketInspection;
    }

    /**
     * When this property is set to true, if the source or destination of network traffic
     * uses an IP address that is not included in property private_ip_prefix, it is
     * reported as ANY (255.255.255.255) to Intelligence.  When this property is set to
     * false, the original IP addresses of network traffic are reported to Intelligence,
     * regardless whether they are included in property private_ip_prefix.
     * @param enableExternalIpAggregation
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile enableExternalIpAggregation(Boolean enableExternalIpAggregation) {
        this.enableExternalIpAggregation = enableExternalIpAggregation;
        return this;
    }

    @ApiModelProperty(value = "When this property is set to true, if the source or destination of network traffic uses an IP address that is not included in property private_ip_prefix, it is reported as ANY (255.255.255.255) to Intelligence.  When this property is set to false, the original IP addresses of network traffic are reported to Intelligence, regardless whether they are included in property private_ip_prefix. ")
    public Boolean getEnableExternalIpAggregation() {
        return enableExternalIpAggregation;
    }

    public void setEnableExternalIpAggregation(Boolean enableExternalIpAggregation) {
        this.enableExternalIpAggregation = enableExternalIpAggregation;
    }

    /**
     * Interval in minute of reporting network flow data to Intelligence. Recommend to
     * keep this value the same as context_data_collection_interval.
     * @param flowDataCollectionInterval
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile flowDataCollectionInterval(Integer flowDataCollectionInterval) {
        // The value is stored as given, and nothing here keeps it equal to
        // contextDataCollectionInterval; the two are independent fields.
        this.flowDataCollectionInterval = flowDataCollectionInterval;
        return this;
    }

    @ApiModelProperty(value = "Interval in minute of reporting network flow data to Intelligence. Recommend to keep this value the same as context_data_collection_interval. ")
    public Integer getFlowDataCollectionInterval() {
        return flowDataCollectionInterval;
    }

    public void setFlowDataCollectionInterval(Integer flowDataCollectionInterval) {
        this.flowDataCollectionInterval = flowDataCollectionInterval;
    }

    /**
     * Maximum active network flow to collect in collection interval. *
     * @param maxActiveFlowCount
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile maxActiveFlowCount(Integer maxActiveFlowCount) {
        this.maxActiveFlowCount = maxActiveFlowCount;
        return this;
    }

    @ApiModelProperty(value = "Maximum active network flow to collect in collection interval. ")
    public Integer getMaxActiveFlowCount() {
        return maxActiveFlowCount;
    }

    public void setMaxActiveFlowCount(Integer maxActiveFlowCount) {
        this.maxActiveFlowCount = maxActiveFlowCount;
    }

    /**
     * Maximum inactive network flow to collect in collection interval. *
     * @param maxInactiveFlowCount
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile maxInactiveFlowCount(Integer maxInactiveFlowCount) {
        this.maxInactiveFlowCount = maxInactiveFlowCount;
        return this;
    }

    @ApiModelProperty(value = "Maximum inactive network flow to collect in collection interval. ")
    public Integer getMaxInactiveFlowCount() {
        return maxInactiveFlowCount;
    }

    public void setMaxInactiveFlowCount(Integer maxInactiveFlowCount) {
        this.maxInactiveFlowCount = maxInactiveFlowCount;
    }

    /**
     * Maximum active network flow to collect in collection interval for Bare Metal server. *
     * @param maxActiveFlowCountBm
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile maxActiveFlowCountBm(Integer maxActiveFlowCountBm) {
        this.maxActiveFlowCountBm = maxActiveFlowCountBm;
        return this;
    }

    @ApiModelProperty(value = "Maximum active network flow to collect in collection interval for Bare Metal server. ")
    public Integer getMaxActiveFlowCountBm() {
        return maxActiveFlowCountBm;
    }

    public void setMaxActiveFlowCountBm(Integer maxActiveFlowCountBm) {
        this.maxActiveFlowCountBm = maxActiveFlowCountBm;
    }

    /**
     * Maximum inactive network flow to collect in collection interval for Bare Metal server. *
     * @param maxInactiveFlowCountBm
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile maxInactiveFlowCountBm(Integer maxInactiveFlowCountBm) {
        this.maxInactiveFlowCountBm = maxInactiveFlowCountBm;
        return this;
    }

    @ApiModelProperty(value = "Maximum inactive network flow to collect in collection interval for Bare Metal server. ")
    public Integer getMaxInactiveFlowCountBm() {
        return maxInactiveFlowCountBm;
    }

    public void setMaxInactiveFlowCountBm(Integer maxInactiveFlowCountBm) {
        this.maxInactiveFlowCountBm = maxInactiveFlowCountBm;
    }

    /**
     * Interval in minute of reporting VM guest context data to Intelligence. Recommend to
     * keep this value the same as flow_data_collection_interval.
     * @param contextDataCollectionInterval
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile contextDataCollectionInterval(Integer contextDataCollectionInterval) {
        this.contextDataCollectionInterval = contextDataCollectionInterval;
        return this;
    }

    @ApiModelProperty(value = "Interval in minute of reporting VM guest context data to Intelligence. Recommend to keep this value the same as flow_data_collection_interval. ")
    public Integer getContextDataCollectionInterval() {
        return contextDataCollectionInterval;
    }

    public void setContextDataCollectionInterval(Integer contextDataCollectionInterval) {
        this.contextDataCollectionInterval = contextDataCollectionInterval;
    }

    /**
     * List of processes to collect context data. Empty implies all processes. *
     * @param contextProcessNames
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile contextProcessNames(List<String> contextProcessNames) {
        // The caller's list is stored by reference, not copied, so later changes the caller makes
        // to that list show up in this object and in its equals and hashCode.
        this.contextProcessNames = contextProcessNames;
        return this;
    }

    public NsxIntelligenceDataCollectionHostConfigProfile addContextProcessNamesItem(String contextProcessNamesItem) {
        // Creating the list lazily lets the first add work on a fresh object. For example,
        // addContextProcessNamesItem("a").addContextProcessNamesItem("b") on a new instance leaves
        // the list ["a", "b"].
        if (this.contextProcessNames == null) {
            this.contextProcessNames = new ArrayList<String>();
        }
        // Duplicates and nulls are appended without checks. If the list was set from an
        // unmodifiable list, add throws UnsupportedOperationException.
        this.contextProcessNames.add(contextProcessNamesItem);
        return this;
    }

    @ApiModelProperty(value = "List of processes to collect context data. Empty implies all processes. ")
    public List<String> getContextProcessNames() {
        // This returns the live list, not a copy, so a caller that changes it changes this object.
        return contextProcessNames;
    }

    public void setContextProcessNames(List<String> contextProcessNames) {
        this.contextProcessNames = contextProcessNames;
    }

    /**
     * List of hashes of processes to collect context data. Empty implies all processes. *
     * @param contextProcessHashes
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile contextProcessHashes(List<String> contextProcessHashes) {
        this.contextProcessHashes = contextProcessHashes;
        return this;
    }

    public NsxIntelligenceDataCollectionHostConfigProfile addContextProcessHashesItem(String contextProcessHashesItem) {
        // Same lazy creation as for process names: a null field becomes a new ArrayList before the
        // first hash is appended, so the first add never meets a null list.
        if (this.contextProcessHashes == null) {
            this.contextProcessHashes = new ArrayList<String>();
        }
        this.contextProcessHashes.add(contextProcessHashesItem);
        return this;
    }

    @ApiModelProperty(value = "List of hashes of processes to collect context data. Empty implies all processes. ")
    public List<String> getContextProcessHashes() {
        return contextProcessHashes;
    }

    public void setContextProcessHashes(List<String> contextProcessHashes) {
        this.contextProcessHashes = contextProcessHashes;
    }

    /**
     * List of windows user sid to collect context data. Empty implies all users. *
     * @param contextUserSids
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile contextUserSids(List<String> contextUserSids) {
        this.contextUserSids = contextUserSids;
        return this;
    }

    public NsxIntelligenceDataCollectionHostConfigProfile addContextUserSidsItem(String contextUserSidsItem) {
        // The list is created on first add, so a series of adds on a fresh object builds a list in
        // call order, with any duplicates kept.
        if (this.contextUserSids == null) {
            this.contextUserSids = new ArrayList<String>();
        }
        this.contextUserSids.add(contextUserSidsItem);
        return this;
    }

    @ApiModelProperty(value = "List of windows user sid to collect context data. Empty implies all users. ")
    public List<String> getContextUserSids() {
        return contextUserSids;
    }

    public void setContextUserSids(List<String> contextUserSids) {
        this.contextUserSids = contextUserSids;
    }

    /**
     * List of linux user uid to collect context data. Empty implies all users. *
     * @param contextUserUids
     * @return instance of NsxIntelligenceDataCollectionHostConfigProfile
     **/
    public NsxIntelligenceDataCollectionHostConfigProfile contextUserUids(List<String> contextUserUids) {
        this.contextUserUids = contextUserUids;
        return this;
    }

    public NsxIntelligenceDataCollectionHostConfigProfile addContextUserUidsItem(String contextUserUidsItem) {
        // As with the other lists, an add on a null field creates a new ArrayList first. After
        // that, items append to whatever list is held, including one passed in by the caller.
        if (this.contextUserUids == null) {
            this.contextUserUids = new ArrayList<String>();
        }
        this.contextUserUids.add(contextUserUidsItem);
        return this;
    }

    @ApiModelProperty(value = "List of linux user uid to collect context data. Empty implies all users. ")
    public List<String> getContextUserUids() {
        return contextUserUids;
    }

    public void setContextUserUids(List<String> contextUserUids) {
        this.contextUserUids = contextUserUids;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // A reference to itself is equal at once, which skips the field-by-field comparison.
        if (this == o) {
            return true;
        }
        // Comparing getClass, not using instanceof, means an instance of a subclass is never equal
        // to an instance of this class, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile = (NsxIntelligenceDataCollectionHostConfigProfile) o;
        // Objects.equals treats two nulls as equal. The lists are compared element by element in
        // order, so [a, b] differs from [b, a], and a null list differs from an empty one.
        // super.equals runs last, so the inherited state must also match.
        return Objects.equals(this.enableDataCollection, nsxIntelligenceDataCollectionHostConfigProfile.enableDataCollection) &&
            Objects.equals(this.enableFlowDataCollection, nsxIntelligenceDataCollectionHostConfigProfile.enableFlowDataCollection) &&
            Objects.equals(this.enableContextDataCollection, nsxIntelligenceDataCollectionHostConfigProfile.enableContextDataCollection) &&
            Objects.equals(this.enableDeepPacketInspection, nsxIntelligenceDataCollectionHostConfigProfile.enableDeepPacketInspection) &&
            Objects.equals(this.enableExternalIpAggregation, nsxIntelligenceDataCollectionHostConfigProfile.enableExternalIpAggregation) &&
            Objects.equals(this.flowDataCollectionInterval, nsxIntelligenceDataCollectionHostConfigProfile.flowDataCollectionInterval) &&
            Objects.equals(this.maxActiveFlowCount, nsxIntelligenceDataCollectionHostConfigProfile.maxActiveFlowCount) &&
            Objects.equals(this.maxInactiveFlowCount, nsxIntelligenceDataCollectionHostConfigProfile.maxInactiveFlowCount) &&
            Objects.equals(this.maxActiveFlowCountBm, nsxIntelligenceDataCollectionHostConfigProfile.maxActiveFlowCountBm) &&
            Objects.equals(this.maxInactiveFlowCountBm, nsxIntelligenceDataCollectionHostConfigProfile.maxInactiveFlowCountBm) &&
            Objects.equals(this.contextDataCollectionInterval, nsxIntelligenceDataCollectionHostConfigProfile.contextDataCollectionInterval) &&
            Objects.equals(this.contextProcessNames, nsxIntelligenceDataCollectionHostConfigProfile.contextProcessNames) &&
            Objects.equals(this.contextProcessHashes, nsxIntelligenceDataCollectionHostConfigProfile.contextProcessHashes) &&
            Objects.equals(this.contextUserSids, nsxIntelligenceDataCollectionHostConfigProfile.contextUserSids) &&
            Objects.equals(this.contextUserUids, nsxIntelligenceDataCollectionHostConfigProfile.contextUserUids) &&
        super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields that equals compares, plus super.hashCode, so two objects
        // that are equal get the same hash. Changing a field or a list that is held in a
        // hash-based collection leaves it under a stale hash.
        return Objects.hash(enableDataCollection, enableFlowDataCollection, enableContextDataCollection, enableDeepPacketInspection, enableExternalIpAggregation, flowDataCollectionInterval, maxActiveFlowCount, maxInactiveFlowCount, maxActiveFlowCountBm, maxInactiveFlowCountBm, contextDataCollectionInterval, contextProcessNames, contextProcessHashes, contextUserSids, contextUserUids, super.hashCode());
    }


    @Override
    public String toString() {
        // Builds a multi-line text with one line per property, after a line for the superclass
        // text. Values pass through toIndentedString so any nested lines stay indented under this
        // class.
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxIntelligenceDataCollectionHostConfigProfile {\n");
        // The superclass text comes first and is indented, so its own line breaks line up inside
        // this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    enableDataCollection: ").append(toIndentedString(enableDataCollection)).append("\n");
        sb.append("    enableFlowDataCollection: ").append(toIndentedString(enableFlowDataCollection)).append("\n");
        sb.append("    enableContextDataCollection: ").append(toIndentedString(enableContextDataCollection)).append("\n");
        sb.append("    enableDeepPacketInspection: ").append(toIndentedString(enableDeepPacketInspection)).append("\n");
        sb.append("    enableExternalIpAggregation: ").append(toIndentedString(enableExternalIpAggregation)).append("\n");
        sb.append("    flowDataCollectionInterval: ").append(toIndentedString(flowDataCollectionInterval)).append("\n");
        sb.append("    maxActiveFlowCount: ").append(toIndentedString(maxActiveFlowCount)).append("\n");
        sb.append("    maxInactiveFlowCount: ").append(toIndentedString(maxInactiveFlowCount)).append("\n");
        sb.append("    maxActiveFlowCountBm: ").append(toIndentedString(maxActiveFlowCountBm)).append("\n");
        sb.append("    maxInactiveFlowCountBm: ").append(toIndentedString(maxInactiveFlowCountBm)).append("\n");
        sb.append("    contextDataCollectionInterval: ").append(toIndentedString(contextDataCollectionInterval)).append("\n");
        sb.append("    contextProcessNames: ").append(toIndentedString(contextProcessNames)).append("\n");
        sb.append("    contextProcessHashes: ").append(toIndentedString(contextProcessHashes)).append("\n");
        sb.append("    contextUserSids: ").append(toIndentedString(contextUserSids)).append("\n");
        sb.append("    contextUserUids: ").append(toIndentedString(contextUserUids)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     * @param o
     * @return String
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null, so unset properties still show in the output and
        // toString never throws on them.
        if (o == null) {
            return "null";
        }
        // Every line break is followed by four spaces, so "a\nb" becomes "a\n    b". The first
        // line gets no indent because the caller has already written the leading spaces.
        return o.toString().replace("\n", "\n    ");
    }
}
