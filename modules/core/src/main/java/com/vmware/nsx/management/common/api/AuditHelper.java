/*
 * Builds AuditLog records for API calls without touching any state, so createAuditLog can be
 * called from any thread.
 */
package com.vmware.nsx.management.common.api;

import com.vmware.nsx.management.common.auditing.model.AuditLog;
import com.vmware.nsx.management.common.auditing.model.AuditedOperationStatus;

import java.util.Arrays;
import java.util.Map;

public final class AuditHelper {

    private AuditHelper() {
    }

    /**
     * An audit record of an API call; the operation is "method@path" and the request parameters
     * are the details.
     */
    public static AuditLog createAuditLog(String path, String method, String module,
            AuditedOperationStatus status, Map<String, String[]> params) {
        AuditLog log = new AuditLog();
        log.setModule(module);
        // For example method GET and path /tasks give the operation GET@/tasks.
        log.setOperation(method + "@" + path);
        log.setStatus(status);
        // Null or empty parameters leave the details unset rather than writing a bare prefix.
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder("Parameters:");
            for (Map.Entry<String, String[]> e : params.entrySet()) {
                // Each entry adds a space, the name, = and Arrays.toString of its values, e.g.
                // page [2] and tag [a, b] give Parameters: page=[2] tag=[a, b]; entry order
                // follows the map's iteration order.
                sb.append(" ").append(e.getKey()).append("=").append(Arrays.toString(e.getValue()));
            }
            log.setDetails(sb.toString());
        }
        return log;
    }
}
