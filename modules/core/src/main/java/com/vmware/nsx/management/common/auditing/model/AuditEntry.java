/*
 * Mutable audit record holding a request identifier, user name, timestamp and the before and after
 * Identifiable values. As an Identifiable its identity is the request id, so getIdentifier and
 * getRequestId return the same field.
 */
package com.vmware.nsx.management.common.auditing.model;

import com.vmware.nsx.management.common.Identifiable;
import com.vmware.nsx.management.common.Identifier;

public class AuditEntry implements Identifiable {

    private Identifier requestId;

    private String userName;

    private long timestamp;

    private Identifiable oldValue;

    private Identifiable newValue;

    public AuditEntry() {

    }

    /**
     * Sets only the request id; the user name and both values stay null and the timestamp stays
     * zero.
     */
    public AuditEntry(Identifier id) {
        this.requestId = id;
    }

    /**
     * Leaves requestId null, so getIdentifier returns null until setRequestId is called.
     */
    public AuditEntry(Identifiable oldValue, Identifiable newValue, String userName,
            long timestamp) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.userName = userName;
        this.timestamp = timestamp;
    }

    public Identifier getRequestId() {
        return this.requestId;
    }

    public void setRequestId(Identifier referencedIdentifier) {
        this.requestId = referencedIdentifier;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Typed as Object though the field is Identifiable, so callers must cast to use it as one; the
     * same holds for getNewValue.
     */
    public Object getOldValue() {
        return this.oldValue;
    }

    public void setOldValue(Identifiable oldValue) {
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return this.newValue;
    }

    public void setNewValue(Identifiable newValue) {
        this.newValue = newValue;
    }

    @Override
    public Identifier getIdentifier() {
        return this.requestId;
    }
}
