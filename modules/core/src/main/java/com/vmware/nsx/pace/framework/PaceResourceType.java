package com.vmware.nsx.pace.framework;

/**
 * Interface contract for path model classes.
 */

public interface PaceResourceType<T> {
    /**
     * The corresponding entity class that this model class stands for.
     */
    Class<T> getEntityClass();
    
    /**
     * Type name or structure specifier name.
     */
    String getTypeName();
}
