/*
 * JPA mapped superclass that adds a display name, description, creating and last modifying user,
 * creation and modification times, and a system-owned flag on top of the revision kept by
 * AbstractRevisionedResource. Values arrive either through the no-argument constructor plus
 * setters, or through a subclass builder whose fields the protected constructor copies in one
 * step. The builder uses a self-typed generic pattern, so chained calls keep returning the
 * concrete builder type B.
 */
package com.vmware.nsx.pace.framework.model;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractManagedResource extends AbstractRevisionedResource {

   public static final String UNKNOWN_USER = "unknown";
   public static final String SYSTEM_USER  = "system";

   private String    displayName;
   private String    description;
   /**
    * The "unknown" user and zero times hold only for the no-argument constructor; the builder
    * constructor overwrites them.
    */
   private String    createUser        = UNKNOWN_USER;
   private String    lastModifiedUser  = UNKNOWN_USER;
   private long      createTime        = 0L;
   private long      lastModifiedTime  = 0L;
   private Boolean   systemOwned;

   /**
    * Field initializers run first, then each field is overwritten from the builder, so an unset
    * builder field gives null users and zero times instead of "unknown".
    */
   protected AbstractManagedResource(final AbstractManagedResourceBuilder<?,?> builder) {
      super(builder);
      this.displayName = builder.displayName;
      this.description = builder.description;
      this.createUser = builder.createUser;
      this.lastModifiedUser = builder.lastModifiedUser;
      this.createTime = builder.createTime;
      this.lastModifiedTime = builder.lastModifiedTime;
      this.systemOwned = builder.systemOwned;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public String getDescription() {
      return this.description;
   }

   public String getCreateUser() {
      return this.createUser;
   }

   public String getLastModifiedUser() {
      return this.lastModifiedUser;
   }

   public long getCreateTime() {
      return this.createTime;
   }

   public long getLastModifiedTime() {
      return this.lastModifiedTime;
   }

   public Boolean getSystemOwned() {
      return this.systemOwned;
   }

   public void setDisplayName(final String displayName) {
      this.displayName = displayName;
   }

   public void setDescription(final String description) {
      this.description = description;
   }

   public void setCreateUser(final String createUser) {
      this.createUser = createUser;
   }

   public void setLastModifiedUser(final String lastModifiedUser) {
      this.lastModifiedUser = lastModifiedUser;
   }

   public void setCreateTime(final long createTime) {
      this.createTime = createTime;
   }

   public void setLastModifiedTime(final long lastModifiedTime) {
      this.lastModifiedTime = lastModifiedTime;
   }

   public void setSystemOwned(final Boolean systemOwned) {
      this.systemOwned = systemOwned;
   }

   /**
    * No-argument constructor as JPA requires for entity instantiation; it keeps the field
    * defaults.
    */
   public AbstractManagedResource() {
   }

   /**
    * C is the resource built and B the concrete builder; subclasses implement self() to return
    * this and build() to call a constructor taking the builder.
    */
   public abstract static class AbstractManagedResourceBuilder<C extends AbstractManagedResource, B extends AbstractManagedResourceBuilder<C, B>>
         extends AbstractRevisionedResource.AbstractRevisionedResourceBuilder<C, B> {
      private String  displayName;
      private String  description;
      private String  createUser;
      private String  lastModifiedUser;
      private long    createTime;
      private long    lastModifiedTime;
      private Boolean systemOwned;

      /**
       * Returned by every setter, so a chain such as displayName(...).description(...) stays typed
       * as B.
       */
      protected abstract B self();

      @Override
      public abstract C build();

      public B displayName(final String displayName) {
         this.displayName = displayName;
         return self();
      }

      public B description(final String description) {
         this.description = description;
         return self();
      }

      public B createUser(final String createUser) {
         this.createUser = createUser;
         return self();
      }

      public B lastModifiedUser(final String lastModifiedUser) {
         this.lastModifiedUser = lastModifiedUser;
         return self();
      }

      public B createTime(final long createTime) {
         this.createTime = createTime;
         return self();
      }

      public B lastModifiedTime(final long lastModifiedTime) {
         this.lastModifiedTime = lastModifiedTime;
         return self();
      }

      public B systemOwned(final Boolean systemOwned) {
         this.systemOwned = systemOwned;
         return self();
      }

      /**
       * Includes the parent builder's text through super.toString(), so the revision appears too.
       */
      @Override
      public String toString() {
         return "AbstractManagedResource.AbstractManagedResourceBuilder(super=" + super.toString()
               + ", displayName=" + this.displayName + ", description=" + this.description
               + ", createUser=" + this.createUser + ", lastModifiedUser=" + this.lastModifiedUser
               + ", createTime=" + this.createTime + ", lastModifiedTime=" + this.lastModifiedTime
               + ", systemOwned=" + this.systemOwned + ")";
      }
   }
}
