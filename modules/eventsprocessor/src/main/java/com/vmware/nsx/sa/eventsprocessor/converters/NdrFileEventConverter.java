/*
 * Converts FileInspectionEvent records into FileEventMsg messages by building four nested parts in
 * turn: file hashes and metadata, the detection verdict and score, the flow endpoints with
 * optional HTTP request details, and finally a file-transfer event that wraps the first three
 * together with the block flag. Each value passes a null or emptiness check before its setter, so
 * absent values stay unset on the builders. Enum fields given as strings are mapped by exact
 * constant name, IPv4 text is packed into an int, and UUID text is split into two longs. The list
 * method runs the single-event conversion on each input in order.
 */
package com.vmware.nsx.sa.eventsprocessor.converters;

import com.google.common.net.InetAddresses;
import com.vmware.nsx.sa.eventsprocessor.model.FileInspectionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.springframework.stereotype.Component;

import vmware.nsx.CoreTypes;
import vmware.nsx.CoreTypes.FqdnMsg;
import vmware.nsx.CoreTypes.IpAddressMsg;
import vmware.nsx.CoreTypes.UuidMsg;
import vmware.nsx.ndr.CloudConnector;
import vmware.nsx.ndr.CloudConnector.FileDetectionInfoMsg;
import vmware.nsx.ndr.CloudConnector.FileDetectionInfoMsg.FileVerdict;
import vmware.nsx.ndr.CloudConnector.FileEventMsg;
import vmware.nsx.ndr.CloudConnector.FileMsg;
import vmware.nsx.ndr.CloudConnector.FileTransferEventMsg;
import vmware.nsx.ndr.CloudConnector.FlowEndpointMsg;
import vmware.nsx.ndr.CloudConnector.FlowInfoMsg;
import vmware.nsx.ndr.CloudConnector.HttpRequestMsg;
import vmware.nsx.ndr.CloudConnector.HttpRequestMsg.HttpMethod;

@Component
public class NdrFileEventConverter {

    /**
     * Builds the file, detection and flow parts independently from the same event, then hands all
     * three to the file-transfer step. Only the file-transfer variant of FileEventMsg is ever set
     * here.
     */
    public CloudConnector.FileEventMsg toNdrFileEvent(FileInspectionEvent fileInspectionEvent) {

        FileMsg.Builder fileMsgBuilder = FileMsg.newBuilder();
        FileMsg fileMsg = populateFileMsg(fileInspectionEvent, fileMsgBuilder);

        FileDetectionInfoMsg.Builder fileDetectionInfoMsgBuilder =
            FileDetectionInfoMsg.newBuilder();
        FileDetectionInfoMsg fileDetectionInfoMsg =
            populateFileDetectionInfoMsg(fileInspectionEvent, fileDetectionInfoMsgBuilder);

        FlowInfoMsg.Builder flowInfoMsgBuilder = FlowInfoMsg.newBuilder();
        FlowInfoMsg flowInfoMsg = populateFlowInfoMsg(fileInspectionEvent, flowInfoMsgBuilder);

        FileTransferEventMsg.Builder fileTransferBuilder = FileTransferEventMsg.newBuilder();
        FileTransferEventMsg fileTransferEventMsg =
            populateFileTransferMsg(fileInspectionEvent, fileMsg, fileDetectionInfoMsg, flowInfoMsg,
                fileTransferBuilder);

        FileEventMsg fileEventMsg = FileEventMsg.newBuilder()
                                        .setFileTransferEvent(fileTransferEventMsg)
                                        .build();
        return fileEventMsg;
    }

    /**
     * When called from toNdrFileEvent, the three message arguments are always built and non-null.
     * isBlocked() returns a primitive that is boxed, so the block flag is always written,
     * including false.
     */
    private FileTransferEventMsg populateFileTransferMsg(FileInspectionEvent fileInspectionEvent,
        FileMsg fileMsg, FileDetectionInfoMsg fileDetectionInfoMsg, FlowInfoMsg flowInfoMsg,
        FileTransferEventMsg.Builder fileTransferBuilder) {

        setIfNotNull(fileTransferBuilder::setFile, fileMsg);
        setIfNotNull(fileTransferBuilder::setDetectionInfo, fileDetectionInfoMsg);
        setIfNotNull(fileTransferBuilder::setFlowInfo, flowInfoMsg);
        setIfNotNull(fileTransferBuilder::setBlock, fileInspectionEvent.isBlocked());

        return fileTransferBuilder.build();
    }

