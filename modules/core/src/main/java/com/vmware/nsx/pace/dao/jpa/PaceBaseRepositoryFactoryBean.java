/*
 * Spring Data calls createRepositoryFactory with the EntityManager. The factory returned here
 * differs from the stock JPA one only in the base class it names, and Spring then instantiates
 * that class to back each repository interface.
 */
package com.vmware.nsx.pace.dao.jpa;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * Builds the repositories on PaceBaseRepositoryImpl, so the deleteNoThrow of PaceBaseRepository
 * has an implementation.
 */
public class PaceBaseRepositoryFactoryBean<R extends Repository<T, ID>, T, ID extends Serializable>
        extends JpaRepositoryFactoryBean<R, T, ID> {

    public PaceBaseRepositoryFactoryBean(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
    }

    @Override
    protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
        return new JpaRepositoryFactory(entityManager) {
            @Override
            protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
                // Spring constructs this class reflectively from the entity information and the
                // EntityManager, so the constructor of PaceBaseRepositoryImpl must keep that
                // signature.
                return PaceBaseRepositoryImpl.class;
            }
        };
    }
}
