/*
 * Models a policy domain as an AbstractNsxConfigResource with one extra flag, system_owned, which
 * is bound to JSON only through the annotated accessors because auto-detection is switched off.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PolicyDomainConfig extends AbstractNsxConfigResource {

   /**
    * This is a primitive, so it reads as false when system_owned is missing and it is always
    * serialized despite NON_NULL.
    */
   private boolean isSystemOwned;

   public static final String IS_SYSTEM_OWNED = "system_owned";

   @JsonProperty("system_owned")
   public boolean isSystemOwned() {
      return this.isSystemOwned;
   }

   /**
    * The annotation ties this setIsSystemOwned setter to the system_owned key, which its method
    * name alone would not give.
    */
   @JsonProperty("system_owned")
   public void setIsSystemOwned(boolean isSystemOwned) {
      this.isSystemOwned = isSystemOwned;
   }

   /**
    * It uses the same exact-class check as the rule config, then the parent's equality, and then
    * the flag.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      PolicyDomainConfig that = (PolicyDomainConfig) o;
      return this.isSystemOwned == that.isSystemOwned;
   }

   /**
    * The parent hash is combined with the flag, matching the fields that equals compares.
    */
   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), this.isSystemOwned);
   }

   @Override
   public String toString() {
      // Only the flag is printed; none of the parent's fields appear.
      return "PolicyDomainConfig{, isSystemOwned=" + this.isSystemOwned + "}";
   }

}
