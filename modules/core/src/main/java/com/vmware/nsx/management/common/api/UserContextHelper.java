/*
 * Resolves the user name for the current thread: a name set with setOnBehalfOf takes precedence,
 * then the Spring Security authentication, and finally "system". The on-behalf-of value is per
 * thread, so code that sets it should clear it with cleanOnBehalfOf on the same thread before the
 * thread is reused.
 */
package com.vmware.nsx.management.common.api;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class UserContextHelper {
    public static final String SYSTEM_USER = "system";
    public static final String UNKNOWN_USER = "unknown";

    // Used for server side operations that needs to be executed on behalf of user
    private ThreadLocal<String> currentUser = new ThreadLocal<>();

    public boolean isUserSystem(final String userName) {
        return SYSTEM_USER.equals(userName);
    }

    public void setOnBehalfOf(final String userName) {
        currentUser.set(userName);
    }

    public void cleanOnBehalfOf() {
        currentUser.set(null);
    }

    public String getCurrentUserName() {
        String userName = getOnBehalfOf();
        if (userName == null) {
            Authentication authentication = null;
            final SecurityContext securityContext = SecurityContextHolder.getContext();
            if (securityContext != null) {
                authentication = securityContext.getAuthentication();
            }
            // With no security context or authentication, the work is treated as the system user
            // rather than as UNKNOWN_USER.
            userName = (authentication != null) ? authentication.getName() : SYSTEM_USER;
        }
        return userName;
    }

    private String getOnBehalfOf() {
        return currentUser.get();
    }
}
