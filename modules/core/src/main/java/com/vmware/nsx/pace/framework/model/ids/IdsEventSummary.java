/*
 * Describes one IDS event summary row. signatureId is the only dimension declared here, and most
 * other fields carry an aggregator spec that names the field itself as its source. String and byte
 * fields use last-value aggregators ordered by eventTime, and totalAttempts is a COUNT. Three name
 * fields have no spec, so they are filled only by setters or by incoming JSON. The getters and
 * setters just read and write the fields.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;

/**
 * During Jackson binding, JSON properties with no matching field or setter are skipped instead of
 * raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdsEventSummary extends AbstractIdsEvent {
    /**
     * The value equals the field name, so a result column named by this spec binds to the
     * totalAttempts property.
     */
    private static final String TOTAL_ATTEMPTS = "totalAttempts";

    /**
     * This is the only dimension declared in this class. Every other annotated field here is an
     * aggregator.
     */
    @DimensionSpec(fieldName = "signatureId", name = "signatureId")
    private String signatureId;

    /**
     * STRING_LAST with eventTime keeps the value from the event with the latest eventTime. For
     * example, A at time 100 and B at time 200 give B. Every string field below with the same spec
     * works the same way.
     */
    @AggregatorSpec(name = "sourceIpAddress", fieldName = "sourceIpAddress", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String sourceIpAddress;

    @AggregatorSpec(name = "sourceVmUuid", fieldName = "sourceVmUuid", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String sourceVmUuid;

    @AggregatorSpec(name = "vmUuid", fieldName = "vmUuid", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String vmUuid;

    /**
     * This field has no spec annotation, so it is neither a dimension nor an aggregation. It stays
     * null unless setSiteName is called or the JSON carries it.
     */
    private String siteName;

    @AggregatorSpec(name = "eventOriginSite", fieldName = "eventOriginSite", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String eventOriginSite;

    /**
     * Only the type is aggregated, not the name. This name is filled by its setter or by JSON,
     * like siteName.
     */
    private String sourceComputeName;

    @AggregatorSpec(name = "sourceComputeType", fieldName = "sourceComputeType", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String sourceComputeType;

    /**
     * Ports are held as text, so the string last-value aggregator applies to them rather than a
     * numeric one.
     */
    @AggregatorSpec(name = "sourcePort", fieldName = "sourcePort", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String sourcePort;

    @AggregatorSpec(name = "destinationIpAddress", fieldName = "destinationIpAddress", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String destinationIpAddress;

    @AggregatorSpec(name = "destinationVmUuid", fieldName = "destinationVmUuid", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String destinationVmUuid;

    /**
     * This name has no spec, like sourceComputeName, while destinationComputeType below is
     * aggregated.
     */
    private String destinationComputeName;

    @AggregatorSpec(name = "destinationComputeType", fieldName = "destinationComputeType", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String destinationComputeType;

    @AggregatorSpec(name = "destinationPort", fieldName = "destinationPort", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String destinationPort;

    @AggregatorSpec(name = "flowDirSimilarToAttack", fieldName = "flowDirSimilarToAttack", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String flowDirSimilarToAttack;

    @AggregatorSpec(name = "flowDirectionInbound", fieldName = "flowDirectionInbound", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String flowDirectionInbound;

    @AggregatorSpec(name = "eventDirection", fieldName = "eventDirection", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String eventDirection;

    @AggregatorSpec(name = "appProtocol", fieldName = "appProtocol", aggregatorType = AggregatorType.STRING_LAST, timeColumn = "eventTime")
    private String appProtocol;

    /**
     * The LONG_LAST aggregator keeps the latest event's value rather than adding them up. For
     * example, 500 bytes at time 100 and 300 bytes at time 200 give 300, not 800.
     */
    @AggregatorSpec(name = "bytesToClient", fieldName = "bytesToClient", aggregatorType = AggregatorType.LONG_LAST, timeColumn = "eventTime")
    private Long   bytesToClient;

    @AggregatorSpec(name = "bytesToServer", fieldName = "bytesToServer", aggregatorType = AggregatorType.LONG_LAST, timeColumn = "eventTime")
    private Long   bytesToServer;

    /**
     * Unlike the other specs, this one gives no fieldName and no timeColumn, so the annotation
     * defaults apply.
     */
    @AggregatorSpec(name = TOTAL_ATTEMPTS, aggregatorType = AggregatorType.COUNT)
    private Long   totalAttempts;

    public String getSignatureId() {
        return signatureId;
    }

    public String getSourceIpAddress() {
        return sourceIpAddress;
    }

    public String getSourceVmUuid() {
        return sourceVmUuid;
    }

    public String getVmUuid() {
        return vmUuid;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getEventOriginSite() {
        return eventOriginSite;
    }

    public String getSourceComputeName() {
        return sourceComputeName;
    }

    public String getSourceComputeType() {
        return sourceComputeType;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public String getDestinationIpAddress() {
        return destinationIpAddress;
    }

    public String getDestinationVmUuid() {
        return destinationVmUuid;
    }

    public String getDestinationComputeName() {
        return destinationComputeName;
    }

    public String getDestinationComputeType() {
        return destinationComputeType;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public String getFlowDirSimilarToAttack() {
        return flowDirSimilarToAttack;
    }

    public String getFlowDirectionInbound() {
        return flowDirectionInbound;
    }

    public String getEventDirection() {
        return eventDirection;
    }

    public String getAppProtocol() {
        return appProtocol;
    }

    public Long getBytesToClient() {
        return bytesToClient;
    }

    public Long getBytesToServer() {
        return bytesToServer;
    }

    public Long getTotalAttempts() {
        return totalAttempts;
    }

    public void setSignatureId(final String signatureId) {
        this.signatureId = signatureId;
    }

    public void setSourceIpAddress(final String sourceIpAddress) {
        this.sourceIpAddress = sourceIpAddress;
    }

    public void setSourceVmUuid(final String sourceVmUuid) {
        this.sourceVmUuid = sourceVmUuid;
    }

    public void setVmUuid(final String vmUuid) {
        this.vmUuid = vmUuid;
    }

    /**
     * This setter and the setters for the two compute names are the only code paths that fill the
     * unannotated fields.
     */
    public void setSiteName(final String siteName) {
        this.siteName = siteName;
    }

    public void setEventOriginSite(final String eventOriginSite) {
        this.eventOriginSite = eventOriginSite;
    }

    public void setSourceComputeName(final String sourceComputeName) {
        this.sourceComputeName = sourceComputeName;
    }

    public void setSourceComputeType(final String sourceComputeType) {
        this.sourceComputeType = sourceComputeType;
    }

    public void setSourcePort(final String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public void setDestinationIpAddress(final String destinationIpAddress) {
        this.destinationIpAddress = destinationIpAddress;
    }

    public void setDestinationVmUuid(final String destinationVmUuid) {
        this.destinationVmUuid = destinationVmUuid;
    }

    public void setDestinationComputeName(final String destinationComputeName) {
        this.destinationComputeName = destinationComputeName;
    }

    public void setDestinationComputeType(final String destinationComputeType) {
        this.destinationComputeType = destinationComputeType;
    }

    public void setDestinationPort(final String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public void setFlowDirSimilarToAttack(final String flowDirSimilarToAttack) {
        this.flowDirSimilarToAttack = flowDirSimilarToAttack;
    }

    public void setFlowDirectionInbound(final String flowDirectionInbound) {
        this.flowDirectionInbound = flowDirectionInbound;
    }

    public void setEventDirection(final String eventDirection) {
        this.eventDirection = eventDirection;
    }

    public void setAppProtocol(final String appProtocol) {
        this.appProtocol = appProtocol;
    }

    public void setBytesToClient(final Long bytesToClient) {
        this.bytesToClient = bytesToClient;
    }

    public void setBytesToServer(final Long bytesToServer) {
        this.bytesToServer = bytesToServer;
    }

    public void setTotalAttempts(final Long totalAttempt) {
        this.totalAttempts = totalAttempt;
    }
}
