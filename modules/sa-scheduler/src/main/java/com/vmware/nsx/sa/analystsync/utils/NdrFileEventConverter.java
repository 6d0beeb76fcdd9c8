/*
 * Builds protobuf CloudConnector FileEventMsg messages in two shapes: file-transfer events from
 * NdrEvent records and file-verdict-update events from AnalystTask records. For a transfer event,
 * separate builders fill the file, the detection info and the flow info, and the flow info also
 * holds the HTTP request details. These parts are nested in a FileTransferEventMsg, which is then
 * wrapped in a FileEventMsg. Optional inputs pass through setIfNotNull or empty-string checks, so
 * a missing value leaves the protobuf default instead of reaching a setter that rejects null. Both
 * list methods convert item by item and drop any item whose conversion throws, so their output can
 * be shorter than their input.
 */
package com.vmware.nsx.sa.analystsync.utils;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes.ANALYST_SYNC_EXCEPTION;

import com.google.common.net.InetAddresses;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.models.AnalystTask;
import com.vmware.nsx.sa.analystsync.models.NdrEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.springframework.stereotype.Component;

import vmware.nsx.CoreTypes;
import vmware.nsx.ndr.CloudConnector;

@Component
public class NdrFileEventConverter {

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   /**
    * Converts {@link NdrEvent} to {@link vmware.nsx.ndr.CloudConnector.FileEventMsg}
    */
  public List<CloudConnector.FileEventMsg> toNdrFileEvents(List<NdrEvent> ndrEvents) {
     // Each event converts inside its own try. One bad event, such as one with an unknown verdict
     // name, is logged with its sha256 and score and skipped while the rest still convert.
     List<CloudConnector.FileEventMsg> fileEventMsgList = new ArrayList<>();
     ndrEvents.forEach(event -> {
        try {
           CloudConnector.FileEventMsg eventMsg = toNdrFileTransferEventMsg(event);
           fileEventMsgList.add(eventMsg);
        } catch (RuntimeException e) {
           logger.error(ANALYST_SYNC_EXCEPTION.getId(), e,
                 "Failed to convert to FileTranserEventMsg with sha256 {} and score {}", event.getSha256(), event.getScore());
        }
     });

     return fileEventMsgList;
  }

   /**
    * Converts {@link NdrEvent} to {@link vmware.nsx.ndr.CloudConnector.FileEventMsg}
    */
  public CloudConnector.FileEventMsg toNdrFileTransferEventMsg(final NdrEvent ndrEvent) {

    // The three parts are built independently and then combined; none of them reads another's
    // result.
    final CloudConnector.FileMsg fileMsg = populateFileMsg(ndrEvent, CloudConnector.FileMsg.newBuilder());
    final CloudConnector.FileDetectionInfoMsg fileDetectionInfoMsg = populateFileDetectionInfoMsg(ndrEvent,
            CloudConnector.FileDetectionInfoMsg.newBuilder());
    final CloudConnector.FlowInfoMsg flowInfoMsg = populateFlowInfoMsg(ndrEvent, CloudConnector.FlowInfoMsg.newBuilder());

    final CloudConnector.FileTransferEventMsg fileTransferEventMsg = populateFileTransferMsg(ndrEvent, fileMsg,
            fileDetectionInfoMsg, flowInfoMsg, CloudConnector.FileTransferEventMsg.newBuilder());

    return CloudConnector.FileEventMsg.newBuilder().setFileTransferEvent(fileTransferEventMsg).build();
  }

  private CloudConnector.FileTransferEventMsg populateFileTransferMsg(final NdrEvent ndrEvent,
                                                                      final CloudConnector.FileMsg fileMsg,
                                                                      final CloudConnector.FileDetectionInfoMsg fileDetectionInfoMsg,
                                                                      final CloudConnector.FlowInfoMsg flowInfoMsg,
                                                                      final CloudConnector.FileTransferEventMsg.Builder fileTransferBuilder) {
    // Generated protobuf setters throw on null, so each value goes through setIfNotNull and a null
    // value leaves its field unset.
    setIfNotNull(fileTransferBuilder::setFile, fileMsg);
    setIfNotNull(fileTransferBuilder::setDetectionInfo, fileDetectionInfoMsg);
    setIfNotNull(fileTransferBuilder::setFlowInfo, flowInfoMsg);
    setIfNotNull(fileTransferBuilder::setBlock, ndrEvent.isBlocked());
    return fileTransferBuilder.build();
  }

