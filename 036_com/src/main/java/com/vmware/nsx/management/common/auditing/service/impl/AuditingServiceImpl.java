/*
 * Writes audit events to the logger. addLog stamps a missing timestamp, checks the module and
 * operation, fills a missing user name from the current user context and builds one set of audit
 * structured data from the log's map. It then cuts the formatted text with splitLog into pieces of
 * at most wrapLength characters. Every piece is logged with the same structured data, so a split
 * event shares one split id.
 */
package com.vmware.nsx.management.common.auditing.service.impl;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.logging.NsxStructuredData;
import com.vmware.nsx.logging.StructuredDataKey;
import com.vmware.nsx.management.common.api.UserContextHelper;
import com.vmware.nsx.management.common.auditing.model.AuditLog;
import com.vmware.nsx.management.common.auditing.service.AuditingService;
import com.vmware.nsx.management.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Auditing Service Implementation.
 */

@Component("commonAuditingService")
public class AuditingServiceImpl implements AuditingService {

    @Autowired
    private UserContextHelper userContextHelper;

    private static final Logger logger = Logger.getLogger();
    /**
     * Longest piece of one audit event, in characters; longer text is split, preferably just after
     * a ':' character.
     */
    private static final int wrapLength = 1000;
    private static final char wrapOn = ':';

    @Override
    public void addLog(AuditLog auditLog) {

        // A zero timestamp counts as unset and becomes the current time in milliseconds.
        if (auditLog.getTimestamp() == 0) {
            auditLog.setTimestamp(System.currentTimeMillis());
        }
        Utils.checkNullValue("module", auditLog.getModule());
        Utils.checkNullValue("operation", auditLog.getOperation());

        ensureCurrentUserName(auditLog);
        NsxStructuredData structuredData = new NsxStructuredData().setAudit();
        Map<String, String> sd_map = auditLog.getStructuredData();
        boolean splittedLog = false;
        // The map is optional and each key is copied only when present; UPDATE is set only for the
        // exact string "true".
        if (sd_map != null) {
            // set the ENT-ID and other structured data fields if any.
            String id = sd_map.get(StructuredDataKey.ENTID.toString());
            if (id != null) {
                structuredData.setEntId(id);
            }
            String eReqId = sd_map.get(StructuredDataKey.EREQID.toString());
            if (eReqId != null) {
                structuredData.setEReqId(eReqId);
            }
            String eUser = sd_map.get(StructuredDataKey.EUSER.toString());
            if (eUser != null) {
                structuredData.setEUser(eUser);
            }
            String update = sd_map.get(StructuredDataKey.UPDATE.toString());
            if (Objects.equals(update, "true")) {
                structuredData.setUpdate();
            }
            String reqId = sd_map.get(StructuredDataKey.REQID.toString());
            if (reqId != null) {
                structuredData.setReqId(reqId);
            }
        }
        //Set Audit Log ID
        LogMessageId messageId = LogMessageId.NONE;
        String audit_id = auditLog.getMessageId();
        // The id is matched to a constant name in any case. A null or unknown id logs as NONE.
        if (audit_id != null && EnumUtils.isValidEnum(LogMessageId.class, audit_id.toUpperCase())) {
            messageId = LogMessageId.valueOf(audit_id.toUpperCase());
        }
        List<String> trimmedLogs = splitLog(auditLog.getFormattedString(), wrapLength, wrapOn);
        // Randomly generate a splitID for each audit event that has been split into multiple log entries.
        if (trimmedLogs.size() > 1) {
            // One random 8-character id is drawn per event and shared by all its pieces so they
            // can be matched up again.
            structuredData.setSplitId(RandomStringUtils.randomAlphanumeric(8));
            splittedLog = true;
        }
        for (int i = 0; i < trimmedLogs.size(); i++) {
            // If log has been split into multiple entries, set the structured data accordingly.
            if (splittedLog) {
                // The same structuredData object serves every piece, so the index is overwritten
                // before each log call, e.g. "2 of 3".
                structuredData.setSplitIndex(String.valueOf(i + 1) + " of " + trimmedLogs.size());
            }
            // File-only events go out at debug level with no marker; all others go out at info
            // with the syslog-only marker.
            if (auditLog.getOnlyLogToLogFile()) {
                logger.debug(null, messageId, structuredData, "{}", trimmedLogs.get(i));
            } else {
                logger.info(Logger.SYSLOG_ONLY_MARKER, messageId, structuredData, "{}", trimmedLogs.get(i));
            }
        }
    }

    protected void ensureCurrentUserName(AuditLog auditLog) {
        if (auditLog.getUserName() == null) {
            auditLog.setUserName(userContextHelper.getCurrentUserName());
        }
    }

    /**
     * Cuts the log into pieces of at most wrapLength characters, ending each piece just after the
     * last delimiter at or below that index. Example with wrapLength 5 and ':': "ab:cdefgh" gives
     * "ab:", then "cdefg" (no delimiter, hard cut), then "h".
     */
    @Override
    public List<String> splitLog(String log, int wrapLength, char delimiter) {
        if (log == null) {
            return null;
        }
        List<String> trimmedLog = new ArrayList<>();
        // A zero length turns splitting off and returns the whole text as one piece.
        if (wrapLength == 0) {
            trimmedLog.add(log);
            return trimmedLog;
        }
        while (log.length() > wrapLength) {
            int offset = 0;
            for (offset = wrapLength; offset >= 0; offset--) {
                if (log.charAt(offset) == delimiter) {
                    break;
                }
            }
            // If we couldn't find any strings in this line then we'll have to cut something.  Just split on wrapLen boundary.
            if (offset == wrapLength) {
                // A delimiter at index wrapLength itself would make the piece one character too
                // long, so the cut falls just before it and it starts the next piece.
                offset--;
            } else if (offset <= 0) {
                // No delimiter, or one only at index 0, forces a hard cut of exactly wrapLength
                // characters.
                offset = wrapLength - 1;
            }
            trimmedLog.add(log.substring(0, offset + 1));
            log = log.substring(offset + 1);
        }
        // The tail is always non-empty after a cut; an empty input yields a single empty piece.
        trimmedLog.add(log);
        return trimmedLog;
    }
}
