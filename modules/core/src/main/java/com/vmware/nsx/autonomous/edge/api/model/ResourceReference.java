/*
 * Immutable JSON value that points at another resource by id and type, with an optional display
 * name and validity flag. Jackson builds it through the annotated constructor and writes the four
 * public final fields under their snake_case names, leaving out the display name and validity when
 * they are null. Equality and hashing cover all four fields, so two references holding the same
 * values match even when they are different instances.
 */
package com.vmware.nsx.autonomous.edge.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

public class ResourceReference {
   @Size(max = 64)
   @JsonProperty("target_id")
   public final String targetId;
   
   @Size(max = 255)
   @JsonProperty("target_type")
   public final String targetType;
   
   @Size(max = 255)
   @JsonProperty("target_display_name")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String targetDisplayName;
   
   /**
    * Boxed so that an absent is_valid stays null and is left out of output, instead of turning
    * into false.
    */
   @JsonProperty("is_valid")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final Boolean isValid;

   @JsonCreator
   public ResourceReference(
         @Size(max = 64) @JsonProperty("target_id") String targetId,
         @Size(max = 255) @JsonProperty("target_type") String targetType,
         @Size(max = 255) @JsonProperty("target_display_name") String targetDisplayName,
         @JsonProperty("is_valid") Boolean isValid) {
      this.targetId = targetId;
      this.targetType = targetType;
      this.targetDisplayName = targetDisplayName;
      this.isValid = isValid;
   }

   @Override
   public int hashCode() {
      return Objects.hash(isValid, targetDisplayName, targetId, targetType);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      ResourceReference other = (ResourceReference) obj;
      return Objects.equals(isValid, other.isValid)
            && Objects.equals(targetDisplayName, other.targetDisplayName)
            && Objects.equals(targetId, other.targetId)
            && Objects.equals(targetType, other.targetType);
   }

   @Override
   public String toString() {
      return "ResourceReference [targetId=" + targetId + ", targetType=" + targetType
            + ", targetDisplayName=" + targetDisplayName + ", isValid=" + isValid + "]";
   }
   
   
}
