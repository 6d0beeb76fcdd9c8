/*
 * Value type naming an object by its type and either a UUID or a string id. The package-private
 * constructors set exactly one of the two, reject nulls and intern the type, while the public
 * empty constructor leaves all fields null. Equality and ordering share compare, which puts UUID
 * ids before string ids, then orders by id and then by object type, so equals agrees with
 * compareTo. hashCode is computed from the three fields on first use and cached.
 */
package com.vmware.nsx.management.common;

import com.google.common.base.Preconditions;
import com.vmware.nsx.management.common.utils.Utils;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Embeddable;

/**
 * Identifier implementation.
 *
 */
@Embeddable
public final class IdentifierImpl implements Identifier, Comparable<Identifier> {

    /** Object Type */
    private String objectType;

    /** String Identifier */
    private String stringId = null;

    /** UUID Identifier */
    private UUID uuid = null;

    /** Cached hashcode **/
    private transient int hash = 0;

    /** Public constructor to allow empty construction. */
    public IdentifierImpl() {
        super();
    }

    /**
     * Instantiates a new identifier impl.
     *
     * @param objectType
     *            the object type
     */
    private IdentifierImpl(final String objectType) {
        Preconditions.checkNotNull(objectType);
        // Interning makes equal type strings share one instance.
        this.objectType = objectType.intern();
    }

    IdentifierImpl(final String objectType, final UUID uuid) {
        this(objectType);
        Preconditions.checkNotNull(uuid);
        this.uuid = uuid;
    }

    IdentifierImpl(final String objectType, final String stringId) {
        this(objectType);
        Preconditions.checkNotNull(stringId);
        this.stringId = stringId;
    }

    @Override
    public String getObjectType() {
        return objectType;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean objectTypeEquals(Class type) {
        // This compares the type name that IdentifierFactoryImpl derives for the class with this
        // object's type.
        return IdentifierFactoryImpl.getObjectType(type).equals(objectType);
    }

    @Override
    public boolean isUuid() {
        if (uuid != null) {
            return true;
        }
        return false;
    }

    @Override
    public UUID getUuid() {
        if (isUuid()) {
            return uuid;
        }
        // Calling this on a string-id identifier throws; callers check isUuid first, as getId and
        // compare do.
        throw new IllegalStateException("Identifier does not contain an UUID.");
    }

    @Override
    public String getStringId() {
        // String concatenation turns a null id into "null", so an empty-constructed identifier
        // gives "null" here.
        return "" + getId();
    }

    @Override
    public Serializable getId() {
        if (isUuid()) {
            return getUuid();
        }
        return stringId;
    }

    @Override
    public String getIdAsString() {
        return getStringId();
    }

    @Override
    public void dedupeObjectType() {
        if (objectType != null) {
            // objectType is swapped for the value returned by
            // IdentifierFactoryImpl.getConstantObjectType.
            objectType = IdentifierFactoryImpl.getConstantObjectType(objectType);
        }
    }

    /**
     * Compares two UUIDs, ordering those with a negative most significant half after those with a
     * non-negative one, and falling back to UUID.compareTo otherwise.
     * 
     * @param o1
     *            the first UUID
     * @param o2
     *            the second UUID
     * @return negative, 0, or positive
     */
    static int compareUuids(java.util.UUID o1, java.util.UUID o2) {
        long o1msb = o1.getMostSignificantBits();
        long o2msb = o2.getMostSignificantBits();
        // For example, a most significant half of -1 against one of 1 returns 1. When both halves
        // have the same sign, UUID.compareTo decides.
        if (o1msb < 0 && o2msb >= 0) {
            return 1;
        } else if (o1msb >= 0 && o2msb < 0) {
            return -1;
        } else {
            return o1.compareTo(o2);
        }
    }

    /**
     * Compares two Identifiers: UUID identifiers before string identifiers, then by id, then by object type.
     * 
     * @param o1
     *            the o 1
     * @param o2
     *            the o 2
     * @return negative, 0, or positive
     */
    static int compare(Identifier o1, Identifier o2) {
        if (o1.isUuid()) {
            if (!o2.isUuid()) {
                return -1;
            }
            int result;
            if ((result = compareUuids(o1.getUuid(), o2.getUuid())) != 0) {
                return result;
            }
        } else {
            if (o2.isUuid()) {
                return 1;
            }
            int result;
            if ((result = o1.getStringId().compareTo(o2.getStringId())) != 0) {
                return result;
            }
        }

        int result;
        // The object type is reached only when the ids are equal, so the same id under two types
        // stays distinct.
        if ((result = o1.getObjectType().compareTo(o2.getObjectType())) != 0) {
            return result;
        }

        return 0;
    }

    @Override
    public int compareTo(Identifier o) {
        return compare(this, o);
    }

    @Override
    public int hashCode() {
        // A hash of 0 means not yet computed, so a combination whose real hash is 0 is recomputed
        // on every call.
        if (hash == 0) {
            int result = 1;
            result = 31 * result + ((objectType == null) ? 0 : objectType.hashCode());
            result = 31 * result + ((stringId == null) ? 0 : stringId.hashCode());
            result = 31 * result + ((uuid == null) ? 0 : uuid.hashCode());
            hash = result;
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof Identifier) {
            // Any Identifier implementation with the same kind of id, the same id and the same
            // type counts as equal, because only compare is consulted.
            if (compare(this, (Identifier) obj) == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return Utils.formatAsLogSFPattern("{}/{}", getObjectType(), getId());
    }

    @Override
    public boolean isSelected(Selector selector) {
        // The decision is handed to the selector, which receives this identifier.
        return selector.isSelected(this);
    }

}
