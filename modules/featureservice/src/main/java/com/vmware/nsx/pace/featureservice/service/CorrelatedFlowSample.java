/*
 * A JSON-mapped record of one flow sample between a source and a destination VM, holding VM IDs,
 * the original VM IDs, destination port, protocol, IP lists, group ID lists and a random ID.
 * Fields and setters carry the same @JsonProperty keys, so reading and writing use identical
 * names. Because of NON_NULL, any field left null is left out of the serialized JSON.
 */
package com.vmware.nsx.pace.featureservice.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.model.FlowProtocol;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CorrelatedFlowSample {
    /**
     * Public key for the random ID, used by both the field and the setter annotations so the two
     * cannot drift apart.
     */
    public static final String RANDOM_ID = "randomId";

    @JsonProperty("srcVmId")
    String srcVmId;

    @JsonProperty("dstVmId")
    String dstVmId;

    /**
     * Not set by the nine-argument constructor, so this stays null and is omitted from JSON unless
     * setOriginalSrcVmId is called.
     */
    @JsonProperty("originalSrcVmId")
    String originalSrcVmId;

    @JsonProperty("originalDstVmId")
    String originalDstVmId;

    /**
     * Held as a String, so the port is written as a JSON string, for example "443" rather than
     * 443.
     */
    @JsonProperty("dstPort")
    String dstPort;

    @JsonProperty("protocol")
    FlowProtocol protocol;

    @JsonProperty("srcIps")
    List<String> srcIps;

    @JsonProperty("dstIps")
    List<String> dstIps;

    @JsonProperty("srcGroupIds")
    List<String> srcGroupIds;

    @JsonProperty("dstGroupIds")
    List<String> dstGroupIds;

    /**
     * Boxed Long so that an absent ID can be null and then dropped from the output instead of
     * being written as 0.
     */
    @JsonProperty(RANDOM_ID)
    Long randomId;

    public String getSrcVmId() {
        return srcVmId;
    }

    public String getDstVmId() {
        return dstVmId;
    }

    public String getOriginalSrcVmId() {
        return originalSrcVmId;
    }

    public String getOriginalDstVmId() {
        return originalDstVmId;
    }

    public String getDstPort() {
        return dstPort;
    }

    public FlowProtocol getProtocol() {
        return protocol;
    }

    /**
     * Returns the stored list reference itself, so callers that change it change this sample.
     */
    public List<String> getSrcIps() {
        return srcIps;
    }

    public List<String> getDstIps() {
        return dstIps;
    }

    public List<String> getSrcGroupIds() {
        return srcGroupIds;
    }

    public List<String> getDstGroupIds() {
        return dstGroupIds;
    }

    public Long getRandomId() {
        return randomId;
    }

    @JsonProperty("srcVmId")
    public void setSrcVmId(final String srcVmId) {
        this.srcVmId = srcVmId;
    }

    @JsonProperty("dstVmId")
    public void setDstVmId(final String dstVmId) {
        this.dstVmId = dstVmId;
    }

    @JsonProperty("originalSrcVmId")
    public void setOriginalSrcVmId(final String originalSrcVmId) {
        this.originalSrcVmId = originalSrcVmId;
    }

    @JsonProperty("originalDstVmId")
    public void setOriginalDstVmId(final String originalDstVmId) {
        this.originalDstVmId = originalDstVmId;
    }

    @JsonProperty("dstPort")
    public void setDstPort(final String dstPort) {
        this.dstPort = dstPort;
    }

    @JsonProperty("protocol")
    public void setProtocol(final FlowProtocol protocol) {
        this.protocol = protocol;
    }

    @JsonProperty("srcIps")
    public void setSrcIps(final List<String> srcIps) {
        this.srcIps = srcIps;
    }

    @JsonProperty("dstIps")
    public void setDstIps(final List<String> dstIps) {
        this.dstIps = dstIps;
    }

    @JsonProperty("srcGroupIds")
    public void setSrcGroupIds(final List<String> srcGroupIds) {
        this.srcGroupIds = srcGroupIds;
    }

    @JsonProperty("dstGroupIds")
    public void setDstGroupIds(final List<String> dstGroupIds) {
        this.dstGroupIds = dstGroupIds;
    }

    @JsonProperty(RANDOM_ID)
    public void setRandomId(final Long randomId) {
        this.randomId = randomId;
    }

    /**
     * Fills every field except originalSrcVmId and originalDstVmId, which remain null until their
     * setters are called.
     */
    public CorrelatedFlowSample(final String srcVmId, final String dstVmId, final String dstPort,
            final FlowProtocol protocol, final List<String> srcIps, final List<String> dstIps,
            final List<String> srcGroupIds, final List<String> dstGroupIds, final Long randomId) {
        this.srcVmId = srcVmId;
        this.dstVmId = dstVmId;
        this.dstPort = dstPort;
        this.protocol = protocol;
        this.srcIps = srcIps;
        this.dstIps = dstIps;
        this.srcGroupIds = srcGroupIds;
        this.dstGroupIds = dstGroupIds;
        this.randomId = randomId;
    }

    /**
     * Lets Jackson create an empty instance and then fill it through the annotated setters.
     */
    public CorrelatedFlowSample() {}
}
