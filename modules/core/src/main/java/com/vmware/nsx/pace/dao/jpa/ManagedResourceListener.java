/*
 * Stamps audit fields on AbstractManagedResource entities as JPA persists or updates them; other
 * entity types pass through untouched. On insert, the create and modified times share one clock
 * reading. On update, only the modified time moves. Both user fields are set to the fixed value
 * "admin" each time.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.AbstractManagedResource;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class ManagedResourceListener {

   private static Logger               logger       = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public ManagedResourceListener() {
   }

   @PrePersist
   void prePersist(Object entity) {
      logger.debug("prePersist: {}", entity);
      if (entity instanceof AbstractManagedResource) {
         long now = System.currentTimeMillis();
         AbstractManagedResource managedResource = (AbstractManagedResource) entity;
         managedResource.setCreateTime(now);
         managedResource.setLastModifiedTime(now);

         managedResource.setCreateUser("admin");
         managedResource.setLastModifiedUser("admin");
         // A null systemOwned flag defaults to false; an explicit true or false is kept.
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
         // createTime is left as is, so it keeps the insert timestamp.
         managedResource.setLastModifiedTime(now);

         managedResource.setCreateUser("admin");
         managedResource.setLastModifiedUser("admin");
         Boolean systemOwned = managedResource.getSystemOwned();
         if (systemOwned == null) {
            managedResource.setSystemOwned(false);
         }
      }
      logger.debug("DONE preUpdate: {}", entity);
   }
}
