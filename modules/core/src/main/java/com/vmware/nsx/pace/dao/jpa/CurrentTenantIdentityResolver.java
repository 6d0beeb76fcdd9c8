/*
 * Gives Hibernate the current session's tenant by reading it from the injected TenantContext and
 * logging it at trace level.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.TenantContext;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * CurrentTenantIdentityResolver resolves tenant Identifier per session.
 *
 */

public class CurrentTenantIdentityResolver implements CurrentTenantIdentifierResolver {

   private static Logger   logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   TenantContext tenantContext;

   @Override
   public String resolveCurrentTenantIdentifier(){
      String tenant = tenantContext.getTenantId();
      logger.trace("Tenant resolved: {}", tenant);
      return tenant;
   }

   /**
    * Returning true makes Hibernate check an existing current session against the tenant resolved
    * here.
    */
   @Override
   public boolean validateExistingCurrentSessions() {
      return true;
   }
}
