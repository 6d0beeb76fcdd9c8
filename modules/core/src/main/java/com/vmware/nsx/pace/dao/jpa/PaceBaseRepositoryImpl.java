package com.vmware.nsx.pace.dao.jpa;

import java.io.Serializable;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base of every repository built by PaceBaseRepositoryFactoryBean: Spring Data's JPA repository
 * plus deleteNoThrow.
 */
public class PaceBaseRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID>
        implements PaceBaseRepository<T, ID> {

    public PaceBaseRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
    }

    /** Deletes the entity if it is there and returns it; an absent entity is no error. */
    @Override
    @Transactional
    public Optional<T> deleteNoThrow(ID id) {
        Optional<T> entity = findById(id);
        entity.ifPresent(this::delete);
        return entity;
    }
}
