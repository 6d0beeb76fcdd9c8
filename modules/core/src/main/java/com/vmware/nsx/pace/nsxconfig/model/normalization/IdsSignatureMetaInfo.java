/*
 * Keeps an IDS signature's meta information as a name-to-value map rather than fixed fields.
 * Jackson's any-setter fills the map from each JSON property it reads, and the any-getter writes
 * each entry back out as a top-level property.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The jsonb meta information of an IDS signature, kept as the properties it was given.
 */
public class IdsSignatureMetaInfo implements Serializable {
   private static final long serialVersionUID = 1L;

   private final Map<String, Object> properties = new LinkedHashMap<>();

   @JsonAnyGetter
   public Map<String, Object> getProperties() {
      // Returns the field itself, so a caller's changes alter this object's equality and hash.
      return properties;
   }

   @JsonAnySetter
   public void setProperty(String name, Object value) {
      properties.put(name, value);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof IdsSignatureMetaInfo && Objects.equals(properties, ((IdsSignatureMetaInfo) o).properties);
   }

   @Override
   public int hashCode() {
      return properties.hashCode();
   }
}
