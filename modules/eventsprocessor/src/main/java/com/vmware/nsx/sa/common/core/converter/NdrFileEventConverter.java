/*
 * Converts internal file inspection events and verdict updates into protobuf FileEventMsg
 * messages. toNdrFileEvent builds the file part, the detection part, a flow-info view and a
 * single-endpoint view of the traffic. It then wraps them as a file transfer event when node type
 * is 2, or as an endpoint file event when it is 1; any other node type yields a FileEventMsg with
 * no event set. Optional fields go through setIfNotNull or an emptiness check, so absent source
 * values leave the protobuf field unset. Each call creates its own builders and the only field is
 * the logger.
 */
package com.vmware.nsx.sa.common.core.converter;

import com.google.common.net.InetAddresses;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.IpMaskTypeEnum;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.springframework.stereotype.Component;

import vmware.nsx.CoreTypes.FqdnMsg;
import vmware.nsx.CoreTypes.IpAddressMsg;
import vmware.nsx.CoreTypes.UuidMsg;
import vmware.nsx.ndr.CloudConnector.EndpointFileEventMsg;
import vmware.nsx.ndr.CloudConnector.FileDetectionInfoMsg;
import vmware.nsx.ndr.CloudConnector.FileEventMsg;
import vmware.nsx.ndr.CloudConnector.FileMsg;
import vmware.nsx.ndr.CloudConnector.FileTransferEventMsg;
import vmware.nsx.ndr.CloudConnector.FileVerdictUpdateEventMsg;
import vmware.nsx.ndr.CloudConnector.FlowEndpointMsg;
import vmware.nsx.ndr.CloudConnector.FlowInfoMsg;
import vmware.nsx.ndr.CloudConnector.HttpRequestMsg;

@Component
public class NdrFileEventConverter {

    private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Map the data and convert it to NDR msg
     * @param fileInspectionEvent PAI file event object
     * @return corresponding NDR msg
     */
    public FileEventMsg toNdrFileEvent(FileInspectionEvent fileInspectionEvent) {
        logger.debug("Converting FileInspectionEvent model to NDR FileEventMsg");
        // All four parts are built before the node type is checked. The transfer branch uses
        // flowInfoMsg and the endpoint branch uses flowEndpointMsg, so one of the two is built but
        // not used.
        FileMsg fileMsg = populateFileMsg(fileInspectionEvent, FileMsg.newBuilder());

        FileDetectionInfoMsg fileDetectionInfoMsg = populateFileDetectionInfoMsg(
                fileInspectionEvent, FileDetectionInfoMsg.newBuilder());

        FlowInfoMsg flowInfoMsg = populateFlowInfoMsg(fileInspectionEvent, FlowInfoMsg.newBuilder());

        FlowEndpointMsg flowEndpointMsg = populateFLowEndpointMsg(fileInspectionEvent);

        FileEventMsg.Builder fileEventMsgBuilder = FileEventMsg.newBuilder();

        // Node type 2 matches TRANSPORT_NODE_TYPE_GATEWAY in getTransportNodeType and 1 matches
        // TRANSPORT_NODE_TYPE_HOST, so the event kind chosen here agrees with the node type
        // reported in the flow info. For example, node type 3 skips both branches, and build
        // returns a message whose event case is unset.
        if (2 == fileInspectionEvent.getNodeType()) {
            FileTransferEventMsg fileTransferEventMsg = populateFileTransferMsg(fileInspectionEvent,
                    fileMsg,
                    fileDetectionInfoMsg,
                    flowInfoMsg,
                    FileTransferEventMsg.newBuilder());
            fileEventMsgBuilder.setFileTransferEvent(fileTransferEventMsg);
        } else if (1 == fileInspectionEvent.getNodeType()) {
            EndpointFileEventMsg endpointFileEventMsg = populateEndpointFileEventMsg(fileInspectionEvent,
                    fileMsg,
                    fileDetectionInfoMsg,
                    flowEndpointMsg,
                    EndpointFileEventMsg.newBuilder());
            fileEventMsgBuilder.setEndpointFileEvent(endpointFileEventMsg);
        }

        return fileEventMsgBuilder.build();
    }

