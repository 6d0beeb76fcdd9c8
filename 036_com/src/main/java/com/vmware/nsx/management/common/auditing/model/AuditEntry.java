package com.vmware.nsx.management.common.auditing.model;

import com.vmware.nsx.management.common.Identifiable;
import com.vmware.nsx.management.common.Identifier;

/**
 * Entry used to store logs about old and new value of an object.
 * When a value is updated, the old value and the new value are stored,
 * together with the name of the user making the update and the timestamp
 * at which the update happen.
 */
public class AuditEntry implements Identifiable {

    /**
     * requestId also serves as this entry's identifier through getIdentifier.
     */
    private Identifier requestId;

    private String userName;

    private long timestamp;

    private Identifiable oldValue;

    private Identifiable newValue;

    public AuditEntry() {
    }

    public AuditEntry(Identifier id) {
        requestId = id;
    }

    /**
     * This constructor leaves requestId null, so getIdentifier returns null until setRequestId is
     * called.
     */
    public AuditEntry(Identifiable oldValue, Identifiable newValue, String userName, long timestamp) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.userName = userName;
        this.timestamp = timestamp;
    }

    public Identifier getRequestId() {
        return requestId;
    }

    public void setRequestId(Identifier referencedIdentifier) {
        requestId = referencedIdentifier;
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
     * The getters return Object even though both fields can only hold Identifiable values.
     */
    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Identifiable oldValue) {
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Identifiable newValue) {
        this.newValue = newValue;
    }

    @Override
    public Identifier getIdentifier() {
        return requestId;
    }
}