  private CloudConnector.FlowInfoMsg populateFlowInfoMsg(final NdrEvent ndrEvent,
                                                         final CloudConnector.FlowInfoMsg.Builder flowInfoMsgBuilder) {
    // An endpoint is added only when the event reports one. Within it, the FQDN, IP and VM UUID
    // are each set only when present, so an endpoint may carry any subset of them.
    if (ndrEvent.hasClient()) {
      final CloudConnector.FlowEndpointMsg.Builder clientBuilder =
              CloudConnector.FlowEndpointMsg.newBuilder();
      setFqdn(clientBuilder, ndrEvent.getClientFqdn());
      setIpAddress(clientBuilder, ndrEvent.getClientIp());
      setVmUuid(clientBuilder, ndrEvent.getClientVmId());
      flowInfoMsgBuilder.setClient(clientBuilder.build());
    }

    if (ndrEvent.hasServer()) {
      final CloudConnector.FlowEndpointMsg.Builder serverBuilder =
              CloudConnector.FlowEndpointMsg.newBuilder();
      setFqdn(serverBuilder, ndrEvent.getServerFqdn());
      setIpAddress(serverBuilder, ndrEvent.getServerIp());
      setVmUuid(serverBuilder, ndrEvent.getServerVmId());
      flowInfoMsgBuilder.setServer(serverBuilder.build());
    }

    // Enum valueOf needs the exact constant name, and an unmatched name throws
    // IllegalArgumentException, which aborts this event's conversion. The empty check keeps a null
    // or empty protocol away from valueOf.
    if(StringUtils.isNotEmpty(ndrEvent.getApplicationProtocol())) {
      setIfNotNull(flowInfoMsgBuilder::setApplicationProtocol,
              CloudConnector.FlowInfoMsg.ApplicationProtocol.valueOf(ndrEvent.getApplicationProtocol()));
    }

    setIfNotNull(flowInfoMsgBuilder::setIsFileUpload, ndrEvent.isFileUpload());
    setIfNotNull(flowInfoMsgBuilder::setClientPort, ndrEvent.getClientPort());
    setIfNotNull(flowInfoMsgBuilder::setServerPort, ndrEvent.getServerPort());
    setIfNotNull(flowInfoMsgBuilder::setEventStartTime, ndrEvent.getStartTime());
    setIfNotNull(flowInfoMsgBuilder::setEventEndTime, ndrEvent.getEndTime());
    // populateHttpRequestMsg always returns a message, so the HTTP request field is always set; it
    // is empty when the event has no HTTP details.
    setIfNotNull(flowInfoMsgBuilder::setHttpRequest, populateHttpRequestMsg(ndrEvent));

    return flowInfoMsgBuilder.build();
  }

  private CloudConnector.HttpRequestMsg populateHttpRequestMsg(final NdrEvent ndrEvent) {
    final CloudConnector.HttpRequestMsg.Builder httpRequestMsgBuilder = CloudConnector.HttpRequestMsg.newBuilder();
    if (StringUtils.isNotEmpty(ndrEvent.getHttpDomain())) {
      setIfNotNull(httpRequestMsgBuilder::setDomain,
              CoreTypes.FqdnMsg.newBuilder().setFqdn(ndrEvent.getHttpDomain()).build());
    }
    // As with the protocol, the method name must match an HttpMethod constant exactly, or the
    // conversion of this event fails.
    if(StringUtils.isNotEmpty(ndrEvent.getHttpMethod())) {
      setIfNotNull(httpRequestMsgBuilder::setMethod,
              CloudConnector.HttpRequestMsg.HttpMethod.valueOf(ndrEvent.getHttpMethod()));
    }
    setIfNotNull(httpRequestMsgBuilder::setPath, ndrEvent.getPath());
    setIfNotNull(httpRequestMsgBuilder::setReferer, ndrEvent.getReferer());
    setIfNotNull(httpRequestMsgBuilder::setUserAgent, ndrEvent.getUserAgent());
    setIfNotNull(httpRequestMsgBuilder::setContentDispositionFilename, ndrEvent.getContentDispositionFileName());

    return httpRequestMsgBuilder.build();
  }

  private CloudConnector.FileDetectionInfoMsg populateFileDetectionInfoMsg(final NdrEvent ndrEvent,
                                                                           final CloudConnector.FileDetectionInfoMsg.Builder fileDetectionInfoMsgBuilder) {
    // The verdict has no empty check. A null verdict makes valueOf throw NullPointerException and
    // an unmatched one throws IllegalArgumentException, and either way the event is dropped by the
    // list method.
    setIfNotNull(fileDetectionInfoMsgBuilder::setVerdict,
            CloudConnector.FileDetectionInfoMsg.FileVerdict.valueOf(ndrEvent.getVerdict()));
    setIfNotNull(fileDetectionInfoMsgBuilder::setScore, ndrEvent.getScore());
    setIfNotNull(fileDetectionInfoMsgBuilder::setAnalystTaskUuid, ndrEvent.getAnalystUuid());
    setIfNotNull(fileDetectionInfoMsgBuilder::setUpdateTimestamp, ndrEvent.getInspectionTime());

    return fileDetectionInfoMsgBuilder.build();
  }

