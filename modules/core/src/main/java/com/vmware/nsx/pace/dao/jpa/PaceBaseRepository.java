package com.vmware.nsx.pace.dao.jpa;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Spring Data creates no repository for this interface itself. Concrete repositories extend it to
 * get paging, specifications and deleteNoThrow.
 */
@NoRepositoryBean
public interface PaceBaseRepository<T, ID extends Serializable> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T> {

    /**
     * Does not throw an error if the object to be deleted is already deleted.
     */
   Optional<T> deleteNoThrow(ID id);

}