    /**
     * Map the data and convert it to NDR FileVerdictUpdateEvent msg
     * @param sha1 of File Verdict object
     * @param sha256 of File Verdict object
     * @param md5 of File Verdict object
     * @param analystUuid File Verdict object
     * @param verdict File Verdict object
     * @param score of File Verdict object
     * @return corresponding NDR FileVerdictUpdateEventMsg
     */
    public FileEventMsg toNdrFileVerdictUpdateEvent(String sha1, String sha256, String md5, String analystUuid,
                                                    String verdict, int score) {
        logger.debug("Populate FileVerdictUpdateEventMsg to send to NDR");
        // The arguments go straight to builder setters, so sha1, sha256, md5 and analystUuid must
        // be non-null; protobuf setters throw NullPointerException on null.
        FileMsg fileMsg = FileMsg.newBuilder().setSha1Hash(sha1).setMd5Hash(md5).setSha256Hash(sha256).build();

        // verdict must be the exact name of a FileVerdict constant, otherwise valueOf throws
        // IllegalArgumentException. The update timestamp is the conversion time in epoch
        // milliseconds, not an inspection time as in populateFileDetectionInfoMsg.
        FileDetectionInfoMsg fileDetectionInfoMsg = FileDetectionInfoMsg.newBuilder().setAnalystTaskUuid(analystUuid)
                                                            .setVerdict(FileDetectionInfoMsg.FileVerdict.valueOf(verdict)).setScore(score)
                                                            .setUpdateTimestamp(System.currentTimeMillis()).build();

        FileVerdictUpdateEventMsg fileVerdictUpdateEventMsg = FileVerdictUpdateEventMsg
                .newBuilder().setFile(fileMsg).setDetectionInfo(fileDetectionInfoMsg).build();

        FileEventMsg fileEventMsg = FileEventMsg.newBuilder()
                .setFileVerdictUpdateEvent(fileVerdictUpdateEventMsg).build();

        return fileEventMsg;
    }

    private FileTransferEventMsg populateFileTransferMsg(FileInspectionEvent fileInspectionEvent,
                                                         FileMsg fileMsg,
                                                         FileDetectionInfoMsg fileDetectionInfoMsg,
                                                         FlowInfoMsg flowInfoMsg,
                                                         FileTransferEventMsg.Builder fileTransferBuilder) {
        logger.debug("Populate FileTransferEventMsg to send to NDR");
        // The three messages passed in come from populate methods that always return a built
        // message, so these setters always run.
        setIfNotNull(fileTransferBuilder::setFile, fileMsg);
        setIfNotNull(fileTransferBuilder::setDetectionInfo, fileDetectionInfoMsg);
        setIfNotNull(fileTransferBuilder::setFlowInfo, flowInfoMsg);
        setIfNotNull(fileTransferBuilder::setBlock, fileInspectionEvent.isBlocked());

        return fileTransferBuilder.build();
    }

    private EndpointFileEventMsg populateEndpointFileEventMsg(FileInspectionEvent fileInspectionEvent,
                                                              FileMsg fileMsg,
                                                              FileDetectionInfoMsg fileDetectionInfoMsg,
                                                              FlowEndpointMsg flowEndpointMsg,
                                                              EndpointFileEventMsg.Builder endpointFileEventBuilder) {
        logger.debug("Populate EndpointFileEventMsg to send to NDR");
        setIfNotNull(endpointFileEventBuilder::setFile, fileMsg);
        setIfNotNull(endpointFileEventBuilder::setDetectionInfo, fileDetectionInfoMsg);
        setIfNotNull(endpointFileEventBuilder::setBlock, fileInspectionEvent.isBlocked());
        // The action is DELETED when the event was blocked and DETECTED otherwise. The detection
        // context is always FILE_CREATED.
        setIfNotNull(endpointFileEventBuilder::setAction, getEndpointFileAction(fileInspectionEvent));
        setIfNotNull(endpointFileEventBuilder::setDetectionContext, getEndpointFileDetectionContext());
        // This endpoint comes from populateFLowEndpointMsg, which merges client and server into
        // one message and carries no IP mask.
        setIfNotNull(endpointFileEventBuilder::setEndpoint, flowEndpointMsg);
        setIfNotNull(endpointFileEventBuilder::setEventStartTime, fileInspectionEvent.getStartTime());
        setIfNotNull(endpointFileEventBuilder::setEventEndTime, fileInspectionEvent.getEndTime());

        return endpointFileEventBuilder.build();
    }

