/*
 * Holds a major.minor.patch version as three ints and is built through a fluent builder, since the
 * constructor is package-private. Equality and hashing cover all three numbers. The canEqual check
 * lets a subclass that overrides it refuse equality in both directions.
 */
package com.vmware.nsx.pace.nsxconfig.model;

public class NsxVersionInfo {

   private int majorVersion;
   private int minorVersion;
   private int patchVersion;

   NsxVersionInfo(final int majorVersion, final int minorVersion, final int patchVersion) {
      this.majorVersion = majorVersion;
      this.minorVersion = minorVersion;
      this.patchVersion = patchVersion;
   }

   public static NsxVersionInfoBuilder builder() {
      return new NsxVersionInfoBuilder();
   }

   public int getMajorVersion() {
      return this.majorVersion;
   }

   public int getMinorVersion() {
      return this.minorVersion;
   }

   public int getPatchVersion() {
      return this.patchVersion;
   }

   public void setMajorVersion(final int majorVersion) {
      this.majorVersion = majorVersion;
   }

   public void setMinorVersion(final int minorVersion) {
      this.minorVersion = minorVersion;
   }

   public void setPatchVersion(final int patchVersion) {
      this.patchVersion = patchVersion;
   }

   @Override
   public boolean equals(final Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof NsxVersionInfo)) {
         return false;
      }
      final NsxVersionInfo other = (NsxVersionInfo) o;
      // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
      // keeps the comparison symmetric with this class.
      if (!other.canEqual((Object) this)) {
         return false;
      }
      if (this.getMajorVersion() != other.getMajorVersion()) {
         return false;
      }
      if (this.getMinorVersion() != other.getMinorVersion()) {
         return false;
      }
      if (this.getPatchVersion() != other.getPatchVersion()) {
         return false;
      }
      return true;
   }

   protected boolean canEqual(final Object other) {
      return other instanceof NsxVersionInfo;
   }

   @Override
   public int hashCode() {
      final int PRIME = 59;
      // Folds the three numbers with multiplier 59 from a seed of 1; for 3.2.1 that gives
      // ((1*59+3)*59+2)*59+1 = 215941.
      int result = 1;
      result = result * 59 + this.getMajorVersion();
      result = result * 59 + this.getMinorVersion();
      result = result * 59 + this.getPatchVersion();
      return result;
   }

   @Override
   public String toString() {
      return "NsxVersionInfo(majorVersion=" + this.getMajorVersion() + ", minorVersion=" + this.getMinorVersion() + ", patchVersion=" + this.getPatchVersion() + ")";
   }

   public static class NsxVersionInfoBuilder {

      /**
       * Unset components stay at the int default 0, so calling build() after only majorVersion(4)
       * yields 4.0.0.
       */
      private int majorVersion;
      private int minorVersion;
      private int patchVersion;

      NsxVersionInfoBuilder() {
      }

      /**
       * Each setter returns this builder so calls chain, for example
       * builder().majorVersion(3).minorVersion(2).build().
       */
      public NsxVersionInfoBuilder majorVersion(final int majorVersion) {
         this.majorVersion = majorVersion;
         return this;
      }

      public NsxVersionInfoBuilder minorVersion(final int minorVersion) {
         this.minorVersion = minorVersion;
         return this;
      }

      public NsxVersionInfoBuilder patchVersion(final int patchVersion) {
         this.patchVersion = patchVersion;
         return this;
      }

      /**
       * Each call creates a new NsxVersionInfo from the current values, so one builder can produce
       * several objects.
       */
      public NsxVersionInfo build() {
         return new NsxVersionInfo(this.majorVersion, this.minorVersion, this.patchVersion);
      }

      @Override
      public String toString() {
         return "NsxVersionInfo.NsxVersionInfoBuilder(majorVersion=" + this.majorVersion + ", minorVersion=" + this.minorVersion + ", patchVersion=" + this.patchVersion + ")";
      }
   }
}
