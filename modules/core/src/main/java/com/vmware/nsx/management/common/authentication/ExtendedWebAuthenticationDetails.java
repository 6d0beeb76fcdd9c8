/*
 * Authentication details that, besides what WebAuthenticationDetails records, keep the raw groups
 * request header for the provider to turn into authorities.
 */
package com.vmware.nsx.management.common.authentication;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class ExtendedWebAuthenticationDetails extends WebAuthenticationDetails {

    private static final String USER_GROUPS_HEADER = "X-Nsx-Groups";
    /*
     * Comma separated user groups from the request header
     */
    private String groups;

    public ExtendedWebAuthenticationDetails(HttpServletRequest request) {
        super(request);
        // The value is null when the header is absent and is stored unparsed.
        groups = request.getHeader(USER_GROUPS_HEADER);
    }

    public String getGroups() {
        return groups;
    }

}
