package com.vmware.nsx.pace.featureservice.model;

/**
 * Names of the data services; the text of each is the first part of the object IDs the service
 * writes, so it must not contain ':'.
 */
public enum DataServiceName {
   FLOW("FLOW"),

   NAME("NAME");

   private String value;

   DataServiceName(String v) {
      value = v;
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   public static DataServiceName fromValue(String v) {
      for (DataServiceName b : DataServiceName.values()) {
         if (String.valueOf(b.value).equals(v)) {
            return b;
         }
      }
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
   }
}
