/*
 * Supplies the tenant identifier for the current unit of work by reading it from the injected
 * TenantContext on every call and logging it at trace level. Whatever the context returns, null
 * included, is passed back unchanged.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.TenantContext;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;
import org.springframework.beans.factory.annotation.Autowired;

public class CurrentTenantIdentityResolver implements CurrentTenantIdentifierResolver {
	private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
	@Autowired
	TenantContext tenantContext;

	@Override
	public String resolveCurrentTenantIdentifier() {
		String tenant = tenantContext.getTenantId();
		logger.trace("Tenant resolved: {}", tenant);

		return tenant;
	}

	@Override
	public boolean validateExistingCurrentSessions() {
		return true;
	}
}
