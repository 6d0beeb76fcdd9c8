package com.vmware.nsx.management.aaa.dcn;

import java.util.Set;

/**
 * Role bindings cache API that is implemented by the specific cache provider.
 */
public interface RoleBindingCache {

   /**
    * Returns the role ids for the given principal id.
    *
    * @param id
    *           principal identity uuid
    * @return set of role ids assigned to specified principal
    */
   Set<String> getRoles(String id);

   /**
    * Creates or updates the cache for the given principal id.
    *
    * @param id
    *           principal identity uuid
    * @param domainName
    *           domain name
    * @param roleIds
    *           set of the role ids assigned to the principal
    */
   void setRoles(String id, String domainName, Set<String> roleIds);

   /**
    * Clears roles of a user from cache.
    *
    * @param id
    *           principal id
    * @return roles removed
    */
   Set<String> clearRoles(String id);
}
