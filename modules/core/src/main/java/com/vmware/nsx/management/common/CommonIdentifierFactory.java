/*
 * Contract for making Identifier objects: a fresh one for an entity type, or one for an existing
 * id given as UUID, string or other Serializable, with the type as a Class or as a name.
 */
package com.vmware.nsx.management.common;

import java.io.Serializable;
import java.util.UUID;

/**
 * Creates identifiers for entity types.
 */
public interface CommonIdentifierFactory {

    Identifier newInstance(Class<?> entityType);

    Identifier getInstance(Class<?> entityType, UUID id);

    Identifier getInstance(Class<?> entityType, String id);

    Identifier getInstance(Class<?> entityType, Serializable id);

    Identifier getInstance(String entityType, String id);

    Identifier getInstance(String entityType, UUID id);
}
