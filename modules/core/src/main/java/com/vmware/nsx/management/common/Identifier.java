package com.vmware.nsx.management.common;

import java.io.Serializable;
import java.util.UUID;

/**
 * The id of an object: its type name and a UUID or string id.
 */
public interface Identifier extends Comparable<Identifier>, Serializable {

    String getObjectType();

    @SuppressWarnings("rawtypes")
    boolean objectTypeEquals(Class type);

    String getStringId();

    boolean isUuid();

    UUID getUuid();

    Serializable getId();

    String getIdAsString();

    boolean isSelected(Selector selector);

    /**
     * Replaces the object type by the one shared instance of the same name.
     */
    default void dedupeObjectType() {
    }
}
