/*
 * Details source that makes Spring build ExtendedWebAuthenticationDetails for each request, so the
 * provider can read the groups header.
 */
package com.vmware.nsx.management.common.authentication;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public class ExtendedWebAuthenticationDetailsSource extends
        WebAuthenticationDetailsSource {

    @Override
    public ExtendedWebAuthenticationDetails buildDetails(HttpServletRequest context) {
        return new ExtendedWebAuthenticationDetails(context);
    }

}
