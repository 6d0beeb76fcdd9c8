/*
 * Shared string constants for authentication and authorization: principal kind labels, a
 * not-applicable marker, the admin name, the policy principal identity name and a comma separator.
 */
package com.vmware.nsx.management.aaa;

/**
 * Contains the authentication and authorization related constants.
 */
public interface UserAuthConstants {
   public static final String LOCAL_USER = "local_user";
   public static final String REMOTE_USER = "remote_user";
   public static final String REMOTE_GROUP = "remote_group";
   public static final String N_A = "N/A";
   public static final String ADMIN = "admin";
   public static final String POLICY_PRINCIPAL_IDENTITY_NAME = "nsx_policy";
   public static final String COMMA = ",";
}
