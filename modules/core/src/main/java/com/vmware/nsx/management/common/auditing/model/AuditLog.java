/*
 * Holds the fields of one audit record and renders some of them as a log line. Timestamp, user
 * name, module and operation have both getter and setter. Status and details have only setters and
 * reach the outside only through getFormattedString. Message id, structured data and the
 * log-file-only flag have getters but no setter, so they keep their defaults of null and false.
 */
package com.vmware.nsx.management.common.auditing.model;

import java.util.Map;

/**
 * One audit record: who did which operation of which module, with what outcome.
 */
public class AuditLog {

    private long timestamp;
    private String userName;
    private String module;
    private String operation;
    /**
     * Used only in the formatted string, and left out of it while null.
     */
    private AuditedOperationStatus status;
    private String details;
    private String messageId;
    private Map<String, String> structuredData;
    private boolean onlyLogToLogFile;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setStatus(AuditedOperationStatus status) {
        this.status = status;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getStructuredData() {
        return structuredData;
    }

    public boolean getOnlyLogToLogFile() {
        return onlyLogToLogFile;
    }

    /**
     * The record as written to the audit log, e.g.
     * "UserName:'admin' ModuleName:'API' Operation:'GET@/api/v1/x' Operation status: 'failure'".
     */
    public String getFormattedString() {
        // Quote marks wrap the user, module and operation values. A null one prints as the text
        // null, e.g. UserName:'null', since StringBuilder.append writes null that way.
        StringBuilder sb = new StringBuilder();
        sb.append("UserName:'").append(userName).append("' ModuleName:'").append(module)
                .append("' Operation:'").append(operation).append("'");
        if (status != null) {
            sb.append(" Operation status: '").append(status).append("'");
        }
        // Details are appended raw after a space, with no label or quotes.
        if (details != null) {
            sb.append(" ").append(details);
        }
        return sb.toString();
    }
}
