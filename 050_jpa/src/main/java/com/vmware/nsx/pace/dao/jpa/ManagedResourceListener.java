/*
 * JPA lifecycle callbacks that fill in audit fields on AbstractManagedResource entities just
 * before they are inserted or updated. The persistence provider calls prePersist before an insert
 * and preUpdate before an update, and each call changes the entity in place.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.AbstractManagedResource;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class ManagedResourceListener {

   private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * TODO: track the actual user name that is logged into the system
    */

   @PrePersist
   void prePersist(Object entity) {
      logger.debug("prePersist: {}", entity);
      // Entities of any other type are only logged and stay unchanged.
      if (entity instanceof AbstractManagedResource) {
         // The time is read once, so create and last-modified times are equal on insert.
         long now = System.currentTimeMillis();
         AbstractManagedResource managedResource = (AbstractManagedResource)entity;
         managedResource.setCreateTime(now);
         managedResource.setLastModifiedTime(now);
         managedResource.setCreateUser("admin");
         managedResource.setLastModifiedUser("admin");
         Integer revision = managedResource.getRevision();
         // A null revision counts as -1, so the first insert stores 0; an entity that already has
         // revision 4 gets 5.
         if (revision == null) {
            revision = -1;
         }
         Integer newRevision = ++revision;
         managedResource.setRevision(newRevision);
         Boolean systemOwned = managedResource.getSystemOwned();
         // Only null becomes false; an explicit true or false is kept.
         if (systemOwned == null) {
            managedResource.setSystemOwned(false); // sanitize the system owned
         }
      }
   }

   @PreUpdate
   void preUpdate(Object entity) {
      logger.debug("preUpdate: {}", entity);
      if (entity instanceof AbstractManagedResource) {
         // createTime is not touched here, so it keeps its insert value.
         long now = System.currentTimeMillis();
         AbstractManagedResource managedResource = (AbstractManagedResource)entity;
         managedResource.setLastModifiedTime(now);
         managedResource.setCreateUser("admin");
         managedResource.setLastModifiedUser("admin");
         Integer revision = managedResource.getRevision();
         if (revision == null) {
            revision = -1;
         }
         // Each update raises the revision by one, for example 0 becomes 1.
         Integer newRevision = ++revision;
         managedResource.setRevision(newRevision);
         Boolean systemOwned = managedResource.getSystemOwned();
         if (systemOwned == null) {
            managedResource.setSystemOwned(false); // sanitize the system owned
         }
      }
      logger.debug("DONE preUpdate: {}", entity);
   }

}
