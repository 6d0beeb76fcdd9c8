package com.vmware.nsx.pace.featureservice.model;

/**
 * Names of the features; the text of each is the first part of the object IDs of the feature.
 */
public enum FeatureName {
   FLOW("FLOW"),

   NAME_SIMILARITY("NAME_SIMILARITY");

   private String value;

   FeatureName(String v) {
      value = v;
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   public static FeatureName fromValue(String v) {
      for (FeatureName b : FeatureName.values()) {
         if (String.valueOf(b.value).equals(v)) {
            return b;
         }
      }
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
   }
}