  private CloudConnector.FileMsg populateFileMsg(final NdrEvent ndrEvent,
                                                 final CloudConnector.FileMsg.Builder fileMsgBuilder) {
    setIfNotNull(fileMsgBuilder::setSha256Hash, ndrEvent.getSha256());
    setIfNotNull(fileMsgBuilder::setSha1Hash, ndrEvent.getSha1());
    setIfNotNull(fileMsgBuilder::setMd5Hash, ndrEvent.getMd5());
    setIfNotNull(fileMsgBuilder::setFileName, ndrEvent.getFileName());
    setIfNotNull(fileMsgBuilder::setLastlineFileClass, ndrEvent.getFileType());
    setIfNotNull(fileMsgBuilder::setFileSize, ndrEvent.getFileSize());

    return fileMsgBuilder.build();
  }

  /**
   * Builds verdict-update events that hold only hashes and detection info, with no flow data. The
   * hash and verdict values go straight to the builders, so a null hash or verdict throws and that
   * task is logged and skipped. The timestamp is the conversion time in epoch milliseconds, not a
   * time taken from the task.
   */
  public List<CloudConnector.FileEventMsg> fromAnalystTasktoNdrFileEvents(List<AnalystTask> tasks) {
    List<CloudConnector.FileEventMsg> fileEventMsgList = new ArrayList<>();
    for (AnalystTask task: tasks) {
      try {
        CloudConnector.FileMsg fileMsg = CloudConnector.FileMsg.newBuilder()
                .setSha1Hash(task.getSha1())
                .setMd5Hash(task.getMd5())
                .setSha256Hash(task.getSha256()).build();
        CloudConnector.FileDetectionInfoMsg fileDetectionInfoMsg = CloudConnector.FileDetectionInfoMsg.newBuilder()
                .setAnalystTaskUuid(task.getAnalystUuid())
                .setVerdict(CloudConnector.FileDetectionInfoMsg.FileVerdict.valueOf(task.getVerdict()))
                .setScore(task.getScore())
                .setUpdateTimestamp(System.currentTimeMillis()).build();
        CloudConnector.FileVerdictUpdateEventMsg fileVerdictUpdateEventMsg = CloudConnector.FileVerdictUpdateEventMsg.newBuilder()
                .setFile(fileMsg).setDetectionInfo(fileDetectionInfoMsg)
                .build();
        CloudConnector.FileEventMsg fileEventMsg = CloudConnector.FileEventMsg.newBuilder()
                .setFileVerdictUpdateEvent(fileVerdictUpdateEventMsg).build();
        fileEventMsgList.add(fileEventMsg);
      } catch (RuntimeException e) {
        logger.error(ANALYST_SYNC_EXCEPTION.getId(), e,
                "Failed to convert to FileVerdictUpdateEventMsg with sha256 {} and score {}", task.getSha256(), task.getScore());
      }
    }
    return fileEventMsgList;
  }

  /**
   * Splits a UUID string into its high and low 64-bit halves, stored as left and right. Null or
   * empty input gives null, but setVmUuid only calls this with non-empty text, so the null never
   * reaches the builder from there. Malformed text makes UUID.fromString throw
   * IllegalArgumentException.
   */
  private static CoreTypes.UuidMsg fromString(final String uuid) {
    if (StringUtils.isEmpty(uuid)) {
      return null;
    }
    final UUID localUuid = UUID.fromString(uuid);
    return CoreTypes.UuidMsg.newBuilder().setLeft(localUuid.getMostSignificantBits())
            .setRight(localUuid.getLeastSignificantBits()).build();
  }

  private int ipv4ToInt(String ipAddress) {
    return InetAddresses.coerceToInteger(InetAddresses.forString(ipAddress));
  }

  /**
   * Taking a method reference delays the setter call until the value is known to be non-null.
   */
  private  <T> void setIfNotNull(final Consumer<T> setter, final T value) {
    if(value != null) {
      setter.accept(value);
    }
  }

  private void setFqdn(final CloudConnector.FlowEndpointMsg.Builder builder, final String fqdn) {
    if (StringUtils.isNotEmpty(fqdn)) {
      builder.setFqdn(fqdn);
    }
  }

  private void setIpAddress(final CloudConnector.FlowEndpointMsg.Builder builder, final String ipAddress) {
    // Only IPv4 text is encoded; IPv6 or malformed addresses are left out of the endpoint without
    // any error.
    if (StringUtils.isNotEmpty(ipAddress) && InetAddressUtils.isIPv4Address(ipAddress)) {
      final CoreTypes.IpAddressMsg ipAddressMsg = CoreTypes.IpAddressMsg.newBuilder()
              .setIpv4(ipv4ToInt(ipAddress)).build();
      builder.setIpAddress(ipAddressMsg);
    }
  }

  private void setVmUuid(final CloudConnector.FlowEndpointMsg.Builder builder, final String vmUuid) {
    if (StringUtils.isNotEmpty(vmUuid)) {
      builder.setVmUuid(fromString(vmUuid));
    }
  }
}