    private FlowInfoMsg populateFlowInfoMsg(FileInspectionEvent fileInspectionEvent,
                                            FlowInfoMsg.Builder flowInfoMsgBuilder) {
        // Here client and server each get their own FlowEndpointMsg, including the IP mask. A null
        // mask leaves that field unset because getIpMaskType returns null for it.
        if (fileInspectionEvent.hasClient()) {
            FlowEndpointMsg.Builder clientBuilder = FlowEndpointMsg.newBuilder();
            setFqdn(clientBuilder, fileInspectionEvent.getClientFqdn());
            setIpAddress(clientBuilder, fileInspectionEvent.getClientIp());
            setVmUuid(clientBuilder, fileInspectionEvent.getClientVmId());
            setIfNotNull(clientBuilder::setIpMask, getIpMaskType(fileInspectionEvent.getClientIpMask()));
            flowInfoMsgBuilder.setClient(clientBuilder.build());
        }

        if (fileInspectionEvent.hasServer()) {
            FlowEndpointMsg.Builder serverBuilder = FlowEndpointMsg.newBuilder();
            setFqdn(serverBuilder, fileInspectionEvent.getServerFqdn());
            setIpAddress(serverBuilder, fileInspectionEvent.getServerIp());
            setVmUuid(serverBuilder, fileInspectionEvent.getServerVmId());
            setIfNotNull(serverBuilder::setIpMask, getIpMaskType(fileInspectionEvent.getServerIpMask()));
            flowInfoMsgBuilder.setServer(serverBuilder.build());
        }

        // The protocol string must be an exact ApplicationProtocol constant name, otherwise
        // valueOf throws IllegalArgumentException and the whole conversion fails. A null or empty
        // protocol skips the field.
        if (StringUtils.isNotEmpty(fileInspectionEvent.getApplicationProtocol())) {
            setIfNotNull(flowInfoMsgBuilder::setApplicationProtocol,
                    FlowInfoMsg.ApplicationProtocol.valueOf(fileInspectionEvent.getApplicationProtocol()));
        }

        setIfNotNull(flowInfoMsgBuilder::setIsFileUpload, fileInspectionEvent.isFileUpload());
        setIfNotNull(flowInfoMsgBuilder::setClientPort, fileInspectionEvent.getClientPort());
        setIfNotNull(flowInfoMsgBuilder::setServerPort, fileInspectionEvent.getServerPort());
        setIfNotNull(flowInfoMsgBuilder::setEventStartTime, fileInspectionEvent.getStartTime());
        setIfNotNull(flowInfoMsgBuilder::setEventEndTime, fileInspectionEvent.getEndTime());
        // fromString returns null for a null or empty transport node id, which setIfNotNull then
        // skips. A malformed id throws instead.
        setIfNotNull(flowInfoMsgBuilder::setTransportNodeUuid, fromString(fileInspectionEvent.getTnId()));
        setIfNotNull(flowInfoMsgBuilder::setTransportNodeType, getTransportNodeType(fileInspectionEvent));
        // populateHttpRequestMsg always returns a built message, so the flow info always carries
        // an HttpRequestMsg, possibly with every field unset.
        setIfNotNull(flowInfoMsgBuilder::setHttpRequest, populateHttpRequestMsg(fileInspectionEvent));

        return flowInfoMsgBuilder.build();
    }

    private HttpRequestMsg populateHttpRequestMsg(FileInspectionEvent fileInspectionEvent) {
        HttpRequestMsg.Builder httpRequestMsgBuilder = HttpRequestMsg.newBuilder();

        if (StringUtils.isNotEmpty(fileInspectionEvent.getHttpDomain())) {
            setIfNotNull(httpRequestMsgBuilder::setDomain,
                    FqdnMsg.newBuilder().setFqdn(fileInspectionEvent.getHttpDomain()).build());
        }

        if (StringUtils.isNotEmpty(fileInspectionEvent.getHttpMethod())) {
            // The method string must match an HttpMethod constant name exactly, case included, or
            // valueOf throws.
            setIfNotNull(httpRequestMsgBuilder::setMethod,
                    HttpRequestMsg.HttpMethod.valueOf(fileInspectionEvent.getHttpMethod()));
        }

        setIfNotNull(httpRequestMsgBuilder::setPath, fileInspectionEvent.getPath());
        setIfNotNull(httpRequestMsgBuilder::setReferer, fileInspectionEvent.getReferer());
        setIfNotNull(httpRequestMsgBuilder::setUserAgent, fileInspectionEvent.getUserAgent());
        setIfNotNull(httpRequestMsgBuilder::setContentDispositionFilename, fileInspectionEvent.getContentDispositionFileName());

        return httpRequestMsgBuilder.build();
    }

