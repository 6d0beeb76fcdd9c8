package com.vmware.nsx.pace.common;

import org.springframework.stereotype.Component;

/**
 * Tenant of the current thread's work; one default tenant unless a caller sets another.
 */
@Component
public class TenantContext {

    public static final String DEFAULT_TENANT = "default";

    private static final ThreadLocal<String> TENANT = ThreadLocal.withInitial(() -> DEFAULT_TENANT);

    public String getTenantId() {
        return TENANT.get();
    }

    public void setTenantId(String tenantId) {
        TENANT.set(tenantId);
    }
}
