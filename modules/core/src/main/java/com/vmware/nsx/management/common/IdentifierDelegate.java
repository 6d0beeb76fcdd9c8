package com.vmware.nsx.management.common;

import java.io.Serializable;
import java.util.UUID;

/**
 * Convenience class which implements the Identifier interface as a simple
 * delegate class.
 */

@Deprecated
public class IdentifierDelegate implements Identifier {

    /**
     * The delegate which services the Identifier calls
     */
    private Identifier delegate;

    /**
     * Default constructor.
     */
    public IdentifierDelegate() {
    }

    /**
     * Constructor which initaliases with the actual delegate identifier
     * implementation
     */
    protected IdentifierDelegate(Identifier delegate) {
        this.delegate = delegate;
    }

    /**
     * Retrieves the delegate
     */
    protected Identifier getDelegate() {
        return this.delegate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.Identifier#getObjectType()
     */

    public String getObjectType() {
        // Without a delegate (default constructor), getters return null and boolean checks return
        // false instead of throwing.
        return this.delegate == null ? null : this.delegate.getObjectType();
    }

    @Override
    public boolean objectTypeEquals(final Class clazz) {
        return this.delegate != null && this.delegate.objectTypeEquals(clazz);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.Identifier#getStringId()
     */

    public String getStringId() {
        return this.delegate == null ? null : this.delegate.getStringId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.Identifier#isUuid()
     */

    public boolean isUuid() {
        return this.delegate != null && this.delegate.isUuid();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.Identifier#getUuid()
     */

    public UUID getUuid() {
        return this.delegate == null ? null : this.delegate.getUuid();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.Identifier#getId()
     */

    public Serializable getId() {
        return this.delegate == null ? null : this.delegate.getId();
    }

    public String getIdAsString() {
        // Same result as getStringId.
        return this.delegate == null ? null : this.delegate.getStringId();
    }

    @Override
    public boolean isSelected(final Selector selector) {
        return this.delegate != null && this.delegate.isSelected(selector);
    }

    //
    // Comparable<Indentifier> overrides
    //
    @Override
    public int compareTo(final Identifier o) {
        // Without a delegate this always returns -1, ordering this instance before any argument.
        return this.delegate == null ? -1 : this.delegate.compareTo(o);
    }

    //
    // Standard Object class overrides for equals(), hashCode() and toString()
    //
    @Override
    public boolean equals(final Object o) {
        // equals, hashCode and toString all branch on the same null check. With a delegate they
        // use the delegate's values, and without one they fall back to object identity.
        return this.delegate == null ? super.equals(o) : this.delegate.equals(o);
    }

    @Override
    public int hashCode() {
        return this.delegate == null ? super.hashCode() : this.delegate.hashCode();
    }

    @Override
    public String toString() {
        return this.delegate == null ? super.toString() : this.delegate.toString();
    }

}
