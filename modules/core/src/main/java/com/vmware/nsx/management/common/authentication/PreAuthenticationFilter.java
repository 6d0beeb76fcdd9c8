/*
 * Servlet filter that takes the principal from a username request header and decodes it from
 * Base64 when a marker header is present. It installs the extended details source so the groups
 * header reaches the provider. Credentials are a fixed string, since no password is checked here.
 */
package com.vmware.nsx.management.common.authentication;

import com.vmware.nsx.management.common.Base64Headers;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

public class PreAuthenticationFilter extends AbstractPreAuthenticatedProcessingFilter {
    private String principalRequestHeader = "X-NSX-Username";
    private String base64EncodedHeader = "x-nsx-base64-encoded";

    public PreAuthenticationFilter() {
        super();
        super.setAuthenticationDetailsSource(new ExtendedWebAuthenticationDetailsSource());
    }

    /**
     * This changes only the header that names the user; the name of the marker header stays fixed.
     */
    public void setPrincipalRequestHeader(String principalRequestHeader) {
        this.principalRequestHeader = principalRequestHeader;
    }

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {
        String res = request.getHeader(principalRequestHeader);
        // Only the presence of the marker header matters, not its value.
        if (request.getHeader(base64EncodedHeader) != null) {
            res = Base64Headers.decodeBase64(res);
        }
        return res;
    }

    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest request) {
        return "N/A";
    }
}