    private FlowEndpointMsg populateFLowEndpointMsg(FileInspectionEvent fileInspectionEvent) {
        FlowEndpointMsg.Builder flowEndpointMsgBuilder = FlowEndpointMsg.newBuilder();

        if (fileInspectionEvent.hasClient()) {
            setFqdn(flowEndpointMsgBuilder, fileInspectionEvent.getClientFqdn());
            setIpAddress(flowEndpointMsgBuilder, fileInspectionEvent.getClientIp());
            setVmUuid(flowEndpointMsgBuilder, fileInspectionEvent.getClientVmId());
        }

        if (fileInspectionEvent.hasServer()) {
            setFqdn(flowEndpointMsgBuilder, fileInspectionEvent.getServerFqdn());
            setIpAddress(flowEndpointMsgBuilder, fileInspectionEvent.getServerIp());
            setVmUuid(flowEndpointMsgBuilder, fileInspectionEvent.getServerVmId());
        }

        return flowEndpointMsgBuilder.build();
    }

    private FileDetectionInfoMsg populateFileDetectionInfoMsg(FileInspectionEvent fileInspectionEvent,
                                                              FileDetectionInfoMsg.Builder fileDetectionInfoMsgBuilder) {
        // The same exact-name rule as the protocol applies: an unknown verdict string makes
        // valueOf throw IllegalArgumentException.
        if (StringUtils.isNotEmpty(fileInspectionEvent.getVerdict())) {
            setIfNotNull(fileDetectionInfoMsgBuilder::setVerdict,
                    FileDetectionInfoMsg.FileVerdict.valueOf(fileInspectionEvent.getVerdict()));
        }

        setIfNotNull(fileDetectionInfoMsgBuilder::setScore, fileInspectionEvent.getScore());
        setIfNotNull(fileDetectionInfoMsgBuilder::setAnalystTaskUuid, fileInspectionEvent.getAnalystUuid());
        // Here the inspection time is the update timestamp, whereas toNdrFileVerdictUpdateEvent
        // stamps the current time.
        setIfNotNull(fileDetectionInfoMsgBuilder::setUpdateTimestamp, fileInspectionEvent.getInspectionTime());

        return fileDetectionInfoMsgBuilder.build();
    }

    private FileMsg populateFileMsg(FileInspectionEvent fileInspectionEvent,
                                    FileMsg.Builder fileMsgBuilder) {
        // Each hash and attribute is copied only when non-null. An empty string is not null, so it
        // is still set.
        setIfNotNull(fileMsgBuilder::setSha256Hash, fileInspectionEvent.getSha256());
        setIfNotNull(fileMsgBuilder::setSha1Hash, fileInspectionEvent.getSha1());
        setIfNotNull(fileMsgBuilder::setMd5Hash, fileInspectionEvent.getMd5());
        setIfNotNull(fileMsgBuilder::setFileName, fileInspectionEvent.getFileName());
        // The file type string is stored in the file-class field.
        setIfNotNull(fileMsgBuilder::setLastlineFileClass, fileInspectionEvent.getFileType());
        setIfNotNull(fileMsgBuilder::setFileSize, fileInspectionEvent.getFileSize());

        return fileMsgBuilder.build();
    }

    /**
     * Splits the UUID's 128 bits into two signed longs: left holds the most significant 64 bits
     * and right the least. For example, 00000000-0000-0001-0000-000000000002 gives left 1 and
     * right 2. Null or empty input returns null; any other string not in UUID form makes
     * UUID.fromString throw IllegalArgumentException.
     */
    private static UuidMsg fromString(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }

        UUID localUuid = UUID.fromString(uuid);

