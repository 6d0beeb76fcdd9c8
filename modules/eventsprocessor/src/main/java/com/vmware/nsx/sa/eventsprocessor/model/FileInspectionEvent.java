/*
 * Holds one file inspection record: hashes, file metadata, client and server endpoints, verdict
 * and analysis fields, and HTTP request details. Lombok generates the accessors, except for the
 * free-text fields, whose hand-written setters ignore null or empty input, cap the length and trim
 * the result. A value that is only whitespace is stored as null. Numeric fields start at -1 to
 * mark them as unset.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(of = {"sha256", "inspectionTime", "tnId"})
public class FileInspectionEvent {

    private long id;
    private String sha256;
    private String sha1;
    private String md5;
    private String fileName;
    private String fileType;
    // Primitive fields use -1 to mean "not provided", because they cannot be null. The converter
    // forwards -1 unchanged.
    private long fileSize = -1;
    private long inspectionTime = -1;
    private int clientPort = -1;
    private String clientIp;
    private String clientFqdn;
    private String clientVmId;
    private int serverPort = -1;
    private String serverIp;
    private String serverFqdn;
    private String serverVmId;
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
    private long ttl = 0;

    // Trims first, then cuts to len characters, and returns "" instead of null. For example, "
    // abcdef " with len 3 gives "abc".
    private String truncate(String val, int len) {
        String _val = StringUtils.truncate(StringUtils.trim(val), len);
        return _val == null ? "" : _val;
    }

    // Null or empty input leaves any earlier file name in place rather than clearing it. The name
    // goes through replaceComma before the 256 cap.
    public void setFileName(String fn) {
        if (StringUtils.isNotEmpty(fn)) {
            fileName = StringUtils.trimToNull(
                EventProcessUtils.truncate
                    .apply(EventProcessUtils.replaceComma.apply(fn), 256));
        }
    }

    // Capped at 128, and like the setters below, an empty argument does not overwrite the current
    // value.
    public void setFileType(String value) {
        if (StringUtils.isNotEmpty(value)) {
            fileType = StringUtils
                           .trimToNull(EventProcessUtils.truncate.apply(value, 128));;
        }
    }

    // The error code gets the tightest cap, 32.
    public void setErrorCode(String value) {
        if (StringUtils.isNotEmpty(value)) {
            errorCode = StringUtils
                            .trimToNull(EventProcessUtils.truncate.apply(value, 32));
        }
    }

    public void setMalwareClass(String value) {
        if (StringUtils.isNotEmpty(value)) {
            malwareClass =
                StringUtils.trimToNull(
                    EventProcessUtils.truncate.apply(value, 1024));
        }
    }

    public void setMalwareFamily(String value) {
        if (StringUtils.isNotEmpty(value)) {
            malwareFamily =
                StringUtils.trimToNull(
                    EventProcessUtils.truncate.apply(value, 1024));
        }
    }

    public void setErrorMessage(String value) {
        if (StringUtils.isNotEmpty(value)) {
            errorMessage = StringUtils
                               .trimToNull(EventProcessUtils.truncate.apply(value, 1024));
        }
    }

    public void setPath(String value) {
        if (StringUtils.isNotEmpty(value)) {
            path =
                StringUtils.trimToNull(EventProcessUtils.truncate.apply(value, 256));
        }
    }

    public void setReferer(String value) {
        if (StringUtils.isNotEmpty(value)) {
            referer = StringUtils
                          .trimToNull(EventProcessUtils.truncate.apply(value, 1024));
        }
    }

    public void setUserAgent(String value) {
        if (StringUtils.isNotEmpty(value)) {
            userAgent = StringUtils
                            .trimToNull(EventProcessUtils.truncate.apply(value, 1024));
        }
    }

    public void setClientFqdn(String value) {
        if (StringUtils.isNotEmpty(value)) {
            clientFqdn = StringUtils
                             .trimToNull(EventProcessUtils.truncate.apply(value, 256));
        }
    }

    public void setServerFqdn(String value) {
        if (StringUtils.isNotEmpty(value)) {
            serverFqdn = StringUtils
                             .trimToNull(EventProcessUtils.truncate.apply(value, 256));
        }
    }

    // True when any one of the three client identifiers is non-empty. The converter uses this to
    // decide whether to build a client endpoint at all.
    public boolean hasClient() {
        return StringUtils.isNotEmpty(clientIp) || StringUtils.isNotEmpty(clientFqdn)
                   || StringUtils.isNotEmpty(clientVmId);
    }

    // Same rule as hasClient, applied to the server's IP, FQDN and VM id.
    public boolean hasServer() {
        return StringUtils.isNotEmpty(serverIp) || StringUtils.isNotEmpty(serverFqdn)
                   || StringUtils.isNotEmpty(serverVmId);
    }

}
