/*
 * Value object holding policyId, mpId and displayName. equals, hashCode and toString all cover the
 * three fields, and clone gives a shallow copy.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.io.Serializable;
import java.util.Objects;

/**
 * Ids and name shared by the normalized meta infos (compute, group, domain): the policy id, the
 * manager id and the display name.
 */
public class BaseMetaInfo implements Serializable, Cloneable {
   private static final long serialVersionUID = 1L;

   private String policyId;
   private String mpId;
   private String displayName;

   public String getPolicyId() {
      return policyId;
   }

   public void setPolicyId(String policyId) {
      this.policyId = policyId;
   }

   public String getMpId() {
      return mpId;
   }

   public void setMpId(String mpId) {
      this.mpId = mpId;
   }

   public String getDisplayName() {
      return displayName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o)
         return true;
      // Because of the getClass check, an instance of a subclass never equals a plain
      // BaseMetaInfo, even when the three ids match.
      if (o == null || getClass() != o.getClass())
         return false;
      BaseMetaInfo that = (BaseMetaInfo) o;
      return Objects.equals(policyId, that.policyId) && Objects.equals(mpId, that.mpId)
            && Objects.equals(displayName, that.displayName);
   }

   @Override
   public int hashCode() {
      return Objects.hash(policyId, mpId, displayName);
   }

   @Override
   protected Object clone() throws CloneNotSupportedException {
      // Object.clone copies the three String references, and because strings are immutable the
      // copy is effectively independent. The method stays protected, so only this package and
      // subclasses can call it.
      return super.clone();
   }

   @Override
   public String toString() {
      // Prints the class name literally, so subclasses that do not override toString still print
      // "BaseMetaInfo".
      return "BaseMetaInfo{policyId=" + policyId + ", mpId=" + mpId + ", displayName=" + displayName + "}";
   }
}
