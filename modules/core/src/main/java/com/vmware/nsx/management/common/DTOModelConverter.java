package com.vmware.nsx.management.common;

/**
 * Interface describing a simple bidirectional object converter which knows how to convert between two types
 */
public interface DTOModelConverter<T, V> {
    /**
     * Transforms a model (business object) to a DTO
     * @param t the model to convert
     * @return a DTO representation of the given model
     */
    V toDto(T t);

    /**
     * Transforms a DTO to a model (business object)
     * @param v the DTO to convert
     * @return a model representation of the given DTO
     */
    T toDO(V v);

}