    private FlowInfoMsg populateFlowInfoMsg(FileInspectionEvent fileInspectionEvent,
        FlowInfoMsg.Builder flowInfoMsgBuilder) {

        // An endpoint is attached only if its IP, FQDN or VM id is non-empty. A client whose only
        // identifier is a non-IPv4 address is still attached, but setIpAddress skips that address,
        // so the endpoint carries no fields.
        if (fileInspectionEvent.hasClient()) {
            FlowEndpointMsg.Builder clientBuilder = FlowEndpointMsg.newBuilder();

            setFqdn(clientBuilder, fileInspectionEvent.getClientFqdn());
            setIpAddress(clientBuilder, fileInspectionEvent.getClientIp());
            setVmUuid(clientBuilder, fileInspectionEvent.getClientVmId());

            flowInfoMsgBuilder.setClient(clientBuilder.build());
        }

        if (fileInspectionEvent.hasServer()) {
            FlowEndpointMsg.Builder serverBuilder = FlowEndpointMsg.newBuilder();

            setFqdn(serverBuilder, fileInspectionEvent.getServerFqdn());
            setIpAddress(serverBuilder, fileInspectionEvent.getServerIp());
            setVmUuid(serverBuilder, fileInspectionEvent.getServerVmId());

            flowInfoMsgBuilder.setServer(serverBuilder.build());
        }

        // valueOf needs the exact constant name, so a value such as a lowercase spelling throws
        // IllegalArgumentException and fails the whole conversion.
        if (StringUtils.isNotEmpty(fileInspectionEvent.getApplicationProtocol())) {
            setIfNotNull(flowInfoMsgBuilder::setApplicationProtocol,
                FlowInfoMsg.ApplicationProtocol.valueOf(fileInspectionEvent.getApplicationProtocol()));
        }

        // These getters return primitives that are boxed and never null, so every one is written.
        // Unset defaults such as a port or start time of -1 are sent as -1.
        setIfNotNull(flowInfoMsgBuilder::setIsFileUpload, fileInspectionEvent.isFileUpload());
        setIfNotNull(flowInfoMsgBuilder::setClientPort, fileInspectionEvent.getClientPort());
        setIfNotNull(flowInfoMsgBuilder::setServerPort, fileInspectionEvent.getServerPort());
        setIfNotNull(flowInfoMsgBuilder::setEventStartTime, fileInspectionEvent.getStartTime());
        setIfNotNull(flowInfoMsgBuilder::setEventEndTime, fileInspectionEvent.getEndTime());
        // populateHttpRequestMsg always returns a built message, so an HTTP request is attached
        // even when none of its fields were set.
        setIfNotNull(flowInfoMsgBuilder::setHttpRequest, populateHttpRequestMsg(fileInspectionEvent));

        return flowInfoMsgBuilder.build();
    }

    private HttpRequestMsg populateHttpRequestMsg(FileInspectionEvent fileInspectionEvent) {
        HttpRequestMsg.Builder httpRequestMsgBuilder = HttpRequestMsg.newBuilder();

        // The domain string is wrapped in an FqdnMsg rather than set directly, and it is skipped
        // when empty.
        if (StringUtils.isNotEmpty(fileInspectionEvent.getHttpDomain())) {
            setIfNotNull(httpRequestMsgBuilder::setDomain, FqdnMsg.newBuilder()
                .setFqdn(fileInspectionEvent.getHttpDomain()).build());
        }

        if (StringUtils.isNotEmpty(fileInspectionEvent.getHttpMethod())) {
            // Like the other enum mappings, an HTTP method string with no matching constant throws
            // IllegalArgumentException.
            setIfNotNull(httpRequestMsgBuilder::setMethod,
                HttpMethod.valueOf(fileInspectionEvent.getHttpMethod()));
        }

        setIfNotNull(httpRequestMsgBuilder::setPath, fileInspectionEvent.getPath());
        setIfNotNull(httpRequestMsgBuilder::setReferer, fileInspectionEvent.getReferer());
        setIfNotNull(httpRequestMsgBuilder::setUserAgent, fileInspectionEvent.getUserAgent());
        setIfNotNull(httpRequestMsgBuilder::setContentDispositionFilename,
            fileInspectionEvent.getContentDispositionFileName());

        return httpRequestMsgBuilder.build();
    }

