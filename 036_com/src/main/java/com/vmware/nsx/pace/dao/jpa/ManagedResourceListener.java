/*
 * Acts as a JPA entity listener that stamps audit fields on managed resources just before insert
 * and update. Both callbacks skip entities that are not AbstractManagedResource. For the rest,
 * they set the modification time and user, raise the revision by one and default a missing
 * system-owned flag to false. Only the insert callback sets the creation time.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.AbstractManagedResource;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class ManagedResourceListener {

   private static Logger logger  = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @PrePersist
   void prePersist(Object entity) {
       logger.debug("prePersist: {}", entity);
       if (entity instanceof AbstractManagedResource) {
           // One timestamp is read and used for both fields, so a new row's create and
           // last-modified times are equal to the millisecond.
           long now = System.currentTimeMillis();
           AbstractManagedResource managedResource = (AbstractManagedResource) entity;
           managedResource.setCreateTime(now);
           managedResource.setLastModifiedTime(now);
           managedResource.setCreateUser("admin");
           managedResource.setLastModifiedUser("admin");
           Integer revision = managedResource.getRevision();
           // A missing revision counts as -1, so a first save stores 0, while a stored revision of
           // 3 becomes 4.
           if (revision == null) {
               revision = -1;
           }
           Integer newRevision = revision + 1;
           managedResource.setRevision(newRevision);
           Boolean systemOwned = managedResource.getSystemOwned();
           if (systemOwned == null) {
               managedResource.setSystemOwned(false);
           }
       }
   }

   @PreUpdate
   void preUpdate(Object entity) {
       logger.debug("preUpdate: {}", entity);
       if (entity instanceof AbstractManagedResource) {
           long now = System.currentTimeMillis();
           AbstractManagedResource managedResource = (AbstractManagedResource) entity;
           managedResource.setLastModifiedTime(now);
           managedResource.setCreateUser("admin");
           managedResource.setLastModifiedUser("admin");
           Integer revision = managedResource.getRevision();
           // Same rule as on insert: each update raises the revision by one, starting from 0 if
           // none was set.
           if (revision == null) {
               revision = -1;
           }
           Integer newRevision = revision + 1;
           managedResource.setRevision(newRevision);
           Boolean systemOwned = managedResource.getSystemOwned();
           if (systemOwned == null) {
               managedResource.setSystemOwned(false);
           }
       }
       logger.debug("DONE preUpdate: {}", entity);
   }

}
