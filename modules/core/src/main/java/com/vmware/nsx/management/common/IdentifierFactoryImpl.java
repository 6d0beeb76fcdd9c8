package com.vmware.nsx.management.common;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.persistence.Entity;

import org.springframework.stereotype.Component;

/**
 * Factory for instantiating Identifier instances or initialising existing
 * values.
 *
 *
 */
@Component("IdentifierFactory")
public class IdentifierFactoryImpl implements CommonIdentifierFactory {
    /**
     * Static, so the pool is shared by every factory instance. Each type name maps to the first
     * String instance seen for it. Entries are never removed.
     */
    private static final Map<String, String> knownTypes = new ConcurrentHashMap<>();
    /**
     * Matches only the full 8-4-4-4-12 hex form, with upper- or lower-case hex digits. matches()
     * requires the whole string to fit.
     */
    private final Pattern isUuid = Pattern.compile("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}");

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.vmware.nsx.management.common.IdentifierFactory#newInstance(java.lang
     * .Class)
     */
    @Override
    public Identifier newInstance(final Class<?> entityType) {
        return getInstance(getObjectType(entityType), UUID.randomUUID());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.IdentifierFactory#getInstance(java
     * .lang.Class, java.util.UUID)
     */
    @Override
    public Identifier getInstance(final Class<?> entityType, final UUID id) {
        return getInstance(getObjectType(entityType), id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.IdentifierFactory#getInstance(java
     * .lang.Class, java.lang.String)
     */
    @Override
    public Identifier getInstance(final Class<?> entityType, final String id) {
        return getInstance(getObjectType(entityType), id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.IdentifierFactory#getInstance(java
     * .lang.Class, java.io.Serializable)
     */
    @Override
    public Identifier getInstance(final Class<?> entityType, final Serializable id) {
        // A null id throws NullPointerException. An id that is neither a String nor a UUID, e.g. a
        // Long, yields null.
        Preconditions.checkNotNull(id);
        if (id instanceof String) {
            return getInstance(entityType, (String) id);
        } else if (id instanceof UUID) {
            return getInstance(entityType, (UUID) id);
        }
        return null;
    }

    /**
     * Method to return a globally consistent, constant String representation of
     * the type. Getting the same value from this method ensures that Identifier#objectTypeEquals == true for objects of
     * the same type.
     *
     * @return String a consistent static String instance for the type
     */
    static String getConstantObjectType(final String type) {
        // putIfAbsent is atomic, so concurrent callers for the same name all receive the same
        // String instance.
        String knownInstanceOfType = IdentifierFactoryImpl.knownTypes.putIfAbsent(type, type);
        return knownInstanceOfType != null ? knownInstanceOfType : type;
    }

    /**
     * Method to retrieve the object type of the class passed: the entity name
     * if one is set, otherwise the simple class name.
     *
     * @return String - the object type of the class passed
     */
    public static String getObjectType(final Class<?> entityType) {
        Preconditions.checkNotNull(entityType);

        String result;
        if (entityType.isAnnotationPresent(Entity.class)) {
            Entity e = entityType.getAnnotation(Entity.class);
            // @Entity's name defaults to empty. In that case the simple class name is used, e.g.
            // class FooEntity gives "FooEntity".
            result = e.name().isEmpty() ? entityType.getSimpleName() : e.name();
        } else {
            result = entityType.getSimpleName();
        }

        return IdentifierFactoryImpl.getConstantObjectType(result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.IdentifierFactory#getInstance(java
     * .lang.String, java.lang.String)
     */
    @Override
    public Identifier getInstance(String entityType, final String id) {
        Preconditions.checkNotNull(entityType);
        Preconditions.checkNotNull(id);

        entityType = IdentifierFactoryImpl.getConstantObjectType(entityType);
        // A string id in UUID form becomes a UUID-backed identifier, the same as passing that UUID
        // directly. Other strings stay string ids.
        if (this.isUuid.matcher(id).matches()) {
            return new IdentifierImpl(entityType, UUID.fromString(id));
        }
        return new IdentifierImpl(entityType, id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.nsx.management.common.IdentifierFactory#getInstance(java
     * .lang.String, java.util.UUID)
     */
    @Override
    public Identifier getInstance(String entityType, final UUID id) {
        Preconditions.checkNotNull(entityType);
        Preconditions.checkNotNull(id);

        entityType = IdentifierFactoryImpl.getConstantObjectType(entityType);
        return new IdentifierImpl(entityType, id);
    }

}
