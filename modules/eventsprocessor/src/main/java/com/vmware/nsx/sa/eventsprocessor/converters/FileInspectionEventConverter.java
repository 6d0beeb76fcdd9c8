/*
 * Converts antimalware file-seen protobuf messages into FileInspectionEvent objects, flattens
 * those events into a column-keyed parameter map, and merges one event's gaps from another.
 * toFileInspectionEvent copies each field only when the message reports it present, so anything
 * absent keeps the event's own default. It calls populateVerdictAndScore and getInspectionStatus
 * while reading the seen-info block. toMap then reads the filled event and leaves out empty
 * strings and -1 numbers. fillMissingFields merges an event into another, for example a stored
 * one. Static helpers turn an int IPv4 address into dotted text.
 */
package com.vmware.nsx.sa.eventsprocessor.converters;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.LLVerdictUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import vmware.nsx.CoreTypes;
import vmware.nsx.antimalware.CoreAmTypes;
import vmware.nsx.antimalware.FileDetails;

@Component
public class FileInspectionEventConverter {
    /**
     * Shared by the static getHostAddress as well as the instance methods, so it must stay static.
     */
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Builds a new event from one message, field by field, using proto presence checks so that
     * fields the sender left out are not set to protobuf defaults. Nested sub-messages (file, seen
     * info, client, server, HTTP details) are read only when their parent is present.
     */
    public FileInspectionEvent toFileInspectionEvent(FileDetails.FileSeenEventMsg protobufMsg) {

        FileInspectionEvent event = new FileInspectionEvent();

        if (protobufMsg.hasFile()) {
            if (protobufMsg.getFile().hasSha256Hash()) {
                event.setSha256(protobufMsg.getFile().getSha256Hash());
            }
            if (protobufMsg.getFile().hasSha1Hash()) {
                event.setSha1(protobufMsg.getFile().getSha1Hash());
            }
            if (protobufMsg.getFile().hasMd5Hash()) {
                event.setMd5(protobufMsg.getFile().getMd5Hash());
            }
            if (protobufMsg.getFile().hasFileName()) {
                event.setFileName(protobufMsg.getFile().getFileName());
            }
            if (protobufMsg.getFile().hasLastlineFileClass()) {
                event.setFileType(protobufMsg.getFile().getLastlineFileClass());
            }
            if (protobufMsg.getFile().hasFileSize()) {
                event.setFileSize(protobufMsg.getFile().getFileSize());
            }
        }

        // Everything from here to the end of this block, including transfer details and the fixed
        // submitter, is skipped when the message has no seen-info block.
        if (protobufMsg.hasFileSeenInfo()) {
            if (protobufMsg.getFileSeenInfo().hasTimestamp()) {
                event.setInspectionTime(protobufMsg.getFileSeenInfo().getTimestamp());
            }
            if (protobufMsg.getFileSeenInfo().hasClient()) {
                if (protobufMsg.getFileSeenInfo().getClient().hasFqdn()) {
                    event.setClientFqdn(protobufMsg.getFileSeenInfo().getClient().getFqdn());
                }
                if (protobufMsg.getFileSeenInfo().getClient().hasIpAddress()) {
                    event.setClientIp(protobufMsg.getFileSeenInfo().getClient().getIpAddress());
                }
                if (protobufMsg.getFileSeenInfo().getClient().hasPort()) {
                    event.setClientPort(protobufMsg.getFileSeenInfo().getClient().getPort());
                }
                if (protobufMsg.getFileSeenInfo().getClient().hasVmUuid()) {
                    // The VM id arrives as two 64-bit halves; left becomes the most significant
                    // bits and right the least, so left 0 and right 1 prints as
                    // 00000000-0000-0000-0000-000000000001.
                    CoreTypes.UuidMsg uuidMsg = protobufMsg.getFileSeenInfo().getClient().getVmUuid();
                    UUID uuid = new UUID(uuidMsg.getLeft(), uuidMsg.getRight());
                    event.setClientVmId(uuid.toString());
                }
            }
            if (protobufMsg.getFileSeenInfo().hasServer()) {
                if (protobufMsg.getFileSeenInfo().getServer().hasFqdn()) {
                    event.setServerFqdn(protobufMsg.getFileSeenInfo().getServer().getFqdn());
                }
                if (protobufMsg.getFileSeenInfo().getServer().hasIpAddress()) {
                    event.setServerIp(protobufMsg.getFileSeenInfo().getServer().getIpAddress());
                }
                if (protobufMsg.getFileSeenInfo().getServer().hasPort()) {
                    event.setServerPort(protobufMsg.getFileSeenInfo().getServer().getPort());
                }
                if (protobufMsg.getFileSeenInfo().getServer().hasVmUuid()) {
                    CoreTypes.UuidMsg uuidMsg = protobufMsg.getFileSeenInfo().getServer().getVmUuid();
                    UUID uuid = new UUID(uuidMsg.getLeft(), uuidMsg.getRight());
                    event.setServerVmId(uuid.toString());
                }
            }
            if (protobufMsg.getFileSeenInfo().hasTtl()) {
                event.setTtl(protobufMsg.getFileSeenInfo().getTtl());
            }
            if (protobufMsg.getFileSeenInfo().hasIsAllowListed()) {
                event.setAllowListed(protobufMsg.getFileSeenInfo().getIsAllowListed());
            }
            //set verdict and score
            populateVerdictAndScore(protobufMsg, event);

            if (protobufMsg.getFileSeenInfo().hasAnalystTaskUuid()) {
                event.setAnalystUuid(protobufMsg.getFileSeenInfo().getAnalystTaskUuid());
            }
            if (protobufMsg.getFileSeenInfo().hasSubmissionUuid()) {
                event.setSubmissionUuid(protobufMsg.getFileSeenInfo().getSubmissionUuid());
            }
            if (protobufMsg.getFileSeenInfo().hasNodeId()) {
                event.setTnId(protobufMsg.getFileSeenInfo().getNodeId());
            }
            if (protobufMsg.getFileSeenInfo().hasErrorCode()) {
                event.setErrorCode(protobufMsg.getFileSeenInfo().getErrorCode());
            }
            if (protobufMsg.getFileSeenInfo().hasErrorMessage()) {
                event.setErrorMessage(protobufMsg.getFileSeenInfo().getErrorMessage());
            }
            if (protobufMsg.getFileSeenInfo().hasApplicationProtocol()) {
                // Stored as the enum constant's name, not its number, unlike node type below.
                event.setApplicationProtocol(protobufMsg.getFileSeenInfo().getApplicationProtocol().name());
            }

            if (protobufMsg.getFileSeenInfo().hasHttpRequestDetails()) {
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasContentDispositionFilename()) {
                    event.setContentDispositionFileName(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getContentDispositionFilename());
                }
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasDomain()) {
                    event.setHttpDomain(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getDomain().getFqdn());
                }
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasMethod()) {
                    event.setHttpMethod(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getMethod().toString());
                }
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasPath()) {
                    event.setPath(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getPath());
                }
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasUserAgent()) {
                    event.setUserAgent(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getUserAgent());
                }
                if (protobufMsg.getFileSeenInfo().getHttpRequestDetails().hasReferer()) {
                    event.setReferer(protobufMsg.getFileSeenInfo().getHttpRequestDetails().getReferer());
                }
            }
            if (protobufMsg.getFileSeenInfo().hasNodeType()) {
                // Node type is stored as its protobuf enum number, which toMap and
                // fillMissingFields then compare against -1.
                event.setNodeType(protobufMsg.getFileSeenInfo().getNodeType().getNumber());
            }
            if (protobufMsg.getFileSeenInfo().hasGatewayId()) {
                event.setGatewayId(protobufMsg.getFileSeenInfo().getGatewayId());
            }
            if (protobufMsg.getFileSeenInfo().hasFoundInAsds()) {
                event.setFoundByAsds(protobufMsg.getFileSeenInfo().getFoundInAsds());
            }
            if (protobufMsg.getFileSeenInfo().hasIsFollowUpEvent()) {
                event.setFollowupEvent(protobufMsg.getFileSeenInfo().getIsFollowUpEvent());
            }
            if (protobufMsg.getFileSeenInfo().hasStatus()) {
                // Maps the protobuf status onto the smaller InspectionStatusEnum set and stores
                // the enum's string form.
                event.setAnalysisStatus(getInspectionStatus(protobufMsg.getFileSeenInfo().getStatus()).toString());
            }
            // Transfer details sit beside the seen info in the message but are read only inside
            // this block.
            if (protobufMsg.hasFileTransferDetails()) {
                if (protobufMsg.getFileTransferDetails().hasIsFileUpload()) {
                    event.setFileUpload(protobufMsg.getFileTransferDetails().getIsFileUpload());
                }
                if (protobufMsg.getFileTransferDetails().hasStartTime()) {
                    event.setStartTime(protobufMsg.getFileTransferDetails().getStartTime());
                }
                if (protobufMsg.getFileTransferDetails().hasEndTime()) {
                    event.setEndTime(protobufMsg.getFileTransferDetails().getEndTime());
                }
            }

            // prepare file data
            if (protobufMsg.getFileSeenInfo().getMalwareFamilyList() != null) {
                Iterator<String> it = protobufMsg.getFileSeenInfo().getMalwareFamilyList().iterator();
                List<String> malwareFamilies = new ArrayList<>();
                while (it.hasNext()) {
                    String mf = it.next();
                    if (StringUtils.isNotEmpty(mf)) {
                        malwareFamilies.add(StringUtils.trim(EventProcessUtils.replaceComma.apply(mf)));
                    }
                }
                // An empty or all-blank list yields an empty string, which toMap and
                // fillMissingFields treat as unset.
                event.setMalwareFamily(String.join(",", malwareFamilies));
            }
            // Same cleaning and joining as the family list.
            if (protobufMsg.getFileSeenInfo().getMalwareClassList() != null) {
                Iterator<String> it = protobufMsg.getFileSeenInfo().getMalwareClassList().iterator();
                List<String> malwareClasses = new ArrayList<>();
                while (it.hasNext()) {
                    String mf = it.next();
                    if (StringUtils.isNotEmpty(mf)) {
                        malwareClasses.add(StringUtils.trim(EventProcessUtils.replaceComma.apply(mf)));
                    }
                }
                event.setMalwareClass(String.join(",", malwareClasses));
            }
            // Every event built from a message that has seen info is marked as system-submitted.
            event.setSubmittedBy("SYSTEM");
        }

        // Only ALLOW and DELETE change the blocked flag; any other action leaves it as the event's
        // default.
        if (protobufMsg.hasFileAction()) {
            if (protobufMsg.getFileAction().equals(CoreAmTypes.FileAction.ALLOW)) {
                event.setBlocked(false);
            } else if (protobufMsg.getFileAction().equals(CoreAmTypes.FileAction.DELETE)) {
                event.setBlocked(true);
            }
        }

        return event;
    }

    /**
     * Picks the verdict source and fills the score. When the file was found in ASDS, only the ASDS
     * verdict is used and the score never replaces it. Otherwise the rapid verdict is taken first,
     * but a present score then replaces it with the verdict derived from that score. With no
     * score, the score is derived from whatever verdict was set. Missing inputs are logged but
     * never thrown.
     */
    private void populateVerdictAndScore(FileDetails.FileSeenEventMsg protobufMsg, FileInspectionEvent event) {
        // Requires both presence and a true value, so an unset flag counts as not found in ASDS.
        final boolean foundInAsds = protobufMsg.getFileSeenInfo().hasFoundInAsds() && protobufMsg.getFileSeenInfo().getFoundInAsds();
        if (foundInAsds) {
            if (protobufMsg.getFileSeenInfo().hasAsdsVerdict()) {
                event.setVerdict(LLVerdictUtils.getValidVerdict(protobufMsg.getFileSeenInfo().getAsdsVerdict()));
            } else {
                logger.warn("Invalid event received, found in asds but missing asds verdict for sha256 {} ", protobufMsg.getFile().getSha256Hash());
            }

        } else {
            if (protobufMsg.getFileSeenInfo().hasRapidVerdict()) {
                event.setVerdict(LLVerdictUtils.getValidVerdict(protobufMsg.getFileSeenInfo().getRapidVerdict()));
            } else if (protobufMsg.getFileSeenInfo().hasStatus() && !CoreAmTypes.FileAnalysisStatus.DONE.toString().equals(protobufMsg.getFileSeenInfo().getStatus().toString())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Invalid event received, missing both asds and rapid verdict for sha256 {}", protobufMsg.getFile().getSha256Hash());
                }
            } else {
                logger.warn("Invalid event received, missing rapid verdict for sha256 {} ", protobufMsg.getFile().getSha256Hash());
            }

        }
        // Example: not found in ASDS with a rapid verdict and a score. The verdict is first set
        // from the rapid value and then overwritten by the verdict for that score.
        if (protobufMsg.getFileSeenInfo().hasScore()) {
            event.setScore(protobufMsg.getFileSeenInfo().getScore());
            if (!foundInAsds) {
                event.setVerdict(LLVerdictUtils.getLLVerdictFromScore(protobufMsg.getFileSeenInfo().getScore()));
            }
        } else if (StringUtils.isNotEmpty(event.getVerdict())) {
            event.setScore(LLVerdictUtils.getLLScoreFromVerdict(event.getVerdict()));
        } else {
            logger.warn("Invalid event received, missing both score & verdict for sha256 {} ", protobufMsg.getFile().getSha256Hash());
        }
    }

    /**
     * QUEUED maps to IN_PROGRESS and DONE to COMPLETED. Every other status, including any added to
     * the protobuf enum later, maps to ERROR.
     */
    private InspectionStatusEnum getInspectionStatus(CoreAmTypes.FileAnalysisStatus status) {
        switch (status) {
            case QUEUED:
                return InspectionStatusEnum.IN_PROGRESS;
            case DONE:
                return InspectionStatusEnum.COMPLETED;
            default:
                return InspectionStatusEnum.ERROR;
        }
    }

    /**
     * Builds a map keyed by snake_case column names. Empty strings and -1 numbers are left out, so
     * an update through this map leaves those columns alone. Keys are not always present; callers
     * must handle that.
     */
    public Map<String, Object> toMap(FileInspectionEvent event) {
        Map<String, Object> parameters = new HashMap<>();

        if (StringUtils.isNotEmpty(event.getSha256())) {
            parameters.put("sha256", event.getSha256());
        }
        if (StringUtils.isNotEmpty(event.getSha1())) {
            parameters.put("sha1", event.getSha1());
        }
        if (StringUtils.isNotEmpty(event.getMd5())) {
            parameters.put("md5", event.getMd5());
        }
        if (StringUtils.isNotEmpty(event.getFileName())) {
            parameters.put("file_name", event.getFileName());
        }
        if (StringUtils.isNotEmpty(event.getFileType())) {
            parameters.put("file_type", event.getFileType());
        }

        if (event.getFileSize() != -1) {
            parameters.put("file_size", event.getFileSize());
        }

        if (event.getInspectionTime() != -1) {
            parameters.put("inspection_time", event.getInspectionTime());
        }
        if (StringUtils.isNotEmpty(event.getVerdict())) {
            parameters.put("verdict", event.getVerdict());
        }
        if (event.getScore() != -1) {
            parameters.put("score", event.getScore());
        }
        if (StringUtils.isNotEmpty(event.getAnalystUuid())) {
            parameters.put("analyst_uuid", event.getAnalystUuid());
        }
        if (StringUtils.isNotEmpty(event.getSubmissionUuid())) {
            parameters.put("submission_uuid", event.getSubmissionUuid());
        }
        if (StringUtils.isNotEmpty(event.getTnId())) {
            parameters.put("tn_id", event.getTnId());
        }
        if (StringUtils.isNotEmpty(event.getApplicationProtocol())) {
            parameters.put("application_protocol", event.getApplicationProtocol());
        }
        // The three flags below are always written, even when false, because booleans have no
        // unset marker.
        parameters.put("is_found_by_asds", event.isFoundByAsds());

        parameters.put("is_blocked", event.isBlocked());

        parameters.put("is_allow_listed", event.isAllowListed());

        if (StringUtils.isNotEmpty(event.getMalwareClass())) {
            parameters.put("malware_class", event.getMalwareClass());
        }
        if (StringUtils.isNotEmpty(event.getMalwareFamily())) {
            parameters.put("malware_family", event.getMalwareFamily());
        }
        if (StringUtils.isNotEmpty(event.getErrorCode())) {
            parameters.put("error_code", event.getErrorCode());
        }
        if (StringUtils.isNotEmpty(event.getErrorMessage())) {
            parameters.put("error_message", event.getErrorMessage());
        }
        if (event.getNodeType() != -1) {
            parameters.put("node_type", event.getNodeType());
        }
        if (StringUtils.isNotEmpty(event.getGatewayId())) {
            parameters.put("gateway_id", event.getGatewayId());
        }
        if (StringUtils.isNotEmpty(event.getAnalysisStatus())) {
            parameters.put("analysis_status", event.getAnalysisStatus());
        }
        // Submitter is always put, even if null, since it is only set when the message had seen
        // info.
        parameters.put("is_follow_up_event", event.isFollowupEvent());
        parameters.put("submitted_by", event.getSubmittedBy());
        return parameters;
    }


    public static String getHostAddress(int address) {

        String hostAddr;
        try {
            InetAddress addr = InetAddress.getByAddress(intToBytes(address));
            hostAddr = addr.getHostAddress();
        } catch (UnknownHostException ex) {
            logger.error(EventsProcessorErrorCode.FAILED_TO_CONVERT_IP_ADDRESS.getId(), "{}. {}", address, ex.getMessage());
            hostAddr = "unknown";
        }
        return hostAddr;
    }

    /**
     * ByteBuffer writes big-endian by default, so the high byte of the int lands at index 0. For
     * example, 0xC0A80001 gives bytes C0 A8 00 01.
     */
    public static byte[] intToBytes(int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(i);
        return bb.array();
    }

    /**
     * Converts messages one by one, keeping input order, so the result has the same size as the
     * input.
     */
    public List<FileInspectionEvent> toFileInspectionEventsList(List<FileDetails.FileSeenEventMsg> fileSeenEventMsgList) {
        List<FileInspectionEvent> fileInspectionEvents = new ArrayList<>();
        fileSeenEventMsgList.forEach((msg) -> fileInspectionEvents.add(toFileInspectionEvent(msg)));
        return fileInspectionEvents;
    }

    /**
     * Fills gaps in toEvent from fromEvent and mutates toEvent in place. Strings are copied only
     * when empty, id only when 0, sizes and times only when negative, and ports and node type only
     * when -1. The four boolean flags and the submitter are always taken from fromEvent, whatever
     * toEvent held.
     */
    public void fillMissingFields(FileInspectionEvent toEvent, FileInspectionEvent fromEvent) {
        if (toEvent.getId() == 0) {
            toEvent.setId(fromEvent.getId());
        }
        if (StringUtils.isEmpty(toEvent.getSha256())) {
            toEvent.setSha256(fromEvent.getSha256());
        }
        if (StringUtils.isEmpty(toEvent.getSha1())) {
            toEvent.setSha1(fromEvent.getSha1());
        }
        if (StringUtils.isEmpty(toEvent.getMd5())) {
            toEvent.setMd5(fromEvent.getMd5());
        }
        if (StringUtils.isEmpty(toEvent.getFileName())) {
            toEvent.setFileName(fromEvent.getFileName());
        }
        if (StringUtils.isEmpty(toEvent.getFileType())) {
            toEvent.setFileType(fromEvent.getFileType());
        }

        if (toEvent.getFileSize() < 0) {
            toEvent.setFileSize(fromEvent.getFileSize());
        }
        if (toEvent.getStartTime() < 0) {
            toEvent.setStartTime(fromEvent.getStartTime());
        }
        if (toEvent.getEndTime() < 0) {
            toEvent.setEndTime(fromEvent.getEndTime());
        }
        // Booleans cannot show "unset", so fromEvent's values always win here.
        toEvent.setFoundByAsds(fromEvent.isFoundByAsds());
        toEvent.setBlocked(fromEvent.isBlocked());
        toEvent.setAllowListed(fromEvent.isAllowListed());
        toEvent.setFileUpload(fromEvent.isFileUpload());
        if (StringUtils.isEmpty(toEvent.getApplicationProtocol())) {
            toEvent.setApplicationProtocol(fromEvent.getApplicationProtocol());
        }
        if (StringUtils.isEmpty(toEvent.getMalwareClass())) {
            toEvent.setMalwareClass(fromEvent.getMalwareClass());
        }
        if (StringUtils.isEmpty(toEvent.getMalwareFamily())) {
            toEvent.setMalwareFamily(fromEvent.getMalwareFamily());
        }
        if (StringUtils.isEmpty(toEvent.getErrorCode())) {
            toEvent.setErrorCode(fromEvent.getErrorCode());
        }
        if (StringUtils.isEmpty(toEvent.getErrorMessage())) {
            toEvent.setErrorMessage(fromEvent.getErrorMessage());
        }
        if (toEvent.getNodeType() == -1) {
            toEvent.setNodeType(fromEvent.getNodeType());
        }
        if (StringUtils.isEmpty(toEvent.getGatewayId())) {
            toEvent.setGatewayId(fromEvent.getGatewayId());
        }
        if (StringUtils.isEmpty(toEvent.getAnalysisStatus())) {
            toEvent.setAnalysisStatus(fromEvent.getAnalysisStatus());
        }
        // The submitter is overwritten unconditionally, even when fromEvent's value is null.
        toEvent.setSubmittedBy(fromEvent.getSubmittedBy());
        if (toEvent.getClientPort() == -1) {
            toEvent.setClientPort(fromEvent.getClientPort());
        }
        if (StringUtils.isEmpty(toEvent.getClientIp())) {
            toEvent.setClientIp(fromEvent.getClientIp());
        }
        if (StringUtils.isEmpty(toEvent.getClientFqdn())) {
            toEvent.setClientFqdn(fromEvent.getClientFqdn());
        }
        if (StringUtils.isEmpty(toEvent.getClientVmId())) {
            toEvent.setClientVmId(fromEvent.getClientVmId());
        }
        if (toEvent.getServerPort() == -1) {
            toEvent.setServerPort(fromEvent.getServerPort());
        }
        if (StringUtils.isEmpty(toEvent.getServerIp())) {
            toEvent.setServerIp(fromEvent.getServerIp());
        }
        if (StringUtils.isEmpty(toEvent.getServerFqdn())) {
            toEvent.setServerFqdn(fromEvent.getServerFqdn());
        }
        if (StringUtils.isEmpty(toEvent.getServerVmId())) {
            toEvent.setServerVmId(fromEvent.getServerVmId());
        }
    }
}