    private FileDetectionInfoMsg populateFileDetectionInfoMsg(
        FileInspectionEvent fileInspectionEvent,
        FileDetectionInfoMsg.Builder fileDetectionInfoMsgBuilder) {

        if (StringUtils.isNotEmpty(fileInspectionEvent.getVerdict())) {
            setIfNotNull(fileDetectionInfoMsgBuilder::setVerdict,
                FileVerdict.valueOf(fileInspectionEvent.getVerdict()));
        }

        // A score or inspection time still at its -1 default is forwarded as -1, because the boxed
        // primitive is never null.
        setIfNotNull(fileDetectionInfoMsgBuilder::setScore, fileInspectionEvent.getScore());
        setIfNotNull(fileDetectionInfoMsgBuilder::setAnalystTaskUuid,
            fileInspectionEvent.getAnalystUuid());
        setIfNotNull(fileDetectionInfoMsgBuilder::setUpdateTimestamp,
            fileInspectionEvent.getInspectionTime());

        return fileDetectionInfoMsgBuilder.build();
    }


    private FileMsg populateFileMsg(FileInspectionEvent fileInspectionEvent,
        FileMsg.Builder fileMsgBuilder) {

        // The hash and name strings are skipped when null. The file size is a primitive, so it is
        // always set, and it is -1 when unknown.
        setIfNotNull(fileMsgBuilder::setSha256Hash, fileInspectionEvent.getSha256());
        setIfNotNull(fileMsgBuilder::setSha1Hash, fileInspectionEvent.getSha1());
        setIfNotNull(fileMsgBuilder::setMd5Hash, fileInspectionEvent.getMd5());
        setIfNotNull(fileMsgBuilder::setFileName, fileInspectionEvent.getFileName());
        setIfNotNull(fileMsgBuilder::setLastlineFileClass, fileInspectionEvent.getFileType());
        setIfNotNull(fileMsgBuilder::setFileSize, fileInspectionEvent.getFileSize());

        return fileMsgBuilder.build();
    }

    /**
     * Splits the UUID into its high and low 64 bits. For example,
     * "00000000-0000-0001-0000-000000000002" gives left 1 and right 2. Malformed text makes
     * UUID.fromString throw IllegalArgumentException.
     */
    private static UuidMsg fromString(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }

        UUID localUuid = UUID.fromString(uuid);
        return CoreTypes.UuidMsg.newBuilder()
                   .setLeft(localUuid.getMostSignificantBits())
                   .setRight(localUuid.getLeastSignificantBits())
                   .build();
    }

    private int ipv4ToInt(String ipAddress) {
        return InetAddresses.coerceToInteger(InetAddresses.forString(ipAddress));
    }

    /**
     * Produces one message per input event in the same order. A null list throws
     * NullPointerException, and any failing element aborts the whole list.
     */
    public List<CloudConnector.FileEventMsg> toFileInspectionEventsList(
        List<FileInspectionEvent> fileInspectionEvents) {
        List<CloudConnector.FileEventMsg> fileEventMsgList = new ArrayList<>();
        fileInspectionEvents.forEach(msg -> {
            fileEventMsgList.add(toNdrFileEvent(msg));
        });
        return fileEventMsgList;
    }

    /**
     * Boxed primitives are never null, so this check filters only missing object values such as
     * null strings.
     */
    private <T> void setIfNotNull(final Consumer<T> setter, final T value) {
        if (value != null) {
            setter.accept(value);
        }
    }

    private void setFqdn(FlowEndpointMsg.Builder builder, String fqdn) {
        if (StringUtils.isNotEmpty(fqdn)) {
            builder.setFqdn(fqdn);
        }
    }

    private void setIpAddress(FlowEndpointMsg.Builder builder, String ipAddress) {
        // IPv6 or otherwise non-IPv4 text is dropped silently rather than rejected, and the
        // endpoint keeps its FQDN and VM id.
        if (StringUtils.isNotEmpty(ipAddress) && InetAddressUtils.isIPv4Address(ipAddress)) {
            final IpAddressMsg ipAddressMsg =
                IpAddressMsg.newBuilder().setIpv4(ipv4ToInt(ipAddress)).build();
            builder.setIpAddress(ipAddressMsg);
        }
    }

    private void setVmUuid(FlowEndpointMsg.Builder builder, String vmUuid) {
        // The emptiness check here means fromString never returns null at this call.
        if (StringUtils.isNotEmpty(vmUuid)) {
            builder.setVmUuid(fromString(vmUuid));
        }
    }

}