        return UuidMsg.newBuilder()
                .setLeft(localUuid.getMostSignificantBits())
                .setRight(localUuid.getLeastSignificantBits())
                .build();
    }

    private int ipv4ToInt(String ipAddress) {
        return InetAddresses.coerceToInteger(InetAddresses.forString(ipAddress));
    }

    /**
     * Converts given list of PAI file events to list of NDR format
     * @param fileInspectionEvents list of events in PAI
     * @return list of corresponding events in NDR format
     */
    public List<FileEventMsg> toFileInspectionEventsList(List<FileInspectionEvent> fileInspectionEvents) {
        List<FileEventMsg> fileEventMsgList = new ArrayList<>();
        // Output order follows input order. An exception from any event, such as an unknown enum
        // name, propagates, and no list is returned.
        fileInspectionEvents.forEach(msg -> fileEventMsgList.add(toNdrFileEvent(msg)));
        return fileEventMsgList;
    }

    /**
     * Protobuf builder setters throw NullPointerException on null, so absent values are skipped
     * here and the field keeps its default.
     */
    private <T> void setIfNotNull(final Consumer<T> setter, final T value){
        if (value != null) {
            setter.accept(value);
        }
    }

    /**
     * A null or empty fqdn leaves any earlier value on the builder untouched, which matters where
     * client and server share one builder.
     */
    private void setFqdn(FlowEndpointMsg.Builder builder, String fqdn) {
        if (StringUtils.isNotEmpty(fqdn)) {
            builder.setFqdn(fqdn);
        }
    }

    /**
     * Returns null for a null mask so that setIfNotNull leaves the field unset.
     * IP_MASK_TYPE_INVALID, the only other constant, falls to the default branch.
     */
    private FlowEndpointMsg.IpMaskType getIpMaskType(IpMaskTypeEnum ipMaskTypeEnum) {
        if (ipMaskTypeEnum == null) {
            return null;
        }
        switch (ipMaskTypeEnum) {
            case IP_MASK_TYPE_PUBLIC:
                return FlowEndpointMsg.IpMaskType.IP_MASK_TYPE_PUBLIC;
            case IP_MASK_TYPE_PRIVATE:
                return FlowEndpointMsg.IpMaskType.IP_MASK_TYPE_PRIVATE;
            default:
                return FlowEndpointMsg.IpMaskType.IP_MASK_TYPE_INVALID;
        }
    }

    private EndpointFileEventMsg.EndpointFileAction getEndpointFileAction(FileInspectionEvent fileInspectionEvent) {
        if (fileInspectionEvent.isBlocked()) {
            return EndpointFileEventMsg.EndpointFileAction.ENDPOINT_FILE_ACTION_DELETED;
        }

        return EndpointFileEventMsg.EndpointFileAction.ENDPOINT_FILE_ACTION_DETECTED;
    }

    /**
     * Uses the same node type numbers as toNdrFileEvent. Any other value maps to INVALID rather
     * than failing.
     */
    private FlowInfoMsg.TransportNodeType getTransportNodeType(FileInspectionEvent fileInspectionEvent) {
        if (2 == fileInspectionEvent.getNodeType()) {
            return FlowInfoMsg.TransportNodeType.TRANSPORT_NODE_TYPE_GATEWAY;
        } else if (1 == fileInspectionEvent.getNodeType()) {
            return FlowInfoMsg.TransportNodeType.TRANSPORT_NODE_TYPE_HOST;
        }

        return FlowInfoMsg.TransportNodeType.TRANSPORT_NODE_TYPE_INVALID;
    }

    private EndpointFileEventMsg.EndpointFileDetectionContext getEndpointFileDetectionContext() {
        return EndpointFileEventMsg.EndpointFileDetectionContext.ENDPOINT_FILE_DETECTION_CONTEXT_FILE_CREATED;
    }

    private void setIpAddress(FlowEndpointMsg.Builder builder, String ipAddress) {
        // Only dotted IPv4 literals are encoded. An IPv6 or unparsable address is skipped, and the
        // endpoint then has no IP.
        if (StringUtils.isNotEmpty(ipAddress) && InetAddressUtils.isIPv4Address(ipAddress)) {
            IpAddressMsg ipAddressMsg = IpAddressMsg.newBuilder().setIpv4(ipv4ToInt(ipAddress)).build();
            builder.setIpAddress(ipAddressMsg);
        }
    }

    private void setVmUuid(FlowEndpointMsg.Builder builder, String vmUuid) {
        if (StringUtils.isNotEmpty(vmUuid)) {
            // A non-empty but malformed vmUuid throws IllegalArgumentException from fromString.
            builder.setVmUuid(fromString(vmUuid));
        }
    }
}
