/*
 * Builds the SQL statements for the sa_configurations table from the table and column constants.
 * The :key and :value placeholders must match the parameter names the DAO binds.
 */
package com.vmware.nsx.sa.common.dao;

public class SaConfigurationDaoSql {
   public static final String SA_CONFIGURATIONS_TABLE_NAME = "sa_configurations";
   public static final String KEY = "key";
   public static final String VALUE = "value";

   public static final String INSERT_SA_CONFIGURATIONS =
           "INSERT INTO " + SA_CONFIGURATIONS_TABLE_NAME +
                   " (" +
                   KEY + ", " + VALUE +
                   ") VALUES " +
                   "(" + ":key, :value" + ")";
   /**
    * SELECT * works with the DAO's row mapper because it reads only the key and value columns by
    * name.
    */
   public static final String GET_SA_CONFIGURATIONS =
           "SELECT * FROM " + SA_CONFIGURATIONS_TABLE_NAME + " WHERE " + KEY + " = :key";
   public static final String UPDATE_SA_CONFIGURATIONS =
           "UPDATE " + SA_CONFIGURATIONS_TABLE_NAME + " set " +
                   VALUE + " = :value" +
                   " where " + KEY + " = :key";
}
