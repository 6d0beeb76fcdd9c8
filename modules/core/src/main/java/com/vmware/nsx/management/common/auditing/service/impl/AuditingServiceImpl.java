/*
 * Writes audit records to the logger. addLog fills in a missing timestamp and user name, checks
 * module and operation with Utils.checkNullValue, and copies the known keys from the record's
 * structured-data map into a structured-data object. It then maps the message id to a LogMessageId
 * and uses splitLog to cut the formatted text into chunks of at most 1000 characters, preferring
 * to break just after a colon. Each chunk is logged with the same structured data, and several
 * chunks share a random split id and carry an "i of n" index.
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
import org.apache.logging.log4j.Marker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("commonAuditingService")
public class AuditingServiceImpl implements AuditingService {

    @Autowired
    private UserContextHelper userContextHelper;
    private static final Logger logger = Logger.getLogger();

    /**
     * Each chunk holds at most this many characters; splitLog treats a length of zero as no
     * splitting.
     */
    private static final int wrapLength = 1000;
    private static final char wrapOn = ':';

    @Override
    public void addLog(AuditLog auditLog) {
        // A timestamp of zero counts as unset and is replaced with the current epoch milliseconds.
        if (auditLog.getTimestamp() == 0) {
            auditLog.setTimestamp(System.currentTimeMillis());
        }

        Utils.checkNullValue("module", auditLog.getModule());
        Utils.checkNullValue("operation", auditLog.getOperation());

        ensureCurrentUserName(auditLog);

        // support for structured data for machine and human readable logs
        NsxStructuredData structuredData = new NsxStructuredData().setAudit();
        Map<String, String> sd_map = auditLog.getStructuredData();
        boolean splittedLog = false;

        if (sd_map != null) {
            String id;
            if ((id = sd_map.get(StructuredDataKey.ENTID.toString())) != null) {
                structuredData.setEntId(id);
            }
            if ((id = sd_map.get(StructuredDataKey.EREQID.toString())) != null) {
                structuredData.setEReqId(id);
            }
            if ((id = sd_map.get(StructuredDataKey.EUSER.toString())) != null) {
                structuredData.setEUser(id);
            }
            // The update flag is set only when the map holds exactly the string true; other
            // values, including TRUE, leave it unset.
            if (Objects.equals(sd_map.get(StructuredDataKey.UPDATE.toString()), "true")) {
                structuredData.setUpdate();
            }
            if ((id = sd_map.get(StructuredDataKey.REQID.toString())) != null) {
                structuredData.setReqId(id);
            }
        }

        LogMessageId messageId = LogMessageId.NONE;
        String id;
        if ((id = auditLog.getMessageId()) != null) {
            // Ids are upper-cased before lookup, so they match the enum names case-insensitively;
            // an unknown id keeps NONE instead of failing.
            if (EnumUtils.isValidEnum(LogMessageId.class, id.toUpperCase())) {
                messageId = LogMessageId.valueOf(id.toUpperCase());
            }
        }

        List<String> trimmedLogs = splitLog(auditLog.getFormattedString(), wrapLength, wrapOn);
        if (trimmedLogs.size() > 1) {
            // The eight-character random id is shared by every chunk of one record so they can be
            // tied together; a single chunk gets no split id or index.
            structuredData.setSplitId(RandomStringUtils.randomAlphanumeric(8));
            splittedLog = true;
        }

        for (int i = 0; i < trimmedLogs.size(); i++) {
            if (splittedLog) {
                // The index is set on the shared object before each log call, so three chunks are
                // logged as 1 of 3, 2 of 3 and 3 of 3.
                structuredData.setSplitIndex(String.valueOf(i + 1) + " of " + trimmedLogs.size());
            }

            // Records marked for the log file only are written at debug level with no marker; all
            // others are written at info with the syslog-only marker.
            if (auditLog.getOnlyLogToLogFile()) {
                logger.debug((Marker) null, messageId, structuredData, "{}", trimmedLogs.get(i));
            } else {
                logger.info(Logger.SYSLOG_ONLY_MARKER, messageId, structuredData, "{}", trimmedLogs.get(i));
            }
        }
    }

    /**
     * Only a null user name is replaced, using the current user from UserContextHelper.
     */
    protected void ensureCurrentUserName(AuditLog auditLog) {
        if (auditLog.getUserName() == null) {
            auditLog.setUserName(userContextHelper.getCurrentUserName());
        }
    }

    /**
     * split the log to multiple entries
     *
     * @param log         - the log to wrap
     * @param wrapLength  - wrap at which length
     * @param wrapOn      - wrap on which letter
     * @return log wrapped to multiple entries
     */
    @Override
    public List<String> splitLog(String log, int wrapLength, char wrapOn) {
        // A null log gives null rather than an empty list.
        if (log == null) {
            return null;
        }

        List<String> trimmedLog = new ArrayList<>();

        if (wrapLength == 0) {
            trimmedLog.add(log);
            return trimmedLog;
        }

        while (log.length() > wrapLength) {
            int offset;
            // The scan starts at index wrapLength, one past the largest chunk; that index exists
            // because the loop runs only while the text is longer.
            for (offset = wrapLength; offset >= 0; offset--) {
                if (log.charAt(offset) == wrapOn) break;
            }
            // A colon exactly at wrapLength would make the chunk one character too long, so the
            // cut moves before it and the colon opens the next chunk. A colon only at index 0, or
            // no colon at all, gives a hard cut of wrapLength characters.
            if (offset == wrapLength) { // delimiter right at the wrap length, cut before it
                offset = offset - 1;
            } else if (offset <= 0) {
                // no delimiter to wrap on, just wrap on wrap length
                offset = wrapLength - 1;
            }

            // Example with wrapLength 5: ab:cdefgh becomes ab:, then cdefg (no colon, hard cut),
            // then the remainder h.
            trimmedLog.add(log.substring(0, offset + 1));
            log = log.substring(offset + 1);
        }

        trimmedLog.add(log);

        return trimmedLog;
    }
}
