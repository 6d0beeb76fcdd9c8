/*
 * Holds one file-inspection record: the file's hashes, client and server endpoints, verdict and
 * analysis results, HTTP request details and timing. Lombok generates the accessors, toString, and
 * equals/hashCode from sha256, inspectionTime and tnId only, so two events with those three fields
 * equal compare equal even when the rest differ. The hand-written setters route free-text values
 * through the shared truncate function to bound their length, and hasClient/hasServer report
 * whether an endpoint carries any identifying value.
 */
package com.vmware.nsx.sa.common.core.model;

import com.vmware.nsx.sa.common.core.IpMaskTypeEnum;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;

import java.util.function.BiFunction;
import java.util.function.Function;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@Getter
@Setter @ToString
@EqualsAndHashCode(of = { "sha256", "inspectionTime", "tnId"})
public class FileInspectionEvent {
    private long id;
    private String sha256;
    private String sha1;
    private String md5;
    private String fileName;
    private String fileType;
    // These numeric fields start at -1, so a value that was never set can be told apart from a
    // real 0.
    private long fileSize = -1;
    private long inspectionTime = -1;
    private int clientPort = -1;
    private String clientIp;
    private String clientFqdn;
    private String clientVmId;
    private IpMaskTypeEnum clientIpMask;
    private int serverPort = -1;
    private String serverIp;
    private String serverFqdn;
    private String serverVmId;
    private IpMaskTypeEnum serverIpMask;
    private String applicationProtocol;
    private String submittedBy;
    private boolean isFoundByAsds;
    private boolean isBlocked;
    private boolean allowListed;
    private String verdict;
    private int score = -1;
    private String analystUuid;
    private String submissionUuid;
    private String tnId;
    private String malwareClass;
    private String malwareFamily;
    private String errorCode;
    private String errorMessage;
    private int nodeType = -1;
    private String gatewayId;
    private String analysisStatus;
    private boolean followupEvent;
    private String httpDomain;
    private String httpMethod;
    private String path;
    private String referer;
    private String userAgent;
    private String contentDispositionFileName;
    private boolean isFileUpload;

    private long startTime = -1;
    private long endTime = -1;
    // Unlike the other numeric fields, ttl defaults to 0, not -1.
    private long ttl = 0;

    // A null or empty argument is ignored and the current value is kept, so this setter cannot
    // clear the field. Commas are encoded before truncation, so each one uses three characters of
    // the limit: "a,b" becomes "a%2Cb", five characters.
    public void setFileName(String fileName) {
        if(StringUtils.isNotEmpty(fileName)) {
            this.fileName = StringUtils.trimToNull((truncate.apply(replaceComma.apply(fileName), InspectionEventsTableConstants.FILE_NAME_LENGTH)));
        }
    }

    // Same pattern as setFileName but without comma encoding; whitespace-only input ends up null
    // through trimToNull.
    public void setFileType(String fileType) {
        if (StringUtils.isNotEmpty(fileType)) {
            this.fileType = StringUtils.trimToNull(truncate.apply(fileType, InspectionEventsTableConstants.FILE_TYPE_LENGTH));
        }
    }

    public void setErrorCode(String errorCode) {
        if (StringUtils.isNotEmpty(errorCode)) {
            this.errorCode = StringUtils.trimToNull(truncate.apply(errorCode, InspectionEventsTableConstants.ERROR_CODE_LENGTH));
        }
    }

    public void setMalwareClass(String malwareClass) {
        if (StringUtils.isNotEmpty(malwareClass)) {
            this.malwareClass = StringUtils.trimToNull(truncate.apply(malwareClass, InspectionEventsTableConstants.MALWARE_CLASS_FAMILY_LENGTH));
        }
    }

    public void setMalwareFamily(String malwareFamily) {
        if (StringUtils.isNotEmpty(malwareFamily)) {
            this.malwareFamily = StringUtils.trimToNull(truncate.apply(malwareFamily, InspectionEventsTableConstants.MALWARE_CLASS_FAMILY_LENGTH));
        }
    }

    public void setErrorMessage(String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
            this.errorMessage = StringUtils.trimToNull(truncate.apply(errorMessage, InspectionEventsTableConstants.ERROR_MESSAGE_LENGTH));
        }
    }

    public void setPath(String path) {
        if (StringUtils.isNotEmpty(path)) {
            this.path = StringUtils.trimToNull(truncate.apply(path, InspectionEventsTableConstants.PATH_LENGTH));
        }
    }

    public void setReferer(String referer) {
        if (StringUtils.isNotEmpty(referer)) {
            this.referer = StringUtils.trimToNull(truncate.apply(referer, InspectionEventsTableConstants.REFERER_LENGTH));
        }
    }

    public void setUserAgent(String userAgent) {
        if (StringUtils.isNotEmpty(userAgent)) {
            this.userAgent = StringUtils.trimToNull(truncate.apply(userAgent, InspectionEventsTableConstants.USER_AGENT_LENGTH));
        }
    }

    // The limit here is a literal 256 rather than an InspectionEventsTableConstants value;
    // setServerFqdn uses the same 256.
    public void setClientFqdn(String clientFqdn) {
        if (StringUtils.isNotEmpty(clientFqdn)) {
            this.clientFqdn = StringUtils.trimToNull(truncate.apply(clientFqdn, 256));
        }
    }

    public void setServerFqdn(String serverFqdn) {
        if (StringUtils.isNotEmpty(serverFqdn)) {
            this.serverFqdn = StringUtils.trimToNull(truncate.apply(serverFqdn, 256));
        }
    }

    // Keeps at most the first limit characters, then trims, so the result can be shorter than
    // limit. StringUtils.truncate throws IllegalArgumentException for a negative limit. For "  x
    // " with limit 3, the cut gives "  x" and the trim gives "x".
    private static BiFunction<String,Integer, String> truncate = (original, limit) ->
        StringUtils.truncate(original, limit).trim();

    // Percent-encodes commas.
    private static Function<String,String> replaceComma = original ->
            original.replace(",", "%2C");

    // True when any one of IP, FQDN or VM id is non-empty; port and IP mask are not considered.
    public boolean hasClient() {
        return StringUtils.isNotEmpty(clientIp) || StringUtils.isNotEmpty(clientFqdn) || StringUtils.isNotEmpty(clientVmId);
    }

    public boolean hasServer() {
        return StringUtils.isNotEmpty(serverIp) || StringUtils.isNotEmpty(serverFqdn) || StringUtils.isNotEmpty(serverVmId);
    }

}
